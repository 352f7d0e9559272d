/*
 * Parses a "host:port" string into a socket address and builds a java.net Proxy for it. A null or
 * malformed string falls back to an empty host with port 0 instead of failing at the split step.
 */
package com.daldalin.archiveclipboard.common.general.update;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class ProxySocketAddress extends InetSocketAddress {
	private static final long serialVersionUID = 4461400094123797369L;

	public ProxySocketAddress(final String hostname, final int port) {
		super(hostname, port);
	}

	public ProxySocketAddress(final String address) {
		this(ProxySocketAddress.getHostname(address), ProxySocketAddress.getPort(address));
	}

	/**
	 * Type 1 gives a SOCKS proxy; any other value, including 0 or negatives, gives an HTTP proxy.
	 */
	public Proxy getProxy(final int type) {
		Proxy proxy = null;
		switch (type) {
		case 1:
			proxy = new Proxy(Proxy.Type.SOCKS, this);
			break;
		default:
			proxy = new Proxy(Proxy.Type.HTTP, this);
		}
		return proxy;
	}

	private static String getHostname(final String address) {
		return ProxySocketAddress.getParts(address)[0];
	}

	private static int getPort(final String address) {
		return Integer.parseInt(ProxySocketAddress.getParts(address)[1]);
	}

	/**
	 * Accepts exactly one colon with non-empty text on both sides. For example, "proxy:8080" gives
	 * {"proxy","8080"}, while "proxy", "proxy:" or "a:b:c" give the fallback. Digits are not
	 * checked here, so "proxy:abc" passes and getPort then throws NumberFormatException.
	 */
	private static String[] getParts(final String address) {
		if (address != null) {
			final String[] parts = address.split(":");
			if (parts.length == 2) {
				final String host = parts[0];
				final String port = parts[1];
				if (host.length() > 0 && port.length() > 0) {
					return parts;
				}
			}
		}
		return new String[] { "", "0" };
	}

}
