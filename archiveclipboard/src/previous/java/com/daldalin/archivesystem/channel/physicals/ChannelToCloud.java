/*
 * Cloud channel that hands its parameter map to the base class and then keeps the Cloud_Username
 * and Cloud_Password values from it. A missing key leaves the matching field null.
 */
package com.daldalin.archivesystem.channel.physicals;

import com.daldalin.archivesystem.adapter.AdapterDataChannel;
import com.daldalin.archivesystem.channel.ChannelParams;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class ChannelToCloud extends AdapterDataChannel {

	/**
	 * Read once in the constructor and not updated afterwards.
	 */
	private String username;
	private String password;

	/**
	 * super(params) has to run first, as Java requires, so the base class has the map before these
	 * fields are read from it.
	 */
	public ChannelToCloud(final Map<ChannelParams, String> params) {
		super(params);

		username = ChannelParams.Cloud_Username.toString(params);
		password = ChannelParams.Cloud_Password.toString(params);
		System.out.println(username);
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
