/*
 * Listener that marks each ArchiveContent in the given map as cancelled, resets its progress
 * counters to zero and fires SWTChanged so its display updates. Only the map's values are read,
 * and null is returned as the data result.
 */
package com.daldalin.archiveclipboard.view.callbacks;

import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.core.ui.threads.UIListener;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.packet.json.CloudFile;

import java.util.Map;

public class UICallbackListenerCancel extends UIListener<Map<CloudFile, ArchiveContent>> {

	private Map<CloudFile, ArchiveContent> map;
	
	public UICallbackListenerCancel(Map<CloudFile, ArchiveContent> map) {
		// The listener is bound to the application shell and labelled with its class name.
		super(UIWidgets.getShellApplication(), "UICallbackListenerCancel");
		this.map = map;
	}

	@Override
	protected Map<CloudFile, ArchiveContent> getDataFromSWT() {
		
		for (ArchiveContent content : this.map.values()) {
			
			// All three fields are set before the notify call, so listeners see the cancelled
			// state together with zeroed progress.
			content.setCancel(true);
			content.setProgressFilePieces(0);
			content.setProgressFilePiece(0);
			content.notifyListener(DefaultNotifier.SWTChanged, content);
		}
		
		return null;
	}

}
