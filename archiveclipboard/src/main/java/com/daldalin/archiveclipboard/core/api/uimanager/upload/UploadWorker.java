/*
 * Runs one upload: unless the content is cancelled, it passes the cloud file to the API's upload
 * call with a ControllerUpload built from the content.
 */
package com.daldalin.archiveclipboard.core.api.uimanager.upload;

import com.daldalin.archiveclipboard.core.api.controllers.ControllerUpload;
import com.daldalin.archiveclipboard.core.api.uimanager.AbstractWorker;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.io.APIInterface;

/**
 * Die Funktionen, die während des Uploadprozesses ausgeführt werden
 */
public class UploadWorker extends AbstractWorker {

	public UploadWorker(ArchiveContent content, CloudFile cloudFile, APIInterface apii) {
		super(content, cloudFile, apii);
	}

	@Override
	protected void execute(APIInterface apii, ArchiveContent content, CloudFile cloudFile) throws Throwable {
		// A cancelled content is skipped and the method returns without throwing.
		if (!content.isCancel()) {
			apii.upload(new ControllerUpload(content), cloudFile);
		}
	}
}
