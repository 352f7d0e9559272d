package com.daldalin.io.handler;

/**
 * Settings the program gives the io library. They are read again for every connection, so
 * changes made while running apply to the next request.
 */
public interface HandlerConfig {

	/**
	 * Tells whether the server's file changes are delivered to the file listeners.
	 * 
	 * @return events flag
	 */
	boolean isEventEnabled();

	/**
	 * Tells whether the server is reached over HTTPS (setting api.url.ssl) or HTTP (api.url).
	 * 
	 * @return SSL flag
	 */
	boolean isSSLEnabled();

	/**
	 * Returns the proxy to go through.
	 * 
	 * @return proxy settings, or null for a direct connection
	 */
	HandlerProxy getProxy();

}
