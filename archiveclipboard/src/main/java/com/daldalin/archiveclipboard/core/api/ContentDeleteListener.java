/*
 * Reacts to a batch of deleted cloud files: DashboardArchive.allToDelete resolves them to archive
 * contents, and each content is then asked, inside a UIDispatch, to fire the SWTDispose
 * notification with itself as the argument. An empty result dispatches nothing, and any failure
 * goes to InstanceAPI.reportError.
 */
package com.daldalin.archiveclipboard.core.api;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;
import com.daldalin.archiveclipboard.core.ui.threads.UIDispatch;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.io.listener.FileDeleteListener;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ContentDeleteListener implements FileDeleteListener {

	@Override
	public void handle(List<CloudFile> list) {
		try
		{
			Map<CloudFile, ArchiveContent> map = DashboardArchive.allToDelete(list);
			
			if(!map.isEmpty())
			{
				// Unlike the create path, nothing is downloaded here; the only effect in this
				// listener is the UI notification.
				notifySWT(map.values());
			}
		}
		catch (Throwable e) 
		{
			InstanceAPI.reportError(e);
		}
	}
	
	private void notifySWT(final Collection<ArchiveContent> collection)
	{
		new UIDispatch("SWT-DeleteContentListener")
		{
			@Override
			protected void runThreadSWT() 
			{
				for (ArchiveContent content : collection) 
				{
					// 13: delete notification mode
					content.notifyListener(DefaultNotifier.SWTDispose, content);
				}
			}
		}.run();
	}
}
