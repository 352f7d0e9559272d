/*
 * Main content composite: a borderless, flat tab folder holding a single archive tab whose control
 * is a CompositeClipboardArchive. initGUI builds the layout and the tab. refreshProperties and
 * refreshView forward to the archive composite, so they need initGUI to have run first. open and
 * close throw RuntimeException.
 */
package com.daldalin.archiveclipboard.view.composite;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.interfaces.DefaultView;
import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.clipboard.CompositeClipboardArchive;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class CompositeMain extends Composite implements DefaultView {

	private CTabFolder cTabFolder;
	private CTabItem cTabItemClipboardArchive;
	private CompositeClipboardArchive compositeClipboardArchive;
	
	public CompositeMain(CompositeSwitcher parent, int style) {
		// The composite is parented to the switcher's shell, not to the switcher itself.
		super(parent.getShell(), style);
	}

	@Override
	public void initGUI() {
		try {
			
			// default data.
			final FillLayout mainLayout = new FillLayout();
			// Zero margins and spacing let the tab folder fill the whole composite.
			mainLayout.marginHeight = 0;
			mainLayout.marginWidth = 0;
			mainLayout.spacing = 0;
			this.setLayout(mainLayout);
	
			// cTabFolder.
			this.cTabFolder = new CTabFolder(this, SWT.BORDER | SWT.FLAT);
			
			// clipboard.
			this.cTabItemClipboardArchive = new CTabItem(this.cTabFolder, SWT.NONE);
			// The archive composite is created with the tab folder as its parent and kept in a
			// field for the refresh methods.
			this.cTabItemClipboardArchive.setControl(this.compositeClipboardArchive = new CompositeClipboardArchive(this.cTabFolder, SWT.NONE));
			this.cTabItemClipboardArchive.setText(DashboardText.GENERIC_ARCHIVE.text());
			this.cTabItemClipboardArchive.setImage(UIImage.getInbox());
	
			// cTabFolder behavior.
			this.cTabFolder.setBorderVisible(false);
			this.cTabFolder.setSimple(true);
			
		} catch (final Throwable t) {
			// Errors during construction are reported rather than rethrown.
			InstanceAPI.reportError(t);
			
		} finally {
			// Selecting the first tab runs even after a reported failure, so cTabFolder must
			// already have been created by then.
			this.cTabFolder.setSelection(0);
		}
	}

	@Override
	public void open() {
		throw new RuntimeException("Not implemented method.");
	}

	@Override
	public void close() {
		throw new RuntimeException("Not implemented method.");
	}

	@Override
	public void refreshProperties() {
		this.compositeClipboardArchive.refreshProperties();
	}

	@Override
	public void refreshView() {
		this.compositeClipboardArchive.refreshView();
	}
	
}
