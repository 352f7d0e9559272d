/*
 * Specialises the shared UI manager for uploads. It hands its simple class name and collaborators
 * to the base class and answers each worker request with an UploadWorker.
 */
package com.daldalin.archiveclipboard.core.api.uimanager.upload;

import com.daldalin.archiveclipboard.core.api.uimanager.AbstractUIManager;
import com.daldalin.archiveclipboard.core.api.uimanager.AbstractWorker;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.io.APIInterface;
import com.daldalin.io.thread.ThreadManager;

import java.util.Map;

/**
 * Die Klasse vom UI für den Upload
 */
public class UploadUIManager extends AbstractUIManager {

	public UploadUIManager(APIInterface apii, ThreadManager manager, Map<CloudFile, ArchiveContent> map) {
		super(UploadUIManager.class.getSimpleName(), apii, manager, map);
	}

	@Override
	protected AbstractWorker getWorker(APIInterface apii, CloudFile cloudFile, ArchiveContent archiveContent) {
		// The arguments follow the worker's order: content, cloudFile, API.
		return new UploadWorker(archiveContent, cloudFile, apii);
	}
}
