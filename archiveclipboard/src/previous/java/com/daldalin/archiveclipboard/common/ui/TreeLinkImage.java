/*
 * Builds tree rows for the image archive. When create gets only a tree, it adds a root row for all
 * instances; otherwise it adds a child row per stored image, labelled with the image size. A
 * listener writes that label once at creation and, when hooking is on, is also registered on the
 * content's main channel to relabel the row on each change. The label is applied on the display
 * thread through UIThread.
 */
package com.daldalin.archiveclipboard.common.ui;

import com.daldalin.archiveclipboard.common.DefaultListener;
import com.daldalin.archiveclipboard.common.DefaultNotifier;
import com.daldalin.archiveclipboard.common.DefaultTreeLink;
import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.channel.wrappers.ChannelImage;
import com.daldalin.archivesystem.defaults.DataArchive;
import com.daldalin.archivesystem.defaults.DataChannel;
import com.daldalin.archivesystem.defaults.DataContent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class TreeLinkImage implements DefaultTreeLink {

	private static final String descriptionParent = DashboardLanguage.OBSERVER_IMAGE_DESCRIPTION_PARENT.getText();
	private static final String descriptionChild = DashboardLanguage.OBSERVER_IMAGE_DESCRIPTION_CHILD.getText();
	private static final String allInstances = DashboardLanguage.OBSERVER_ALL_INSTANCES.getText();
	
	/**
	 * When false, child rows keep the size read at creation even if the channel's image changes.
	 */
	private boolean hookDataChangeEvents;
	
	public TreeLinkImage(final boolean hookDataChangeEvents) {
		this.hookDataChangeEvents = hookDataChangeEvents;
	}
	
	@Override
	public TreeItem create(final Tree tree, final TreeItem item, final DataContent content) throws Throwable {
		// A tree without item and content means the root; any other call takes the child branch
		// and needs non-null content and item.
		if (tree != null && item == null && content == null) {
			final TreeItem rootItem = new TreeItem(tree, SWT.DEFAULT);
			rootItem.setText(new String[] { descriptionParent, allInstances });
			rootItem.setImage(UIImage.getFolderImage());
			rootItem.setData(DashboardArchive.IMAGE);
			return rootItem;
		} else {
			final DataChannel mainChannel = content.getMainChannel();
			// The image is read only to produce the first label; if the channel yields null,
			// handle throws NullPointerException when reading its width.
			final ImageData image = new ChannelImage(mainChannel).getImage();
			final TreeItem childItem = new TreeItem(item, SWT.DEFAULT);
			// The icon is set once here; the listener only changes the text columns.
			childItem.setImage(UIImage.getImage());
			childItem.setData(content);			
			final DataChangedListener listener = new DataChangedListener(childItem);

			if (this.hookDataChangeEvents) {
				mainChannel.addListener(DefaultNotifier.DEFAULT, listener);
			}
			
			// The first fill runs whether or not the listener was registered.
			listener.handle(DefaultNotifier.DEFAULT, image);		
			item.setExpanded(true);
			
			return childItem;
		}
	}
	
	@Override
	public DataArchive getDataArchive() {
		return DashboardArchive.IMAGE;
	}

	/**
	 * Holds the row to relabel and skips the update if the row is already disposed.
	 */
	private class DataChangedListener implements DefaultListener {
		
		private TreeItem treeItem;
		
		private DataChangedListener(final TreeItem treeItem) {
			this.treeItem = treeItem;
		}

		@Override
		public void handle(final int eventType, final Object value) {
			// The size text is built on the calling thread, and only the finished string goes to
			// the display thread. For example, a 640 by 480 image is labelled "640 x 480".
			final ImageData data = (ImageData) value;
			final int width = data.width;
			final int height = data.height;
			final String text = String.format("%s x %s", width, height);

			new UIThread() {
				@Override
				protected void updateByThread() {
					if (DataChangedListener.this.treeItem != null && !DataChangedListener.this.treeItem.isDisposed()) {
						DataChangedListener.this.treeItem.setText(new String[] { descriptionChild, text });
					}
				}
			}.run();
		}	
	}
	
}
