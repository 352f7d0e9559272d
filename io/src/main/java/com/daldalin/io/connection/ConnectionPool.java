/*
 * Opens configured HTTP POST connections to the API server, either to a fixed address with an
 * optional settable proxy, or following a HandlerConfig that picks address and proxy anew each
 * time. getConnection adds the Authorization header, POST method and timeouts, and hands the same
 * ConnectionStatistics object to each ConnectionPost it creates.
 */
package com.daldalin.io.connection;

import com.daldalin.io.APIContext;
import com.daldalin.io.handler.HandlerConfig;
import com.daldalin.io.handler.HandlerProxy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;


public final class ConnectionPool extends Thread {
	
	private String address;
	private Proxy proxy;
	private HandlerConfig config;
	private final ConnectionStatistics statistics = new ConnectionStatistics();
	
	public ConnectionPool(String address){
		this.address = address;
	}
	
	/**
	 * Address and proxy then follow the configuration, read again for every connection: the
	 * settings' api.url.ssl or api.url, and the proxy of type 0 (HTTP) or 1 (SOCKS).
	 */
	public ConnectionPool(HandlerConfig config){
		this.config = config;
	}
	
	public HandlerConfig getConfig() {
		return config;
	}
	
	public ConnectionStatistics getStatistics() {
		return statistics;
	}
	
	/**
	 * With a config the address field is ignored, even after setAddress.
	 */
	public String getAddress() {
		if(this.config != null){
			return APIContext.getAPIUrl(this.config.isSSLEnabled());
		}
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Proxy getProxy() {
		// With a config that has no proxy, or with no config at all, the proxy field is used; null
		// there means a direct connection.
		HandlerProxy handler = this.config == null ? null : this.config.getProxy();
		if(handler != null){
			Proxy.Type type = handler.getType() == 1 ? Proxy.Type.SOCKS : Proxy.Type.HTTP;
			return new Proxy(type, new InetSocketAddress(handler.getHost(), handler.getPort()));
		}
		return proxy;
	}

	public void setProxy(Proxy proxy) {
		this.proxy = proxy;
	}

	public HttpURLConnection getHttpURLConnection() throws IOException{
		Proxy proxy = this.getProxy();
		if(proxy != null){
			return (HttpURLConnection) this.getURL().openConnection(proxy);
		}
		return (HttpURLConnection) this.getURL().openConnection();
	}
	
	private URL getURL() throws IOException{
		return new URL(this.getAddress());
	}

	public ConnectionPost getConnection() throws IOException {
		HttpURLConnection hurlc = this.getHttpURLConnection();
		// The Authorization value is read from the settings for every connection; openConnection
		// doesn't connect yet, so these settings all take effect at the first stream access.
		hurlc.setRequestProperty("Authorization", APIContext.getAPIHttpAuth());
		hurlc.setRequestMethod("POST");
		// A server that doesn't answer must not hold a caller forever.
		hurlc.setConnectTimeout(10000);
		hurlc.setReadTimeout(60000);
		hurlc.setDoOutput(true);
		hurlc.setDoInput(true);
		return new ConnectionPost(hurlc, this.statistics);
	}
	
}
