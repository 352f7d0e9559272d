/*
 * Builds tree rows for the file archive. With only a tree given, create adds one root row standing
 * for all instances; otherwise it adds a child row per stored content, labelled with its path and
 * given a folder or file icon depending on whether the path is a directory on disk. The child is
 * filled by the same listener that, when hooking is on, is registered on the content's main
 * channel, so later value changes relabel the row. Row updates run on the display through
 * UIThread.
 */
package com.daldalin.archiveclipboard.common.ui;

import com.daldalin.archiveclipboard.common.DefaultListener;
import com.daldalin.archiveclipboard.common.DefaultNotifier;
import com.daldalin.archiveclipboard.common.DefaultTreeLink;
import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.channel.wrappers.ChannelString;
import com.daldalin.archivesystem.defaults.DataArchive;
import com.daldalin.archivesystem.defaults.DataChannel;
import com.daldalin.archivesystem.defaults.DataContent;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class TreeLinkFile implements DefaultTreeLink {

	private static final String descriptionChildDirectory = DashboardLanguage.OBSERVER_FILE_DESCRIPTION_CHILD_DIRECTORY.getText();
	private static final String descriptionChildFile = DashboardLanguage.OBSERVER_FILE_DESCRIPTION_CHILD_FILE.getText();
	private static final String descriptionParent = DashboardLanguage.OBSERVER_FILE_DESCRIPTION_PARENT.getText();
	private static final String allInstances = DashboardLanguage.OBSERVER_ALL_INSTANCES.getText();

	/**
	 * When false, child rows are filled once at creation and do not follow later changes of their
	 * channel.
	 */
	private boolean hookDataChangeEvents;

	public TreeLinkFile(final boolean hookDataChangeEvents) {
		this.hookDataChangeEvents = hookDataChangeEvents;
	}

	@Override
	public TreeItem create(final Tree tree, final TreeItem item, final DataContent content) throws Throwable {
		// The root case needs exactly a tree with no parent item and no content. Any other
		// combination goes to the child branch, which dereferences both content and item.
		if (tree != null && item == null && content == null) {
			final TreeItem rootItem = new TreeItem(tree, SWT.DEFAULT);
			rootItem.setText(new String[] { descriptionParent, allInstances });
			rootItem.setImage(UIImage.getFolderFile());
			// The root row's data is the archive constant, while a child's data is its
			// DataContent.
			rootItem.setData(DashboardArchive.FILE);
			return rootItem;
		} else {
			final DataChannel mainChannel = content.getMainChannel();
			final String filepath = new ChannelString(mainChannel).getString();
			final TreeItem childItem = new TreeItem(item, SWT.DEFAULT);
			childItem.setData(content);
			final DataChangedListener listener = new DataChangedListener(childItem);
			
			// Only registration depends on the flag; the first fill below runs in both cases.
			if (this.hookDataChangeEvents) {
				mainChannel.addListener(DefaultNotifier.DEFAULT, listener);
			}
			
			// Fills the new row at once with the path read now, through the same code a channel
			// change would run.
			listener.handle(DefaultNotifier.DEFAULT, filepath);
			// Expands the parent so the new child is visible.
			item.setExpanded(true);
			
			return childItem;
		}
	}

	@Override
	public DataArchive getDataArchive() {
		return DashboardArchive.FILE;
	}

	/**
	 * Keeps the row it relabels. The row may be disposed before a late channel event arrives, so
	 * each update checks it first.
	 */
	private class DataChangedListener implements DefaultListener {
		private TreeItem treeItem;

		private DataChangedListener(final TreeItem treeItem) {
			this.treeItem = treeItem;
		}

		@Override
		public void handle(final int eventType, final Object value) {
			// The value must be a String path; any other type throws ClassCastException here,
			// before any UI work.
			final String filepath = (String) value;
			new UIThread() {
				@Override
				protected void updateByThread() {
					if (DataChangedListener.this.treeItem != null && !DataChangedListener.this.treeItem.isDisposed()) {
						// A missing path and a regular file both take the file label and icon;
						// only an existing directory gets the folder ones.
						if (new File(filepath).isDirectory()) {
							DataChangedListener.this.treeItem.setText(new String[] { descriptionChildDirectory, filepath });
							DataChangedListener.this.treeItem.setImage(UIImage.getFolder());
						} else {
							DataChangedListener.this.treeItem.setText(new String[] { descriptionChildFile, filepath });
							DataChangedListener.this.treeItem.setImage(UIImage.getFile());
						}
					}
				}
			}.run();
		}
	}

}
