package com.daldalin.archivesystem;

import com.daldalin.archiveclipboard.core.interfaces.DefaultListener;
import com.daldalin.archivesystem.archive.DataArchiveFile;
import com.daldalin.archivesystem.archive.DataArchiveImage;
import com.daldalin.archivesystem.archive.DataArchiveText;
import com.daldalin.archivesystem.archive.DataArchiveURL;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.defaults.DefaultArchive;
import com.daldalin.beans.packet.json.CloudFile;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.dnd.Transfer;

/**
 * @see {@link DefaultArchive}
 */
public enum DashboardArchive implements DefaultArchive {
	
	/**
	 * Declaration order is the order of values(). It sets the order in which the all* methods
	 * mount, unmount and fill their result maps.
	 */
	TEXT(new DataArchiveText()),
	URL(new DataArchiveURL()),
	FILE(new DataArchiveFile()),
	IMAGE(new DataArchiveImage());
	
	/**
	 * Every DefaultArchive call on a constant is delegated to this one instance, so its state is
	 * shared application-wide.
	 */
	private DefaultArchive archive;

	private DashboardArchive(final DefaultArchive archive) {
		this.archive = archive;
	}

	/* ---------------------------------------------------------------- Public - Default Implementation - Getter's */

	/**
	 * @return  The specific value implementing {@link DefaultArchive}
	 */
	public final DefaultArchive getArchive() {
		return archive;
	}
	
	/* ---------------------------------------------------------------- Public - Default Implementation */

	@Override
	public List<ArchiveContent> mount(String index) throws Throwable {
		return archive.mount(index);
	}

	@Override
	public ArchiveContent[] parse(Object data) throws Throwable {
		return archive.parse(data);
	}

	@Override
	public boolean contains(ArchiveContent content) throws Throwable {
		return archive.contains(content);
	}

	@Override
	public void remove(ArchiveContent content) throws Throwable {
		archive.remove(content);
	}

	@Override
	public void add(ArchiveContent content) throws Throwable {
		archive.add(content);
	}

	@Override
	public List<ArchiveContent> list(Boolean synchronizable) throws Throwable {
		return archive.list(synchronizable);
	}

	@Override
	public boolean isCompatible(Object object) {
		return archive.isCompatible(object);
	}

	@Override
	public void addListener(int eventType, DefaultListener listener) {
		archive.addListener(eventType, listener);
	}

	@Override
	public List<DefaultListener> getListeners(int eventType) {
		return archive.getListeners(eventType);
	}

	@Override
	public void notifyListener(int eventType, Object events) {
		archive.notifyListener(eventType, events);
	}

	@Override
	public void removeListener(int eventType, DefaultListener listener) {
		archive.removeListener(eventType, listener);
	}

	@Override
	public void addListener(DefaultListener listener) {
		archive.addListener(listener);
	}

	@Override
	public void removeListener(DefaultListener listener) {
		archive.removeListener(listener);
	}

	@Override
	public void notifyListener(Object object) {
		archive.notifyListener(object);
	}

	@Override
	public Transfer getTransfer() {
		return archive.getTransfer();
	}

	@Override
	public Map<Integer, List<DefaultListener>> getListenerMap() {
		return archive.getListenerMap();
	}

	@Override
	public void destroy() throws Throwable {
		archive.destroy();
	}

	@Override
	public String getDirectoryName() {
		return archive.getDirectoryName();
	}

	@Override
	public File getDirectoryFile() {
		return archive.getDirectoryFile();
	}

	@Override
	public Map<CloudFile, ArchiveContent> toSynchronize() throws Throwable {
		return archive.toSynchronize();
	}

	@Override
	public Map<CloudFile, ArchiveContent> toCreate(List<CloudFile> server) throws Throwable {
		return archive.toCreate(server);
	}

	@Override
	public Map<CloudFile, ArchiveContent> toDelete(List<CloudFile> server) throws Throwable {
		return archive.toDelete(server);
	}

	@Override
	public Map<CloudFile, ArchiveContent> toUpdate(List<CloudFile> server) throws Throwable {
		return archive.toUpdate(server);
	}

	@Override
	public void unmount(boolean destroyContents) throws Throwable {
		archive.unmount(destroyContents);
	}

	@Override
	public boolean isMounted() throws Throwable {
		return archive.isMounted();
	}

	/* ---------------------------------------------------------------- Public - Static */

	/**
	 * Mounts all archives.
	 * 
	 * @param index
	 *            The user index
	 * @return  All the contents ({@link ArchiveContent}) from all archives
	 * @throws Throwable  When something goes wrong
	 */
	public static List<ArchiveContent> allMount(final String index) throws Throwable {
		// Archives are mounted one after another. A null list is skipped. A throw stops the loop,
		// and archives mounted before it stay mounted.
		final List<ArchiveContent> response = new ArrayList<ArchiveContent>();
		for (DashboardArchive archive : values()) {
			final List<ArchiveContent> content = archive.mount(index);
			if (content != null) {
				response.addAll(content);
			}
		}
		return response;
	}

	/**
	 * Unmount all archives.
	 * 
	 * @param destroyContents
	 *            <b>true</b> to destroy all files
	 * @throws Throwable  When something goes wrong
	 */
	public static void allUnmount(final boolean destroyContents) throws Throwable {
		// Stops at the first throw. The archives after it stay mounted, and an archive that is not
		// mounted may throw.
		for (DashboardArchive archive : values()) {
			archive.unmount(destroyContents);
		}
	}

	/**
	 * It checks if all are mounted.
	 * 
	 * @return <b>true</b> if all mounted
	 * @throws Throwable
	 *             When something goes wrong
	 */
	public static boolean isAllMounted() throws Throwable {
		// Returns false at the first archive that is not mounted, without checking the rest.
		for (DashboardArchive archive : values()) {
			if (archive.isMounted() == false) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Finds all new local files based on the server files
	 * 
	 * @param onServer
	 *            All files from the server
	 * @return New local files
	 * @throws Throwable
	 *             When something goes wrong
	 */
	public static Map<CloudFile, ArchiveContent> allToCreate(final List<CloudFile> onServer) throws Throwable {
		// LinkedHashMap keeps the archive order. For keys that are equal, a later archive's entry
		// replaces the earlier one.
		final Map<CloudFile, ArchiveContent> toCreate = new LinkedHashMap<CloudFile, ArchiveContent>();

		for (DashboardArchive archive : values()) {
			// Delegated toCreate may change the archive itself, for example by adding the new
			// contents to it.
			toCreate.putAll(archive.toCreate(onServer));
		}
		return toCreate;
	}

	/**
	 * Finds all local files that should be updated, from the server files
	 * 
	 * @param onServer
	 *            All files from the server
	 * @return Local files that needs to be updated
	 * @throws Throwable
	 *             When something goes wrong
	 */
	public static Map<CloudFile, ArchiveContent> allToUpdate(final List<CloudFile> onServer) throws Throwable {
		// Same merge rule as allToCreate: for keys that are equal, the later archive wins.
		final Map<CloudFile, ArchiveContent> toUpdate = new LinkedHashMap<CloudFile, ArchiveContent>();

		for (DashboardArchive archive : values()) {
			toUpdate.putAll(archive.toUpdate(onServer));
		}
		return toUpdate;
	}

	/**
	 * Finds all local files that should be deleted based on the server files
	 * 
	 * @param onServer
	 *            Files that needs to be deleted
	 * @return The local files matching the given server files
	 * @throws Throwable
	 *             When something goes wrong
	 */
	public static Map<CloudFile, ArchiveContent> allToDelete(final List<CloudFile> onServer) throws Throwable {
		// The argument is the list of server files to delete. Matching local contents are
		// collected from every archive in enum order.
		final Map<CloudFile, ArchiveContent> toDelete = new LinkedHashMap<CloudFile, ArchiveContent>();
		for (DashboardArchive archive : values()) {
			toDelete.putAll(archive.toDelete(onServer));
		}
		return toDelete;
	}

	/**
	 * Maps all local contents by their cloud files.
	 * 
	 * @return All local contents keyed by cloud file
	 * @throws Throwable
	 *             When something goes wrong
	 */
	public static Map<CloudFile, ArchiveContent> allToSynchronize() throws Throwable {
		// Every local content of every archive, keyed by its cloud file.
		final Map<CloudFile, ArchiveContent> toSynchronize = new LinkedHashMap<CloudFile, ArchiveContent>();
		for (DashboardArchive archive : values()) {
			toSynchronize.putAll(archive.toSynchronize());
		}
		return toSynchronize;
	}
}
