/*
 * Serves client settings from resource/acio.build.properties, loaded on first use and cached, with
 * the local host name and the JVM's user.name added under the keys hostname and username.
 */
package com.daldalin.io;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;


public final class APIContext {

	private static Properties properties;
	
	private APIContext(){
	}
	
	/**
	 * Synchronized so concurrent first calls load the file once; if loading throws, the trace is
	 * printed and the Properties object created before the failure stays cached, so keys not yet
	 * filled read as null and no reload happens.
	 */
	private static synchronized Properties getProperties(){
		if(APIContext.properties == null){
			try{
				InputStream is = ClassLoader.getSystemResourceAsStream("resource/acio.build.properties");
				APIContext.properties = new Properties();
				APIContext.properties.load(is);
				is.close();
				APIContext.properties.put("hostname", InetAddress.getLocalHost().getHostName());
				APIContext.properties.put("username", System.getProperty("user.name"));
			}catch(Throwable t){
				t.printStackTrace();
			}
		}
		return APIContext.properties;
	}
	
	private static String getProperty(String key){
		try{
			return APIContext.getProperties().getProperty(key);
		}catch(Throwable t){
			return key + ".error";
		}
	}
	
	public static String getVersion(){
		return APIContext.getProperty("api.version");
	}
	
	/**
	 * The server's address: api.url.ssl for HTTPS, else api.url.
	 */
	public static String getAPIUrl(boolean ssl){
		return APIContext.getProperty(ssl ? "api.url.ssl" : "api.url");
	}
	
	public static String getAPIHttpAuth(){
		return APIContext.getProperty("api.http.auth");
	}
	
	public static String getHostname(){
		return APIContext.getProperty("hostname");
	}
	
	public static String getUsername(){
		return APIContext.getProperty("username");
	}
	
	/**
	 * Anything other than "true" in any letter case, including a missing key, gives false.
	 */
	public static Boolean getApiCompression(){
		return Boolean.valueOf(APIContext.getProperty("api.compression"));
	}
	
}
