/*
 * Shared base for the clipboard archives. It keeps one in-memory list of contents per archive
 * type, loads it from a per-user directory on mount, drops it on unmount, and reconciles it
 * against the server's file list by file id. mount must run before any other list operation, since
 * contents and directoryFile are only set there. Every public method that touches the list works
 * under the instance lock. mount, unmount, add and remove notify listeners in a finally block, so
 * listeners also hear about calls that threw. Subclasses supply the detection file and file type
 * that tie contents and server files together.
 */
package com.daldalin.archivesystem.archive;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.adapter.AdapterNotifier;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveProperty;
import com.daldalin.archivesystem.defaults.DefaultArchive;
import com.daldalin.archivesystem.repository.Repository;
import com.daldalin.archivesystem.repository.RepositoryStream;
import com.daldalin.beans.enums.FileType;
import com.daldalin.beans.enums.SyncType;
import com.daldalin.beans.packet.json.CloudFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbsractDataArchive extends AdapterNotifier implements DefaultArchive {

	/* ---------------------------------------------------------------- Attributes */

	private List<ArchiveContent> contents;
	/**
	 * Both null until mount; isMounted tests this together with contents.
	 */
	private File directoryFile;
	/**
	 * Per-user folder under the application root; repository paths for grouped files are built
	 * under its clipboard subfolder. Unmount leaves it set.
	 */
	private File directoryUser;
	
	/* ---------------------------------------------------------------- Public */

	@Override
	public List<ArchiveContent> mount(final String uniqueIndex) throws Throwable {
		// The finally notifies listeners with the archive itself whether mount succeeds or throws,
		// including the already-mounted case.
		try {
			synchronized (this) {
				if (isMounted()) {
					throw new Throwable("DataArchive already mounted");
				}

				final String name = getDirectoryName();
				final File applicationRoot = InstanceContext.getDirectoryApplicationRoot();
				directoryUser = new File(applicationRoot, uniqueIndex);
				// directoryFile comes from InstanceContext, given the user folder and the
				// subclass's directory name.
				directoryFile = InstanceContext.getDirectory(directoryUser, name);
				contents = RepositoryStream.getContentList(this, directoryFile);

				Iterator<ArchiveContent> iterator = contents.iterator();
				while (iterator.hasNext()) {
					try {
						final ArchiveContent content = iterator.next();
						final ArchiveProperty property = content.getProperty();

						// Entries still pending mount are registered through InstanceAPI and
						// marked desynchronized with this archive's file type. An entry whose
						// detection or registration throws is dropped from the list instead of
						// failing the whole mount.
						if (property.isPendingMount()) {
							final File fileDetection = getFileDetection(content);
							final CloudFile cloudFile = InstanceAPI.mount(fileDetection);

							property.setCloudFile(cloudFile);
							property.setFilepathRepository(getFilepathRepository(content, cloudFile));
							property.setSynctype(SyncType.DESYNCHRONIZED);
							property.setFiletype(getFileType());
						}
					} catch (Throwable t) {
						iterator.remove();
					}
				}

				// Wakes one thread waiting on this archive's monitor, if any; it has to sit inside
				// the synchronized block or Java throws IllegalMonitorStateException.
				notify();
				return contents;
			}
		} finally {
			notifyListener(this);
		}
	}

	@Override
	public void unmount(final boolean destroyContents) throws Throwable {
		try {
			synchronized (this) {
				// A second unmount throws. destroy runs before contents is cleared because it
				// iterates that list.
				if (isMounted() == false) {
					throw new Throwable("not mounted");
				}

				if (destroyContents) {
					destroy();
				}

				// Clearing these makes isMounted false.
				directoryFile = null;
				contents = null;
			}
		} finally {

			/* Notifies all listeners */
			notifyListener(this);
		}
	}

	@Override
	public boolean isMounted() throws Throwable {
		return contents != null && directoryFile != null;
	}

	@Override
	public void add(final ArchiveContent content) throws Throwable {
		// Requires a mounted archive. Listeners get ADD in the finally even when the content was a
		// duplicate and the call threw.
		try {
			synchronized (this) {

				/* Checks contents */
				if (contents.contains(content)) {
					throw new Exception("data already exists");
				}

				content.setRepository(Repository.DISK);
				final ArchiveProperty property = content.getProperty();
				final File fileDetection = getFileDetection(content);
				// Only pending contents are registered here; others keep their existing cloud
				// file, which the repository path below reads.
				if (property.isPendingMount()) {
					final CloudFile cloudFile = InstanceAPI.mount(fileDetection);
					property.setCloudFile(cloudFile);
				}
				property.setFilepathRepository(getFilepathRepository(content, property.getCloudFile()));
				property.setSynctype(SyncType.DESYNCHRONIZED);
				property.setFiletype(getFileType());
				contents.add(content);
			}

		} finally {

			/* Notifies all listeners (add event) */
			notifyListener(ADD, content);
		}
	}

	@Override
	public void remove(final ArchiveContent content) throws Throwable {
		// The content is moved to the blackhole and its own listeners are told before its data is
		// destroyed in all three repositories. Only after that is it dropped from the list.
		try {
			synchronized (this) {

				// Moves the content to the blackhole:
				content.setRepository(Repository.BLACKHOLE);

				// Notifies the content listeners (remove event):
				content.notifyListener(REMOVE, content);

				// Destroys all content:
				Repository.BLACKHOLE.destroy(content);
				Repository.MEMORY.destroy(content);
				Repository.DISK.destroy(content);

				// Removes from list:
				contents.remove(content);
			}
		} finally {

			/* Notifies all listeners (remove event) */
			notifyListener(REMOVE, content);
		}

	}

	@Override
	public Map<CloudFile, ArchiveContent> toSynchronize() throws Throwable {
		synchronized (this) {
			final Map<CloudFile, ArchiveContent> mapped = new LinkedHashMap<CloudFile, ArchiveContent>();
			// Keys are the contents' cloud files; two contents with an equal cloud file leave only
			// the later one.
			for (ArchiveContent content : contents) {
				mapped.put(content.getProperty().getCloudFile(), content);
			}
			return mapped;
		}
	}

	/**
	 * Without both a group name and a relative path, the content's stored file decides and its
	 * parent directory is returned. Otherwise the path is clipboard/group/relative under the user
	 * folder, with each level checked by requireInside.
	 */
	private String getFilepathRepository(final ArchiveContent content, final CloudFile cloudFile)
			throws Throwable {
		final String relative = cloudFile.getFilepathRelative();
		final String filenameGroup = cloudFile.getFilenameGroup();
		if (filenameGroup == null || relative == null) {
			return RepositoryStream.getFileContent(content).getParent();
		} else {
			final File clipboardDirectory = new File(directoryUser, "clipboard");
			final File wrapperDirectory = requireInside(clipboardDirectory, new File(clipboardDirectory, filenameGroup));
			return requireInside(clipboardDirectory, new File(wrapperDirectory, relative)).getAbsolutePath();
		}
	}

	/*
	 * Ensures the given file resolves to a location inside the base directory
	 */
	private static File requireInside(final File base, final File file) throws Throwable {
		final String basePath = base.getCanonicalPath();
		final String filePath = file.getCanonicalPath();
		// Canonical paths are compared, so dot segments and symbolic links are resolved first.
		// With base /r/clipboard, /r/clipboard/g/a passes, while /r/clipboard/../x becomes /r/x
		// and throws. /r/clipboardX also throws, because the separator is appended before the
		// prefix test.
		if (filePath.equals(basePath) == false && filePath.startsWith(basePath + File.separator) == false) {
			throw new Throwable("path outside of directory: " + file.getPath());
		}
		return file;
	}

	@Override
	public Map<CloudFile, ArchiveContent> toCreate(final List<CloudFile> onServer) throws Throwable {
		synchronized (this) {
			final Map<CloudFile, ArchiveContent> toCreate = new LinkedHashMap<CloudFile, ArchiveContent>();
			// A new content is built for every server file of this type whose id is not in the
			// local list. Its repository path is written into the cloud file, and the same path
			// becomes both its detection and repository path.
			mapRemote(toCreate, getCloudMap(onServer), getContentsMap());

			for (CloudFile cloudFile : toCreate.keySet()) {
				final ArchiveContent archiveContent = toCreate.get(cloudFile);
				final ArchiveProperty property = archiveContent.getProperty();
				cloudFile.setFilepathAbsolute(getFilepathRepository(archiveContent, cloudFile));
				property.setCloudFile(cloudFile);
				property.setFilepathDetection(cloudFile.getFilepathAbsolute());
				property.setFilepathRepository(cloudFile.getFilepathAbsolute());

				// For file contents, the data becomes the file name inside that path, which must
				// also resolve inside it.
				if (FileType.FILE.equals(property.getFiletype())) {
					final String filepath = cloudFile.getFilepathAbsolute();
					final String filename = cloudFile.getFilename();
					final File file = requireInside(new File(filepath), new File(filepath, filename));
					archiveContent.setData(file.getAbsolutePath());
				}
			}

			// The new contents join the local list here, so a repeat call with the same server
			// list finds them and creates nothing.
			contents.addAll(toCreate.values());
			return toCreate;
		}
	}

	@Override
	public Map<CloudFile, ArchiveContent> toDelete(final List<CloudFile> onServer) throws Throwable {
		synchronized (this) {
			final Map<CloudFile, ArchiveContent> toDelete = new LinkedHashMap<CloudFile, ArchiveContent>();
			// Picks the local contents whose ids also appear in the given list, so the caller
			// passes the files to delete, not the full server list.
			mapBoth(toDelete, getCloudMap(onServer), getContentsMap());

			for (ArchiveContent archiveContent : toDelete.values()) {
				// Each is cancelled, moved to the blackhole and announced to its own listeners
				// before its memory and disk data are destroyed. No archive-level REMOVE event is
				// sent here.
				archiveContent.setCancel(true);
				archiveContent.setRepository(Repository.BLACKHOLE);
				archiveContent.notifyListener(REMOVE, archiveContent);
				Repository.MEMORY.destroy(archiveContent);
				Repository.DISK.destroy(archiveContent);
			}

			contents.removeAll(toDelete.values());
			return toDelete;
		}
	}

	@Override
	public Map<CloudFile, ArchiveContent> toUpdate(final List<CloudFile> onServer) throws Throwable {
		synchronized (this) {
			final Map<CloudFile, ArchiveContent> toUpdate = new LinkedHashMap<CloudFile, ArchiveContent>();
			// Pairs every given server file with the local content of the same id and modifies
			// nothing, leaving the update to the caller.
			mapBoth(toUpdate, getCloudMap(onServer), getContentsMap());
			return toUpdate;
		}
	}

	@Override
	public boolean contains(ArchiveContent content) throws Throwable {
		synchronized (this) {
			return contents.contains(content);
		}
	}

	@Override
	public List<ArchiveContent> list(final Boolean synchronizable) throws Throwable {
		synchronized (this) {
			final List<ArchiveContent> filtered = new ArrayList<ArchiveContent>();
			for (ArchiveContent archiveContent : contents) {
				final ArchiveProperty property = archiveContent.getProperty();
				// A null filter returns every content; TRUE or FALSE keeps only contents whose
				// synchronized flag matches.
				if (synchronizable != null && synchronizable.booleanValue() != property.isSynchronized()) {
					continue;
				}

				filtered.add(archiveContent);
			}

			return filtered;
		}
	}

	@Override
	public void destroy() throws Throwable {
		synchronized (this) {
			// Destroys memory and disk data and then empties the list. The list object stays, so
			// the archive still counts as mounted.
			for (final ArchiveContent archiveContent : contents) {
				Repository.MEMORY.destroy(archiveContent);
				Repository.DISK.destroy(archiveContent);
			}
			contents.clear();
		}
	}

	@Override
	public File getDirectoryFile() {
		return directoryFile;
	}

	/* ---------------------------------------------------------------- Private */

	/*
	 * Maps the entries present on both sides
	 */
	private void mapBoth(final Map<CloudFile, ArchiveContent> map, final Map<Long, CloudFile> cloudMap,
			final Map<Long, ArchiveContent> contentsMap) {
		// The union of ids is walked, but only ids present on both sides are kept. For example,
		// server ids {1,2} and local ids {2,3} yield just id 2.
		final Set<Long> uniqueKeys = new HashSet<Long>();
		uniqueKeys.addAll(cloudMap.keySet());
		uniqueKeys.addAll(contentsMap.keySet());

		for (final Long fileID : uniqueKeys) {
			final ArchiveContent archiveContent = contentsMap.get(fileID);
			final CloudFile cloudFile = cloudMap.get(fileID);
			if (archiveContent != null && cloudFile != null) {
				map.put(cloudFile, archiveContent);
			}
		}
	}

	/*
	 * Maps the remote entries missing locally to new contents
	 */
	private void mapRemote(final Map<CloudFile, ArchiveContent> map, final Map<Long, CloudFile> cloudMap,
			final Map<Long, ArchiveContent> contentsMap) throws Throwable {
		for (final Long fileId : cloudMap.keySet()) {
			final CloudFile cloudFile = cloudMap.get(fileId);
			if (contentsMap.containsKey(fileId) == false) {
				// Contents created from server files start flagged as not synchronized.
				ArchiveContent archiveContent = new ArchiveContent(this, cloudFile);
				archiveContent.getProperty().setSynchronized(false);
				map.put(cloudFile, archiveContent);
			}
		}
	}

	/*
	 * Maps the local contents by file id
	 */
	private Map<Long, ArchiveContent> getContentsMap() throws Throwable {
		final Map<Long, ArchiveContent> map = new LinkedHashMap<Long, ArchiveContent>();
		for (ArchiveContent content : contents) {
			final ArchiveProperty property = content.getProperty();
			// If two contents share a file id, the later one in list order wins.
			map.put(property.getFileId(), content);
		}
		return map;
	}

	/*
	 * Maps the server files of this archive type by file id
	 */
	private Map<Long, CloudFile> getCloudMap(final List<CloudFile> onServer) throws Throwable {
		final FileType fileType = getFileType();
		final Map<Long, CloudFile> map = new LinkedHashMap<Long, CloudFile>();
		for (CloudFile cloudFile : onServer) {
			// Server files of other types are skipped, so each subclass sees only its own.
			// getFiletype must be non-null or this throws NullPointerException.
			if (cloudFile.getFiletype().equals(fileType)) {
				map.put(cloudFile.getFileId(), cloudFile);
			}
		}
		return map;
	}

	/* ---------------------------------------------------------------- Abstract */

	/**
	 * @param content
	 *            The content used to find which file needs to be considered
	 * @return The file that needs to be scanned to make a file detection
	 * @throws Throwable
	 *             When something goes wrong
	 */
	protected abstract File getFileDetection(ArchiveContent content) throws Throwable;

	/**
	 * @return The type of this archive
	 */
	protected abstract FileType getFileType();
}
