package com.daldalin;

import static org.junit.Assert.fail;

import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archivesystem.content.ArchiveContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

import stubs.server.IoServer;

/**
 * Runs the program as its start does (com.daldalin.Start.main on a thread of its own, which
 * becomes the UI thread) against the io server stand-in, with a fresh home and server state.
 * Each test class gets a JVM of its own (surefire reuseForks=false), so one program per class.
 */
public final class Program {

	public static File home;
	public static File state;
	public static IoServer server;

	private Program() {
	}

	/**
	 * Starts the server and makes the folders; the program itself starts with {@link #start()}.
	 */
	public static void prepare() throws Exception {
		home = Files.createTempDirectory("ac-home").toFile();
		state = Files.createTempDirectory("ac-state").toFile();
		System.setProperty("user.home", home.getPath());
		System.setProperty("debug", "true");
		System.setProperty("stub.state", state.getPath());
		server = new IoServer(IoServer.loadSettings(null));
		server.start();
		System.setProperty("javax.net.ssl.trustStore", server.getKeyStore().getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", server.setting("keystore.password"));
	}

	public static void start() throws Exception {
		if (server == null) {
			prepare();
		}
		Thread main = new Thread(() -> Start.main(new String[0]), "main");
		main.setDaemon(true);
		main.start();
		waitFor(() -> UIWidgets.getShellApplication().isVisible());
	}

	/**
	 * An account the server holds, confirmed, with the password the program sends (its CRC32).
	 */
	public static void account(String usermail, String password) throws IOException {
		Properties account = new Properties();
		account.setProperty("password", String.valueOf(com.daldalin.archiveclipboard.core.InstanceContext.toPassword(password)));
		File dir = new File(state, "accounts");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, usermail + ".properties"))) {
			account.store(out, null);
		}
	}

	public static Display display() {
		return Display.findDisplay(findUiThread());
	}

	private static Thread findUiThread() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (Display.findDisplay(thread) != null) {
				return thread;
			}
		}
		throw new IllegalStateException("no display");
	}

	/**
	 * Runs on the UI thread and returns its result; fails if the UI thread doesn't run it within a
	 * minute.
	 */
	public static <T> T ui(Callable<T> callable) {
		Object[] result = new Object[1];
		Throwable[] error = new Throwable[1];
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		Runnable task = () -> {
			try {
				result[0] = callable.call();
			} catch (Throwable t) {
				error[0] = t;
			} finally {
				done.countDown();
			}
		};
		Display display = display();
		if (display.getThread() == Thread.currentThread()) {
			task.run();
		} else {
			TASKS.add(task);
			display.asyncExec(Program::runTasks);
			try {
				if (!done.await(60, java.util.concurrent.TimeUnit.SECONDS)) {
					fail("the UI thread did not run the task in time");
				}
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		if (error[0] != null) {
			throw new AssertionError(error[0]);
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	/**
	 * Runs the tasks that ui() queued. SWT runs asyncExec's runnables from its idle source, which
	 * GLib doesn't dispatch again while that source's callback runs: a message box opened there
	 * runs its own loop without them. So each run first (re-)arms a timer that runs them again (a
	 * GLib source of its own, which the box's loop dispatches).
	 */
	private static void runTasks() {
		Display.getCurrent().timerExec(50, PUMP);
		for (Runnable task = TASKS.poll(); task != null; task = TASKS.poll()) {
			task.run();
		}
	}

	private static final java.util.Queue<Runnable> TASKS = new java.util.concurrent.ConcurrentLinkedQueue<Runnable>();

	private static final Runnable PUMP = Program::runTasks;

	public static void ui(Runnable runnable) {
		ui(() -> {
			runnable.run();
			return null;
		});
	}

	/**
	 * Polls the condition on the UI thread for up to 20 seconds.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			try {
				if (ui(() -> condition.getAsBoolean())) {
					return;
				}
			} catch (IllegalStateException | AssertionError e) {
				// not yet started
			}
			sleep(100);
		}
		fail("condition not met in time");
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The visible controls of every open shell that match, in tree order.
	 */
	public static <W extends Control> List<W> all(Class<W> type, Predicate<W> filter) {
		return ui(() -> {
			List<W> found = new ArrayList<W>();
			for (Shell shell : display().getShells()) {
				collect(shell, type, filter, found);
			}
			return found;
		});
	}

	private static <W extends Control> void collect(Control control, Class<W> type, Predicate<W> filter, List<W> found) {
		if (!control.isVisible()) {
			return;
		}
		if (type.isInstance(control) && filter.test(type.cast(control))) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, type, filter, found);
			}
		}
	}

	public static <W extends Control> W find(Class<W> type, Predicate<W> filter) {
		waitFor(() -> !all(type, filter).isEmpty());
		return all(type, filter).get(0);
	}

	public static Button button(String text) {
		return find(Button.class, b -> text.equals(b.getText()));
	}

	public static Label label(String text) {
		return find(Label.class, l -> text.equals(l.getText()));
	}

	/**
	 * The editable text fields of the visible screen, in tree order.
	 */
	public static List<Text> texts() {
		return all(Text.class, t -> t.getEditable());
	}

	public static void type(Text text, String value) {
		ui(() -> {
			text.setText(value);
		});
	}

	/**
	 * The Archive panel's item showing the text in its Information column, or null. Items are
	 * looked up each time: a sort or a sync moves contents between items.
	 */
	public static TreeItem item(String info) {
		return ui(() -> {
			List<TreeItem> items = new ArrayList<TreeItem>(java.util.Arrays.asList(UIWidgets.getTreeClipboardArchive().getItems()));
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getParentItem() != null && info.equals(items.get(i).getText(1))) {
					return items.get(i);
				}
				items.addAll(java.util.Arrays.asList(items.get(i).getItems()));
			}
			return null;
		});
	}

	/**
	 * Waits for the item to show and its content to be uploaded (in sync with the server).
	 */
	public static ArchiveContent synced(String info) {
		waitFor(() -> item(info) != null && ((ArchiveContent) item(info).getData()).getProperty().isSynchronized());
		return ui(() -> (ArchiveContent) item(info).getData());
	}

	/**
	 * The message of the tray icon's balloon, or null.
	 */
	public static String balloon() {
		return ui(() -> {
			ToolTip toolTip = UIWidgets.getTrayItem().getToolTip();
			return toolTip == null ? null : toolTip.getMessage();
		});
	}

	/**
	 * Right-clicks the widget (SWT.MenuDetect) and returns the popup menu that it shows. The
	 * selection is made first in the same UI run, as a right-click selects the row under the
	 * mouse: the Archive panel's re-sort after a transfer, between two runs, clears it.
	 */
	public static Menu popup(Widget widget, Runnable select) {
		Menu[] shown = new Menu[1];
		Listener listener = event -> {
			if (event.widget instanceof Menu && (event.widget.getStyle() & SWT.POP_UP) != 0) {
				shown[0] = (Menu) event.widget;
			}
		};
		ui(() -> {
			display().addFilter(SWT.Show, listener);
			select.run();
			widget.notifyListeners(SWT.MenuDetect, new org.eclipse.swt.widgets.Event());
		});
		try {
			waitFor(() -> shown[0] != null);
		} finally {
			ui(() -> display().removeFilter(SWT.Show, listener));
		}
		return shown[0];
	}

	/**
	 * Selects the widget the way a click does: flips a check box, then sends Selection.
	 */
	public static void click(Widget widget) {
		ui(() -> {
			if (widget instanceof Button && (widget.getStyle() & SWT.CHECK) != 0) {
				((Button) widget).setSelection(!((Button) widget).getSelection());
			}
			if (widget instanceof MenuItem && (widget.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
				((MenuItem) widget).setSelection(!((MenuItem) widget).getSelection());
			}
			widget.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		});
	}

	/**
	 * The item of the menu bar found by its path of texts, e.g. "File", "Sign out"; the menus on
	 * the way are shown first, as a user opening them does.
	 */
	public static MenuItem menu(String... path) {
		return ui(() -> {
			Menu menu = UIWidgets.getMenu();
			MenuItem item = null;
			for (String text : path) {
				menu.notifyListeners(SWT.Show, new org.eclipse.swt.widgets.Event());
				item = null;
				for (MenuItem candidate : menu.getItems()) {
					if (candidate.getText().replace("&", "").startsWith(text)) {
						item = candidate;
					}
				}
				if (item == null) {
					throw new IllegalStateException("no menu item " + text);
				}
				menu = item.getMenu();
			}
			return item;
		});
	}

	/**
	 * Answers the open message box (or other native dialog) with a key, as a user does:
	 * KeyEvent.VK_ENTER for its default button, KeyEvent.VK_ESCAPE to cancel.
	 */
	public static void key(int keyCode) {
		try {
			java.awt.Robot robot = new java.awt.Robot();
			robot.keyPress(keyCode);
			robot.keyRelease(keyCode);
			robot.waitForIdle();
		} catch (java.awt.AWTException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * From the tour to the Sign in screen, then signs in as a user types it; a yes/no prompt that
	 * follows (the invite) is answered with the given key.
	 */
	public static void signIn(String usermail, String password) {
		while (all(Button.class, b -> "Next".equals(b.getText())).size() > 0) {
			click(button("Next"));
		}
		List<Text> texts = texts();
		type(texts.get(0), usermail);
		type(texts.get(1), password);
		click(button("Sign In"));
	}

	/**
	 * Prints the visible widget tree, for looking at a screen while writing a test.
	 */
	public static void dump() {
		ui(() -> {
			for (Shell shell : display().getShells()) {
				dump(shell, "");
			}
		});
	}

	private static void dump(Control control, String indent) {
		String text = "";
		if (control instanceof Button) {
			text = ((Button) control).getText();
		} else if (control instanceof Label) {
			text = ((Label) control).getText();
		} else if (control instanceof Text) {
			text = ((Text) control).getText();
		}
		System.out.println(indent + control.getClass().getSimpleName() + " " + control.getBounds() + " visible="
				+ control.isVisible() + " '" + text + "'");
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				dump(child, indent + "  ");
			}
		}
	}

	/**
	 * Starts the program as start() does, with the arguments the launcher would give (its
	 * installation folder), on the home and server already prepared.
	 */
	public static void launch(String... args) {
		Thread main = new Thread(() -> Start.main(args), "main");
		main.setDaemon(true);
		main.start();
		waitFor(() -> UIWidgets.getShellApplication().isVisible());
	}

	/**
	 * Runs the JUnit class in a JVM of its own on this home and server: another start of the
	 * program, before or after this one (a restart). A nested class, which surefire doesn't run by
	 * itself. Fails unless its tests pass or the program exits (code 0) within 3 minutes.
	 */
	public static void again(Class<?> tests) throws Exception {
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "-Duser.home=" + home, "-Ddebug=true", "-Dstub.state=" + state,
				"-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
				"-Djavax.net.ssl.trustStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword"),
				"org.junit.runner.JUnitCore", tests.getName()).redirectErrorStream(true).start();
		Thread output = new Thread(() -> {
			try {
				process.getInputStream().transferTo(System.out);
			} catch (IOException e) {
				// the run was stopped
			}
		});
		output.setDaemon(true);
		output.start();
		if (!process.waitFor(3, java.util.concurrent.TimeUnit.MINUTES)) {
			process.destroyForcibly();
			fail(tests.getName() + " did not end within 3 minutes");
		}
		output.join(10000);
		org.junit.Assert.assertEquals(tests.getName(), 0, process.exitValue());
	}

	/**
	 * Clicks a widget whose click ends the program (Start.exit calls System.exit), in a run made by
	 * again(); fails if the JVM lives on.
	 */
	public static void clickToExit(Widget widget) {
		new Thread(() -> click(widget)).start();
		sleep(30000);
		fail("the program did not exit");
	}

	/**
	 * Waits until the UI thread shows a native message box (it runs MessageBox.open), e.g. after a
	 * click made on another thread; then answer it with key() or answer().
	 * 
	 * @return The UI thread's stack, which tells who opened the box (e.g. UIListener.error)
	 */
	public static String waitForMessageBox() {
		long end = System.currentTimeMillis() + 20000;
		while (!uiStack().contains("MessageBox.open")) {
			if (System.currentTimeMillis() > end) {
				fail("no message box");
			}
			sleep(100);
		}
		// lets the box map before a key is sent to it
		sleep(1000);
		return uiStack();
	}

	/**
	 * Answers the open message box with its button (SWT.YES, SWT.NO, SWT.OK), as a click on it
	 * does (GTK's "response" of the dialog), and waits until it is closed. One box: the newest (GTK
	 * lists the oldest first), whose loop runs this through the timer that runTasks() arms.
	 */
	public static void answer(int button) {
		int open = boxes();
		ui(() -> {
			long list = org.eclipse.swt.internal.gtk.GTK.gtk_window_list_toplevels();
			boolean answered = false;
			for (int i = org.eclipse.swt.internal.gtk.OS.g_list_length(list) - 1; !answered && i >= 0; i--) {
				long window = org.eclipse.swt.internal.gtk.OS.g_list_nth_data(list, i);
				long name = org.eclipse.swt.internal.gtk.OS.G_OBJECT_TYPE_NAME(window);
				byte[] bytes = new byte[org.eclipse.swt.internal.C.strlen(name)];
				org.eclipse.swt.internal.C.memmove(bytes, name, bytes.length);
				if ("GtkMessageDialog".equals(new String(bytes))) {
					org.eclipse.swt.internal.gtk.OS.g_signal_emit_by_name(window, "response\0".getBytes(), button);
					answered = true;
				}
			}
			org.eclipse.swt.internal.gtk.OS.g_list_free(list);
		});
		long end = System.currentTimeMillis() + 20000;
		while (boxes() >= open) {
			if (System.currentTimeMillis() > end) {
				fail("the message box stays open");
			}
			sleep(100);
		}
	}

	/**
	 * How many message boxes the UI thread runs (one within another when a box's loop opens one).
	 */
	private static int boxes() {
		return uiStack().split("MessageBox\\.open", -1).length - 1;
	}

	private static String uiStack() {
		return java.util.Arrays.toString(findUiThread().getStackTrace());
	}

	/**
	 * Starts a JVM of its own (java options, main class and arguments) in the folder, its output
	 * going to the log file; it shares this one's display, network and environment.
	 */
	public static Process java(File dir, File log, String... args) throws IOException {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		for (String arg : args) {
			command.add(arg);
		}
		return new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
	}

	/**
	 * Writes the program's settings file (gzip-compressed properties, "key=value" entries) in the
	 * home folder, as an earlier run leaves it.
	 */
	public static void settings(File home, String... entries) throws IOException {
		Properties settings = new Properties();
		for (String entry : entries) {
			settings.setProperty(entry.substring(0, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1));
		}
		File dir = new File(home, ".ArchiveClipboard");
		dir.mkdirs();
		try (java.io.OutputStream out = new java.util.zip.GZIPOutputStream(new FileOutputStream(new File(dir, ".property")))) {
			settings.store(out, null);
		}
	}
}
