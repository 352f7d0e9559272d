/*
 * Opens a preview window when an item in a tree is default-selected, as by a double-click or
 * Enter. The archive contents behind the selected items are gathered, and a preview opens only if
 * they all come from one archive. A file archive opens one window for all of them, while URL, text
 * and image archives open a window only when exactly one content is selected. The system flag
 * given at construction goes unchanged to whichever window is opened.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.preview;

import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveProperty;
import com.daldalin.archivesystem.defaults.DefaultArchive;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class ListenerContentPreview implements SelectionListener {

	private boolean system;

	public ListenerContentPreview(boolean system) {
		this.system = system;
	}

	/**
	 * A plain click does nothing; only default selection opens a preview.
	 */
	@Override
	public void widgetSelected(SelectionEvent event) {
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
		if (event.getSource() instanceof Tree) {
			Tree tree = (Tree) event.getSource();
			// Linked sets drop an item counted twice and keep the selection order.
			Set<ArchiveProperty> properties = new LinkedHashSet<ArchiveProperty>();
			Set<ArchiveContent> contents = new LinkedHashSet<ArchiveContent>();
			Set<DefaultArchive> archives = new LinkedHashSet<DefaultArchive>();
			for (TreeItem item : tree.getSelection()) {
				Object data = item.getData();
				if (data instanceof ArchiveContent) {
					ArchiveContent content = (ArchiveContent) data;
					properties.add(content.getProperty());
					archives.add(content.getArchive());
					contents.add(content);
				}
			}
			// Selecting contents from two archives gives a size of 2 and opens nothing; selecting
			// only items with no ArchiveContent gives 0.
			if (archives.size() == 1) {
				DefaultArchive archive = archives.iterator().next();
				// File is checked first, so a file archive takes any number of contents, while the
				// other kinds need exactly one.
				if (DashboardArchive.FILE.isCompatible(archive)) {
					new CompositePreviewFile(contents, system).open();
				} else if (contents.size() == 1) {
					ArchiveContent content = contents.iterator().next();
					if (DashboardArchive.URL.isCompatible(archive)) {
						new CompositePreviewURL(content, system).open();
					} else if (DashboardArchive.TEXT.isCompatible(archive)) {
						new CompositePreviewText(content, system).open();
					} else if (DashboardArchive.IMAGE.isCompatible(archive)) {
						new CompositePreviewImage(content, system).open();
					}
				}
			}
		}
	}

}
