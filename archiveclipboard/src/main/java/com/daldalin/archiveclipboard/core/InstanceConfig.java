/*
 * Supplies network handler settings from the current InstanceProperty values through a single
 * lazily created instance, which also serves as its own proxy description.
 */
package com.daldalin.archiveclipboard.core;

import com.daldalin.io.handler.HandlerConfig;
import com.daldalin.io.handler.HandlerProxy;

public
class InstanceConfig
		implements HandlerConfig, HandlerProxy
{
	private static InstanceConfig me;

	private
	InstanceConfig()
	{ }

	public static
	InstanceConfig me()
	{
		if (me == null)
			me = new InstanceConfig();
		return me;
	}

	@Override
	public
	boolean isEventEnabled() { return true; }

	@Override
	public
	boolean isSSLEnabled() { return InstanceProperty.me().isSSLEnabled(); }

	@Override
	public
	HandlerProxy getProxy()
	{
		// Returns itself as the proxy only when the proxy check option is on; null means no proxy.
		return InstanceProperty.me()
				.isDialogProxyCheckProxy() ? this : null;
	}

	@Override
	public
	String getHost()
	{ return String.valueOf(InstanceProperty.me().getDialogProxyHost()); }

	@Override
	public
	int getPort()
	{ return Integer.valueOf(InstanceProperty.me().getDialogProxyPort()); }

	@Override
	public
	int getType()
	{ return InstanceProperty.me().getDialogProxyType(); }
}
