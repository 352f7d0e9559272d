/*
 * Carries one file's identity, location, content checksum, piece layout and sync state between the
 * client and the server as JSON. Every field is a boxed type, so a field the JSON leaves out stays
 * null, and code that unboxes a getter's result must check for null first. The test uploads an
 * instance, then points filepathAbsolute at another folder and downloads it there, so the location
 * fields describe the local side and can change between calls.
 */
package com.daldalin.beans.packet.json;

import com.daldalin.beans.enums.FileType;
import com.daldalin.beans.enums.SyncType;
import java.util.Date;

/**
 * A file as the server and the program know it. Travels as JSON. Equality is object identity: the program uses instances as map keys.
 */
public class CloudFile {

	// server id, null while not uploaded
	private Long fileId;
	/**
	 * Name of the data file inside filepathAbsolute; a download writes under this name in that
	 * folder, as the test's copy/a.bin shows.
	 */
	private String filename;
	// local parent directory of the data file
	private String filepathAbsolute;
	// directory relative to the mounted root
	private String filepathRelative;
	// name of the mounted root
	private String filenameGroup;
	/**
	 * CRC32 of the whole contents, held in a Long because the checksum is an unsigned 32-bit
	 * value; a download whose bytes don't match it ends in CRC32_MATCH_FAILED.
	 */
	private Long fileCRC32;
	// bytes
	private Long fileSize;
	/**
	 * Number of pieces the contents travel in; the test's 200000-byte upload reports progress 0/4
	 * through 3/4, so there it is 4.
	 */
	private Long filePieces;
	private Integer fileFirstPieceSize;
	private Integer fileNormalPieceSize;
	private FileType filetype;
	/**
	 * Set by synchronize on files it finds only on the server, which come back as SHOULD_DOWNLOAD.
	 */
	private SyncType synctype;
	/**
	 * Flag that a CloudUpdate sets on a set of files and that the server stores with each of them.
	 */
	private Boolean marked;
	// resume point: index of the last piece transferred
	private Integer lastSyncPiecePart;
	private Integer lastSyncPieceStart;
	private Integer lastFoundPiecePart;
	private Integer lastFoundPieceStart;
	private Date lastModificationServerTime;
	private Date lastModificationLocalTime;

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilepathAbsolute() {
		return filepathAbsolute;
	}

	public void setFilepathAbsolute(String filepathAbsolute) {
		this.filepathAbsolute = filepathAbsolute;
	}

	public String getFilepathRelative() {
		return filepathRelative;
	}

	public void setFilepathRelative(String filepathRelative) {
		this.filepathRelative = filepathRelative;
	}

	public String getFilenameGroup() {
		return filenameGroup;
	}

	public void setFilenameGroup(String filenameGroup) {
		this.filenameGroup = filenameGroup;
	}

	public Long getFileCRC32() {
		return fileCRC32;
	}

	public void setFileCRC32(Long fileCRC32) {
		this.fileCRC32 = fileCRC32;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public Long getFilePieces() {
		return filePieces;
	}

	public void setFilePieces(Long filePieces) {
		this.filePieces = filePieces;
	}

	public Integer getFileFirstPieceSize() {
		return fileFirstPieceSize;
	}

	public void setFileFirstPieceSize(Integer fileFirstPieceSize) {
		this.fileFirstPieceSize = fileFirstPieceSize;
	}

	public Integer getFileNormalPieceSize() {
		return fileNormalPieceSize;
	}

	public void setFileNormalPieceSize(Integer fileNormalPieceSize) {
		this.fileNormalPieceSize = fileNormalPieceSize;
	}

	public FileType getFiletype() {
		return filetype;
	}

	public void setFiletype(FileType filetype) {
		this.filetype = filetype;
	}

	public SyncType getSynctype() {
		return synctype;
	}

	public void setSynctype(SyncType synctype) {
		this.synctype = synctype;
	}

	public Boolean getMarked() {
		return marked;
	}

	public void setMarked(Boolean marked) {
		this.marked = marked;
	}

	public Integer getLastSyncPiecePart() {
		return lastSyncPiecePart;
	}

	public void setLastSyncPiecePart(Integer lastSyncPiecePart) {
		this.lastSyncPiecePart = lastSyncPiecePart;
	}

	public Integer getLastSyncPieceStart() {
		return lastSyncPieceStart;
	}

	public void setLastSyncPieceStart(Integer lastSyncPieceStart) {
		this.lastSyncPieceStart = lastSyncPieceStart;
	}

	public Integer getLastFoundPiecePart() {
		return lastFoundPiecePart;
	}

	public void setLastFoundPiecePart(Integer lastFoundPiecePart) {
		this.lastFoundPiecePart = lastFoundPiecePart;
	}

	public Integer getLastFoundPieceStart() {
		return lastFoundPieceStart;
	}

	public void setLastFoundPieceStart(Integer lastFoundPieceStart) {
		this.lastFoundPieceStart = lastFoundPieceStart;
	}

	public Date getLastModificationServerTime() {
		return lastModificationServerTime;
	}

	public void setLastModificationServerTime(Date lastModificationServerTime) {
		this.lastModificationServerTime = lastModificationServerTime;
	}

	public Date getLastModificationLocalTime() {
		return lastModificationLocalTime;
	}

	public void setLastModificationLocalTime(Date lastModificationLocalTime) {
		this.lastModificationLocalTime = lastModificationLocalTime;
	}

}
