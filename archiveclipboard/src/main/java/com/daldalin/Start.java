/*
 * Starts the desktop application and shuts it down. main initializes the context, log redirection,
 * properties and the API in that order. It builds the SWT interface and hands control to the UI
 * thread only when the instance lock check returns false. Any startup failure is reported and
 * shown in a Swing error dialog before the process exits. exit() saves view state and properties
 * before disposing the display.
 */
package com.daldalin;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceChecker;
import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.interfaces.DefaultListener;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.notifiers.DashboardNotifier;
import com.daldalin.archiveclipboard.view.DashboardView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.eclipse.swt.widgets.Display;

public final class Start
{
	/**
	 * Compared with the startup exception's message to spot an SWT architecture mismatch; this
	 * text means the JVM is 64-bit, so the dialog asks for the 64bit install.
	 */
	private static final
	String SWT_64BIT_ERROR = "Cannot load 32-bit SWT libraries on 64-bit JVM";

	/**
	 * Matched when a 32-bit JVM meets 64-bit SWT libraries, which puts 32bit into the failure
	 * message.
	 */
	private static final
	String SWT_32BIT_ERROR = "Cannot load 64-bit SWT libraries on 32-bit JVM";

	public static
	void main(final String[] args)
	{
		try
		{
			InstanceContext.init(args);
			// Runs right after the context is set, because it reads the debug flag and console
			// directory from it. It runs before the later steps so their output already goes to
			// the log files.
			Start.loadOutputStreams();
			InstanceProperty.init();
			InstanceAPI.init();
			Display.setAppVersion(InstanceContext.getVersion());
			Display.setAppName(InstanceContext.getTitle());

			// Tells if there's another instance running.
			if (!InstanceChecker.isLockValid())
			{
				Start.configureGUI();
				Start.configureMonitors();
				// Called last, once the tray, shell and clipboard listener have been set up.
				UIWidgets.lockUiThread();
			}
		}
		catch (final Throwable e)
		{
			// Throwable is caught, so Errors as well as exceptions reach the failure dialog.
			InstanceAPI.reportError(e);
			Start.loadFailureDialog(e);
		}
	}

	private static
	void loadOutputStreams()
			throws Throwable
	{
		// In debug mode, output stays on the console.
		if (!InstanceContext.isDebug())
		{
			File directoryApplicationConsole =
					InstanceContext.getDirectoryApplicationConsole();
			String dateText =
					new SimpleDateFormat("yyyy-MM-dd")
							.format(new Date());
			// Gives a name of the form yyyy-MM-dd_out.log. Replacing the suffix then gives the
			// matching _err.log name for the same day, since the date part never contains that
			// suffix.
			dateText += "_out.log";
			File file = new File(directoryApplicationConsole, dateText);
			dateText = dateText.replace("_out.log", "_err.log");
			File err = new File(directoryApplicationConsole, dateText);
			// Append mode keeps earlier output when the application starts more than once on the
			// same day.
			FileOutputStream out = new FileOutputStream(file, true);
			FileOutputStream error = new FileOutputStream(err, true);

			System.setOut(new PrintStream(out));
			System.setErr(new PrintStream(error));
		}
	}

	private static
	void configureGUI()
			throws Throwable
	{
		// Loaded properties are pushed into the views. Otherwise the views' current values are
		// taken into the properties, tray mode is turned on, and the tray and shell are opened.
		if (InstanceProperty.isLoaded())
			DashboardView.refreshAllViews();
		else
		{
			DashboardView.refreshAllProperties();
			InstanceProperty.me().setRunOnTray(true);
			DashboardView.TRAY.open();
			DashboardView.SHELL.open();
		}
	}

	private static
	void configureMonitors()
			throws Throwable
	{
		UIWidgets.getClipboardManager().addListener(new DefaultListener()
		{
			@Override
			public
			void handle(final int type, final Object object)
			{
				// The event type is ignored; the clipboard object goes to both the clipboard-event
				// and tooltip notifiers.
				DashboardNotifier.CLIPBOARD_EVENT.notifyListener(object);
				DashboardNotifier.TOOLTIP.notifyListener(object);
			}
		});
	}

	private static
	void loadFailureDialog(final Throwable throwable)
	{
		try
		{
			// The SWT display is disposed first and any error from that is ignored, so the Swing
			// dialog can still be shown.
			try
			{ UIWidgets.getDisplay()
					.dispose(); }
			catch (final Throwable e)
			{ }
			String message = "";
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			JDialog.setDefaultLookAndFeelDecorated(true);
			JFrame.setDefaultLookAndFeelDecorated(true);
			message += "ArchiveClipboard Failure Details:\n";
			message += "# English: \"Please install the $token version of "
					+ "ArchiveClipboard available at "
					+ "www.pasteshelf.example/download\";\n";
			message += "# Português: \"Por favor, instale a versão $token de "
					+ "ArchiveClipboard disponível em "
					+ "www.pasteshelf.example/download\";\n";
			message += "# Français: \"S'il vous plaît installer la version "
					+ "$token de ArchiveClipboard disponible à "
					+ "www.pasteshelf.example/download\";\n";
			message += "# Deutsch: \"Bitte installieren Sie die $token "
					+ "Version von ArchiveClipboard verfügbar "
					+ "www.pasteshelf.example/download\";\n";
			message += "# Español: \"Por favor, instale la versión de $token de "
					+ "ArchiveClipboard disponible en "
					+ "www.pasteshelf.example/download\";\n";

			// getMessage may return null; then neither equals matches and the generic text is
			// used.
			if (Start.SWT_32BIT_ERROR.equals(throwable.getMessage()))
				message = message.replace("$token", "32bit");
			else
			if (Start.SWT_64BIT_ERROR.equals(throwable.getMessage()))
				message = message.replace("$token", "64bit");
			else
			{
				// Drops the install text built above and puts a general contact request in its
				// place.
				message = "";
				message += "# English: Something went really wrong. Please "
						+ "contact us at www.pasteshelf.example/contact;\n";
				message += "# Português: Algo deu muito errado. Por favor "
						+ "contacte-nos em www.pasteshelf.example/contact;\n";
				message += "# Français: Quelque chose a vraiment mal. S'il vous "
						+ "plaît contactez-nous au www.pasteshelf.example/contact;\n";
				message += "# Deutsch: Irgendetwas ging wirklich falsch. Bitte "
						+ "kontaktieren Sie uns unter "
						+ "www.pasteshelf.example/contact;\n";
				message += "# Español: Algo salió muy mal. Por favor, póngase en "
						+ "contacto con nosotros en "
						+ "www.pasteshelf.example/contact;\n";
				message += "# 中文简体: 东西真的错了。请联系我们在"
						+ "www.pasteshelf.example/contact;\n";
				message += "# 中國傳統: 東西真的錯了。請聯繫我們在"
						+ "www.pasteshelf.example/contact;\n";
			}

			// Java and OS details are appended in every case, so the user can tell which install
			// fits.
			message += "\nJava Runtime Environment Details:\n";
			message += "# Java Vendor: \""
					+ System.getProperty("java.vendor") + "\";\n";
			message += "# Java Version: \""
					+ System.getProperty("java.version") + "\";\n";
			message += "# O.S. Name: \""
					+ System.getProperty("os.name") + "\";\n";
			message += "# O.S. Version: \""
					+ System.getProperty("os.version") + "\";\n";
			message += "# O.S. Arch: \""
					+ System.getProperty("os.arch") + "\";\n";
			JOptionPane.showMessageDialog(
					null,
					message,
					"ArchiveClipboard Error",
					JOptionPane.ERROR_MESSAGE);
			// Reached only after the dialog is closed. If anything above throws, the error is only
			// reported and the process does not exit here.
			System.exit(-1);
		}
		catch (final Throwable e)
		{ InstanceAPI.reportError(e); }
	}

	public static
	void exit()
	{
		// System.exit(0) in finally runs even when saving or disposal fails, after the error is
		// reported.
		try
		{
			// Each view writes its state into the properties before they are stored.
			for (final DashboardView view : DashboardView.values())
				view.refreshProperties();
			InstanceProperty.me()
					.store();
			UIWidgets.getDisplay()
					.dispose();
		}
		catch (final Throwable e)
		{ InstanceAPI.reportError(e); }
		finally
		{ System.exit(0); }
	}
}
