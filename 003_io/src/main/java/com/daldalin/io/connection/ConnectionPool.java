package com.daldalin.io.connection;

import com.daldalin.io.APIContext;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;


public final class ConnectionPool extends Thread {
	
	private String address;
	private Proxy proxy;
	
	public ConnectionPool(String address){
		this.address = address;
	}
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Proxy getProxy() {
		return proxy;
	}

	public void setProxy(Proxy proxy) {
		this.proxy = proxy;
	}

	/**
	 * Goes through the proxy when one is set, otherwise opens a direct connection.
	 */
	public HttpURLConnection getHttpURLConnection() throws IOException{
		if(this.proxy != null){
			return (HttpURLConnection) this.getURL().openConnection(this.proxy);
		}
		return (HttpURLConnection) this.getURL().openConnection();
	}
	
	private URL getURL() throws IOException{
		// The address is parsed on every call, so setAddress applies to the next connection.
		return new URL(this.address);
	}

	/**
	 * Opens a fresh connection on every call; nothing is reused. Each POST carries the
	 * api.http.auth property as its Authorization header.
	 */
	public ConnectionPost getConnection() throws IOException {
		HttpURLConnection hurlc = this.getHttpURLConnection();
		hurlc.setRequestProperty("Authorization", APIContext.getAPIHttpAuth());
		hurlc.setRequestMethod("POST");
		hurlc.setDoOutput(true);
		hurlc.setDoInput(true);
		return new ConnectionPost(hurlc);
	}
	
}
