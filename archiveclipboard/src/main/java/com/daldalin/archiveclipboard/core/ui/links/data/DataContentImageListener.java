/*
 * Describes an image clipboard entry with a fixed description, a fixed image icon and the pixel
 * size of the SWT ImageData stored as its data.
 */
package com.daldalin.archiveclipboard.core.ui.links.data;

import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveProperty;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

public class DataContentImageListener extends AbstractDataContentListener {

	private static final String description = DashboardText.OBSERVER_IMAGE_DESCRIPTION_CHILD.text();

	public DataContentImageListener(ArchiveContent content, boolean hookChanges, boolean hookLink) {
		super(content, hookChanges, hookLink);
	}

	@Override
	protected String getDescription(ArchiveContent content, ArchiveProperty property) {
		return description;
	}

	@Override
	protected String getInformation(ArchiveContent content, ArchiveProperty property) {
		// The payload must be ImageData; any other type throws and is reported by the base handle.
		ImageData imageData = (ImageData) content.getData();

		if (imageData != null) {
			// For example, a 640 by 480 image reads "640 x 480". Missing data returns null, so the
			// synchronize text shows.
			return imageData.width + " x " + imageData.height;
		}

		return null;
	}

	@Override
	protected Image getImageNormal(ArchiveContent content, ArchiveProperty property) {
		return UIImage.getImage();
	}
}
