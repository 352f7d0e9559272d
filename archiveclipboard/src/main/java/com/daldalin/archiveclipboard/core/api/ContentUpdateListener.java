/*
 * Applies server-side updates to archive contents already known locally.
 * DashboardArchive.allToUpdate pairs each incoming cloud file with its content. Timestamps are
 * always copied, and the waiting and cancel flags are cleared. The CRC32 then decides the path:
 * matching contents only take the marked flag and are announced to the UI as changed, while
 * differing contents take the new size and piece layout and are queued for InstanceAPI.download.
 * Any Throwable, including one raised while comparing checksums, goes to InstanceAPI.reportError.
 */
package com.daldalin.archiveclipboard.core.api;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;
import com.daldalin.archiveclipboard.core.ui.threads.UIDispatch;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveProperty;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.io.listener.FileUpdateListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentUpdateListener implements FileUpdateListener {

	@Override
	public void handle(List<CloudFile> list) {
		try
		{
			Map<CloudFile, ArchiveContent> mapChanged = DashboardArchive.allToUpdate(list);
			Map<CloudFile, ArchiveContent> mapUnchanged = new HashMap<CloudFile, ArchiveContent>();
			Map<CloudFile, ArchiveContent> mapDownload = new HashMap<CloudFile, ArchiveContent>();
			
			// Each entry is handled independently. The two result maps split the input, so every
			// content lands in exactly one of them.
			for (CloudFile cloudFileUpdate : mapChanged.keySet()) 
			{
				ArchiveContent content = mapChanged.get(cloudFileUpdate);
				ArchiveProperty property = content.getProperty();
				CloudFile cloudFileCurrent = property.getCloudFile();
				// These copies and the flag resets run before the CRC check, so unchanged contents
				// are updated with the new times as well.
				property.setLastModificationServerTime(cloudFileUpdate.getLastModificationServerTime());
				property.setLastModificationLocalTime(cloudFileUpdate.getLastModificationLocalTime());
				content.setWaiting(false);
				// Clearing waiting and cancel resets any earlier transfer state before the content
				// is reused.
				content.setCancel(false);
				
				// A null CRC32 on the incoming file throws NullPointerException here, which aborts
				// the whole batch through the catch below, before download or notification.
				if(cloudFileUpdate.getFileCRC32().equals(cloudFileCurrent.getFileCRC32()))
				{
					property.setMarked(cloudFileUpdate.getMarked());
					mapUnchanged.put(cloudFileUpdate, content); continue;
				}
				
				// The layout fields are overwritten together so the queued download sees a
				// consistent size, piece count and piece sizes for the new data.
				property.setFileCRC32(cloudFileUpdate.getFileCRC32());
				property.setFileFirstPieceSize(cloudFileUpdate.getFileFirstPieceSize());
				property.setFileNormalPieceSize(cloudFileUpdate.getFileNormalPieceSize());
				property.setFilePieces(cloudFileUpdate.getFilePieces());
				property.setFileSize(cloudFileUpdate.getFileSize());
				property.setMarked(cloudFileUpdate.getMarked());
				// The key is the content's own cloud file read back from the updated property, not
				// the incoming cloudFileUpdate object.
				mapDownload.put(property.getCloudFile(), content);
			}
			
			// Download runs even when mapDownload is empty, and it runs before the UI notification
			// for unchanged contents.
			InstanceAPI.download(mapDownload);
			notifySWT(mapUnchanged.values());
		}
		catch (Throwable e) 
		{
			InstanceAPI.reportError(e);
		}
	}
	
	private void notifySWT(final Collection<ArchiveContent> collection)
	{
		new UIDispatch("SWT-ContentUpdateListener")
		{
			@Override
			protected void runThreadSWT() 
			{
				for (ArchiveContent content : collection) 
				{
					// 12: update notification mode
					content.notifyListener(DefaultNotifier.SWTChanged, content);
				}
			}
		}.run();
	}

}
