package com.daldalin.archivesystem.content;

import com.daldalin.archivesystem.defaults.DefaultArchive;
import com.daldalin.archivesystem.repository.Repository;
import com.daldalin.beans.packet.json.CloudFile;

import java.util.UUID;

/**
 * One archived item: its data lives in a Repository, its metadata in an ArchiveProperty.
 */
public class ArchiveContent extends ArchiveRuntime {

	private ArchiveProperty property = new ArchiveProperty(this);
	private Repository repository = Repository.DISK;
	private DefaultArchive archive;
	private Long crc32;
	private UUID uuid;

	/**
	 * This is a custom object for specific user necessities.
	 */
	public Object internal_Object;

	/**
	 * Reads the stored properties from DISK. The CRC may come back null, and getCRC32 then asks
	 * the repository.
	 */
	public ArchiveContent(DefaultArchive archive, UUID uuid) throws Throwable {
		this.archive = archive;
		this.uuid = uuid;
		this.repository.loadProperties(this);
		this.crc32 = getProperty().getFileCRC32();
	}

	/**
	 * Gets a fresh random UUID. setCloudFile copies every cloud field and stores the properties in
	 * DISK.
	 */
	public ArchiveContent(DefaultArchive archive, CloudFile cloudFile) throws Throwable {
		this.archive = archive;
		this.uuid = UUID.randomUUID();
		this.crc32 = cloudFile.getFileCRC32();
		getProperty().setCloudFile(cloudFile);
	}

	/**
	 * Memory-only content with no stored properties. The CRC stays null until setData or getCRC32
	 * fills it.
	 */
	public ArchiveContent(DefaultArchive archive) {
		this.repository = Repository.MEMORY;
		this.archive = archive;
		this.uuid = UUID.randomUUID();
	}

	public ArchiveProperty getProperty() {
		return property;
	}

	public void setRepository(Repository repository) throws Throwable {
		if (!this.repository.equals(repository)) {
			if (Repository.BLACKHOLE != repository) {
				// 1. Gets the current data.
				// 2. Removes the content from the current repository.
				// 3. Stores the properties in the new repository.
				// 4. Saves the data in the new repository.
				Object currentData = this.repository.getData(this);
				// The data must be read before destroy, or it is lost. Properties go into the new
				// repository before the data is written.
				this.repository.destroy(this);
				this.repository = repository;
				this.repository.storeProperties(this);
				this.repository.setData(this, currentData);
			} else {
				// Switches to BLACKHOLE without moving data or properties.
				this.repository = repository;
			}
		}
	}

	public Repository getRepository() throws Throwable {
		return repository;
	}

	public void setData(Object data) throws Throwable {
		try {
			Long crc = getRepository().setData(this, data);
			Long crcProperty = getProperty().getFileCRC32();
			// A CRC already held in the properties wins over the value the repository returns.
			this.crc32 = crcProperty != null ? crcProperty : crc;
		} finally {
			// Listeners are notified even when storing the data throws.
			notifyListener(DATAChanged, this);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T getData() {
		try {
			return (T) getRepository().getData(this);
		} catch (Throwable e) {
			// Any failure yields null, so null does not tell missing data from an error.
			return null;
		}
	}

	public UUID getUUID() throws Throwable {
		return uuid;
	}

	/**
	 * @return Non repository CRC32 file. If null, the repository will be returned by default.
	 */
	public Long getCRC32() throws Throwable {
		// The repository value is cached only once it is non-null; a null result is asked for
		// again on the next call.
		if (this.crc32 == null) {
			this.crc32 = getRepository().getCRC32(this);
		}
		return this.crc32;
	}

	/**
	 * @return The default archive instance who associated with that content.
	 */
	public DefaultArchive getArchive() {
		return archive;
	}

	/**
	 * After this, setData and storeProperties throw, and getData returns null.
	 */
	public void dispose() {
		this.archive = null;
		this.crc32 = null;
		this.internal_Object = null;
		this.property = null;
		this.repository = null;
		this.uuid = null;
	}

	protected void storeProperties(boolean notifyParent) throws Throwable {
		this.repository.storeProperties(this);
		if (notifyParent)
			notifyListener(DATAChanged, this);
	}

	@Override
	public boolean equals(Object obj) {
		try {
			// Check both CRC32 to see equality.
			ArchiveContent content = (ArchiveContent) obj;
			// Equality compares CRC32 only. A non-content object or a missing CRC lands in the
			// catch and gives false.
			return this.getCRC32().longValue() == content.getCRC32().longValue();
		} catch (Throwable e) {
			return false;
		}
	}
}
