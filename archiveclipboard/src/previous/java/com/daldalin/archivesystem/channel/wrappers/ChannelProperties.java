/*
 * Java Properties stored in a linked channel, by default the content's "property" channel. The
 * first read or write loads and caches the whole set. Every write updates the cache and then
 * stores the full set again. notifyDestroyed clears the cache so the next access reads from the
 * channel again.
 */
package com.daldalin.archivesystem.channel.wrappers;

import com.daldalin.archivesystem.adapter.AdapterLinkChannel;
import com.daldalin.archivesystem.defaults.DataChannel;
import com.daldalin.archivesystem.defaults.DataContent;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ChannelProperties extends AdapterLinkChannel {

	private Properties properties;

	public ChannelProperties(final DataChannel channel) throws Throwable {
		super(channel);
	}

	public ChannelProperties(final DataContent content) throws Throwable {
		super(content.getChannel("property"));
	}

	/**
	 * Called only while holding the instance lock. If load throws, the cache stays null and the
	 * next call tries again.
	 */
	private Properties getProperties() throws Throwable {
		if (properties == null) {
			final InputStream is = openInputStream();
			final Properties prop = new Properties();
			prop.load(is);
			properties = prop;
			is.close();
		}
		return properties;
	}

	public final String readProperty(final String key) throws Throwable {
		synchronized (this) {
			return getProperties().getProperty(key);
		}
	}

	public final void writeProperty(final String key, final String value) throws Throwable {
		synchronized (this) {
			// Properties extends Hashtable, so a null key or value throws NullPointerException
			// before anything is written.
			getProperties().put(key, value);
			final OutputStream os = openOutputStream();
			// store writes every cached entry, not just the changed one, because the output stream
			// replaces the old content.
			getProperties().store(os, null);
			os.flush();
			os.close();

			notifyListener(DEFAULT, getProperties());
		}
	}

	@Override
	protected void notifyDestroyed() throws Throwable {
		// Without this, values cached from a destroyed channel would still be returned.
		properties = null;
	}

}
