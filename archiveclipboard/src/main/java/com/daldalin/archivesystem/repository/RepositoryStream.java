package com.daldalin.archivesystem.repository;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveProperty;
import com.daldalin.archivesystem.defaults.DefaultArchive;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

/**
 * Disk layout of the archives. Each content has its own folder, named by its UUID, in the
 * archive folder:
 * 
 * <pre>
 * &lt;user&gt;/&lt;text|url|file|image&gt;/&lt;uuid&gt;/.content    the data
 * &lt;user&gt;/&lt;text|url|file|image&gt;/&lt;uuid&gt;/.property   the ArchiveProperty (Properties format)
 * </pre>
 * 
 * The data is UTF-8 text for text and URL, the path of the copied file for files, and a PNG for
 * images. The data file name is the same on every client, because the io library downloads a
 * server content into its folder under the name it was uploaded with. Both names start with a dot
 * so that they cannot meet a copied file that is kept in the same folder.
 */
public final class RepositoryStream {

	private static final String FILENAME_CONTENT = ".content";
	private static final String FILENAME_PROPERTY = ".property";

	/**
	 * Folder of the grouped file copies, beside the archive folders (see AbsractDataArchive).
	 */
	private static final String DIRECTORY_CLIPBOARD = "clipboard";

	private RepositoryStream() {
		// nothing to do
	}

	/* ---------------------------------------------------------------- Public */

	/**
	 * Reads every content folder of a mounted archive. A folder whose properties cannot be read is
	 * reported and left out.
	 * 
	 * @param archive
	 *            The archive owning the contents
	 * @param directory
	 *            Its folder
	 * @return A new, modifiable list, ordered by folder name
	 * @throws Throwable
	 *             When the folder cannot be listed
	 */
	public static List<ArchiveContent> getContentList(final DefaultArchive archive, final File directory)
			throws Throwable {
		final File[] files = directory.listFiles();
		if (files == null) {
			throw new IOException("cannot list archive directory: " + directory);
		}
		Arrays.sort(files);

		final List<ArchiveContent> contents = new ArrayList<ArchiveContent>();
		for (final File file : files) {
			final UUID uuid = toUUID(file);
			if (uuid == null) {
				continue;
			}
			try {
				contents.add(new ArchiveContent(archive, uuid));
			} catch (Throwable e) {
				InstanceAPI.reportError(e);
			}
		}
		return contents;
	}

	/**
	 * @return The data file of the content, &lt;archive folder&gt;/&lt;uuid&gt;/.content; its
	 *         folder is also where a single copied file is kept
	 * @throws Throwable
	 *             When the content's archive is not mounted
	 */
	public static File getFileContent(final ArchiveContent content) throws Throwable {
		return new File(getDirectoryContent(content), FILENAME_CONTENT);
	}

	/* ---------------------------------------------------------------- Repository */

	static void readProperties(final ArchiveContent content) throws Throwable {
		final File file = getFileProperty(content);
		// A folder without properties gives a pending content, which mount describes again.
		if (!file.isFile()) {
			return;
		}
		final InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
		try {
			content.getProperty().load(inputStream);
		} finally {
			inputStream.close();
		}
	}

	static void writeProperties(final ArchiveContent content) throws Throwable {
		final ArchiveProperty property = content.getProperty();
		final File file = getFileProperty(content);
		// Setters run on several threads; the lock keeps an older copy from replacing a newer one.
		synchronized (property) {
			final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			property.store(outputStream, null);
			write(file, outputStream.toByteArray());
		}
	}

	/**
	 * @return The bytes the data is stored as: PNG for images, UTF-8 for any other (String) data
	 */
	static byte[] toBytes(final ArchiveContent content, final Object data) throws Throwable {
		if (isImage(content)) {
			final ImageLoader loader = new ImageLoader();
			loader.data = new ImageData[] { (ImageData) data };
			final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			loader.save(outputStream, SWT.IMAGE_PNG);
			return outputStream.toByteArray();
		}
		return ((String) data).getBytes(StandardCharsets.UTF_8);
	}

	static Object fromBytes(final ArchiveContent content, final byte[] bytes) throws Throwable {
		if (isImage(content)) {
			// Only the first image of the file is used.
			return new ImageLoader().load(new ByteArrayInputStream(bytes))[0];
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * The CRC32 rule of {@link Repository}.
	 * 
	 * @param bytes
	 *            The data already turned into bytes, or null to do it here
	 * @return null for null data, or for a file path that names no file
	 */
	static Long getCRC32(final ArchiveContent content, final Object data, final byte[] bytes) throws Throwable {
		if (data == null) {
			return null;
		}
		if (isFile(content)) {
			// io mount has already read the copied file; read it again only without that value.
			final Long stored = content.getProperty().getFileCRC32();
			if (stored != null) {
				return stored;
			}
			final File file = new File((String) data);
			return file.isFile() ? getCRC32(file) : null;
		}
		final CRC32 crc32 = new CRC32();
		crc32.update(bytes != null ? bytes : toBytes(content, data));
		return crc32.getValue();
	}

	static Long getCRC32(final File file) throws Throwable {
		final byte[] buffer = new byte[8192];
		final CRC32 crc32 = new CRC32();
		final InputStream inputStream = new FileInputStream(file);
		try {
			for (int count = 0; (count = inputStream.read(buffer)) != -1;) {
				crc32.update(buffer, 0, count);
			}
		} finally {
			inputStream.close();
		}
		return crc32.getValue();
	}

	/**
	 * Files and text are both Strings; the archive's transfer tells them apart.
	 */
	static boolean isFile(final ArchiveContent content) {
		return content.getArchive().getTransfer() instanceof FileTransfer;
	}

	static byte[] read(final File file) throws Throwable {
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * Writes a temporary file beside the target and moves it over the target, so a reader never
	 * sees half a file. Creates the content folder when needed.
	 */
	static void write(final File file, final byte[] bytes) throws Throwable {
		final File directory = file.getParentFile();
		if (!directory.isDirectory() && !directory.mkdirs() && !directory.isDirectory()) {
			throw new IOException("cannot create directory: " + directory);
		}
		final Path temporary = Files.createTempFile(directory.toPath(), file.getName(), ".tmp");
		try {
			Files.write(temporary, bytes);
			try {
				Files.move(temporary, file.toPath(), StandardCopyOption.REPLACE_EXISTING,
						StandardCopyOption.ATOMIC_MOVE);
			} catch (AtomicMoveNotSupportedException e) {
				Files.move(temporary, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} finally {
			Files.deleteIfExists(temporary);
		}
	}

	/**
	 * Deletes the content folder with everything in it. A file copied from a folder is kept under
	 * &lt;user&gt;/clipboard/&lt;group&gt;/... instead; that copy is deleted too, with the folders
	 * it leaves empty. Nothing outside the program's folders is touched. Best effort: a file that
	 * cannot be deleted is left.
	 */
	static void delete(final ArchiveContent content) throws Throwable {
		if (isFile(content)) {
			deleteGroupCopy(content);
		}
		deleteTree(getDirectoryContent(content));
	}

	/* ---------------------------------------------------------------- Private */

	private static File getDirectoryContent(final ArchiveContent content) throws Throwable {
		final File directory = content.getArchive().getDirectoryFile();
		if (directory == null) {
			throw new IOException("archive not mounted");
		}
		return new File(directory, content.getUUID().toString());
	}

	private static File getFileProperty(final ArchiveContent content) throws Throwable {
		return new File(getDirectoryContent(content), FILENAME_PROPERTY);
	}

	private static boolean isImage(final ArchiveContent content) {
		return content.getArchive().getTransfer() instanceof ImageTransfer;
	}

	/*
	 * Only folders named by their own UUID are contents.
	 */
	private static UUID toUUID(final File file) {
		if (!file.isDirectory()) {
			return null;
		}
		try {
			final UUID uuid = UUID.fromString(file.getName());
			return uuid.toString().equals(file.getName()) ? uuid : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static void deleteGroupCopy(final ArchiveContent content) throws Throwable {
		final ArchiveProperty property = content.getProperty();
		final String filepathRepository = property.getFilepathRepository();
		final String filename = property.getFilename();
		if (filepathRepository == null || filename == null) {
			return;
		}
		final File directoryUser = content.getArchive().getDirectoryFile().getParentFile();
		final File clipboard = new File(directoryUser, DIRECTORY_CLIPBOARD).getCanonicalFile();
		final File copy = new File(filepathRepository, filename).getCanonicalFile();
		if (!isInside(clipboard, copy)) {
			return;
		}
		copy.delete();
		File parent = copy.getParentFile();
		// Folder.delete fails on a folder that still holds something, which ends the walk.
		while (parent != null && isInside(clipboard, parent) && parent.delete()) {
			parent = parent.getParentFile();
		}
	}

	/*
	 * Strictly inside: the base itself does not count.
	 */
	private static boolean isInside(final File base, final File file) {
		return file.getPath().startsWith(base.getPath() + File.separator);
	}

	/*
	 * Links are deleted, never followed.
	 */
	private static void deleteTree(final File file) {
		if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
			final File[] children = file.listFiles();
			if (children != null) {
				for (final File child : children) {
					deleteTree(child);
				}
			}
		}
		file.delete();
	}
}
