/*
 * Describes a group of file entries as a directory with a folder icon. The information shows the
 * last name of its path, quoted with a trailing ellipsis.
 */
package com.daldalin.archiveclipboard.core.ui.links.data;

import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archivesystem.content.ArchiveGroup;

import java.io.File;

import org.eclipse.swt.graphics.Image;

public class DataGroupFileListener extends AbstractDataGroupListener {

	private static final String descriptionChildDirectory = DashboardText.OBSERVER_FILE_DESCRIPTION_CHILD_DIRECTORY.text();

	public DataGroupFileListener(ArchiveGroup group, boolean hookChanges, boolean hookLink) {
		super(group, hookChanges, hookLink);
	}

	@Override
	protected String getDescription(ArchiveGroup group) {
		return descriptionChildDirectory;
	}

	@Override
	protected String getInformation(ArchiveGroup group) {
		// Data must be a path string. A null path returns null, so the synchronize text shows.
		String data = (String) group.getData();

		if (data != null) {
			File dir = new File(data);
			// For "/home/docs" this gives "'docs/...'"; a root path has an empty name and gives
			// "'/...'".
			return "'" + dir.getName() + "/...'";
		}

		return null;
	}

	@Override
	protected Image getImageNormal(ArchiveGroup group) {
		return UIImage.getFolder();
	}
}
