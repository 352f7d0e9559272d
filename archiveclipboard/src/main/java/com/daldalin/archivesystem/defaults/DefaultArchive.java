package com.daldalin.archivesystem.defaults;

import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.packet.json.CloudFile;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.dnd.Transfer;

/**
 * One archive of clipboard contents of a single type (text, URL, file or image), stored in its
 * own folder under the signed-in user's folder. Listeners are told about mount, unmount (type 0),
 * add (1) and remove (2).
 */
public interface DefaultArchive extends DefaultNotifier {

	/* ---------------------------------------------------------------- Mounting */

	/**
	 * Opens the archive folder of the given user and reads the stored contents.
	 * 
	 * @param index
	 *            The user index (the user mail), naming the user folder
	 * @return The stored contents; the list is the archive's own
	 * @throws Throwable
	 *             When already mounted or when the folder cannot be read
	 */
	public List<ArchiveContent> mount(String index) throws Throwable;

	/**
	 * @param destroyContents
	 *            <b>true</b> to delete every stored content first
	 * @throws Throwable
	 *             When not mounted
	 */
	public void unmount(boolean destroyContents) throws Throwable;

	public boolean isMounted() throws Throwable;

	/* ---------------------------------------------------------------- Contents */

	/**
	 * @param data
	 *            Clipboard or drop data of this archive's transfer type
	 * @return New in-memory contents for the data, or null when the data does not fit this archive
	 * @throws Throwable
	 *             When the data cannot be read
	 */
	public ArchiveContent[] parse(Object data) throws Throwable;

	/**
	 * @return <b>true</b> when an equal content (same CRC32) is already stored
	 */
	public boolean contains(ArchiveContent content) throws Throwable;

	/**
	 * Stores the content on disk and keeps it in the archive.
	 */
	public void add(ArchiveContent content) throws Throwable;

	/**
	 * Deletes the content from disk and drops it from the archive.
	 */
	public void remove(ArchiveContent content) throws Throwable;

	/**
	 * @param synchronizable
	 *            null for every content, otherwise only those whose synchronized state equals it
	 */
	public List<ArchiveContent> list(Boolean synchronizable) throws Throwable;

	/**
	 * Deletes every stored content; the archive stays mounted.
	 */
	public void destroy() throws Throwable;

	/* ---------------------------------------------------------------- Type */

	/**
	 * @param object
	 *            Raw data, a ClipboardEvent, a content, a group or an archive
	 * @return <b>true</b> when the object belongs to this archive
	 */
	public boolean isCompatible(Object object);

	/**
	 * @return The SWT transfer type of this archive's clipboard data
	 */
	public Transfer getTransfer();

	/**
	 * @return The name of the archive folder under the user folder
	 */
	public String getDirectoryName();

	/**
	 * @return The archive folder while mounted, otherwise null
	 */
	public File getDirectoryFile();

	/* ---------------------------------------------------------------- Cloud */

	/**
	 * @return Every stored content keyed by its cloud file
	 */
	public Map<CloudFile, ArchiveContent> toSynchronize() throws Throwable;

	/**
	 * @param onServer
	 *            Server files of every type
	 * @return New contents for the server files of this type missing locally
	 */
	public Map<CloudFile, ArchiveContent> toCreate(List<CloudFile> onServer) throws Throwable;

	/**
	 * @param onServer
	 *            Server files deleted
	 * @return The local contents matching them, already removed
	 */
	public Map<CloudFile, ArchiveContent> toDelete(List<CloudFile> onServer) throws Throwable;

	/**
	 * @param onServer
	 *            Server files changed
	 * @return The local contents matching them
	 */
	public Map<CloudFile, ArchiveContent> toUpdate(List<CloudFile> onServer) throws Throwable;
}
