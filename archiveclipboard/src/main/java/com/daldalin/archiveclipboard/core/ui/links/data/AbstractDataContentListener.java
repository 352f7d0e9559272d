/*
 * Fills one tree row for an archive content item. handle reads the property, builds three column
 * texts and two column images, and writes them onto the TreeItem. Subclasses supply the
 * description, the information text and the idle icon. This class adds fallback texts, the
 * modification date, status icons and a bookmark marker.
 */
package com.daldalin.archiveclipboard.core.ui.links.data;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.core.ui.links.listener.AbstractLinkContentListener;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveProperty;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeItem;

public abstract class AbstractDataContentListener extends AbstractLinkContentListener {

	/**
	 * Fallback texts and status icons are fetched once at class load and shared by every instance.
	 */
	private static final String	textSynchronize	= DashboardText.GENERIC_SYNCHRONIZE.text();
	private static final String	textUnknown		= DashboardText.GENERIC_UNKNOWN.text();

	private static final Image	imageError	= UIImage.getProgress_Error();
	private static final Image	imageWait	= UIImage.getProgress_Wait();
	private static final Image	imageMark	= UIImage.getBookmark();
	private static final Image	imageWarn	= UIImage.getWarning();

	/**
	 * When false, getReadyImage ignores the status flags and always shows the subclass's idle
	 * icon.
	 */
	private boolean hookChanges;

	public AbstractDataContentListener(ArchiveContent content, boolean hookChanges, boolean hookLink) {
		super(content, hookLink);

		this.hookChanges = hookChanges;
	}

	@Override
	protected void handle(TreeItem item, ArchiveContent content) {
		try {
			ArchiveProperty property = content.getProperty();

			// Writing to a disposed SWT widget throws, so a row that has already gone is skipped.
			if (item != null && !item.isDisposed()) {
				item.setText(this.getReadyText(content, property));
				item.setImage(this.getReadyImage(content, property));
			}

		} catch (Throwable e) {
			// Any failure is reported here instead of escaping the UI update, including a subclass
			// casting getData to the wrong type.
			InstanceAPI.reportError(e);
		}
	}

	/**
	 * Turns null into an empty string so callers need only an emptiness check; whitespace is kept.
	 */
	private String trim(String s) {
		return s != null ? s : "";
	}

	/**
	 * Columns are description, information and the formatted last modification time. An empty
	 * description shows the unknown text, and empty information shows the synchronize text.
	 */
	private String[] getReadyText(ArchiveContent content, ArchiveProperty property) {
		String description = this.trim(this.getDescription(content, property));
		String information = this.trim(this.getInformation(content, property));

		return new String[] {
				!description.isEmpty() ? description : textUnknown,
				!information.isEmpty() ? information : textSynchronize,
				DashboardText.getFormatDate(property.getLastModificationLocalTime()) };
	}

	/**
	 * Index 0 holds the status or type icon, and index 1 holds the bookmark icon or null.
	 */
	private Image[] getReadyImage(ArchiveContent content, ArchiveProperty property) {
		boolean cancel = content.isCancel();
		boolean waiting = content.isWaiting();
		boolean warning = content.isWarning();
		boolean error = content.isError();
		boolean synced = property.isSynchronized();
		boolean marked = property.getMarked();

		Image[] images = new Image[2];

		// Priority runs error, warning, waiting, cancel, then synced. A cancelled item still shows
		// its piece progress, as does an unsynced item with no other state.
		if (this.hookChanges) {
			if (error)
				images[0] = imageError;
			else if (warning)
				images[0] = imageWarn;
			else if (waiting)
				images[0] = imageWait;
			else if (cancel) {
				images[0] = this.getImageProgress(content, property);
			} else if (synced)
				images[0] = this.getImageNormal(content, property);
			else
				images[0] = this.getImageProgress(content, property);

			images[1] = marked ? imageMark : null;
		} else {
			images[0] = this.getImageNormal(content, property);
			images[1] = marked ? imageMark : null;
		}

		return images;
	}

	/**
	 * Maps piece progress to one of nine eighth-step icons via (piece + 1) * 8 / pieces. For
	 * example, piece 2 of 8 gives 3 * 8 / 8 = 3, the three-eighths icon, and piece 7 of 8 gives 8.
	 */
	private Image getImageProgress(ArchiveContent content, ArchiveProperty property) {
		int pieces = content.getProgressFilePieces();
		int piece = content.getProgressFilePiece();

		try {
			// Zero of zero pieces shows the wait icon before any division takes place.
			if (piece == 0 && pieces == 0)
				return UIImage.getProgress_Wait();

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

				// Results above 8, such as piece 8 of 8 giving 9, and negative results show the
				// wait icon.
				default:
					return UIImage.getProgress_Wait();
			}

		} catch (Throwable e) {
			// A zero piece count with a nonzero piece makes the division throw
			// ArithmeticException, which lands here and shows the error icon.
			return UIImage.getProgress_Error();
		}
	}

	protected abstract String getDescription(ArchiveContent content, ArchiveProperty property);

	protected abstract String getInformation(ArchiveContent content, ArchiveProperty property);

	/**
	 * Used when changes are not hooked or the item is synced; a null return leaves the column
	 * without an icon.
	 */
	protected abstract Image getImageNormal(ArchiveContent content, ArchiveProperty property);
}
