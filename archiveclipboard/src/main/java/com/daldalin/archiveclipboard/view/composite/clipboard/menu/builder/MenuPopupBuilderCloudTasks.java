/*
 * Adds a network submenu offering download, upload and cancel for the selected archive contents.
 * When the menu is built, each selected content not yet synchronized is sorted into one of three
 * maps by its cancel flag and cloud state. Each item is enabled only when its map is non-empty,
 * and its listener acts on the map captured at build time. Download and upload clear the content
 * flags and hand their map to InstanceAPI, while cancel only updates the contents and notifies
 * their listeners.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.menu.builder;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;
import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.clipboard.menu.DefaultMenuPopupBuilder;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveProperty;
import com.daldalin.beans.enums.SyncType;
import com.daldalin.beans.packet.json.CloudFile;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class MenuPopupBuilderCloudTasks implements DefaultMenuPopupBuilder {

	@Override
	public void action(Menu menu, Tree tree) throws Throwable {
		// Keyed by the property's CloudFile, so two contents sharing one CloudFile leave only the
		// later one in a map.
		final Map<CloudFile, ArchiveContent> downloadMap = new HashMap<CloudFile, ArchiveContent>();
		final Map<CloudFile, ArchiveContent> uploadMap = new HashMap<CloudFile, ArchiveContent>();
		final Map<CloudFile, ArchiveContent> cancelMap = new HashMap<CloudFile, ArchiveContent>();
		for (TreeItem item : tree.getSelection()) {
			Object data = item.getData();
			if (data instanceof ArchiveContent) {
				ArchiveContent content = (ArchiveContent) data;
				ArchiveProperty property = content.getProperty();
				CloudFile cloud = property.getCloudFile();
				// Synchronized contents are skipped. A cancelled content with a file id can be
				// downloaded, and one without an id, or whose upload was under way (the server
				// gives the id when an upload starts), can be uploaded. A content that is not
				// cancelled can be cancelled.
				if (!property.isSynchronized()) {
					if (content.isCancel()) {
						// For example, a cancelled content whose file has an id but whose sync
						// type is UPLOADING goes to the upload map, not the download map.
						if (cloud.getFileId() != null && cloud.getSynctype() != SyncType.UPLOADING) {
							downloadMap.put(cloud, content);
						} else {
							uploadMap.put(cloud, content);
						}
					} else {
						cancelMap.put(cloud, content);
					}
				}
			}
		}

		MenuItem networkMenu = new MenuItem(menu, SWT.CASCADE);
		networkMenu.setText(DashboardText.GENERIC_NETWORK.text());
		networkMenu.setImage(UIImage.getCloud());
		// The whole submenu is greyed out when no selected item qualifies, for instance when every
		// selected content is synchronized or no item holds an ArchiveContent.
		networkMenu.setEnabled(!downloadMap.isEmpty() || !uploadMap.isEmpty() || !cancelMap.isEmpty());
		Menu menuNetwork = new Menu(networkMenu);
		networkMenu.setMenu(menuNetwork);

		MenuItem downloadMenu = new MenuItem(menuNetwork, SWT.PUSH);
		downloadMenu.setText(DashboardText.GENERIC_DOWNLOAD.text());
		downloadMenu.setImage(UIImage.getDownload());
		downloadMenu.setEnabled(!downloadMap.isEmpty());
		downloadMenu.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				for (ArchiveContent content : downloadMap.values()) {
					// Cancel and error flags are cleared before the map is passed on to
					// InstanceAPI.download; upload below does the same.
					content.setCancel(false);
					content.setError(false);
				}
				InstanceAPI.download(downloadMap);
			}
		});

		MenuItem uploadMenu = new MenuItem(menuNetwork, SWT.PUSH);
		uploadMenu.setText(DashboardText.GENERIC_UPLOAD.text());
		uploadMenu.setImage(UIImage.getUpload());
		uploadMenu.setEnabled(!uploadMap.isEmpty());
		uploadMenu.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				for (ArchiveContent content : uploadMap.values()) {
					content.setCancel(false);
					content.setError(false);
				}
				InstanceAPI.upload(uploadMap);
			}
		});

		new MenuItem(menuNetwork, SWT.SEPARATOR);

		MenuItem cancelMenu = new MenuItem(menuNetwork, SWT.PUSH);
		cancelMenu.setText(DashboardText.GENERIC_CANCEL.text());
		cancelMenu.setImage(UIImage.getClose());
		cancelMenu.setEnabled(!cancelMap.isEmpty());
		cancelMenu.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				for (ArchiveContent content : cancelMap.values()) {
					// Both progress counters are reset to 0 and SWTChanged is sent for each
					// content; no transfer call is made from here.
					content.setCancel(true);
					content.setProgressFilePieces(0);
					content.setProgressFilePiece(0);
					content.notifyListener(DefaultNotifier.SWTChanged, content);
				}
			}
		});
	}

}
