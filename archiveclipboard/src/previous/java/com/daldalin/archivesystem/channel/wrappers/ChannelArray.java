/*
 * Keeps a String array in a linked channel as newline-terminated lines, using the platform default
 * charset to write and to read. setStrings rewrites the whole channel and then notifies listeners.
 * getStrings reads line by line until the stream ends. For example, {"a","b"} is stored as
 * "a\nb\n" and reads back as two entries.
 */
package com.daldalin.archivesystem.channel.wrappers;

import com.daldalin.archivesystem.adapter.AdapterLinkChannel;
import com.daldalin.archivesystem.defaults.DataChannel;
import com.daldalin.archivesystem.defaults.DataContent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class ChannelArray extends AdapterLinkChannel {

	public ChannelArray(final DataChannel channel) throws Throwable {
		super(channel);
	}

	public ChannelArray(final DataContent content) throws Throwable {
		// Uses the channel that the content calls "content".
		super(content.getChannel("content"));
	}

	public void setStrings(final String[] strings) throws Throwable {
		synchronized (this) {
			final OutputStream os = openOutputStream();
			final OutputStreamWriter osw = new OutputStreamWriter(os);
			final BufferedWriter bw = new BufferedWriter(osw);

			// A string that contains a line break is split into more than one entry when read
			// back, and an empty array writes nothing and reads back as an empty array.
			for (final String string : strings) {
				bw.write(string);
				bw.write("\n");
			}

			bw.flush();
			bw.close();

			// Listeners get the same array that was passed in, after the stream has been closed.
			notifyListener(DEFAULT, strings);
		}
	}

	public String[] getStrings() throws Throwable {
		synchronized (this) {
			final InputStream is = openInputStream();
			final InputStreamReader isr = new InputStreamReader(is);
			final BufferedReader br = new BufferedReader(isr);

			final List<String> strings = new ArrayList<String>();
			String line;
			// readLine returns null at the end of the stream, which is the only way out of this
			// loop.
			while (Boolean.TRUE) {
				line = br.readLine();
				if (line == null)
					break;
				strings.add(line);
			}

			// Closing the reader closes the channel stream too, which lets the base class
			// deregister it.
			br.close();
			return strings.toArray(new String[strings.size()]);
		}
	}

	@Override
	protected void notifyDestroyed() throws Throwable {
	}

}
