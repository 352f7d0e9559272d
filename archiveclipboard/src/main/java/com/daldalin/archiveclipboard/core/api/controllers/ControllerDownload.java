/*
 * Download controller: the shared lifecycle handling, with the property tagged DOWNLOADING on
 * start.
 */
package com.daldalin.archiveclipboard.core.api.controllers;

import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.enums.SyncType;

public class ControllerDownload extends AbstractController {

	public ControllerDownload(ArchiveContent content) {
		super(content,SyncType.DOWNLOADING);
	}
	
}
