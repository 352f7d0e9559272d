/*
 * Specialises the shared UI manager for downloads. It hands its simple class name, the API, the
 * thread manager and the file-to-content map to the base class, and answers each worker request
 * with a DownloadWorker.
 */
package com.daldalin.archiveclipboard.core.api.uimanager.download;

import com.daldalin.archiveclipboard.core.api.uimanager.AbstractUIManager;
import com.daldalin.archiveclipboard.core.api.uimanager.AbstractWorker;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.io.APIInterface;
import com.daldalin.io.thread.ThreadManager;

import java.util.Map;

/**
 * Die Klasse vom UI für den Download
 */
public class DownloadUIManager extends AbstractUIManager {

	public DownloadUIManager(APIInterface apii, ThreadManager manager, Map<CloudFile, ArchiveContent> map) {
		super(DownloadUIManager.class.getSimpleName(), apii, manager, map);
	}

	@Override
	protected AbstractWorker getWorker(APIInterface apii, CloudFile cloudFile, ArchiveContent archiveContent) {
		// The worker takes content first, then cloudFile, then the API, which is a different order
		// from this method's parameters.
		return new DownloadWorker(archiveContent, cloudFile, apii);
	}
}
