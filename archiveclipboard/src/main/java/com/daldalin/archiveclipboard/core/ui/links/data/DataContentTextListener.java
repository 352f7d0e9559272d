/*
 * Describes a text clipboard entry with a fixed description and icon, plus a one-line preview of
 * the text as information.
 */
package com.daldalin.archiveclipboard.core.ui.links.data;

import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveProperty;

import org.eclipse.swt.graphics.Image;

public class DataContentTextListener extends AbstractDataContentListener {

	private static final String description = DashboardText.OBSERVER_TEXT_DESCRIPTION_CHILD.text();

	public DataContentTextListener(ArchiveContent content, boolean hookChanges, boolean hookLink) {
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

			// Cutting to 1024 characters plus "..." happens before whitespace cleanup, so the
			// final preview can be shorter.
			if (text.length() > 1024) {
				text = text.substring(0, 1024) + "...";
			}

			// Tabs and line feeds become spaces and carriage returns vanish. So "a\t\tb\r\n"
			// becomes "a  b" after trim, and "a b" after the loop below.
			text = text.replace("\t", " ").replace("\n", " ").replace("\r", "").trim();

			// One replace pass turns a run of three spaces into two, so it repeats until no double
			// space remains.
			while (text.contains("  ")) {
				text = text.replace("  ", " ");
			}

			return text;
		}

		return null;
	}

	@Override
	protected Image getImageNormal(ArchiveContent content, ArchiveProperty property) {
		return UIImage.getText();

	}
}
