package com.daldalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.interfaces.DefaultText;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardText;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolTip;
import org.junit.Test;

/**
 * The program started with its installation folder downloads the offered version into
 * &lt;install&gt;/&lt;version&gt;/, checks the MD5s, swaps classpath.properties and shows the balloon
 * whose click exits; a failed check shows the balloon that opens the site (here: puts it on the
 * clipboard); a blocker offer shows the Blocker screen from the next start.
 */
public class AutoUpdateTest {

	private static final String OLD = "1=lib/app.jar\n";

	@Test
	public void updateIsInstalledAndItsBalloonExits() throws Exception {
		Program.prepare();
		File install = new File(Program.home, "install");
		install.mkdirs();
		File classpath = new File(install, "classpath.properties");
		Files.writeString(classpath.toPath(), OLD);
		// 9.0.0, a blocker, whose jar's MD5 is wrong
		offer("9.0.0", "true");
		Files.writeString(new File(Program.state, "www/9.0.0/lin/app.jar.MD5").toPath(), "0".repeat(32));
		Program.again(FailedRun.class);
		assertEquals(OLD, Files.readString(classpath.toPath()));
		// 9.0.1, whole
		File offered = offer("9.0.1", "false");
		Program.again(UpdatedRun.class);
		assertEquals("1=9.0.1/app.jar\n", Files.readString(classpath.toPath()));
		assertArrayEquals(Files.readAllBytes(new File(offered, "app.jar").toPath()),
				Files.readAllBytes(new File(install, "9.0.1/app.jar").toPath()));
	}

	/**
	 * The server offers the version with a jar and the classpath.properties naming it.
	 */
	private static File offer(String version, String blocker) throws Exception {
		File dir = new File(Program.state, "www/" + version + "/lin");
		dir.mkdirs();
		Files.writeString(new File(dir, "app.jar").toPath(), "the jar of " + version);
		Files.writeString(new File(dir, "classpath.properties").toPath(), "1=" + version + "/app.jar\n");
		System.setProperty("stub.version", version);
		System.setProperty("stub.blocker", blocker);
		return dir;
	}

	private static void launch() {
		Program.launch(new File(System.getProperty("user.home"), "install").getPath());
	}

	private static ToolTip balloon(DefaultText message) {
		Program.waitFor(() -> message.text().equals(Program.balloon()));
		return Program.ui(() -> UIWidgets.getTrayItem().getToolTip());
	}

	/**
	 * The failure balloon's click gives the site; the blocker isn't shown before the next start.
	 */
	public static class FailedRun {

		@Test
		public void failureBalloonGivesTheSite() throws Exception {
			launch();
			Program.click(balloon(DashboardText.TOOLTIP_AUTOUPDATE_ERROR));
			Program.waitFor(() -> InstanceContext.getWebSite().equals(
					UIWidgets.getClipboardManager().getClipboardSnapshot().getContent(TextTransfer.getInstance())));
			assertTrue(Program.all(Label.class, l -> DashboardText.GENERIC_BLOCKER_UPDATE_TITLE.text().equals(l.getText())).isEmpty());
			Program.clickToExit(Program.menu("File", "Exit"));
		}
	}

	/**
	 * The next start shows the Blocker screen; the update succeeds and its balloon's click exits.
	 */
	public static class UpdatedRun {

		@Test
		public void blockerScreenThenTheUpdate() throws Exception {
			launch();
			Program.label(DashboardText.GENERIC_BLOCKER_UPDATE_TITLE.text());
			Program.clickToExit(balloon(DashboardText.TOOLTIP_AUTOUPDATE_SUCCESS));
		}
	}
}
