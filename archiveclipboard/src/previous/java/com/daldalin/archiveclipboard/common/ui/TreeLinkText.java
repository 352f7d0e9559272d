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

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Builds tree rows for the text archive. Called with only a tree, create adds a root row for all
 * instances; otherwise it adds a child row per stored text, shown as one shortened line. A
 * listener fills that row at creation and, when hooking is on, is registered on the content's main
 * channel so later changes rewrite it. The label is set on the display thread through UIThread.
 */
public class TreeLinkText implements DefaultTreeLink {

	private static final String descriptionParent = DashboardLanguage.OBSERVER_TEXT_DESCRIPTION_PARENT.getText();
	private static final String descriptionChild = DashboardLanguage.OBSERVER_TEXT_DESCRIPTION_CHILD.getText();
	private static final String allInstances = DashboardLanguage.OBSERVER_ALL_INSTANCES.getText();
	
	/**
	 * When false, rows show only the text read at creation.
	 */
	private boolean hookDataChangeEvents;
	
	public TreeLinkText(final boolean hookDataChangeEvents) {
		this.hookDataChangeEvents = hookDataChangeEvents;
	}
	
	@Override
	public TreeItem create(final Tree tree, final TreeItem item, final DataContent content) throws Throwable {
		// Only a tree with null item and null content builds the root; all other calls are treated
		// as children and need both item and content.
		if (tree != null && item == null && content == null) {
			final TreeItem rootItem = new TreeItem(tree, SWT.DEFAULT);
			rootItem.setText(new String[] { descriptionParent, allInstances });
			rootItem.setImage(UIImage.getFolderText());
			rootItem.setData(DashboardArchive.TEXT);
			return rootItem;
		} else {
			final DataChannel mainChannel = content.getMainChannel();
			// The text is read once here to give the first label.
			final String text = new ChannelString(mainChannel).getString();
			final TreeItem childItem = new TreeItem(item, SWT.DEFAULT);
			childItem.setImage(UIImage.getText());
			childItem.setData(content);
			final DataChangedListener listener = new DataChangedListener(childItem);
			
			if (this.hookDataChangeEvents) {
				mainChannel.addListener(DefaultNotifier.DEFAULT, listener);
			}
			
			// Runs the same update a channel change would, so the first label and later ones are
			// formatted alike.
			listener.handle(DefaultNotifier.DEFAULT, text);
			item.setExpanded(true);
			
			return childItem;
		}
	}
	
	@Override
	public DataArchive getDataArchive() {
		return DashboardArchive.TEXT;
	}

	private class DataChangedListener implements DefaultListener {
		
		private TreeItem treeItem;
		
		private DataChangedListener(final TreeItem treeItem) {
			this.treeItem = treeItem;
		}

		@Override
		public void handle(final int type, final Object source) {
			// The source is converted inside the display-thread update, so trim runs on that
			// thread.
			new UIThread() {
				@Override
				protected void updateByThread() {
					if (DataChangedListener.this.treeItem != null && !DataChangedListener.this.treeItem.isDisposed()) {
						DataChangedListener.this.treeItem.setText(new String[] { descriptionChild, DataChangedListener.this.trim(source) });
					}
				}
			}.run();
		}
		
		/**
		 * Turns any value into a one-line label: "\n" becomes a space, "\r" is dropped, and the
		 * ends are trimmed. Anything over 1024 characters keeps its first 1024 plus "...", giving
		 * 1027. Example: "a\r\nb" becomes "a\r b" and then "a b". A null value becomes "null"
		 * through String.valueOf.
		 */
		private String trim(final Object value) {
			final String trimmed = String.valueOf(value).replace("\n", " ").replace("\r", "").trim();
			if (trimmed.length() > 1024) {
				return trimmed.substring(0, 1024) + "...";
			} else {
				return trimmed;
			}
		}
		
	}
	
}
