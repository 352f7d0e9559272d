/*
 * Chooses a worker for each file during synchronisation. The cloud file's sync type decides
 * whether its content is downloaded or uploaded, and the same DownloadWorker and UploadWorker that
 * the one-way managers create are reused here.
 */
package com.daldalin.archiveclipboard.core.api.uimanager.synchronize;

import com.daldalin.archiveclipboard.core.api.uimanager.AbstractUIManager;
import com.daldalin.archiveclipboard.core.api.uimanager.AbstractWorker;
import com.daldalin.archiveclipboard.core.api.uimanager.download.DownloadWorker;
import com.daldalin.archiveclipboard.core.api.uimanager.upload.UploadWorker;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.io.APIInterface;
import com.daldalin.io.thread.ThreadManager;

import java.util.Map;

/**
 * Die Klasse vom UI für die Synchronisation
 */
public class SynchronizeUIManager extends AbstractUIManager {

	public SynchronizeUIManager(APIInterface apii, ThreadManager manager, Map<CloudFile, ArchiveContent> map) {
		super(SynchronizeUIManager.class.getSimpleName(), apii, manager, map);
	}

	@Override
	protected AbstractWorker getWorker(APIInterface apii, CloudFile cloudFile, ArchiveContent archiveContent) {
		// If getSynctype returns null, the switch itself throws a NullPointerException.
		switch (cloudFile.getSynctype()) {
			case SHOULD_DOWNLOAD:
				return new DownloadWorker(archiveContent, cloudFile, apii);
			case SHOULD_UPLOAD:
				return new UploadWorker(archiveContent, cloudFile, apii);
		}
		// Reached for every sync type other than SHOULD_DOWNLOAD and SHOULD_UPLOAD, so the caller
		// gets null instead of a worker.
		return null;
	}
}
