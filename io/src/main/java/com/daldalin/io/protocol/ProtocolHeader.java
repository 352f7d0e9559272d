package com.daldalin.io.protocol;

import java.util.Map;

public enum ProtocolHeader {

    /**
     * Login
     */
    USERMAIL,
    PASSWORD,
    
    /**
     * Session opened by a login: it names the client, so its own changes are not sent back to it
     */
    SESSION,
    
    /**
     * Methods
     */
    METHOD,
    
    /**
     * Versions
     */
    VERSION,
    
    /**
     * User data
     */
    USERNAME,
    HOSTNAME,
    
    /**
     * Results
     */
    RESULT,
    
    /**
     * Server errors
     */
    ERROR_MESSAGE,
    ERROR_TYPE,
    ERROR_FILE,
    ERROR_LINE;
    
    private static final String COMMENT = "" +
    		"\n/*" +
    		"\n * NEVER DELETE OR CHANGE THE FOLLOWING CONSTANTS. " +
    		"\n */";
    
    /**
     * Recupera o atributo deste protocolo independente do valor armazenado.
     * Caso o atributo não exista no dicionário esta chamada retornará null.
     */
    public ProtocolHeader get(String dicionario) {
        // The match is exact and case-sensitive, and a null argument gives null.
        if(this.name().equals(dicionario)) {
            return this;
        }
        return null;
    }
    
    public boolean match(String dicionario) {
        return this.get(dicionario) != null;
    }
    
    /**
     * Recupera o valor armazenado para este atributo.
     */
    public String getValue(Map<String, String> dicionario) {
        try {
            // A missing key and a null map both give null.
            return dicionario.get(this.name());
        } catch(Throwable e) {
            return null;
        }
    }
    
    /**
     * Recupera o atributo caso o valor seja um ProtocolCode válido, e seus atributos estejam corretos, senão retornará null.
     */
    public ProtocolCode getCode(Map<String, String> dicionario) {
        try {
            String value = dicionario.get(this.name());
            if(value != null) {
                for(ProtocolCode code : ProtocolCode.values()) {
                    // The code must also belong to this header. Under METHOD, the value
                    // "SUCCESS" finds no match and gives null.
                    boolean sameHeader = code.getDictionary().equals(this);
                    boolean sameName = code.name().equals(value);
                    if(sameHeader && sameName) {
                        return code;
                    }
                }
                return null;
            }
            return null;
        } catch(Throwable e) {
            return null;
        }
    }
    
    /**
     * Prints lines such as define("HeaderErrorFile", "ERROR_FILE"), so the PHP value is the enum
     * name itself and renaming a constant changes it.
     */
    public static void main(String[] args) {
        System.out.print("<?php");
        System.out.print(COMMENT);
        for(ProtocolHeader header : ProtocolHeader.values()) {
            System.out.print("\n");
            System.out.print("define(");
            System.out.print('"');
            System.out.print(format(header));
            System.out.print('"');
            System.out.print(", ");
            System.out.print('"');
            System.out.print(header);
            System.out.print('"');
            System.out.print(");");
        }
        System.out.print(COMMENT);
        System.out.print("\n?>");
    }
    
    private static String format(ProtocolHeader header) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Header");
        // Names must not start with or double an underscore, because an empty part makes
        // substring(0, 1) throw. ERROR_MESSAGE becomes "HeaderErrorMessage".
        String[] parts = header.name().split("_");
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
