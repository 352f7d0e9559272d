package com.daldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldalin.archiveclipboard.core.ui.UIWidgets;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.graphics.Point;
import org.junit.Test;

/**
 * File > Exit saves the settings and ends the process; the next start restores them.
 */
public class StartExitTest {

	private static final Point SIZE = new Point(520, 600);

	/**
	 * The first run, in a JVM of its own as its start runs it: Monitor > Text switched off, the
	 * main shell resized (its size is saved only on exit), then File > Exit.
	 */
	public static void main(String[] args) throws Exception {
		// Not a daemon: the process ends through the program's own exit.
		new Thread(() -> Start.main(new String[0]), "main").start();
		Program.waitFor(() -> UIWidgets.getShellApplication().isVisible());
		Program.click(Program.menu("Preferences", "Monitor", "Text"));
		Program.ui(() -> UIWidgets.getShellApplication().setSize(SIZE));
		Program.click(Program.menu("File", "Exit"));
	}

	@Test
	public void exitSavesTheSettingsAndTheNextStartRestoresThem() throws Exception {
		Program.prepare();
		Process first = Program.java(new File("."), new File(Program.state, "first.log"), "-Duser.home=" + Program.home,
				"-Ddebug=true", "-cp", System.getProperty("java.class.path"), StartExitTest.class.getName());
		assertTrue(first.waitFor(240, TimeUnit.SECONDS));
		assertEquals(0, first.exitValue());
		Program.start();
		assertFalse(Program.ui(() -> Program.menu("Preferences", "Monitor", "Text").getSelection()));
		assertEquals(SIZE, Program.ui(() -> UIWidgets.getShellApplication().getSize()));
	}
}
