package com.daldalin.io.handler;

/**
 * Proxy settings.
 */
public interface HandlerProxy {

	/**
	 * Returns the proxy host.
	 * 
	 * @return host name or address
	 */
	String getHost();

	/**
	 * Returns the proxy port.
	 * 
	 * @return port number
	 */
	int getPort();

	/**
	 * Returns the proxy kind.
	 * 
	 * @return 0 for HTTP, 1 for SOCKS
	 */
	int getType();

}
