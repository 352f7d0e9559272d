package com.daldalin.archiveclipboard.common.general;

import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardLanguage;
import com.daldalin.clipboardmanager.ClipboardSnapshot;

import java.awt.Desktop;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.HTMLTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.URLTransfer;
import org.eclipse.swt.widgets.MessageBox;

public final class InstanceContext {

	// DECLARATION

	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");

	private static Properties properties;
	private static File fileDirectoryRoot;
	private static File fileDirectoryRootProperty;
	private static File fileDirectoryArchive;
	private static File fileDirectoryArchiveTemp;
	private static File fileDirectoryArchiveText;
	private static File fileDirectoryArchiveFile;
	private static File fileDirectoryArchiveImage;
	private static File fileDirectoryConsole;

	// CONSTRUCTOR

	private InstanceContext() {
	}

	// METHODS

	private static synchronized Properties getProperties() {
		// Loaded once. If loading fails, the empty Properties object stays cached, so every getter
		// then returns null with no retry.
		if (properties == null) {
			try {
				properties = new Properties();
				InputStream stream = ClassLoader.getSystemResourceAsStream("resource/ac.build.properties");
				properties.load(stream);
				stream.close();
			} catch (Throwable t) {
				InstanceAPI.notifyError(t);
			}
		}
		return properties;
	}

	public static String getVersion() {
		return getProperties().getProperty("version");
	}

	public static String getCloudUrl() {
		return getProperties().getProperty("cloud.url");
	}

	public static String getWebSite() {
		return getProperties().getProperty("site.url");
	}

	public static String getTitle() {
		return getProperties().getProperty("context.title");
	}

	public static String getAuthor() {
		return getProperties().getProperty("context.author");
	}

	public static String getContact() {
		return getProperties().getProperty("context.contact");
	}

	/**
	 * Creates missing directories on each call; mkdirs failures are ignored, so the returned
	 * directory may still not exist.
	 */
	private static File validate(File file) {
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Evaluates a directory of the current user plus {@code '.'} and the title
	 * and validates its inexistence.
	 * 
	 * @return directory with all files in the program.
	 */
	public static File getFileDirectoryRoot() {
		// Gives user.home, separator, "." and the title, separator; with title "App" on Linux that
		// is "/home/u/.App/".
		if (fileDirectoryRoot == null) {
			String path = new String();
			path += System.getProperty("user.home");
			path += FILE_SEPARATOR;
			path += ".";
			path += getTitle();
			path += FILE_SEPARATOR;
			fileDirectoryRoot = new File(path);
		}
		return validate(fileDirectoryRoot);
	}

	/**
	 * Evaluates archive directory of a current directory plus {@code 'archiver'}
	 * and validates its inexistence.
	 * 
	 * @return directory of all archives.
	 */
	public static File getFileDirectoryArchive() {
		if (fileDirectoryArchive == null) {
			fileDirectoryArchive = new File(getFileDirectoryRoot(), "archiver");
		}
		return validate(fileDirectoryArchive);
	}

	/**
	 * Evaluates archive directory of a current directory plus {@code 'temp'} and
	 * validates its inexistence.
	 * 
	 * @return directory of all temporary archives.
	 */
	public static File getFileDirectoryArchiveTemp() {
		if (fileDirectoryArchiveTemp == null) {
			fileDirectoryArchiveTemp = new File(getFileDirectoryRoot(), "temp");
		}
		return validate(fileDirectoryArchiveTemp);
	}

	/**
	 * Evaluates text archive directory of an archive directory plus {@code 'text'}
	 * and validates its inexistence.
	 * 
	 * @return text directory of all text archives.
	 */
	public static File getFileDirectoryArchiveText() {
		if (fileDirectoryArchiveText == null) {
			fileDirectoryArchiveText = new File(getFileDirectoryArchive(), "text");
		}
		return validate(fileDirectoryArchiveText);
	}

	/**
	 * Evaluates file archive directory of an archive directory plus {@code 'file'}
	 * and validates its inexistence.
	 * 
	 * @return file directory of all file archives.
	 */
	public static File getFileDirectoryArchiveFile() {
		if (fileDirectoryArchiveFile == null) {
			fileDirectoryArchiveFile = new File(getFileDirectoryArchive(), "file");
		}
		return validate(fileDirectoryArchiveFile);
	}

	/**
	 * Evaluates image archive directory of an archive directory plus
	 * {@code 'image'} and validates its inexistence.
	 * 
	 * @return image directory of all image archives.
	 */
	public static File getFileDirectoryArchiveImage() {
		if (fileDirectoryArchiveImage == null) {
			fileDirectoryArchiveImage = new File(getFileDirectoryArchive(), "image");
		}
		return validate(fileDirectoryArchiveImage);
	}

	/**
	 * Evaluates a directory of the current user plus word {@code 'console'} and
	 * validates its inexistence.
	 * 
	 * @return console directory.
	 */
	public static File getFileDirectoryConsole() {
		if (fileDirectoryConsole == null) {
			fileDirectoryConsole = new File(getFileDirectoryRoot(), "console");
		}
		return validate(fileDirectoryConsole);
	}

	/**
	 * Evaluates a property file that stores user settings plus name
	 * {@code '.property'}.
	 * 
	 * @return manages property file.
	 */
	public static File getFileProperty() {
		// Only the root directory is created here; the file itself is written by
		// InstanceProperty.save.
		if (fileDirectoryRootProperty == null) {
			fileDirectoryRootProperty = new File(getFileDirectoryRoot(), ".property");
		}
		return fileDirectoryRootProperty;
	}

	/**
	 * Evaluates a file containing the name of the current date and suffix
	 * parameter.
	 * 
	 * @param suffix
	 *          file extension.
	 * @param length
	 *          number of files.
	 * @return temporary files for system.
	 */
	public static File[] getDatetimeFile(String suffix, int length) {
		// Uses dots instead of colons in the time, because colons are not allowed in Windows file
		// names.
		String format = "EEE, d MMM yyyy HH.mm.ss";
		Locale locale = InstanceProperty.me().getShellLanguage();
		// Fallback when no shell language is set.
		if (locale == null) {
			locale = Locale.ENGLISH;
		}
		String name = new SimpleDateFormat(format, locale).format(new Date());
		File[] files = new File[length];
		for (int i = 0; i < files.length; i++) {
			// A single file gets no counter. With suffix "png" and length 3 the names are "<time>
			// (0).png", "<time> (1).png" and "<time> (2).png". Length 0 gives an empty array.
			String counter = files.length > 1 ? (" (" + i + ")") : "";
			String time = name + counter;
			String fileName = time + "." + suffix;
			// Calls in the same second with the same arguments produce the same names.
			files[i] = new File(getFileDirectoryArchiveTemp(), fileName);
		}
		return files;
	}

	/**
	 * Open web link in browser or contact mail if url have mailto string.
	 * 
	 * @param url
	 *          web address.
	 */
	public static void openLink(String url) {
		try {
			// "mailto:" anywhere in the string, not just at the start, selects the mail client.
			if (url.contains("mailto:")) {
				Desktop.getDesktop().mail(new URI(url));
			} else {
				Desktop.getDesktop().browse(new URI(url));
			}
		} catch (Throwable t) {
			InstanceAPI.notifyError(t);
			MessageBox messageBox = UIWidgets.getMessageBox(SWT.ICON_WARNING | SWT.OK | SWT.CANCEL);
			messageBox.setMessage(DashboardLanguage.CONTEXT_MAIL_WARNING.getText());
			messageBox.setText(DashboardLanguage.CONTEXT_TITLE.getText());
			// When the desktop cannot open the link, OK puts the raw URL on the clipboard as text,
			// HTML and URL so it can be pasted by hand.
			switch (messageBox.open()) {
			case SWT.OK:
				Map<Transfer, String> map = new HashMap<>();
				map.put(TextTransfer.getInstance(), url);
				map.put(HTMLTransfer.getInstance(), url);
				map.put(URLTransfer.getInstance(), url);
				ClipboardSnapshot snapshot = new ClipboardSnapshot(map);
				UIWidgets.getClipboardManager().setClipboardSnapshot(snapshot);
				break;
			case SWT.CANCEL:
			default:
				// ignore
				break;
			}
		}
	}

	// END
}
