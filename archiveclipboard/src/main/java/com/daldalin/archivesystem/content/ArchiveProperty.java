/*
 * Holds a content's metadata as string key/value pairs. Each typed setter converts its value to a
 * string, writes it and immediately persists the whole set through the owning ArchiveContent's
 * storeProperties(false). That call writes to the content's current repository and fires no
 * DATAChanged event. Getters parse the strings back, and setters store null as the text "null",
 * which getProperty turns back into null. setCloudFile and getCloudFile copy all fields to and
 * from a CloudFile at once.
 */
package com.daldalin.archivesystem.content;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.beans.enums.FileType;
import com.daldalin.beans.enums.SyncType;
import com.daldalin.beans.packet.json.CloudFile;

import java.util.Date;
import java.util.Properties;

public class ArchiveProperty extends Properties {

	private static final long serialVersionUID = -5214314619664306529L;

	/**
	 * Owning content, supplied by ArchiveContent's field initializer. Every persist goes through
	 * its storeProperties, so the target repository is whatever the content holds at that moment.
	 */
	private ArchiveContent content;

	// ////////////////
	// Property keys. //
	// ////////////////

	private static final String FILE_ID = "fileId";
	/**
	 * Key names are what the repository persists, so renaming one leaves values stored under the
	 * old name unreadable.
	 */
	private static final String FILE_NAME = "filename";
	private static final String FILE_NAME_GROUP = "filenameGroup";
	private static final String FILEPATH_RELATIVE = "filepathRelative";
	private static final String FILEPATH_DETECTION = "filepathDetection";
	private static final String FILEPATH_REPOSITORY = "filepathRepository";
	private static final String FILE_CRC32 = "fileCRC32";
	private static final String FILE_NORMAL_PIECE_SIZE = "fileNormalPieceSize";
	private static final String FILE_FIRST_PIECE_SIZE = "fileFirstPieceSize";
	private static final String FILE_PIECES = "filePieces";
	private static final String FILE_SIZE = "fileSize";
	private static final String FILE_TYPE = "filetype";
	private static final String SYNC_TYPE = "synctype";
	private static final String LAST_MODIFICATION_SERVER_TIME = "lastModificationServerTime";
	private static final String LAST_MODIFICATION_LOCAL_TIME = "lastModificationLocalTime";
	private static final String LAST_SYNC_PIECE_START = "lastSyncPieceStart";
	private static final String LAST_SYNC_PIECE_PART = "lastSyncPiecePart";
	private static final String LAST_FOUND_PIECE_START = "lastFoundPieceStart";
	private static final String LAST_FOUND_PIECE_PART = "lastFoundPiecePart";
	private static final String MARKED = "marked";

	// ////////////
	// Methods. //
	// ////////////

	public ArchiveProperty(ArchiveContent content) {
		this.content = content;
	}

	/**
	 * True when no filename is stored or when it was stored as "null", which setCloudFile does for
	 * a CloudFile without a filename.
	 */
	public boolean isPendingMount() {
		return getFilename() == null;
	}

	public boolean isSynchronized() {
		return SyncType.SYNCHRONIZED.equals(getSynctype());
	}

	/**
	 * Numeric getters return null for a missing key or "null", since Long.valueOf(null) throws,
	 * and for unparsable text. Example: "42" gives 42L and "abc" gives null.
	 */
	public Long getFileId() {
		try {
			return Long.valueOf(getProperty(FILE_ID));
		} catch (Throwable e) {
			return null;
		}
	}

	public String getFilename() {
		try {
			return getProperty(FILE_NAME);
		} catch (Throwable e) {
			return null;
		}
	}

	public String getFilenameGroup() {
		try {
			return getProperty(FILE_NAME_GROUP);
		} catch (Throwable e) {
			return null;
		}
	}

	public String getFilepathRelative() {
		try {
			return getProperty(FILEPATH_RELATIVE);
		} catch (Throwable e) {
			return null;
		}
	}

	public String getFilepathDetection() {
		try {
			return getProperty(FILEPATH_DETECTION);
		} catch (Throwable e) {
			return null;
		}
	}

	public String getFilepathRepository() {
		try {
			return getProperty(FILEPATH_REPOSITORY);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * ArchiveContent prefers this stored value over the repository's own CRC. A null result makes
	 * it fall back to the repository.
	 */
	public Long getFileCRC32() {
		try {
			return Long.valueOf(getProperty(FILE_CRC32));
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * A missing key gives false, because Boolean.valueOf(null) is false. Any text other than
	 * "true" in any case also gives false.
	 */
	public boolean getMarked() {
		try {
			return Boolean.valueOf(getProperty(MARKED));
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Enum.valueOf throws on a null name and on an unknown name. Both cases are caught, so the
	 * result is null.
	 */
	public FileType getFiletype() {
		try {
			return FileType.valueOf(getProperty(FILE_TYPE));
		} catch (Throwable e) {
			return null;
		}
	}

	public SyncType getSynctype() {
		try {
			return SyncType.valueOf(getProperty(SYNC_TYPE));
		} catch (Throwable e) {
			return null;
		}
	}

	public Long getFileSize() {
		try {
			return Long.valueOf(getProperty(FILE_SIZE));
		} catch (Throwable e) {
			return null;
		}
	}

	public Long getFilePieces() {
		try {
			return Long.valueOf(getProperty(FILE_PIECES));
		} catch (Throwable e) {
			return null;
		}
	}

	public Integer getFileFirstPieceSize() {
		try {
			return Integer.valueOf(getProperty(FILE_FIRST_PIECE_SIZE));
		} catch (Throwable e) {
			return null;
		}
	}

	public Integer getFileNormalPieceSize() {
		try {
			return Integer.valueOf(getProperty(FILE_NORMAL_PIECE_SIZE));
		} catch (Throwable e) {
			return null;
		}
	}

	public Integer getLastSyncPieceStart() {
		try {
			return Integer.valueOf(getProperty(LAST_SYNC_PIECE_START));
		} catch (Throwable e) {
			return null;
		}
	}

	public Integer getLastFoundPieceStart() {
		try {
			return Integer.valueOf(getProperty(LAST_FOUND_PIECE_START));
		} catch (Throwable e) {
			return null;
		}
	}

	public Integer getLastFoundPiecePart() {
		try {
			return Integer.valueOf(getProperty(LAST_FOUND_PIECE_PART));
		} catch (Throwable e) {
			return null;
		}
	}

	public Integer getLastSyncPiecePart() {
		try {
			return Integer.valueOf(getProperty(LAST_SYNC_PIECE_PART));
		} catch (Throwable e) {
			return null;
		}
	}

	// ////////////////////////
	// Store setters methods //
	// ////////////////////////

	public void setSynchronized(Boolean synced) {
		// Both null and false map to DESYNCHRONIZED, so the synctype is never left unset by this
		// call.
		if (synced != null && synced) {
			setSynctype(SyncType.SYNCHRONIZED);
		} else {
			setSynctype(SyncType.DESYNCHRONIZED);
		}
	}

	/**
	 * Times are stored as epoch milliseconds. Example: a stored "1000" becomes new Date(1000L).
	 */
	public Date getLastModificationServerTime() {
		try {
			return new Date(Long.valueOf(getProperty(LAST_MODIFICATION_SERVER_TIME)));
		} catch (Throwable e) {
			return null;
		}
	}

	public Date getLastModificationLocalTime() {
		try {
			return new Date(Long.valueOf(getProperty(LAST_MODIFICATION_LOCAL_TIME)));
		} catch (Throwable e) {
			return null;
		}
	}

	public void setFileId(Long fileId) {
		// A null id is stored as "null" and reads back as null through getProperty.
		setPropertyStore(FILE_ID, String.valueOf(fileId));
	}

	public void setFilename(String filename) {
		setPropertyStore(FILE_NAME, filename);
	}

	public void setFilenameGroup(String filenameGroup) {
		setPropertyStore(FILE_NAME_GROUP, filenameGroup);
	}

	public void setFilepathRelative(String filepathRelative) {
		setPropertyStore(FILEPATH_RELATIVE, filepathRelative);
	}

	public void setFilepathDetection(String filepathDetection) {
		setPropertyStore(FILEPATH_DETECTION, filepathDetection);
	}

	public void setFilepathRepository(String filepathRepository) {
		setPropertyStore(FILEPATH_REPOSITORY, filepathRepository);
	}

	public void setFileCRC32(Long fileCRC32) {
		setPropertyStore(FILE_CRC32, String.valueOf(fileCRC32));
	}

	public void setMarked(Boolean marked) {
		setPropertyStore(MARKED, String.valueOf(marked));
	}

	public void setFiletype(FileType filetype) {
		setPropertyStore(FILE_TYPE, String.valueOf(filetype));
	}

	public void setSynctype(SyncType synctype) {
		setPropertyStore(SYNC_TYPE, String.valueOf(synctype));
	}

	public void setFileSize(Long fileSize) {
		setPropertyStore(FILE_SIZE, String.valueOf(fileSize));
	}

	public void setFilePieces(Long filePieces) {
		setPropertyStore(FILE_PIECES, String.valueOf(filePieces));
	}

	public void setFileFirstPieceSize(Integer fileFirstPieceSize) {
		setPropertyStore(FILE_FIRST_PIECE_SIZE, String.valueOf(fileFirstPieceSize));
	}

	public void setFileNormalPieceSize(Integer fileNormalPieceSize) {
		setPropertyStore(FILE_NORMAL_PIECE_SIZE, String.valueOf(fileNormalPieceSize));
	}

	public void setLastSyncPieceStart(Integer lastSyncPieceStart) {
		setPropertyStore(LAST_SYNC_PIECE_START, String.valueOf(lastSyncPieceStart));
	}

	public void setLastSyncPiecePart(Integer lastSyncPiecePart) {
		setPropertyStore(LAST_SYNC_PIECE_PART, String.valueOf(lastSyncPiecePart));
	}

	public void setLastFoundPieceStart(Integer lastFoundPieceStart) {
		setPropertyStore(LAST_FOUND_PIECE_START, String.valueOf(lastFoundPieceStart));
	}

	public void setLastFoundPiecePart(Integer lastFoundPiecePart) {
		setPropertyStore(LAST_FOUND_PIECE_PART, String.valueOf(lastFoundPiecePart));
	}

	public void setLastModificationServerTime(Date lastModificationServerTime) {
		setPropertyStore(LAST_MODIFICATION_SERVER_TIME, getTime(lastModificationServerTime));
	}

	public void setLastModificationLocalTime(Date lastModificationLocalTime) {
		setPropertyStore(LAST_MODIFICATION_LOCAL_TIME, getTime(lastModificationLocalTime));
	}

	// /////////////////////////////////////////
	// CloudFile utilities and initialization //
	// /////////////////////////////////////////

	public CloudFile getCloudFile() {
		// A new CloudFile is built on each call from the current values. The detection path is
		// mapped to the CloudFile's absolute path.
		CloudFile cloudFile = new CloudFile();
		cloudFile.setFileId(getFileId());
		cloudFile.setFileCRC32(getFileCRC32());
		cloudFile.setFilename(getFilename());
		cloudFile.setFilepathAbsolute(getFilepathDetection());
		cloudFile.setFilepathRelative(getFilepathRelative());
		cloudFile.setFileNormalPieceSize(getFileNormalPieceSize());
		cloudFile.setFileFirstPieceSize(getFileFirstPieceSize());
		cloudFile.setFilePieces(getFilePieces());
		cloudFile.setFileSize(getFileSize());
		cloudFile.setFiletype(getFiletype());
		cloudFile.setMarked(getMarked());
		cloudFile.setSynctype(getSynctype());
		cloudFile.setLastSyncPiecePart(getLastSyncPiecePart());
		cloudFile.setLastSyncPieceStart(getLastSyncPieceStart());
		cloudFile.setLastFoundPiecePart(getLastFoundPiecePart());
		cloudFile.setLastFoundPieceStart(getLastFoundPieceStart());
		cloudFile.setLastModificationServerTime(getLastModificationServerTime());
		cloudFile.setLastModificationLocalTime(getLastModificationLocalTime());
		cloudFile.setFilenameGroup(getFilenameGroup());
		return cloudFile;
	}

	public void setCloudFile(CloudFile cloudFile) {
		// Writes every key directly and then persists once, instead of once per key as the typed
		// setters do. Any failure is passed to InstanceAPI.reportError and not thrown, so some
		// keys may have changed without being stored.
		try {
			setProperty(FILE_ID, String.valueOf(cloudFile.getFileId()));
			setProperty(FILE_NAME, String.valueOf(cloudFile.getFilename()));
			setProperty(FILE_NAME_GROUP, String.valueOf(cloudFile.getFilenameGroup()));
			setProperty(FILEPATH_RELATIVE, String.valueOf(cloudFile.getFilepathRelative()));
			setProperty(FILEPATH_DETECTION, String.valueOf(cloudFile.getFilepathAbsolute()));
			setProperty(FILE_CRC32, String.valueOf(cloudFile.getFileCRC32()));
			setProperty(FILE_TYPE, String.valueOf(cloudFile.getFiletype()));
			setProperty(SYNC_TYPE, String.valueOf(cloudFile.getSynctype()));
			setProperty(FILE_SIZE, String.valueOf(cloudFile.getFileSize()));
			setProperty(FILE_PIECES, String.valueOf(cloudFile.getFilePieces()));
			setProperty(FILE_FIRST_PIECE_SIZE, String.valueOf(cloudFile.getFileFirstPieceSize()));
			setProperty(FILE_NORMAL_PIECE_SIZE, String.valueOf(cloudFile.getFileNormalPieceSize()));
			setProperty(LAST_SYNC_PIECE_START, String.valueOf(cloudFile.getLastSyncPieceStart()));
			setProperty(LAST_SYNC_PIECE_PART, String.valueOf(cloudFile.getLastSyncPiecePart()));
			setProperty(LAST_FOUND_PIECE_START, String.valueOf(cloudFile.getLastFoundPieceStart()));
			setProperty(LAST_FOUND_PIECE_PART, String.valueOf(cloudFile.getLastFoundPiecePart()));
			// getTime returns a non-null string, because Hashtable-based Properties rejects null
			// values with an exception.
			setProperty(LAST_MODIFICATION_SERVER_TIME, getTime(cloudFile.getLastModificationServerTime()));
			setProperty(LAST_MODIFICATION_LOCAL_TIME, getTime(cloudFile.getLastModificationLocalTime()));
			setProperty(MARKED, String.valueOf(cloudFile.getMarked()));
			// false keeps DATAChanged listeners silent. setData or storeProperties(true) are the
			// calls that notify.
			content.storeProperties(false);
		} catch (Throwable e) {
			InstanceAPI.reportError(e);
		}
	}

	// ///////////
	// Helpers //
	// ///////////

	@Override
	public String getProperty(String key) {
		// Every getter goes through this override, so a stored "null" reads as a missing value.
		String value = super.getProperty(key);
		if ("null".equals(value)) {
			// Don't return string "null".
			return null;
		}
		return value;
	}

	private void setPropertyStore(String key, String value) {
		// Errors from writing or persisting are reported rather than thrown, so setters never fail
		// at the call site.
		try {
			setProperty(key, value);
			content.storeProperties(false);
		} catch (Throwable e) {
			InstanceAPI.reportError(e);
		}
	}

	/**
	 * Null dates become the text "null", which later reads back as null.
	 */
	private String getTime(Date date) {
		if (date != null)
			return String.valueOf(date.getTime());
		else
			return "null";
	}
}
