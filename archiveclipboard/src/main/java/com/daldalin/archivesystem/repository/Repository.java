package com.daldalin.archivesystem.repository;

import com.daldalin.archivesystem.content.ArchiveContent;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the data and the properties of a content live. A content is in exactly one repository at
 * a time (ArchiveContent.setRepository moves it).
 * <p>
 * CRC32 rule: the checksum of a content is the CRC32 of its detection file, which is what io
 * mount stores in the property fileCRC32. For text, URL and image that file is the content file,
 * so the checksum is the CRC32 of the bytes DISK writes (text in UTF-8, images as PNG) and MEMORY
 * returns the same value without writing. For files the detection file is the copied file itself,
 * so the stored fileCRC32 is used, or that file is read.
 */
public enum Repository {

	/**
	 * Folder per content: &lt;archive folder&gt;/&lt;uuid&gt;/ holding the data file
	 * (RepositoryStream.getFileContent) and the properties file. Every write is synchronous and
	 * replaces the file at once.
	 */
	DISK {
		@Override
		public void loadProperties(final ArchiveContent content) throws Throwable {
			RepositoryStream.readProperties(content);
		}

		@Override
		public void storeProperties(final ArchiveContent content) throws Throwable {
			RepositoryStream.writeProperties(content);
		}

		@Override
		public Object getData(final ArchiveContent content) throws Throwable {
			final File file = RepositoryStream.getFileContent(content);
			// Nothing stored yet, for example a server content whose download has not started.
			if (!file.isFile()) {
				return null;
			}
			return RepositoryStream.fromBytes(content, RepositoryStream.read(file));
		}

		@Override
		public Long setData(final ArchiveContent content, final Object data) throws Throwable {
			if (data == null) {
				return null;
			}
			final byte[] bytes = RepositoryStream.toBytes(content, data);
			RepositoryStream.write(RepositoryStream.getFileContent(content), bytes);
			return RepositoryStream.getCRC32(content, data, bytes);
		}

		@Override
		public void destroy(final ArchiveContent content) throws Throwable {
			RepositoryStream.delete(content);
		}

		@Override
		public Long getCRC32(final ArchiveContent content) throws Throwable {
			if (RepositoryStream.isFile(content)) {
				return RepositoryStream.getCRC32(content, getData(content), null);
			}
			final File file = RepositoryStream.getFileContent(content);
			return file.isFile() ? RepositoryStream.getCRC32(file) : null;
		}
	},

	/**
	 * Data kept as the object itself, by UUID; used for freshly parsed clipboard data. Properties
	 * stay in the content's ArchiveProperty only, so loading and storing them does nothing.
	 */
	MEMORY {
		private final Map<UUID, Object> memory = new ConcurrentHashMap<UUID, Object>();

		@Override
		public void loadProperties(final ArchiveContent content) throws Throwable {
		}

		@Override
		public void storeProperties(final ArchiveContent content) throws Throwable {
		}

		@Override
		public Object getData(final ArchiveContent content) throws Throwable {
			return memory.get(content.getUUID());
		}

		@Override
		public Long setData(final ArchiveContent content, final Object data) throws Throwable {
			if (data == null) {
				memory.remove(content.getUUID());
				return null;
			}
			memory.put(content.getUUID(), data);
			return RepositoryStream.getCRC32(content, data, null);
		}

		@Override
		public void destroy(final ArchiveContent content) throws Throwable {
			// A disposed content has no UUID left, and nothing can be stored under null.
			final UUID uuid = content.getUUID();
			if (uuid != null) {
				memory.remove(uuid);
			}
		}

		@Override
		public Long getCRC32(final ArchiveContent content) throws Throwable {
			return RepositoryStream.getCRC32(content, getData(content), null);
		}
	},

	/**
	 * Swallows everything: contents being removed are moved here, so late writes from transfers
	 * still running on them store nothing.
	 */
	BLACKHOLE {
		@Override
		public void loadProperties(final ArchiveContent content) throws Throwable {
		}

		@Override
		public void storeProperties(final ArchiveContent content) throws Throwable {
		}

		@Override
		public Object getData(final ArchiveContent content) throws Throwable {
			return null;
		}

		@Override
		public Long setData(final ArchiveContent content, final Object data) throws Throwable {
			return null;
		}

		@Override
		public void destroy(final ArchiveContent content) throws Throwable {
		}

		@Override
		public Long getCRC32(final ArchiveContent content) throws Throwable {
			return null;
		}
	};

	/* ---------------------------------------------------------------- Abstract */

	/**
	 * Reads the stored properties into the content's ArchiveProperty.
	 */
	public abstract void loadProperties(ArchiveContent content) throws Throwable;

	/**
	 * Stores the content's ArchiveProperty as it is now.
	 */
	public abstract void storeProperties(ArchiveContent content) throws Throwable;

	/**
	 * @return The data: a String for text and URL, the path String for files, an ImageData for
	 *         images; null when nothing is stored
	 */
	public abstract Object getData(ArchiveContent content) throws Throwable;

	/**
	 * Stores the data, replacing the previous one.
	 * 
	 * @return The CRC32 of the data under the rule above, or null when it cannot be told
	 */
	public abstract Long setData(ArchiveContent content, Object data) throws Throwable;

	/**
	 * Deletes everything this repository holds for the content.
	 */
	public abstract void destroy(ArchiveContent content) throws Throwable;

	/**
	 * @return The CRC32 of the stored data under the rule above, or null when nothing is stored
	 */
	public abstract Long getCRC32(ArchiveContent content) throws Throwable;
}
