/*
 * Sets or clears the marked flag for a batch of archive contents through a single server update.
 * getDataFromSWT puts each content into waiting with its progress reset. execute sends all their
 * cloud files in one CloudUpdate and copies the returned modification times and the flag into each
 * property. setDataIntoSWT sets or clears each content's error flag according to the throwable it
 * is given. All three fire SWTChanged on every content.
 */
package com.daldalin.archiveclipboard.core.api.uimanager.update;

import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;
import com.daldalin.archiveclipboard.core.ui.threads.UICallback;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveProperty;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.beans.packet.json.CloudUpdate;
import com.daldalin.io.APIInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback für die Markierungen
 */
public class UpdateUICallback extends UICallback<Object> {

	private List<ArchiveContent> contents;
	private APIInterface api;
	private boolean marked;

	public UpdateUICallback(APIInterface api, List<ArchiveContent> contents, boolean marked) {
		super(UpdateUICallback.class.getSimpleName());
		this.contents = contents;
		this.marked = marked;
		this.api = api;
	}

	@Override
	protected Object getDataFromSWT() {
		for (ArchiveContent content : contents) {
			content.setWaiting(true);
			content.setProgressFilePieces(0);
			content.setProgressFilePiece(0);
			content.notifyListener(DefaultNotifier.SWTChanged, content);
		}
		return null;
	}

	@Override
	protected Object execute(Object data) throws Throwable {
		List<CloudFile> files = new ArrayList<>();
		for (ArchiveContent content : contents) {
			CloudFile cloudFile = content.getProperty().getCloudFile();
			// A single content with no server file id aborts the whole batch before any request is
			// sent.
			if (cloudFile.getFileId() != null) {
				files.add(cloudFile);
			} else {
				throw new Throwable("specified content not yet in server");
			}
		}
		CloudUpdate update = new CloudUpdate();
		update.setFiles(files);
		update.setMarked(marked);
		// One request covers the whole list, so every content receives the same server and local
		// modification times from the response.
		CloudUpdate updated = api.update(update);

		for (ArchiveContent content : contents) {
			ArchiveProperty property = content.getProperty();
			if (property.getFileId() != null) {
				property.setLastModificationServerTime(updated.getLastModificationServerTime());
				property.setLastModificationLocalTime(updated.getLastModificationLocalTime());
				property.setMarked(marked);
			}
		}
		return null;
	}

	@Override
	protected void setDataIntoSWT(Object data, Throwable throwable) {
		for (ArchiveContent content : contents) {
			// The batch succeeds or fails as one, so each content gets the same error state.
			content.setError(throwable != null);
			content.notifyListener(DefaultNotifier.SWTChanged, content);
		}
	}
}
