/*
 * Lists every protocol code with the header whose value may carry it; ProtocolHeader.getCode scans
 * these pairs to turn a header value back into a code. Codes are matched against a string map by
 * their exact constant name, and main prints each one as a PHP define, so the names are the shared
 * contract with the PHP side.
 */
package com.daldalin.io.protocol;

import java.util.Map;

public enum ProtocolCode {

    METHOD_LOGIN(ProtocolHeader.METHOD),
    
    METHOD_VERSION(ProtocolHeader.METHOD),
    
    METHOD_NOTIFY_ERROR(ProtocolHeader.METHOD),
    METHOD_NOTIFY_INFO(ProtocolHeader.METHOD),
    
    RESULT_SUCCESS(ProtocolHeader.RESULT),
    RESULT_FAILURE(ProtocolHeader.RESULT),
    RESULT_API_BLOCKED(ProtocolHeader.RESULT),
    RESULT_VERSION_MISMATCH(ProtocolHeader.RESULT),
    RESULT_MISSING_PARAMETERS(ProtocolHeader.RESULT),
    RESULT_UNKNOWN_METHOD(ProtocolHeader.RESULT),
    RESULT_INVALID_RESPONSE(ProtocolHeader.RESULT),
    RESULT_INVALID_PARAMETERS(ProtocolHeader.RESULT),
    
    RESULT_INVALID_USERMAIL(ProtocolHeader.RESULT),
    RESULT_INVALID_PASSWORD(ProtocolHeader.RESULT),
    RESULT_USER_ALREADY_EXISTS(ProtocolHeader.RESULT),
    
    /* Add new protocol codes below. */
    
    ;

    /**
     * Header whose name is the map key under which this code appears as a value.
     */
    private ProtocolHeader dictionary;
    
    private static final String COMMENT = "" +
    		"\n/*" +
    		"\n * NEVER DELETE OR CHANGE THE FOLLOWING CONSTANTS. " +
    		"\n */";
    
    private ProtocolCode(ProtocolHeader dictionary) {
        this.dictionary = dictionary;
    }
    
    public ProtocolCode get(String key) {
        if(this.name().equals(key)) {
            return this;
        }
        return null;
    }
    
    public boolean match(String key) {
        return get(key) != null;
    }
    
    /**
     * Returns this code only when the map holds its own name under its header's key:
     * {"RESULT":"RESULT_SUCCESS"} gives RESULT_SUCCESS here and null for RESULT_FAILURE; any
     * thrown exception, such as from a null map, also yields null.
     */
    public ProtocolCode get(Map<String, String> dictionaries) {
        try {
            String value = dictionaries.get(dictionary.name());
            return this.name().equals(value) ? this : null;
        } catch(Throwable e) {
            return null;
        }
    }
    
    public ProtocolHeader getDictionary() {
        return this.dictionary;
    }
    
    /**
     * Prints the codes between two copies of COMMENT, each as a line like
     * define("CodeMethodLogin", "METHOD_LOGIN");.
     */
    public static void main(String[] args) {
        System.out.print("<?php");
        System.out.print(COMMENT);
        for(ProtocolCode code : ProtocolCode.values()) {
            System.out.print("\n");
            System.out.print("define(");
            System.out.print('"');
            System.out.print(format(code));
            System.out.print('"');
            System.out.print(", ");
            System.out.print('"');
            System.out.print(code);
            System.out.print('"');
            System.out.print(");");
        }
        System.out.print(COMMENT);
        System.out.print("\n?>");
    }
    
    /**
     * Builds "Code" plus each underscore-separated part capitalized, so RESULT_API_BLOCKED becomes
     * CodeResultApiBlocked.
     */
    private static String format(ProtocolCode code) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Code");
        String[] parts = code.name().split("_");
        for(String part : parts) {
            int length = part.length();
            String head = part.substring(0, 1);
            String tail = part.substring(1, length);
            buffer.append(head.toUpperCase());
            buffer.append(tail.toLowerCase());
        }
        return buffer.toString();
    }
    
}
