/*
 * Fills one tree row for an archive group in the same way as the content listener: handle writes
 * three column texts and two column images onto the TreeItem. Subclasses supply the description,
 * the information and the idle icon. The third column stays empty because no property is read for
 * a group. When hookChanges is set, the group's own error, warning, waiting and cancel flags
 * choose the status icon.
 */
package com.daldalin.archiveclipboard.core.ui.links.data;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.core.ui.links.listener.AbstractLinkGroupListener;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archivesystem.content.ArchiveGroup;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeItem;

public abstract class AbstractDataGroupListener extends AbstractLinkGroupListener {

	/**
	 * Shared across instances and fetched once at class load.
	 */
	private static final String	textSynchronize	= DashboardText.GENERIC_SYNCHRONIZE.text();
	private static final String	textUnknown		= DashboardText.GENERIC_UNKNOWN.text();

	private static final Image	imageError	= UIImage.getProgress_Error();
	private static final Image	imageWait	= UIImage.getProgress_Wait();
	private static final Image	imageMark	= UIImage.getBookmark();
	private static final Image	imageWarn	= UIImage.getWarning();

	private boolean hookChanges;

	public AbstractDataGroupListener(ArchiveGroup group, boolean hookChanges, boolean hookLink) {
		super(group, hookLink);

		this.hookChanges = hookChanges;
	}

	@Override
	protected void handle(TreeItem item, ArchiveGroup group) {
		try {
			// Skips rows whose widget was disposed, since writing to them would throw.
			if (item != null && !item.isDisposed()) {
				item.setText(this.getReadyText(group));
				item.setImage(this.getReadyImage(group));
			}

		} catch (Throwable e) {
			// Failures, such as a wrong data type in a subclass, are reported rather than
			// propagated.
			InstanceAPI.reportError(e);
		}
	}

	/**
	 * Null becomes empty so the fallback checks work; whitespace is kept.
	 */
	private String trim(String s) {
		return s != null ? s : "";
	}

	/**
	 * An empty description shows the unknown text and empty information shows the synchronize
	 * text. The date column is blank.
	 */
	private String[] getReadyText(ArchiveGroup group) {
		String description = this.trim(this.getDescription(group));
		String information = this.trim(this.getInformation(group));

		return new String[] {
				!description.isEmpty() ? description : textUnknown,
				!information.isEmpty() ? information : textSynchronize,
				"" };
	}

	private Image[] getReadyImage(ArchiveGroup group) {
		boolean cancel = group.isCancel();
		boolean waiting = group.isWaiting();
		boolean warning = group.isWarning();
		boolean error = group.isError();
		// Synced is fixed true and marked fixed false. So a group with no error, warning, waiting
		// or cancel flag shows its idle icon, and a group never shows a bookmark.
		boolean synced = Boolean.TRUE;
		boolean marked = Boolean.FALSE;

		Image[] images = new Image[2];

		if (this.hookChanges) {
			if (error)
				images[0] = imageError;
			else if (warning)
				images[0] = imageWarn;
			else if (waiting)
				images[0] = imageWait;
			else if (cancel)
				images[0] = this.getImageProgress(group);
			else if (synced)
				images[0] = this.getImageNormal(group);
			else
				images[0] = this.getImageProgress(group);

			images[1] = marked ? imageMark : null;
		} else {
			images[0] = this.getImageNormal(group);
			images[1] = marked ? imageMark : null;
		}

		return images;
	}

	private Image getImageProgress(ArchiveGroup group) {
		int pieces = group.getProgressFilePieces();
		int piece = group.getProgressFilePiece();

		try {
			// Zero of zero pieces shows the wait icon before any division takes place.
			if (piece == 0 && pieces == 0)
				return UIImage.getProgress_Wait();

			// Uses the same eighth-step mapping as for content: piece 3 of 4 gives 4 * 8 / 4 = 8,
			// the full icon. Out-of-range results give the wait icon, and a zero count with a
			// nonzero piece throws and yields the error icon.
			switch ((piece + 1) * 8 / pieces) {
				case 0:
					return UIImage.getProgress0_8();

				case 1:
					return UIImage.getProgress1_8();

				case 2:
					return UIImage.getProgress2_8();

				case 3:
					return UIImage.getProgress3_8();

				case 4:
					return UIImage.getProgress4_8();

				case 5:
					return UIImage.getProgress5_8();

				case 6:
					return UIImage.getProgress6_8();

				case 7:
					return UIImage.getProgress7_8();

				case 8:
					return UIImage.getProgress8_8();

				default:
					return UIImage.getProgress_Wait();
			}

		} catch (Throwable e) {
			return UIImage.getProgress_Error();
		}
	}

	protected abstract String getDescription(ArchiveGroup group);

	protected abstract String getInformation(ArchiveGroup group);

	protected abstract Image getImageNormal(ArchiveGroup group);
}
