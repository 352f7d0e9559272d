/*
 * Describes a URL clipboard entry with a fixed description, a link icon, and the URL text
 * flattened to one line as information.
 */
package com.daldalin.archiveclipboard.core.ui.links.data;

import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveProperty;

import org.eclipse.swt.graphics.Image;

public class DataContentURLListener extends AbstractDataContentListener {

	private static final String description = DashboardText.OBSERVER_URL_DESCRIPTION_CHILD.text();

	public DataContentURLListener(ArchiveContent content, boolean hookChanges, boolean hookLink) {
		super(content, hookChanges, hookLink);
	}

	@Override
	protected String getDescription(ArchiveContent content, ArchiveProperty property) {
		return description;

	}

	@Override
	protected String getInformation(ArchiveContent content, ArchiveProperty property) {
		String data = (String) content.getData();

		if (data != null) {
			String text = String.valueOf(data);

			// Long values are cut to 1024 characters plus "..." before the whitespace cleanup.
			if (text.length() > 1024) {
				text = text.substring(0, 1024) + "...";
			}

			// Line breaks and tabs become spaces, carriage returns are dropped and the ends are
			// trimmed, so the value fits on one row.
			text = text.replace("\t", " ").replace("\n", " ").replace("\r", "").trim();

			// Repeats until no double space is left, since one pass turns three spaces into two.
			while (text.contains("  ")) {
				text = text.replace("  ", " ");
			}

			return text;
		}

		return null;
	}

	@Override
	protected Image getImageNormal(ArchiveContent content, ArchiveProperty property) {
		return UIImage.getLink();
	}
}
