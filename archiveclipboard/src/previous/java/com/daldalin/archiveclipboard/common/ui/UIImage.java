/*
 * Loads the program's icons from classpath resources under resource/img/ and keeps one SWT Image
 * per path in a static map, so repeated requests share one image. Each public getter names one
 * file and goes through the same cached lookup, which reloads an entry whose image has been
 * disposed. Images are created on the display returned by UIWidgets.
 */
package com.daldalin.archiveclipboard.common.ui;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public final class UIImage {
	
	/**
	 * Created on first access and never cleared; an entry is replaced only after its image is
	 * disposed.
	 */
	private static Map<String, Image> map;
	
	private static Map<String, Image> getMap() {
		if (UIImage.map == null) {
			UIImage.map = new HashMap<>();
		}
		return UIImage.map;
	}
	
	/**
	 * The key is the full resource path; for example "file.png" becomes "resource/img/file.png".
	 * On a miss, the image is loaded and stored. On a hit whose image is disposed, the entry is
	 * removed and the method calls itself once, which loads a fresh image, and the final get
	 * returns it.
	 */
	private static Image getImage(final String name) {
		final String path = "resource/img/" + name;
		if (!UIImage.getMap().containsKey(path)) {
			final Display display = UIWidgets.getDisplay();
			// The system class loader searches the application classpath. If the resource is
			// missing, the stream is null and SWT's Image constructor throws before put, leaving
			// the map unchanged.
			final InputStream systemResourceAsStream = ClassLoader.getSystemResourceAsStream(path);
			UIImage.getMap().put(path, new Image(display, systemResourceAsStream));
		} else if (UIImage.getMap().get(path).isDisposed()) {
			UIImage.getMap().remove(path);
			UIImage.getImage(name);
		}
		return UIImage.getMap().get(path);
	}

	public static Image getArchive() {
		return UIImage.getImage("archive.png");
	}

	public static Image getArchiveClipboard128() {
		return UIImage.getImage("archiveClipboard128.png");
	}

	public static Image getArchiveClipboard16() {
		return UIImage.getImage("archiveClipboard16.png");
	}

	public static Image getArchiveClipboard32() {
		return UIImage.getImage("archiveClipboard32.png");
	}

	public static Image getClipboard() {
		return UIImage.getImage("clipboard.png");
	}

	public static Image getFile() {
		return UIImage.getImage("file.png");
	}

	public static Image getFolderFile() {
		return UIImage.getImage("folderFile.png");
	}

	public static Image getFolderFileCascade() {
		return UIImage.getImage("folderFileCascade.png");
	}

	public static Image getFolderImage() {
		return UIImage.getImage("folderImage.png");
	}

	public static Image getFolderText() {
		return UIImage.getImage("folderText.png");
	}

	/**
	 * The no-argument overload returns the single-image icon; the String overload above is the
	 * shared loader.
	 */
	public static Image getImage() {
		return UIImage.getImage("image.png");
	}

	public static Image getSystem() {
		return UIImage.getImage("system.png");
	}

	public static Image getText() {
		return UIImage.getImage("text.png");
	}
	
	public static Image getFolder() {
		return UIImage.getImage("folder.png");
	}
	
	public static Image getCross() {
		return UIImage.getImage("cross.png");
	}
	
	public static Image getArrowIn() {
		return UIImage.getImage("arrowIn.png");
	}
	
	public static Image getArrowOut() {
		return UIImage.getImage("arrowOut.png");
	}
	
	public static Image getZoom() {
		return UIImage.getImage("zoom.png");
	}
	
	public static Image getHourglass() {
		return UIImage.getImage("hourglass.png");
	}

	public static Image getCopy() {
		return UIImage.getImage("copy.png");
	}

	public static Image getPaste() {
		return UIImage.getImage("paste.png");
	}

	public static Image getCut() {
		return UIImage.getImage("cut.png");
	}

	public static Image getComment() {
		return UIImage.getImage("comment.png");
	}
	
}
