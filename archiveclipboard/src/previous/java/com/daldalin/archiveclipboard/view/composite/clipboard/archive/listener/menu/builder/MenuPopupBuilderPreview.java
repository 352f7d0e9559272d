/*
 * Adds a preview item that opens a view chosen from the current selection. The selected contents
 * must all belong to a single archive. That archive's kind, tested against TEXT, IMAGE and FILE in
 * that order, picks the view: a text or image preview for exactly one content, or a file preview
 * for the whole list. The view is created while the menu is built and opened when the item is
 * clicked; any other case disables the item.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.menu.builder;

import com.daldalin.archiveclipboard.common.DefaultView;
import com.daldalin.archiveclipboard.common.ui.UIImage;
import com.daldalin.archiveclipboard.common.ui.UIKeyName;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.menu.DefaultMenuPopupBuilder;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.file.CompositeContentPreviewFile;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.image.CompositeContentPreviewImage;
import com.daldalin.archiveclipboard.view.composite.clipboard.archive.listener.preview.text.CompositeContentPreviewText;
import com.daldalin.archivesystem.DashboardArchive;
import com.daldalin.archivesystem.defaults.DataArchive;
import com.daldalin.archivesystem.defaults.DataContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class MenuPopupBuilderPreview implements DefaultMenuPopupBuilder {

	@Override
	public void action(final Menu menu, final Tree tree) throws Throwable {
		final MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(UIKeyName.preview.getText());
		item.setImage(UIImage.getZoom());

		// Null when no content is selected or the contents come from two or more archives.
		final DataArchive selectedArchive = getSelectedArchive(tree);
		if (selectedArchive != null) {

			final List<DataContent> selectedContents = getSelectedContents(tree);

			// The order of checks matters: a TEXT-compatible archive with two contents falls
			// through to the IMAGE and FILE tests and stays disabled unless FILE accepts it.
			if (DashboardArchive.TEXT.isCompatible(selectedArchive) && selectedContents.size() == 1) {
				registerListener(item, new CompositeContentPreviewText(selectedContents.get(0)));
			} else if (DashboardArchive.IMAGE.isCompatible(selectedArchive) && selectedContents.size() == 1) {
				registerListener(item, new CompositeContentPreviewImage(selectedContents.get(0)));
			} else if (DashboardArchive.FILE.isCompatible(selectedArchive)) {
				registerListener(item, new CompositeContentPreviewFile(selectedContents));
			} else {
				item.setEnabled(false);
			}
		} else {
			item.setEnabled(false);
		}
	}

	/**
	 * The same view instance is captured and opened on every click of this item.
	 */
	private void registerListener(final MenuItem item, final DefaultView view) {
		item.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(final Event event) {
				view.open();
			}
		});
	}

	/**
	 * Collects the archives of the selected contents into a set and ignores items whose data is
	 * not DataContent. The result is non-null only if exactly one archive remains.
	 */
	private DataArchive getSelectedArchive(final Tree tree) {
		final Set<DataArchive> set = new HashSet<DataArchive>();
		final TreeItem[] selection = tree.getSelection();
		for (final TreeItem ti : selection) {
			final Object data = ti.getData();
			if (data instanceof DataContent) {
				set.add(((DataContent) data).getDataArchive());
			}
		}
		return set.size() == 1 ? set.iterator().next() : null;
	}

	/**
	 * Keeps selection order, and is non-empty whenever getSelectedArchive returned an archive.
	 */
	private List<DataContent> getSelectedContents(final Tree tree) {
		final List<DataContent> list = new ArrayList<DataContent>();
		for (final TreeItem it : tree.getSelection()) {
			final Object obj = it.getData();
			if (obj instanceof DataContent) {
				list.add((DataContent) obj);
			}
		}
		return list;
	}
}
