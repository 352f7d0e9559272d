package com.daldalin.io.protocol;

import java.util.Map;

/**
 * Protocol codes for API methods and results.
 * 
 */
public enum ProtocolCode {
	
	/* *
	 * 
	 *  C L I E N T   C O M M A N D S  
	 * 
	 * */	
	METHOD_LOGIN(ProtocolHeader.METHOD),
	METHOD_VERSION(ProtocolHeader.METHOD),
	METHOD_NOTIFY_ERROR(ProtocolHeader.METHOD),
	METHOD_NOTIFY_STATE(ProtocolHeader.METHOD),
	METHOD_NOTIFY_INFO(ProtocolHeader.METHOD),
	METHOD_LOGOUT(ProtocolHeader.METHOD),
	METHOD_SIGNUP(ProtocolHeader.METHOD),
	METHOD_SIGNUP_CONFIRM(ProtocolHeader.METHOD),
	METHOD_SIGNUP_RECOVER(ProtocolHeader.METHOD),
	METHOD_INVITE(ProtocolHeader.METHOD),
	METHOD_USER(ProtocolHeader.METHOD),
	METHOD_SYNCHRONIZE(ProtocolHeader.METHOD),
	METHOD_UPLOAD(ProtocolHeader.METHOD),
	METHOD_UPLOAD_PIECE(ProtocolHeader.METHOD),
	METHOD_DOWNLOAD(ProtocolHeader.METHOD),
	METHOD_UPDATE(ProtocolHeader.METHOD),
	METHOD_DELETE(ProtocolHeader.METHOD),
	METHOD_EVENTS(ProtocolHeader.METHOD),
	
	/* *
	 * 
	 *  S E R V E R   R E S P O N S E S  
	 * 
	 * */
	SUCCESS(ProtocolHeader.RESULT),
	FAILURE(ProtocolHeader.RESULT),
	API_BLOCKED(ProtocolHeader.RESULT),
	VERSION_MISMATCH(ProtocolHeader.RESULT),
	MISSING_PARAMETERS(ProtocolHeader.RESULT),
	UNKNOWN_METHOD(ProtocolHeader.RESULT),
	INVALID_RESPONSE(ProtocolHeader.RESULT),
	INVALID_PARAMETERS(ProtocolHeader.RESULT),
	INVALID_USERMAIL(ProtocolHeader.RESULT),
	INVALID_PASSWORD(ProtocolHeader.RESULT),
	USER_ALREADY_EXISTS(ProtocolHeader.RESULT),
	ERROR(ProtocolHeader.RESULT),
	USER_BLOCKED(ProtocolHeader.RESULT),
	NOT_AVAILABLE_SPACE(ProtocolHeader.RESULT),
	CRC32_MATCH_FAILED(ProtocolHeader.RESULT),
	INVALID_AUTHENTICATION(ProtocolHeader.RESULT),
	SIGNUP_TEMPORARILY_DISABLED(ProtocolHeader.RESULT),
	INVALID_CONFIRMATION(ProtocolHeader.RESULT),
	USER_ALREADY_CONFIRMED(ProtocolHeader.RESULT),
	USER_DOESNT_EXISTS(ProtocolHeader.RESULT),
	INVITE_TEMPORARILY_DISABLED(ProtocolHeader.RESULT);
	/**
	 * This is the header key under which a datagram holds this code: METHOD for client commands
	 * and RESULT for server responses.
	 */
	private ProtocolHeader dictionary;
	
	/**
	 * Protocol code constructor allowing instantiation of protocol code objects.
	 *
	 * @param dictionary protocol header
	 */
	private ProtocolCode(ProtocolHeader dictionary){
		this.dictionary = dictionary;
	}	

	/**
	 * Returns the protocol code instance according to the attribute value. If
	 * there are no equivalence the method returns null.
	 * 
	 * @param value representative value
	 * @return protocol code instance
	 */
	public ProtocolCode get(String value) {
		// Verify equivalence and return instance
		return name().equals(value) ? this : null;
	}
	
	/**
	 * Returns boolean value based on the equivalence with the provided value.
	 * 
	 * @param value representative value
	 * @return equivalence flag
	 */
	public boolean match(String value){
		// Matches only the exact, case-sensitive constant name, and a null or unknown value gives
		// false. Because name() is what gets compared, renaming a constant changes what it matches
		// and the generated PHP.
		return get(value) != null;
	}
	
	/**
	 * Uses attribute name to find an equivalence in a dictionary. If there 
	 * are equivalence the method returns the protocol code instance. Otherwise
	 * the method returns null and no error can be expected.
	 * 
	 * @param dictionary given datagram dictionary
	 * @return protocol code instance, or null
	 */
	public ProtocolCode get(Map<String, String> dictionary) {
		String value;
		
		// A null dictionary raises NullPointerException inside the try and gets null back, the
		// same as a missing or different value.
		try {
			// Collect respective value
			value = dictionary.get(this.dictionary.name());
			
			// Verify equivalence and return instance
			return name().equals(value) ? this : null;
		} catch (Throwable throwable) {
			// Return null as requested
			return null;
		}
	}
	 
	/**
	 * Returns the protocol header instance.
	 * 
	 * @return protocol header instance
	 */
	public ProtocolHeader getDictionary() {
		return dictionary;
	}
	
	/* ********************************* CODE GENERATOR ****************************** */
		
	private static final String COMMENT = "\n" +
				"/*\n" +
				" * NEVER DELETE OR CHANGE THE FOLLOWING CONSTANTS. \n" +
				" */"; 
	
	/**
	 * Main method to generate PHP language protocol code.
	 * 
	 * @param args initialization arguments
	 */
	public static void main(String[] args) {
		// Variable declarations
		String protocolConstant;
		String protocolValue;
		
		// Header codes
		System.out.print("<?php");
		
		// Protocol comment
		System.out.print(COMMENT);
		
		// Prints one define per constant in declaration order, using the constant name as the
		// value, since String.valueOf uses toString(), which this enum does not override. For
		// example, API_BLOCKED gives define("CodeApiBlocked", "API_BLOCKED");
		for(ProtocolCode code : ProtocolCode.values()){
			// Format protocol code name
			protocolConstant = format(code);
			
			// Format protocol Value
			protocolValue = String.valueOf(code);
			
			// Print PHP constant definition
			System.out.print("\n");
			System.out.print("define(");
			System.out.print('"');
			System.out.print(protocolConstant);
			System.out.print('"');
			System.out.print(", ");
			System.out.print('"');
			System.out.print(protocolValue);
			System.out.print('"');
			System.out.print(");");
		}
		
		// Protocol comment
		System.out.print(COMMENT);
		
		// Footer codes
		System.out.print("\n?>");
	}
	
	/**
	 * Parse original definitions to PHP generated code.
	 * 
	 * @param code code instance to be parsed
	 * @return parsed string
	 */
	private static String format(ProtocolCode code){
		// Variable declarations
		StringBuffer protocolName;
		String element;
		int length;
		
		protocolName = new StringBuffer("Code");
		// Each underscore-separated part gets its first letter upper-cased and the rest
		// lower-cased. A name with a leading or doubled underscore yields an empty part, and
		// substring(0, 1) then throws StringIndexOutOfBoundsException.
		for(String namePortion : code.name().split("_")){
			length = namePortion.length();
			
			element = namePortion.substring(0, 1);
			protocolName.append(element.toUpperCase());
			
			element = namePortion.substring(1, length);
			protocolName.append(element.toLowerCase());
		}
		
		return protocolName.toString();
	}
}
