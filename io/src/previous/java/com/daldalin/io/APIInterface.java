/*
 * Calls a client makes to the API server, each declaring IOException and APIException failures.
 */
package com.daldalin.io;

import java.io.IOException;


public interface APIInterface {
	
	public void notifyError(Throwable throwable) throws IOException, APIException;
	
	public void notifyProperties() throws IOException, APIException;
	
	public void login() throws IOException, APIException;
	
	public String getVersion() throws IOException, APIException;
	
}
