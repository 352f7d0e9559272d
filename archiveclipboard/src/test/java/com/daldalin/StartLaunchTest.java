package com.daldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldalin.archiveclipboard.core.ui.UIWidgets;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import stubs.loader.Java8ClassLoader;

/**
 * The program's start in JVMs of its own: from the installed folder through the launcher,
 * and as a first, second and third launch with one home, or a start that fails.
 */
public class StartLaunchTest {

	private static final File INSTALL = new File("target/install").getAbsoluteFile();

	/**
	 * Started exactly as start.sh starts it, the launcher puts the installed jars on the class
	 * loader stand-in and the program runs: it holds its single-instance lock.
	 */
	@Test
	public void launcherStartsTheProgramFromTheInstalledFolder() throws Exception {
		File home = Files.createTempDirectory("ac-home").toFile();
		String stubs = Paths.get(Java8ClassLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		Process program = Program.java(INSTALL, new File(home, "out.log"), "--add-opens", "java.base/java.net=ALL-UNNAMED",
				"-Djava.system.class.loader=stubs.loader.Java8ClassLoader", "-Duser.home=" + home, "-Ddebug=true", "-cp",
				new File(INSTALL, "loader.jar") + File.pathSeparator + stubs, "com.daldalin.loader.Start");
		try {
			waitUntil(() -> locked(program, new File(home, ".ArchiveClipboard/.lock")));
		} finally {
			program.destroy();
		}
	}

	/**
	 * A first start shows the tray icon and the main shell; a second and a third launch with
	 * the same home then quit by themselves (a launch that opened its window would run its event
	 * loop and not end). A start that fails (here on a damaged settings file) shows the failure
	 * dialog, which ends the program (exit -1) once answered (keys are pressed only once SWT runs
	 * here: an AWT Robot made first keeps GTK from starting in this JVM).
	 */
	@Test
	public void firstStartRunsAndFurtherLaunchesQuit() throws Exception {
		Program.start();
		assertTrue(Program.ui(() -> UIWidgets.getTrayItem().getVisible() && UIWidgets.getShellApplication().isVisible()));
		for (int i = 2; i <= 3; i++) {
			Process launch = launch(Program.home, new File(Program.state, "launch" + i + ".log"));
			boolean quit = launch.waitFor(240, TimeUnit.SECONDS);
			launch.destroy();
			assertTrue("launch " + i + " quits", quit);
			assertEquals(0, launch.exitValue());
		}

		File damaged = Files.createTempDirectory("ac-home").toFile();
		Program.settings(damaged, "archivecolumnorder=0,1");
		File log = new File(damaged, "out.log");
		Process failing = launch(damaged, log);
		waitUntil(() -> new String(Files.readAllBytes(log.toPath())).contains("IllegalArgumentException"));
		waitUntil(() -> {
			Program.key(KeyEvent.VK_ENTER);
			return failing.waitFor(1, TimeUnit.SECONDS);
		});
		assertEquals(255, failing.exitValue());
	}

	private static Process launch(File home, File log) throws Exception {
		return Program.java(INSTALL, log, "-Duser.home=" + home, "-Ddebug=true", "-cp", INSTALL + "/lib/*", "com.daldalin.Start");
	}

	/**
	 * Whether the process holds a lock on the file: /proc/locks names its pid and the file's inode.
	 */
	private static boolean locked(Process process, File file) throws Exception {
		if (!file.exists()) {
			return false;
		}
		String inode = ":" + Files.getAttribute(file.toPath(), "unix:ino") + " ";
		return Files.readAllLines(Paths.get("/proc/locks")).stream()
				.anyMatch(line -> line.contains(" " + process.pid() + " ") && line.contains(inode));
	}

	static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 240000;
		while (!condition.call()) {
			assertTrue("condition not met in time", System.currentTimeMillis() < end);
			Thread.sleep(200);
		}
	}
}
