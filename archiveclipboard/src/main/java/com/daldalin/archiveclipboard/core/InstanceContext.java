/*
 * Holds process-wide context: build properties read from a classpath resource, the installation
 * root taken from the command line, and the per-user application directory with its
 * subdirectories. Every directory getter creates missing directories before returning. init() must
 * run first, since the title that names the application root comes from the loaded properties. The
 * remaining methods are helpers for timestamped file names, opening links, the debug flag and
 * password hashing.
 */
package com.daldalin.archiveclipboard.core;

import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardText;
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
import java.util.zip.CRC32;

import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.URLTransfer;

public final class InstanceContext
{
	public static final
	String LINE_SEPARATOR = System.getProperty("line.separator");

	public static final
	String FILE_SEPARATOR = System.getProperty("file.separator");

	public static final
	char PASSWORD_CHAR = '•';

	public static final
	char OUT_CHAR = '↑';

	public static final
	char IN_CHAR = '↓';

	private static File directoryInstallationRoot;

	/**
	 * Computed lazily from user.home and the title, then cached for the life of the process.
	 */
	private static File directoryApplicationRoot;

	private static Properties properties;

	private
	InstanceContext()
	{ }

	public static
	void init(final String[] args)
	{
		try
		{
			// If the resource is missing this is null. load then throws, the failure is reported,
			// and properties stays an empty Properties.
			final InputStream
					inputStream =
					ClassLoader.getSystemResourceAsStream("resource/ac.build.properties");

			InstanceContext.properties =
					new Properties();
			InstanceContext.properties.load(inputStream);
			inputStream.close();

			// Only exactly one argument sets the installation root. No arguments, or two or more,
			// leave it null.
			if (args.length == 1)
				InstanceContext.directoryInstallationRoot =
						new File(args[0]);
			else
				InstanceContext.directoryInstallationRoot =
						null;
		}
		catch (final Throwable e)
		{ InstanceAPI.reportError(e); }
	}

	public static
	String getVersion()
	{ return InstanceContext.properties.getProperty("version"); }

	public static
	String getWebSite()
	{ return InstanceContext.properties.getProperty("site.url"); }

	public static
	String getTitle()
	{ return InstanceContext.properties.getProperty("context.title"); }

	public static
	String getAuthor()
	{ return InstanceContext.properties.getProperty("context.author"); }

	public static
	String getContact()
	{ return InstanceContext.properties.getProperty("context.contact"); }

	public static
	File getDirectoryInstallationRoot()
	{ return InstanceContext.directoryInstallationRoot; }

	public static
	File getDirectoryApplicationClipboard()
	{
		return InstanceContext.getDirectory(
				InstanceContext.getDirectoryApplicationRoot(),
				"clipboard");
	}

	public static
	File getDirectoryApplicationDragAndDrop()
	{
		return InstanceContext.getDirectory(
				InstanceContext.getDirectoryApplicationRoot(),
				"drag&drop");
	}

	public static
	File getDirectoryApplicationConsole()
	{
		return InstanceContext.getDirectory(
				InstanceContext.getDirectoryApplicationRoot(),
				"console");
	}

	public static
	File getDirectoryArchiver()
	{
		return InstanceContext.getDirectory(
				InstanceContext.getDirectoryApplicationRoot(),
				"archiver");
	}

	public static
	File getFileApplicationProperty()
	{ return new File(InstanceContext.getDirectoryApplicationRoot(), ".property"); }

	public static
	File getDirectoryApplicationRoot()
	{
		if (InstanceContext.directoryApplicationRoot == null)
		{
			// Example: user.home "/home/u" and title "ac" give "/home/u/.ac/".
			String directory =
					new String();

			directory += System.getProperty("user.home");
			directory += InstanceContext.FILE_SEPARATOR;
			directory += ".";
			directory += InstanceContext.getTitle();
			directory += InstanceContext.FILE_SEPARATOR;
			InstanceContext.directoryApplicationRoot = new File(directory);
		}

		// validate runs on every call, not only the first, so a directory deleted while running is
		// recreated.
		return InstanceContext.validate(InstanceContext.directoryApplicationRoot);
	}

	public static
	File getDirectory(final File root, final String directory)
	{ return InstanceContext.validate(new File(root, directory)); }

	private static
	File validate(final File file)
	{
		if (!file.exists())
			file.mkdirs();
		return file;
	}

	public static
	File[] getDatetimeFile(final String ext, final int numberOfFiles)
	{
		// Dots separate the time fields, so the generated names contain no colons.
		final String pattern = "EEE, d MMM yyyy HH.mm.ss";
		Locale locale = DashboardText.getConfiguredLocale();
		if (locale == null)
			locale = Locale.ENGLISH;
		// Formatted once, so all files in one call share the same timestamp.
		final String text =
				new SimpleDateFormat(pattern, locale)
						.format(new Date());
		File[] array = new File[numberOfFiles];

		for (int i = 0; i < array.length; i++)
		{
			String number;

			// With three files the names are the timestamp plus " (0)", " (1)" and " (2)", then
			// "." and ext. With one file there is no suffix, and zero gives an empty array. Only
			// File objects are built; nothing is written.
			if (array.length > 1)
				number = " (" + i + ")";
			else
				number = "";
			String name = text;
			name += number;
			name += ".";
			name += ext;
			array[i] =
					new File(
							InstanceContext
									.getDirectoryApplicationDragAndDrop(),
							name);
		}

		return array;
	}

	public static
	void openLink(final String link)
	{
		try
		{
			// Any link containing "mailto:" goes to the mail client, and anything else goes to the
			// browser.
			if (link.contains("mailto:"))
				Desktop.getDesktop()
						.mail(new URI(link));
			else
				Desktop.getDesktop()
						.browse(new URI(link));
		}
		catch (final Throwable e)
		{
			// If the desktop cannot open it, for example an unsupported action or a bad URI, the
			// link is placed on the clipboard as both text and URL instead.
			final Map<Transfer, Object>
					transferMap = new HashMap<Transfer, Object>();
			transferMap.put(TextTransfer.getInstance(), link);
			transferMap.put(URLTransfer.getInstance(), link);
			UIWidgets.getClipboardManager()
					.setClipboardSnapshot(new ClipboardSnapshot(transferMap));
		}
	}

	/**
	 * True only when the system property "debug" is exactly "true".
	 */
	public static
	boolean isDebug()
	{ return "true".equals(System.getProperty("debug")); }

	public static
	Long toPassword(final String password)
	{
		// The result is the CRC32 of the password's bytes, always between 0 and 2^32 − 1.
		final CRC32
				crc = new CRC32();
		crc.update(password.getBytes());

		return crc.getValue();
	}
}
