/*
 * Listener that restarts synchronization for the contents in a map. getDataFromSWT clears each
 * content's progress, cancel and error state and notifies its view. execute matches the map
 * through InstanceAPI.doSynchronizeMatch and returns the remote map that call fills.
 * setDataIntoSWT passes that result to InstanceAPI.synchronize, or, given a throwable, marks every
 * content cancelled and in error.
 */
package com.daldalin.archiveclipboard.view.callbacks;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.core.ui.threads.UIListener;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.packet.json.CloudFile;

import java.util.HashMap;
import java.util.Map;

public class UICallbackListenerSync extends UIListener<Map<CloudFile, ArchiveContent>> {
	
	private Map<CloudFile, ArchiveContent> map;
	
	public UICallbackListenerSync(Map<CloudFile, ArchiveContent> map) {
		super(UIWidgets.getShellApplication(), "UICallbackListenerSync");
		this.map = map;
	}

	@Override
	protected Map<CloudFile, ArchiveContent> getDataFromSWT() {
		
		for (ArchiveContent content : this.map.values()) {
			
			content.setProgressFilePieces(0);
			content.setProgressFilePiece(0);
			content.setCancel(false);
			content.setError(false);
			content.notifyListener(DefaultNotifier.SWTChanged, content);
		}
		
		return null;
	}

	@Override
	protected Map<CloudFile, ArchiveContent> execute(Map<CloudFile, ArchiveContent> data) throws Throwable {
		
		// The data parameter is not read; this.map is the source. Both maps start empty on each
		// call.
		Map<CloudFile, ArchiveContent> remote = new HashMap<CloudFile, ArchiveContent>();
		Map<CloudFile, ArchiveContent> local = new HashMap<CloudFile, ArchiveContent>();
		// Only the remote map is returned. The local map is not used after this call.
		InstanceAPI.doSynchronizeMatch(this.map, remote, local, true, false);
		
		return remote;
	}

	@Override
	protected void setDataIntoSWT(Map<CloudFile, ArchiveContent> data, Throwable throwable) {
		
		// A null throwable means data holds the map that execute returned.
		if (throwable == null) {
			InstanceAPI.synchronize(data);
			
		} else {
			for (ArchiveContent content : this.map.values()) {
				
				content.setCancel(true);
				content.setError(true);
				content.notifyListener(DefaultNotifier.SWTChanged, content);
			}
		}
	}

}
