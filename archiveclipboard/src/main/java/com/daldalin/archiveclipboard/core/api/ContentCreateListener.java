/*
 * Reacts to a batch of newly created cloud files: DashboardArchive.allToCreate maps each file it
 * accepts to an archive content, the archive panel is notified with those contents through a
 * UIDispatch, and the same map is then passed to InstanceAPI.download. When the map is empty both
 * steps are skipped, and any Throwable is handed to InstanceAPI.reportError instead of reaching
 * the caller.
 */
package com.daldalin.archiveclipboard.core.api;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.ui.threads.UIDispatch;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.io.listener.FileCreateListener;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ContentCreateListener implements FileCreateListener {

	@Override
	public void handle(List<CloudFile> list) {
		try
		{
			Map<CloudFile, ArchiveContent> map = DashboardArchive.allToCreate(list);
			
			if(!map.isEmpty())
			{
				// The panel is notified before the download is requested, so the listener sees the
				// contents before their data has been fetched.
				notifySWT(map.values());
				InstanceAPI.download(map);
			}
		}
		catch (Throwable e) 
		{
			InstanceAPI.reportError(e);
		}
	}
	
	private void notifySWT(final Collection<ArchiveContent> collection)
	{
		new UIDispatch("SWT-CreateContentListener")
		{
			@Override
			protected void runThreadSWT() 
			{
				// The whole collection goes to the panel in one notification, not one call per
				// content.
				DashboardNotifier.PANEL_ARCHIVE.notifyListener(collection);
			}
		}.run();
	}

}
