package com.daldalin.io;

import com.daldalin.io.connection.ConnectionParser;
import com.daldalin.io.connection.ConnectionPool;
import com.daldalin.io.connection.ConnectionUser;
import com.daldalin.io.handler.HandlerConfig;

/**
 * Builds the io library's client.
 */
public final class APIFactory {

	private APIFactory() {
	}

	/**
	 * Builds a client whose connections follow the configuration (HTTPS or HTTP address of the
	 * settings, proxy), read again for every request. Neither blocks nor throws.
	 * 
	 * @param config program configuration
	 * @return API client, signed out
	 */
	public static APIInterface create(HandlerConfig config) {
		// No request is made here; the background work starts with the first listener
		return new APIConnection(new ConnectionParser(new ConnectionPool(config)), new ConnectionUser());
	}

}
