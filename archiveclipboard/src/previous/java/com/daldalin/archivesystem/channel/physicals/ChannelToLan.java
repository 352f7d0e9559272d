/*
 * LAN channel that hands its parameter map to the base class and keeps the Lan_Destination value,
 * or null if the key is absent.
 */
package com.daldalin.archivesystem.channel.physicals;

import com.daldalin.archivesystem.adapter.AdapterDataChannel;
import com.daldalin.archivesystem.channel.ChannelParams;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class ChannelToLan extends AdapterDataChannel {

	/**
	 * Set once in the constructor from the parameter map.
	 */
	private String destination;

	/**
	 * The base class gets params before the destination is read.
	 */
	public ChannelToLan(final Map<ChannelParams, String> params) {
		super(params);

		destination = ChannelParams.Lan_Destination.toString(params);
		System.out.println(destination);
	}

	@Override
	public InputStream openInputStream() throws Throwable {
		throw new Throwable("not implemented method");
	}

	@Override
	public OutputStream openOutputStream() throws Throwable {
		throw new Throwable("not implemented method");
	}

	@Override
	public void destroy() throws Throwable {
		throw new Throwable("not implemented method");
	}

}
