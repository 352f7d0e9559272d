package com.daldalin.beans.enums;

/**
 * Synchronization state of a file, and the outcomes of a synchronization. The constant names are persisted as text by the program, so they must not change.
 */
public enum SyncType {
	SYNCHRONIZED, DESYNCHRONIZED, UPLOADING, DOWNLOADING, SHOULD_DOWNLOAD, SHOULD_UPLOAD, SHOULD_DELETE
}
