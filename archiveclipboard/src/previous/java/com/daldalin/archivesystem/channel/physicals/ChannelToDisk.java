/*
 * Disk channel that keeps a channel's bytes in one file at
 * <Disk_Archive>/<All_UUID>/<Disk_Filetype>. For example, archive "/a", UUID u and type "content"
 * give the file /a/u/content. Opened streams are registered with the base class and deregistered
 * when they close. mapContent and mapProperty fill in the filetype and UUID for the two files a
 * content entry uses.
 */
package com.daldalin.archivesystem.channel.physicals;

import com.daldalin.archivesystem.adapter.AdapterDataChannel;
import com.daldalin.archivesystem.channel.ChannelParams;
import com.daldalin.archivesystem.defaults.DataArchive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;

public class ChannelToDisk extends AdapterDataChannel {

	private File file;

	public ChannelToDisk(final Map<ChannelParams, String> params) {
		super(params);

		final String diskArchive = ChannelParams.Disk_Archive.toString(params);
		final String diskFiletype = ChannelParams.Disk_Filetype.toString(params);
		final String uuid = ChannelParams.All_UUID.toString(params);

		final File uuidDirectory = new File(diskArchive, uuid);
		// Creates the UUID folder, along with any missing parent folders, so the FileOutputStream
		// opened later can create the file. The result is ignored, so a folder that already exists
		// is fine.
		uuidDirectory.mkdirs();
		file = new File(uuidDirectory, diskFiletype);
	}

	@Override
	public InputStream openInputStream() throws Throwable {
		// Each call opens a new reader on the current file and fails if nothing has been written
		// yet.
		return addInputStream(new FileInputStream(file) {
					@Override
					public void close() throws IOException {
						super.close();
						removeInputStream(this);
					}
				});
	}

	@Override
	public OutputStream openOutputStream() throws Throwable {
		// FileOutputStream truncates an existing file, so every writer replaces the stored content
		// completely.
		return addOutputStream(new FileOutputStream(file) {
					@Override
					public void close() throws IOException {
						try {
							// setCRC32 runs before the file is closed. If it throws, the error is
							// rethrown as IOException, but the finally block still closes the file
							// and deregisters the stream.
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
		// discard runs before the delete. If the delete fails, the exception leaves file set.
		synchronized (this) {
			discard();
			if (!file.delete())
				throw new Throwable("delete went wrong");
			file = null;
		}
	}

	/**
	 * Adds the filetype "content" and the UUID to the map returned by parent.getProperties() and
	 * returns that same map.
	 */
	public static Map<ChannelParams, String> mapContent(final DataArchive parent, final UUID uuid) {
		final Map<ChannelParams, String> params = parent.getProperties();
		ChannelParams.Disk_Filetype.put(params, "content");
		ChannelParams.All_UUID.put(params, uuid);
		return params;
	}

	/**
	 * Same as mapContent, except it points at the "property" file.
	 */
	public static Map<ChannelParams, String> mapProperty(final DataArchive parent, final UUID uuid) {
		final Map<ChannelParams, String> params = parent.getProperties();
		ChannelParams.Disk_Filetype.put(params, "property");
		ChannelParams.All_UUID.put(params, uuid);
		return params;
	}

}
