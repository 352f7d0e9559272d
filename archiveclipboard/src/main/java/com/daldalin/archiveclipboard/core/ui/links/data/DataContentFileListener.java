/*
 * Describes a file clipboard entry whose data is a filesystem path string. Wording and icon for a
 * directory or a file are chosen by checking the path on disk at each refresh, and the property's
 * file name is shown as information.
 */
package com.daldalin.archiveclipboard.core.ui.links.data;

import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveProperty;

import java.io.File;

import org.eclipse.swt.graphics.Image;

public class DataContentFileListener extends AbstractDataContentListener {
	
	private static final String descriptionDirectory = DashboardText.OBSERVER_FILE_DESCRIPTION_CHILD_DIRECTORY.text();
	private static final String descriptionChildFile = DashboardText.OBSERVER_FILE_DESCRIPTION_CHILD_FILE.text();

	public DataContentFileListener(ArchiveContent content, boolean hookChanges, boolean hookLink) {
		super(content, hookChanges, hookLink);
	}

	@Override
	protected String getDescription(ArchiveContent content, ArchiveProperty property) {
		// A non-String payload throws ClassCastException here, which the base handle reports.
		String data = (String) content.getData();

		if (data != null) {
			// isDirectory is false for a path that no longer exists, so a deleted directory is
			// labelled as a file.
			if (new File(data).isDirectory()) {
				return descriptionDirectory;
			} else {
				return descriptionChildFile;
			}
		}

		return null;
	}

	@Override
	protected String getInformation(ArchiveContent content, ArchiveProperty property) {
		String data = (String) content.getData();

		// The name comes from the property, not from the path. A null path gives null, so the
		// synchronize text shows.
		if (data != null)
			return property.getFilename();

		return null;
	}

	@Override
	protected Image getImageNormal(ArchiveContent content, ArchiveProperty property) {
		String data = (String) content.getData();

		if (data != null) {
			if (new File(data).isDirectory()) {
				return UIImage.getFolder();
			} else {
				return UIImage.getFile();
			}
		}

		// Null data leaves the column without an icon.
		return null;
	}
}
