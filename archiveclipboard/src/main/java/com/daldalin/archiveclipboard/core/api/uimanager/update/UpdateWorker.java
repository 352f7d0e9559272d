/*
 * Runs one update: unless the content is cancelled, it calls the API's update with the cloud file
 * and a ControllerUpload built from the content, the same controller type that UploadWorker uses.
 */
package com.daldalin.archiveclipboard.core.api.uimanager.update;

import com.daldalin.archiveclipboard.core.api.controllers.ControllerUpload;
import com.daldalin.archiveclipboard.core.api.uimanager.AbstractWorker;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.io.APIInterface;

/**
 * Die Funktionen, die während des Updateprozesses ausgeführt werden
 */
public class UpdateWorker extends AbstractWorker {

	public UpdateWorker(ArchiveContent content, CloudFile cloudFile, APIInterface apii) {
		super(content, cloudFile, apii);
	}

	@Override
	protected void execute(APIInterface apii, ArchiveContent content, CloudFile cloudFile) throws Throwable {
		if (!content.isCancel()) {
			apii.update(new ControllerUpload(content), cloudFile);
		}
	}
}
