package com.daldalin.io;

import java.io.IOException;

/**
 * API interface contract between server and user.
 * 
 */
public interface APIInterface {

	/**
	 * Logs user into API.
	 * 
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	void login() throws IOException, APIException;

	/**
	 * Notifies the server of the current instance state.
	 * 
	 * @param instanceState instance state flag
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	void notifyState(boolean instanceState) throws IOException, APIException;

	/**
	 * Notifies run-time memory figures, Java version, locale and operating
	 * system properties to the server.
	 * 
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 * @see System#getProperty(String)
	 */
	void notifyProperties() throws IOException, APIException;

	/**
	 * Notifies error message and message stack trace to the server.
	 * 
	 * @param throwable error throwable to be notified
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	void notifyError(Throwable throwable) throws IOException, APIException;

	/**
	 * Collects version from API server.
	 * 
	 * @return API server version
	 * @throws IOException can be thrown on connection errors
	 * @throws APIException can be thrown on server errors
	 */
	String getVersion() throws IOException, APIException;

}
