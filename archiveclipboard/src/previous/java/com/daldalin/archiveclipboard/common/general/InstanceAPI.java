/*
 * Lazily builds one shared API connection to the cloud URL from the build properties, optionally
 * through the proxy set in the user settings, and wraps its calls. getVersion blocks and returns
 * null on an IO or API failure, while each notify method starts a new thread per call and only
 * prints failures. All connection setup happens inside the synchronized api(), so concurrent first
 * calls build it once.
 */
package com.daldalin.archiveclipboard.common.general;

import com.daldalin.archiveclipboard.common.general.update.ProxySocketAddress;
import com.daldalin.io.APIConnection;
import com.daldalin.io.APIException;
import com.daldalin.io.connection.ConnectionParser;
import com.daldalin.io.connection.ConnectionPool;
import com.daldalin.io.connection.ConnectionUser;

import java.io.IOException;
import java.net.Proxy;

public final class InstanceAPI {

	// DECLARATION

	private static ConnectionParser parser;
	private static ConnectionPool pool;
	private static ConnectionUser user;
	private static APIConnection api;

	// CONSTRUCTOR

	private InstanceAPI() {
	}

	// METHODS

	private synchronized static Proxy getProxy() {
		// A proxy is built only when isDialogProxyCheckProxy is set; otherwise this returns null.
		if (InstanceProperty.me().isDialogProxyCheckProxy()) {
			String ip = InstanceProperty.me().getDialogProxyHost();
			int type = InstanceProperty.me().getDialogProxyType();
			return new ProxySocketAddress(ip).getProxy(type);
		}
		return null;
	}

	private synchronized static APIConnection api() {
		// The settings are read only here, so a proxy change made after the first call does not
		// reach the cached connection.
		if (api == null) {
			pool = new ConnectionPool(InstanceContext.getCloudUrl());
			pool.setProxy(getProxy());
			parser = new ConnectionParser(pool);
			user = new ConnectionUser();
			api = new APIConnection(parser, user);
		}
		return api;
	}

	public static String getVersion() {
		try {
			return api().getVersion();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (APIException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void notifyError(final Throwable t) {
		new Thread("InstanceAPI-notifyError()") {
			@Override
			public void run() {
				try {
					api().notifyError(t);
				} catch (IOException e) {
					e.printStackTrace();

				} catch (APIException e) {
					e.printStackTrace();
				} finally {
					// The reported throwable is printed after the send attempt, whether the send
					// succeeded or failed.
					t.printStackTrace();
				}
			}
		}.start();
	}

	public static void notifyProperties() {
		new Thread("InstanceAPI-notifyProperties()") {
			@Override
			public void run() {
				try {
					api().notifyProperties();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (APIException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static void notifyState(final boolean instanceState) {
		new Thread("InstanceAPI-notifyState()") {
			@Override
			public void run() {
				try {
					api().notifyState(instanceState);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (APIException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// END
}
