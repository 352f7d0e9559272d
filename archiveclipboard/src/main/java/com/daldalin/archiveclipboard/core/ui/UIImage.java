/*
 * Loads PNG files from the "resource/img/" folder on the class path and keeps one SWT Image per
 * file in a static cache, so repeated calls hand back the same Image object. Each public getter
 * only passes a fixed file name to the private getImage, which builds the image on the shared
 * Display from UIWidgets the first time and builds it again if it has since been disposed. The
 * cache is created lazily, has no locking, and never disposes anything itself.
 */
package com.daldalin.archiveclipboard.core.ui;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public final class UIImage {

	/**
	 * Keyed by the full resource path, such as "resource/img/16_copy.png", not by the bare file
	 * name; null until the first getMap call.
	 */
	private static Map<String, Image> map;

	private static Map<String, Image> getMap() {
		if (map == null) {
			map = new HashMap<String, Image>();
		}
		return map;
	}

	/**
	 * A hit returns the cached Image; a miss loads and stores it first; a disposed hit is dropped
	 * and loaded again.
	 */
	private static Image getImage(String name) {
		String path = "resource/img/" + name;
		if (!getMap().containsKey(path)) {
			// The first call to getDisplay also creates the default Display and registers its
			// listeners, so loading an image can trigger that setup.
			Display display = UIWidgets.getDisplay();
			// The system class loader resolves the path from the class path root, so the path has
			// no leading slash. A missing file gives a null stream, and SWT's Image constructor
			// throws IllegalArgumentException on a null stream.
			InputStream stream = ClassLoader.getSystemResourceAsStream(path);
			getMap().put(path, new Image(display, stream));
		} else {
			// A disposed Image is removed and getImage is called again, which now takes the miss
			// branch and stores a fresh image. The recursion goes only one level deep because the
			// new image is not disposed, and the get below returns it.
			if (getMap().get(path).isDisposed()) {
				getMap().remove(path);
				getImage(name);
			}
		}
		return getMap().get(path);
	}

	/**
	 * Every getter returns the shared cached object. If anyone disposes it, the next call loads a
	 * new one, while earlier holders keep the disposed object.
	 */
	public static Image getIcon128() {
		return getImage("128_icon.png");
	}

	public static Image getIcon256() {
		return getImage("256_icon.png");
	}

	public static Image getIcon32() {
		return getImage("32_icon.png");
	}

	public static Image getIcon16() {
		return getImage("16_icon.png");
	}

	// Icon for tray item used for offline mode
	public static Image getIconOffline16() {
		return getImage("16_icon_offline.png");
	}

	// Icon for tray item used for Mac OS
	public static Image getIconBlackOffline16() {
		return getImage("16_icon_black_offline.png");
	}

	// Icon for tray item used for Mac OS
	public static Image getIconWhiteOffline16() {
		return getImage("16_icon_white_offline.png");
	}

	// Icon for tray item used for Mac OS
	public static Image getIconBlack16() {
		return getImage("16_icon_black.png");
	}

	// Icon for tray item used for Mac OS
	public static Image getIconWhite16() {
		return getImage("16_icon_white.png");
	}

	public static Image getBookmark() {
		return getImage("16_bookmark.png");
	}

	public static Image getClose() {
		return getImage("16_close.png");
	}

	public static Image getCloud() {
		return getImage("16_cloud.png");
	}

	public static Image getConsole() {
		return getImage("16_console.png");
	}

	public static Image getContract() {
		return getImage("16_contract.png");
	}

	public static Image getCopy() {
		return getImage("16_copy.png");
	}

	public static Image getCut() {
		return getImage("16_cut.png");
	}

	public static Image getDownload() {
		return getImage("16_download.png");
	}

	public static Image getExpand() {
		return getImage("16_expand.png");
	}

	public static Image getEye() {
		return getImage("16_eye.png");
	}

	public static Image getFile() {
		return getImage("16_file.png");
	}

	public static Image getFolder() {
		return getImage("16_folder.png");
	}

	/**
	 * Overloads the private getImage(String) by parameter list only, and returns the 16_image.png
	 * icon.
	 */
	public static Image getImage() {
		return getImage("16_image.png");
	}

	public static Image getInbox() {
		return getImage("16_inbox.png");
	}

	public static Image getLink() {
		return getImage("16_link.png");
	}

	public static Image getPaste() {
		return getImage("16_paste.png");
	}

	public static Image getProgress_Error() {
		return getImage("16_progress_error.png");
	}

	public static Image getProgress_Wait() {
		return getImage("16_progress_wait.png");
	}

	/**
	 * Nine progress images, 16_progress0_8 through 16_progress8_8, each loaded and cached on its
	 * own like every other file here.
	 */
	public static Image getProgress0_8() {
		return getImage("16_progress0_8.png");
	}

	public static Image getProgress1_8() {
		return getImage("16_progress1_8.png");
	}

	public static Image getProgress2_8() {
		return getImage("16_progress2_8.png");
	}

	public static Image getProgress3_8() {
		return getImage("16_progress3_8.png");
	}

	public static Image getProgress4_8() {
		return getImage("16_progress4_8.png");
	}

	public static Image getProgress5_8() {
		return getImage("16_progress5_8.png");
	}

	public static Image getProgress6_8() {
		return getImage("16_progress6_8.png");
	}

	public static Image getProgress7_8() {
		return getImage("16_progress7_8.png");
	}

	public static Image getProgress8_8() {
		return getImage("16_progress8_8.png");
	}

	public static Image getRemove() {
		return getImage("16_remove.png");
	}

	public static Image getStack() {
		return getImage("16_stack.png");
	}

	public static Image getText() {
		return getImage("16_text.png");
	}

	public static Image getUpload() {
		return getImage("16_upload.png");
	}

	public static Image getWarning() {
		return getImage("16_warning.png");
	}

	public static Image getTitle() {
		return getImage("322_title.png");
	}

	public static Image getTour() {
		return getImage("322_tour.png");
	}

	public static Image getBackground() {
		return getImage("400_background.png");
	}

	public static Image getQuote() {
		return getImage("48_quote.png");
	}

	public static Image getDisk() {
		return getImage("48_disk.png");
	}

	public static Image getGift() {
		return getImage("48_gift.png");
	}

	public static Image getMail() {
		return getImage("48_mail.png");
	}

	public static Image getUsers() {
		return getImage("48_users.png");
	}

	public static Image getTree() {
		return getImage("48_tree.png");
	}

	public static Image getLoop() {
		return getImage("48_loop.png");
	}

	public static Image getEye48() {
		return getImage("48_eye.png");
	}

	public static Image getFire() {
		return getImage("48_fire.png");
	}

	public static Image getLock() {
		return getImage("48_lock.png");
	}

	public static Image getPower() {
		return getImage("48_power.png");
	}

	public static Image getStopwatch() {
		return getImage("48_stopwatch.png");
	}

	public static Image getRocket48() {
		return getImage("48_rocket.png");
	}

	public static Image getCloud48() {
		return getImage("48_cloud.png");
	}

	public static Image getCoin() {
		return getImage("48_coin.png");
	}

	public static Image getSad() {
		return getImage("48_sad.png");
	}

	public static Image getConfused() {
		return getImage("48_confused.png");
	}

	public static Image getImageGround() {
		return getImage("256_imageground.png");
	}

	public static Image getShadowBottomCenter() {
		return getImage("shadow_bottom_center.png");
	}

	public static Image getShadowBottomLeft() {
		return getImage("shadow_bottom_left.png");
	}

	public static Image getShadowBottomRight() {
		return getImage("shadow_bottom_right.png");
	}

	public static Image getShadowLeft() {
		return getImage("shadow_left.png");
	}

	public static Image getShadowRight() {
		return getImage("shadow_right.png");
	}

	public static Image getShadowTopCenter() {
		return getImage("shadow_top_center.png");
	}

	public static Image getShadowTopLeft() {
		return getImage("shadow_top_left.png");
	}

	public static Image getShadowTopRight() {
		return getImage("shadow_top_right.png");
	}

}
