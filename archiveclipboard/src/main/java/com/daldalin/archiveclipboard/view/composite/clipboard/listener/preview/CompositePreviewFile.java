/*
 * File preview dialog that lists each archived file's relative path and formatted size in a
 * two-column table. OK and Cancel both just close the dialog. Rows are built when open calls
 * refreshView, from the contents passed to the constructor.
 */
package com.daldalin.archiveclipboard.view.composite.clipboard.listener.preview;

import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveProperty;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class CompositePreviewFile extends AdapterCompositePreview {

	/**
	 * Resolved once, when the class loads.
	 */
	private final static String GUI_path		= DashboardText.GENERIC_TABLE_PATH.text();
	private final static String GUI_size		= DashboardText.GENERIC_TABLE_SIZE.text();

	private Collection<ArchiveContent> contents;
	
	private Table table;

	private TableColumn tableColumnPath;
	private TableColumn tableColumnSize;

	/**
	 * OK is disabled for a reference; contents is assigned only after the super constructor has
	 * already built the table.
	 */
	public CompositePreviewFile(Collection<ArchiveContent> contents, boolean reference) {
		super(new Point(512, 384), new Point(800, 600));
		this.setEnabled(!reference, true);
		this.contents = contents;
	}
	
	// Interaction Events
	
	@Override
	protected void buttonCancelWidgetSelected(SelectionEvent e) {
		close();
	}

	@Override
	protected void buttonOkWidgetSelected(SelectionEvent e) {
		close();
	}

	// Customized Methods

	@Override
	protected Control getControl(Composite composite) {
		// Guards against building a second table if getControl is ever called again.
		if (table == null) {
			table = new Table(composite, SWT.NONE);
			table.setHeaderVisible(true);
			table.setLinesVisible(true);
			{
				tableColumnPath = new TableColumn(table, SWT.NONE);
				tableColumnPath.setText(GUI_path);
				// Together with the 96-wide size column, this gives a 480-pixel table before the
				// dialog is clamped to at least 512x384.
				tableColumnPath.setWidth(384);
			}
			{
				tableColumnSize = new TableColumn(table, SWT.NONE);
				tableColumnSize.setText(GUI_size);
				tableColumnSize.setWidth(96);
			}
		}
		return table;
	}
	
	@Override
	public void refreshProperties() {
		/* Nothing */
	}
	
	@Override
	public void refreshView() {
		// Each call appends one row per content and does not clear existing rows; before the table
		// exists it does nothing.
		if (table != null) {
			Set<String> directories = new HashSet<String>();
			Set<String> filenames = new HashSet<String>();
			for (ArchiveContent content : contents) {
				ArchiveProperty property = content.getProperty();
				String filepath = property.getFilepathRelative();
				String bundle = property.getFilenameGroup();
				String filename = property.getFilename();
				Long fileSize = property.getFileSize();
				TableItem item = new TableItem(table, SWT.NONE);
				item.setImage(UIImage.getFile());
				// With a group and a relative path, both are joined in front of the file name:
				// group "a", relative "b\\c" and file name "d.txt" become "../a/b/c/d.txt".
				if ((bundle != null) && (filepath != null)) {
					File file = new File(bundle, filepath);
					File next = new File(file, filename);
					String path = next.getPath();
					// Backslashes are turned into slashes so the shown path looks the same on
					// every platform.
					while (path.contains("\\")) { path = path.replace("\\", "/"); }
					// Repeated because one replace pass leaves "///" as "//"; the loop keeps going
					// until no double slash remains.
					while (path.contains("//")) { path = path.replace("//", "/"); }
					item.setText(0, "../" + path);
					item.setText(1, DashboardText.getFormatLength(fileSize.longValue()));
					directories.add(next.getParent());
					filenames.add(next.getName());
				} else {
					item.setText(0, "../" + filename);
					item.setText(1, DashboardText.getFormatLength(fileSize.longValue()));
					filenames.add(filename);
				}
			}
		}
	}
	
}
