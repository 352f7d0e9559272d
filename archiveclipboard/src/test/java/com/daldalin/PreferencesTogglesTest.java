package com.daldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;

import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import org.eclipse.swt.widgets.MenuItem;
import org.junit.Test;

/**
 * The Preferences toggles are saved at once and kept across a restart.
 */
public class PreferencesTogglesTest {

	// menu path, then the key of the saved settings
	private static final String[][] TOGGLES = { { "Preferences", "Monitor", "Links", "monitorurl" },
			{ "Preferences", "Monitor", "Text", "monitortext" }, { "Preferences", "Monitor", "Files", "monitorfile" },
			{ "Preferences", "Monitor", "Images", "monitorimage" },
			{ "Preferences", "Events", "Show Notifications", "notifyevents" },
			{ "Preferences", "Keep Running in System Tray", "runontray" },
			{ "Preferences", "Network", "Use Secure Connection", "sslenabled" } };

	@Test
	public void togglesAreSavedAtOnceAndKeptAcrossARestart() throws Exception {
		Program.prepare();
		Program.account("kim@example.com", "secret");
		Program.again(FirstRun.class);
		// Without a trust store for the server's key no HTTPS request can succeed: the sign-in
		// below goes through only on the HTTP address.
		System.clearProperty("javax.net.ssl.trustStore");
		Program.launch();
		for (String[] toggle : TOGGLES) {
			MenuItem item = Program.menu(path(toggle));
			assertFalse(toggle[toggle.length - 1], Program.ui(() -> item.getSelection()));
		}
		assertNull(Program.ui(() -> UIWidgets.getTrayItem()));
		Program.signIn("kim@example.com", "secret");
		Program.waitForMessageBox();
		assertTrue(Program.ui(() -> InstanceAPI.isSignedIn()));
		Program.key(KeyEvent.VK_ESCAPE);
	}

	private static String[] path(String[] toggle) {
		return java.util.Arrays.copyOf(toggle, toggle.length - 1);
	}

	/**
	 * The first start: turns every toggle off, each saved at once, and exits.
	 */
	public static class FirstRun {

		@Test
		public void turnOffAndExit() throws Exception {
			Program.launch();
			for (String[] toggle : TOGGLES) {
				Program.click(Program.menu(path(toggle)));
				Properties saved = new Properties();
				try (InputStream in = new GZIPInputStream(new FileInputStream(InstanceContext.getFileApplicationProperty()))) {
					saved.load(in);
				}
				assertEquals(toggle[toggle.length - 1], "false", saved.getProperty(toggle[toggle.length - 1]));
			}
			Program.clickToExit(Program.menu("File", "Exit"));
		}
	}
}
