package com.daldalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.repository.RepositoryStream;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.URLTransfer;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolTip;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * On a signed-in account: capture from the system clipboard, copy/cut/paste/delete/select
 * all, drag out and drop in, each through the Archive panel's own tree and listeners.
 */
public class ArchiveJobsTest {

	private static final String USER = "archive@example.com";
	private static Clipboard clipboard;
	private static Tree tree;
	private static File input;

	@BeforeClass
	public static void signIn() throws Exception {
		Program.start();
		Program.account(USER, "secret1");
		Program.ui(() -> InstanceProperty.me().setFriendInvited(true));
		Program.signIn(USER, "secret1");
		Program.waitFor(() -> InstanceAPI.isSignedIn());
		tree = Program.ui(() -> UIWidgets.getTreeClipboardArchive());
		clipboard = Program.ui(() -> new Clipboard(Program.display()));
		input = Files.createTempDirectory("ac-input").toFile();
		// The first poll after sign-in only remembers what the clipboard holds.
		Program.sleep(1200);
	}

	@Test
	public void capture() throws Throwable {
		quiet();
		copy("captured text", TextTransfer.getInstance());
		ArchiveContent text = Program.synced("captured text");
		assertEquals("Text added to your archive.", Program.balloon());
		File stored = RepositoryStream.getFileContent(text);
		assertTrue(stored.getPath().startsWith(Program.home.getPath()));
		assertEquals("captured text", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
		Program.waitFor(() -> server().contains("captured text"));
		// The row's progress icon gives way to the text icon once uploaded.
		Program.waitFor(() -> Program.item("captured text").getImage() == UIImage.getText());

		copy("https://captured.example/", URLTransfer.getInstance());
		Program.synced("https://captured.example/");
		File folder = new File(input, "p9folder");
		folder.mkdir();
		Files.write(new File(folder, "inner.txt").toPath(), "captured inner".getBytes());
		copy(new String[] { file("captured.txt", "captured file").getPath(), folder.getPath() }, FileTransfer.getInstance());
		Program.synced("captured.txt");
		Program.synced("inner.txt");
		Program.waitFor(() -> server().containsAll(Arrays.asList("captured file", "captured inner")));
		copy(image(9, 7), ImageTransfer.getInstance());
		Program.synced("9 x 7");

		// A type switched off in Preferences > Monitor is neither captured nor announced.
		Program.click(Program.menu("Preferences", "Monitor", "Text"));
		try {
			quiet();
			copy("captured ignored", TextTransfer.getInstance());
			copy("https://captured.example/after", URLTransfer.getInstance());
			Program.synced("https://captured.example/after");
			assertEquals("Link added to your archive.", Program.balloon());
			assertNull(Program.item("captured ignored"));
		} finally {
			Program.click(Program.menu("Preferences", "Monitor", "Text"));
		}
	}

	@Test
	public void copyCutPasteDeleteSelectAll() throws Exception {
		copy("copied text", TextTransfer.getInstance());
		copy(image(10, 4), ImageTransfer.getInstance());
		ArchiveContent text = Program.synced("copied text");
		ArchiveContent picture = Program.synced("10 x 4");

		assertEquals(leaves().size(), Program.ui(() -> {
			key(Key.SELECT_ALL);
			return tree.getSelection().length;
		}).intValue());

		key(Key.COPY, text);
		assertEquals("copied text", Program.ui(() -> clipboard.getContents(TextTransfer.getInstance())));
		key(Key.CUT, text);
		gone("copied text");
		key(Key.PASTE);
		key(Key.DELETE, Program.synced("copied text"));
		gone("copied text");

		// The popup menu runs the same listeners.
		popup(picture, "Copy");
		assertEquals(10, Program.ui(() -> ((ImageData) clipboard.getContents(ImageTransfer.getInstance())).width).intValue());
		popup(picture, "Cut");
		Program.waitFor(() -> Program.item("10 x 4") == null);
		popup(null, "Paste");
		popup(Program.synced("10 x 4"), "Delete");
		Program.waitFor(() -> Program.item("10 x 4") == null);
	}

	@Test
	public void dragOut() throws Exception {
		copy("dragged text", TextTransfer.getInstance());
		copy("https://dragged.example/", URLTransfer.getInstance());
		copy(new String[] { file("dragged.txt", "dragged file").getPath() }, FileTransfer.getInstance());
		copy(image(11, 2), ImageTransfer.getInstance());
		copy(image(12, 3), ImageTransfer.getInstance());
		ArchiveContent text = Program.synced("dragged text");
		ArchiveContent url = Program.synced("https://dragged.example/");
		ArchiveContent file = Program.synced("dragged.txt");
		ArchiveContent first = Program.synced("11 x 2");
		ArchiveContent second = Program.synced("12 x 3");

		assertEquals("dragged text", drag(TextTransfer.getInstance(), text));
		String[] made = (String[]) drag(FileTransfer.getInstance(), text);
		assertEquals("dragged text", new String(Files.readAllBytes(new File(made[0]).toPath())));
		assertEquals("https://dragged.example/", drag(URLTransfer.getInstance(), url));
		// A target that asks for the URL first and then for text gets the URL once as text.
		assertEquals("https://dragged.example/", drag(URLTransfer.getInstance(), TextTransfer.getInstance(), url));
		String path = Program.ui(() -> (String) file.getData());
		assertArrayEquals(new String[] { path }, (String[]) drag(FileTransfer.getInstance(), file));
		assertEquals(11, ((ImageData) drag(ImageTransfer.getInstance(), first)).width);
		assertEquals(12, ((ImageData) drag(ImageTransfer.getInstance(), second)).width);

		// An image cannot go to a text target: nothing is given and a warning balloon tells why.
		quiet();
		assertNull(drag(TextTransfer.getInstance(), text, first));
		assertEquals(DashboardText.GENERIC_DRAG_AND_DROP.text(), Program.ui(() -> UIWidgets.getTrayItem().getToolTip().getText()));
		assertEquals(DashboardText.EXCEPTION_DRAG_BREAK.text("Image", "Text"), Program.balloon());
	}

	@Test
	public void dropIn() throws Exception {
		drop("dropped text", TextTransfer.getInstance());
		drop(new String[] { file("dropped.txt", "dropped file").getPath() }, FileTransfer.getInstance());
		drop(image(12, 9), ImageTransfer.getInstance());
		Program.synced("dropped text");
		Program.synced("dropped.txt");
		Program.synced("12 x 9");
		Program.waitFor(() -> server().containsAll(Arrays.asList("dropped text", "dropped file")));
	}

	// #################################################################
	// ## HELPERS
	// #################################################################

	private enum Key {
		SELECT_ALL('a', SWT.CONTROL), COPY('c', SWT.CONTROL), CUT('x', SWT.CONTROL), PASTE('v', SWT.CONTROL), DELETE(SWT.DEL, 0);

		final int code;
		final int mask;

		Key(int code, int mask) {
			this.code = code;
			this.mask = mask;
		}
	}

	/**
	 * Puts the value on the system clipboard, as another program does.
	 */
	private static void copy(Object data, Transfer transfer) {
		Program.ui(() -> clipboard.setContents(new Object[] { data }, new Transfer[] { transfer }));
		// One poll of the clipboard manager sees it before the next copy replaces it.
		Program.sleep(1200);
	}

	private static File file(String name, String text) throws Exception {
		File file = new File(input, name);
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	private static ImageData image(int width, int height) {
		return new ImageData(width, height, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
	}

	private static TreeItem item(ArchiveContent content) {
		return Program.ui(() -> {
			for (TreeItem leaf : leaves()) {
				if (leaf.getData() == content) {
					return leaf;
				}
			}
			return null;
		});
	}

	private static List<TreeItem> leaves() {
		return Program.ui(() -> {
			List<TreeItem> found = new ArrayList<TreeItem>();
			collect(tree.getItems(), found);
			return found;
		});
	}

	private static void collect(TreeItem[] items, List<TreeItem> found) {
		for (TreeItem item : items) {
			if (item.getData() instanceof ArchiveContent) {
				found.add(item);
			}
			collect(item.getItems(), found);
		}
	}

	/**
	 * Waits for the row to leave the panel and its file to leave the server.
	 */
	private static void gone(String information) {
		Program.waitFor(() -> Program.item(information) == null && !server().contains(information));
	}

	/**
	 * What the server's state folder holds for the account, one text per stored file.
	 */
	private static List<String> server() {
		List<String> found = new ArrayList<String>();
		File[] files = new File(Program.state, "files/" + USER).listFiles((dir, name) -> name.endsWith(".data"));
		for (File file : files == null ? new File[0] : files) {
			try {
				found.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			} catch (Exception e) {
				// being written
			}
		}
		return found;
	}

	/**
	 * Hides the balloon, so the next one is shown (one is not replaced while it shows).
	 */
	private static void quiet() {
		Program.ui(() -> {
			ToolTip toolTip = UIWidgets.getTrayItem().getToolTip();
			if (toolTip != null) {
				toolTip.setVisible(false);
			}
		});
	}

	/**
	 * Selects the contents' rows, looked up now: a re-sort after a transfer moves contents to
	 * other rows.
	 */
	private static void select(ArchiveContent... contents) {
		tree.setSelection(Arrays.stream(contents).map(ArchiveJobsTest::item).toArray(TreeItem[]::new));
	}

	/**
	 * Selects the contents' rows, when any are given, and presses the shortcut on the archive
	 * tree in the same UI run: a re-sort after a transfer clears the selection.
	 */
	private static void key(Key key, ArchiveContent... contents) {
		Program.ui(() -> {
			if (contents.length > 0) {
				select(contents);
			}
			Event event = new Event();
			event.keyCode = key.code;
			event.stateMask = key.mask;
			tree.notifyListeners(SWT.KeyDown, event);
		});
	}

	/**
	 * Right-clicks the content's row (or the tree with no selection) and picks the popup menu
	 * item; the entries read the selection when clicked, so it is made again then.
	 */
	private static void popup(ArchiveContent content, String text) {
		Runnable select = () -> {
			if (content == null) {
				tree.deselectAll();
			} else {
				select(content);
			}
		};
		Menu shown = Program.popup(tree, select);
		Program.ui(() -> {
			select.run();
			for (MenuItem menuItem : shown.getItems()) {
				if (menuItem.getText().startsWith(text)) {
					menuItem.notifyListeners(SWT.Selection, new Event());
				}
			}
			shown.setVisible(false);
		});
	}

	/**
	 * A drag of the contents' rows out of the tree to a target asking for the transfer, as SWT
	 * runs it: drag start, set data, drag finished.
	 * 
	 * @return The data given to the target, or null when the drag gives none
	 */
	private static Object drag(Transfer transfer, ArchiveContent... contents) {
		return drag(null, transfer, contents);
	}

	/**
	 * A drag whose target asks for data of another transfer first.
	 */
	private static Object drag(Transfer before, Transfer transfer, ArchiveContent... contents) {
		return Program.ui(() -> {
			select(contents);
			Widget source = (Widget) tree.getData(DND.DRAG_SOURCE_KEY);
			Event start = dnd(null);
			source.notifyListeners(DND.DragStart, start);
			if (before != null) {
				source.notifyListeners(DND.DragSetData, dnd(before));
			}
			Event set = dnd(transfer);
			source.notifyListeners(DND.DragSetData, set);
			source.notifyListeners(DND.DragEnd, dnd(null));
			return set.doit ? set.data : null;
		});
	}

	/**
	 * A drop on the tree of data of the transfer, as SWT runs it.
	 */
	private static void drop(Object data, Transfer transfer) {
		Program.ui(() -> {
			Event event = dnd(transfer);
			event.data = data;
			((Widget) tree.getData(DND.DROP_TARGET_KEY)).notifyListeners(DND.Drop, event);
			return null;
		});
	}

	/**
	 * SWT's own drag and drop event (its class is not public), for a data type of the transfer.
	 */
	private static Event dnd(Transfer transfer) throws Exception {
		Constructor<?> constructor = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
		constructor.setAccessible(true);
		Event event = (Event) constructor.newInstance();
		event.doit = true;
		event.detail = DND.DROP_COPY;
		if (transfer != null) {
			java.lang.reflect.Field dataType = event.getClass().getField("dataType");
			dataType.setAccessible(true);
			dataType.set(event, transfer.getSupportedTypes()[0]);
		}
		return event;
	}

}
