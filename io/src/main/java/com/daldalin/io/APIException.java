/*
 * Carries the protocol code of a failed API call and, when given, the server's response map, whose
 * error fields the getters read by header.
 */
package com.daldalin.io;

import com.daldalin.io.protocol.ProtocolCode;
import com.daldalin.io.protocol.ProtocolHeader;

import java.util.Map;


public class APIException extends Exception {

	private static final long serialVersionUID = -3407546196595547656L;
	
	private ProtocolCode state;
	private Map<String, String> map;
	
	public APIException(ProtocolCode state,  Map<String, String> map, Throwable throwable) {
		// The message embeds the state and the map's toString, e.g. Error [ERROR] followed by the
		// map's entries in braces.
		super("Error ["+state+"] " + map, throwable);
		this.state = state;
		this.map = map;
	}
	
	public APIException(ProtocolCode state,  Map<String, String> map) {
		super("Error ["+state+"] " + map);
		this.state = state;
		this.map = map;
	}
	
	/**
	 * Without a map the field stays null, and the error getters pass that null to ProtocolHeader.
	 */
	public APIException(ProtocolCode state, Throwable throwable) {
		super("Error ["+state+"]", throwable);
		this.state = state;
	}
	
	public APIException(ProtocolCode state) {
		super("Error ["+state+"]");
		this.state = state;
	}
	
	public ProtocolCode getProtocol(){
		return this.state;
	}
	
	
	public String getErrorMessage(){
		return ProtocolHeader.ERROR_MESSAGE.getValue(map);
	}
	
	public String getErrorType(){
		return ProtocolHeader.ERROR_TYPE.getValue(map);
	}
	
	public String getErrorFile(){
		return ProtocolHeader.ERROR_FILE.getValue(map);
	}
	
	public String getErrorLine(){
		return ProtocolHeader.ERROR_LINE.getValue(map);
	}

}
