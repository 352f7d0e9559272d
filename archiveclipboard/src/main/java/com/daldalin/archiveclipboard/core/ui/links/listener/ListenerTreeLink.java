/*
 * Keeps one tree view in step with one archive. Callbacks carrying an archive, a clipboard event,
 * a single record or a collection of records go to handlers that check them against the tree
 * link's archive and then clear or extend the tree. The cached parent item is shared state: in
 * system mode, handlers dispose it to force a rebuild, and getTreeItemParent recreates it through
 * the tree link. Errors from any handler go to InstanceAPI.reportError and are not propagated.
 */
package com.daldalin.archiveclipboard.core.ui.links.listener;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.interfaces.DefaultListener;
import com.daldalin.archiveclipboard.core.interfaces.DefaultTreeLink;
import com.daldalin.archiveclipboard.core.ui.links.TreeLinkFile;
import com.daldalin.archiveclipboard.core.ui.links.TreeLinkImage;
import com.daldalin.archiveclipboard.core.ui.links.TreeLinkText;
import com.daldalin.archiveclipboard.core.ui.links.TreeLinkURL;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.defaults.DefaultArchive;
import com.daldalin.clipboardmanager.ClipboardEvent;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerTreeLink implements DefaultListener {

	/**
	 * Cached root item for this link; null or disposed means it must be fetched again from the
	 * tree link.
	 */
	private TreeItem parent;
	/**
	 * In system mode, handlers clear the cached parent before redrawing, and clipboard records are
	 * only drawn, never added to the archive.
	 */
	private Boolean systemMode;
	private DefaultTreeLink treeLink;
	private Tree tree;

	public ListenerTreeLink(DefaultTreeLink treeLink, Tree tree, boolean systemMode) {
		this.systemMode = systemMode;
		this.treeLink = treeLink;
		this.tree = tree;
	}

	/**
	 * Recreates the parent if it was cleared or disposed, so handlers can call this right after
	 * disposing the old one.
	 */
	public final TreeItem getTreeItemParent() throws Throwable {
		if (this.parent == null || this.parent.isDisposed())
			this.parent = treeLink.getTreeItemParent(tree);
		return this.parent;
	}

	/**
	 * An event matches when its archive equals this link's archive and, if it carries contents,
	 * every record is accepted by that archive.
	 */
	private boolean isCompatible(ClipboardEvent event) {
		if (event.getContents() != null)
			return isCompatible(event.getArchive()) && isCompatible(event.getContents());
		else
			return isCompatible(event.getArchive());
	}

	/**
	 * An empty array yields true.
	 */
	private boolean isCompatible(ArchiveContent[] recs) {
		for (ArchiveContent r : recs)
			if (!treeLink.getDataArchive().isCompatible(r))
				return false;
		return true;
	}

	private boolean isCompatible(DefaultArchive archive) {
		return treeLink.getDataArchive().equals(archive);
	}
	
	/**
	 * Reads the monitoring flag that matches the concrete tree link type; any other type throws.
	 */
	private boolean isMonitor() {
		if(this.treeLink instanceof TreeLinkURL)
			return InstanceProperty.me().isMonitorURL();
		if(this.treeLink instanceof TreeLinkText)
			return InstanceProperty.me().isMonitorText();
		if(this.treeLink instanceof TreeLinkFile)
			return InstanceProperty.me().isMonitorFile();
		if(this.treeLink instanceof TreeLinkImage)
			return InstanceProperty.me().isMonitorImage();
		throw new IllegalArgumentException("Missing TreeLink type to match monitor properties");
	}

	public final void handle(int uid, Object arg) {
		try {

			// ArchiveContent is tested before Collection; a single record is wrapped in a
			// one-element list so both share one handler.
			if (arg instanceof DefaultArchive) //
				handleDataArchive((DefaultArchive) arg);
			else if (arg instanceof ClipboardEvent) //
				handleClipboardEvent((ClipboardEvent) arg);
			else if (arg instanceof ArchiveContent) //
				handleDataContents(Arrays.asList((ArchiveContent) arg));
			else if (arg instanceof Collection) //
				handleDataContents((Collection<ArchiveContent>) arg);
			else
				throw new Exception("unknown source object: " + arg);

		} catch (Throwable e) {
			InstanceAPI.reportError(e);
		}
	}

	/**
	 * Only in system mode, and only for this link's own archive, the cached parent is dropped;
	 * nothing is redrawn here, and the next getTreeItemParent call builds a new root.
	 */
	protected void handleDataArchive(DefaultArchive source) throws Throwable {
		if (isCompatible(source))
			if (treeLink.getDataArchive().equals(source) && systemMode)
				if (this.parent != null) {
					this.parent.dispose();
					this.parent = null;
				}
	}

	protected void handleClipboardEvent(ClipboardEvent event) throws Throwable {
		// In system mode the tree is cleared and every record in the event is redrawn. Otherwise,
		// with monitoring on, only records the archive does not already contain are added, queued
		// for upload keyed by their cloud file, and drawn.
		if (isCompatible(event)) {

			if (systemMode)
				if (this.parent != null) {
					this.parent.dispose();
					this.parent = null;
				}

			DefaultArchive archive = treeLink.getDataArchive();
			ArchiveContent[] contents = event.getContents();

			if (contents != null && archive != null) {
				Map commit = new HashMap<>(); // records to commit to the cloud
				for (ArchiveContent content : contents) {
					// Right after the clear above, the first call builds a new root, and later
					// iterations reuse the cached one.
					TreeItem my_parent = this.getTreeItemParent();
					if (systemMode)
						treeLink.getTreeItemContent(tree, my_parent, treeLink.getTreeItemGroup(tree, my_parent, content), content);
					else if (isMonitor() && !archive.contains(content)) {
						archive.add(content);
						commit.put(content.getProperty().getCloudFile(), content);
						treeLink.getTreeItemContent(tree, my_parent, treeLink.getTreeItemGroup(tree, my_parent, content), content);
					}
				}
				// Upload is called even when nothing was queued, for example in system mode, where
				// the map stays empty.
				InstanceAPI.upload(commit);
			}

		}
	}

	@SuppressWarnings("unused")
	protected void handleDataContents(Collection<ArchiveContent> source) throws Throwable {
		if (source != null) {

			// check if should clear
			for (ArchiveContent c : source)
				if (treeLink.getDataArchive().isCompatible(c))
					if (systemMode)
						if (this.parent != null) {
							this.parent.dispose();
							this.parent = null;
							// Leaves after the first clear; with parent now null, later records
							// could not clear it again anyway.
							break;
						}

			// for each record
			for (ArchiveContent r : source) {
				// Incompatible records are skipped; the first compatible one triggers the root
				// rebuild through getTreeItemParent.
				if (treeLink.getDataArchive().isCompatible(r)) {
					TreeItem group = treeLink.getTreeItemGroup(tree, this.getTreeItemParent(), r);
					treeLink.getTreeItemContent(tree, this.getTreeItemParent(), group, r);
				}
			}

		}
	}

	public DefaultTreeLink getTreeLink() {
		return treeLink;
	}

}
