/*
 * Stores one String in a linked channel as UTF-8. setString replaces the stored text and then
 * notifies listeners. getString decodes the whole stream back into a String.
 */
package com.daldalin.archivesystem.channel.wrappers;

import com.daldalin.archivesystem.adapter.AdapterLinkChannel;
import com.daldalin.archivesystem.defaults.DataChannel;
import com.daldalin.archivesystem.defaults.DataContent;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class ChannelString extends AdapterLinkChannel {

	public ChannelString(final DataChannel channel) throws Throwable {
		super(channel);
	}

	public ChannelString(final DataContent content) throws Throwable {
		super(content.getChannel("content"));
	}

	public void setString(final String string) throws Throwable {
		synchronized (this) {
			final OutputStream os = openOutputStream();
			// Uses the same charset as getString, so characters outside ASCII survive a round
			// trip.
			final OutputStreamWriter osw = new OutputStreamWriter(os, "UTF8");
			osw.write(string);
			osw.flush();
			osw.close();

			// Listeners are told only after the stream has been closed.
			notifyListener(DEFAULT, string);
		}
	}

	public String getString() throws Throwable {
		synchronized (this) {
			// The reader fills this buffer in chunks of up to 8192 chars. For example, a
			// 20000-char text may come in as 8192, 8192 and 3616.
			final char[] buffer = new char[8192];
			final InputStream is = openInputStream();
			final InputStreamReader isr = new InputStreamReader(is, "UTF8");

			final StringBuffer sBuffer = new StringBuffer();
			int read;
			// read returns -1 at the end of the stream, and only the count actually read is
			// appended.
			while ((read = isr.read(buffer)) != -1) {
				sBuffer.append(buffer, 0, read);
			}
			// Closing the reader also closes the underlying channel stream.
			isr.close();

			return sBuffer.toString();
		}
	}

	@Override
	protected void notifyDestroyed() throws Throwable {
	}

}
