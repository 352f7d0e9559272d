/*
 * Routes archive and clipboard events into one tree link, which builds items of one kind under a
 * single parent item in a tree. handle dispatches on the payload type: an archive, a clipboard
 * event or an array of contents. A single DataContent or any other object is reported as an error.
 * In system mode the parent item is disposed and rebuilt for each compatible event, so the tree
 * mirrors only the latest contents. Otherwise contents are appended, and new clipboard contents of
 * a monitored kind are also stored in the archive through disk channels.
 */
package com.daldalin.archiveclipboard.listeners;

import com.daldalin.archiveclipboard.common.DefaultListener;
import com.daldalin.archiveclipboard.common.DefaultTreeLink;
import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.general.InstanceProperty;
import com.daldalin.archiveclipboard.common.ui.TreeLinkFile;
import com.daldalin.archiveclipboard.common.ui.TreeLinkImage;
import com.daldalin.archiveclipboard.common.ui.TreeLinkText;
import com.daldalin.archivesystem.channel.ChannelParams;
import com.daldalin.archivesystem.channel.physicals.ChannelToDisk;
import com.daldalin.archivesystem.defaults.DataArchive;
import com.daldalin.archivesystem.defaults.DataContent;
import com.daldalin.clipboardmanager.ClipboardEvent;

import java.util.Map;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerTreeLink implements DefaultListener {

	private DefaultTreeLink treeLink;
	private Boolean systemMode;
	private TreeItem treeItem;
	private Tree tree;

	public ListenerTreeLink(DefaultTreeLink treeLink, Tree tree, boolean systemMode) {
		this.systemMode = systemMode;
		this.treeLink = treeLink;
		this.tree = tree;
	}

	// Attaches a content and a property disk channel to the content and stores it in the archive
	private void mapContentToDisk(DataArchive dataArchive, DataContent dataContent) throws Throwable {
		Map params = dataArchive.getProperties();
		ChannelParams.Disk_Filetype.put(params, "content");
		ChannelParams.All_CRC32.put(params, dataContent.getCRC32());
		ChannelParams.All_UUID.put(params, dataContent.getUUID());
		Map propertyParams = dataArchive.getProperties();
		ChannelParams.Disk_Filetype.put(propertyParams, "property");
		ChannelParams.All_CRC32.put(propertyParams, dataContent.getCRC32());
		ChannelParams.All_UUID.put(propertyParams, dataContent.getUUID());
		dataContent.addChannel("content", new ChannelToDisk(params), true);
		dataContent.addChannel("property", new ChannelToDisk(propertyParams), false);
		// Both channels are attached before the content is added to the archive.
		dataArchive.add(dataContent);
	}

	public final TreeItem getTreeItemParent() throws Throwable {
		// The item is recreated when it is missing or has been disposed. Calling create with no
		// parent and no content yields the item that later contents are placed under.
		if (treeItem == null || treeItem.isDisposed()) {
			treeItem = treeLink.create(tree, null, null);
		}
		return treeItem;
	}

	private boolean isCompatible(ClipboardEvent clipboardEvent) {
		// An event without contents is checked by archive equality alone. An event with contents
		// also needs every content to be compatible with the link's archive.
		if (clipboardEvent.getContents() != null) {
			return isCompatible(clipboardEvent.getArchive()) && isCompatible(clipboardEvent.getContents());
		} else {
			return isCompatible(clipboardEvent.getArchive());
		}
	}

	private boolean isCompatible(DataContent[] dataContents) {
		// An empty array counts as compatible.
		for (DataContent dataContent : dataContents) {
			if (!treeLink.getDataArchive().isCompatible(dataContent)) return false;
		}
		return true;
	}

	private boolean isCompatible(DataArchive dataArchive) {
		return treeLink.getDataArchive().equals(dataArchive);
	}

	private boolean isMonitor() {
		// Each link kind maps to its own monitor property. Any other kind is never monitored, so
		// in non-system mode clipboard events add nothing for it.
		if (treeLink instanceof TreeLinkText) {
			return InstanceProperty.me().isMonitorText();
		} else
		if (treeLink instanceof TreeLinkFile) {
			return InstanceProperty.me().isMonitorFile();
		} else
		if (treeLink instanceof TreeLinkImage) {
			return InstanceProperty.me().isMonitorImage();
		} else {
			return false;
		}
	}

	@Override
	public final void handle(int eventType, Object dataObject) {
		try {
			if (dataObject instanceof DataArchive) {
				handleDataArchive((DataArchive) dataObject);
			} else
			if (dataObject instanceof ClipboardEvent) {
				handleClipboardEvent((ClipboardEvent) dataObject);
			} else
			if (dataObject instanceof DataContent[]) {
				handleDataContents((DataContent[]) dataObject);
			} else
			if (dataObject instanceof DataContent) {
				// A bare DataContent is rejected on purpose, because callers must wrap contents in
				// an array.
				throw new Throwable("This object should be a DataContent[] Array!");
			} else {
				throw new Exception("unknown source object: " + dataObject);
			}
		} catch (Throwable e) {
			InstanceAPI.notifyError(e);
		}
	}

	protected void handleDataArchive(DataArchive dataArchive) throws Throwable {
		if (isCompatible(dataArchive) && treeLink.getDataArchive().equals(dataArchive)) {
			// In non-system mode an archive event changes nothing.
			if (systemMode && treeItem != null) {
				treeItem.dispose();
				treeItem = null;
			}
		}
	}

	protected void handleClipboardEvent(ClipboardEvent clipboardEvent) throws Throwable {
		if (isCompatible(clipboardEvent)) {
			// Clearing first means getTreeItemParent below builds a fresh parent, so the system
			// tree holds only this event's contents.
			if (systemMode && treeItem != null) {
				treeItem.dispose();
				treeItem = null;
			}
			DataArchive dataArchive = treeLink.getDataArchive();
			DataContent[] dataContents = clipboardEvent.getContents();
			if (dataContents != null && dataArchive != null) {
				for (DataContent dataContent : dataContents) {
					// System mode shows every content. Archive mode adds only monitored contents
					// the archive does not yet hold and also stores them, so copying the same text
					// twice adds it once.
					if (systemMode) {
						treeLink.create(tree, getTreeItemParent(), dataContent);
					} else if (isMonitor() && !dataArchive.contains(dataContent)) {
						treeLink.create(tree, getTreeItemParent(), dataContent);
						mapContentToDisk(dataArchive, dataContent);
					}
				}
			}
		}
	}

	protected void handleDataContents(DataContent[] dataContents) throws Throwable {
		if (dataContents != null) {
			for (DataContent dataContent : dataContents) {
				if (treeLink.getDataArchive().isCompatible(dataContent)) {
					// The parent is disposed at most once, and only if at least one content is
					// compatible.
					if (systemMode && treeItem != null) {
						treeItem.dispose();
						treeItem = null;
						break;
					}
				}
			}
			// Unlike clipboard events, this path adds every compatible content without a monitor
			// or duplicate check and does not store anything to disk.
			for (DataContent dataContent : dataContents) {
				if (treeLink.getDataArchive().isCompatible(dataContent)) {
					treeLink.create(tree, getTreeItemParent(), dataContent);
				}
			}
		}
	}

	public DefaultTreeLink getTreeLink() {
		return treeLink;
	}

}
