/*
 * In-memory channel whose whole content is one byte array. A writer fills its own buffer, and the
 * array is replaced only when that writer closes. Readers work on the array that was current when
 * they were opened. destroy calls discard and resets the content to empty.
 */
package com.daldalin.archivesystem.channel.physicals;

import com.daldalin.archivesystem.adapter.AdapterDataChannel;
import com.daldalin.archivesystem.channel.ChannelParams;
import com.daldalin.archivesystem.defaults.DataArchive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;

public class ChannelToMemory extends AdapterDataChannel {

	/**
	 * A single zero-length array, so a new or destroyed channel reads as zero bytes.
	 */
	private static final byte[] EMPTY = new byte[0];

	private byte[] bytes;

	public ChannelToMemory(final Map<ChannelParams, String> params) {
		super(params);
		bytes = EMPTY;
	}

	@Override
	public InputStream openInputStream() throws Throwable {
		// The reader keeps the array it was opened on. A writer closing later swaps in a new array
		// and does not change what this reader sees.
		return addInputStream(new ByteArrayInputStream(bytes) {
					@Override
					public void close() throws IOException {
						super.close();
						removeInputStream(this);
					}
				});
	}

	@Override
	public OutputStream openOutputStream() throws Throwable {
		return addOutputStream(new ByteArrayOutputStream() {
					@Override
					public void close() throws IOException {
						try {
							// toByteArray returns a copy of the buffer, so the stored content is a
							// snapshot that later writes to this stream cannot alter.
							bytes = toByteArray();
							setCRC32(null);
						} catch (final Throwable e) {
							throw new IOException(e);
						} finally {
							super.close();
							removeOutputStream(this);
						}
					}
				});
	}

	@Override
	public void destroy() throws Throwable {
		discard();
		bytes = EMPTY;
	}

	/**
	 * Adds only the UUID, since memory channels need no archive path or filetype.
	 */
	public static Map<ChannelParams, String> map(final DataArchive parent, final UUID uuid) {
		final Map<ChannelParams, String> params = parent.getProperties();
		ChannelParams.All_UUID.put(params, uuid);
		return params;
	}

}
