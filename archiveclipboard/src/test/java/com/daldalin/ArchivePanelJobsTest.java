package com.daldalin;

import static com.daldalin.Program.click;
import static com.daldalin.Program.find;
import static com.daldalin.Program.ui;
import static com.daldalin.Program.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.daldalin.archiveclipboard.core.InstanceConfig;
import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.view.composite.clipboard.listener.preview.CompositeShadow;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.beans.enums.FileType;
import com.daldalin.beans.enums.SyncType;
import com.daldalin.beans.packet.json.CloudDelete;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.beans.packet.json.CloudPiece;
import com.daldalin.io.APIConnection;
import com.daldalin.io.APIFactory;
import com.daldalin.io.APIInterface;
import com.daldalin.io.transfer.control.ControllerProgress;
import com.daldalin.io.transfer.control.ControllerTransfer;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Archive panel's actions on a signed-in account, its items captured from the
 * clipboard; the account's other client is the io library signed in beside it.
 */
public class ArchivePanelJobsTest {

	private static final String USER = "ann@example.com";
	private static Tree tree;
	private static Clipboard clipboard;
	private static APIInterface other;
	private static File files;

	@BeforeClass
	public static void signInAndCapture() throws Exception {
		System.setProperty("stub.quota", "100000000");
		Program.prepare();
		Program.account(USER, "secret");
		Program.start();
		Program.signIn(USER, "secret");
		// No to the invite question
		for (int i = 0; i < 20 && !ui(() -> UIWidgets.getTreeClipboardArchive() != null && UIWidgets.getTreeClipboardArchive().isVisible()); i++) {
			Program.sleep(1000);
			Program.key(KeyEvent.VK_ESCAPE);
		}
		tree = ui(() -> UIWidgets.getTreeClipboardArchive());
		files = new File(Program.home, "files");
		write(new File(files, "docs/a.txt"), "alpha");
		write(new File(files, "docs/sub/b.txt"), "beta");
		capture("a text", TextTransfer.getInstance(), "a text");
		capture("https://example.org/a", URLTransfer.getInstance(), "https://example.org/a");
		capture(new ImageData(40, 30, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF)), ImageTransfer.getInstance(), "40 x 30");
		capture(new String[] { new File(files, "docs").getPath() }, FileTransfer.getInstance(), "a.txt");
		for (String info : new String[] { "a text", "https://example.org/a", "40 x 30", "a.txt", "b.txt" }) {
			Program.synced(info);
		}
	}

	/**
	 * Text (Enter or double-click) and URL (popup Preview) edits are saved and sent again;
	 * images get a viewer, files a table.
	 */
	@Test
	public void preview() {
		ui(() -> {
			tree.setSelection(Program.item("a text"));
			tree.notifyListeners(SWT.DefaultSelection, new Event());
		});
		edit("a text edited");
		choose(popup(new String[] { "https://example.org/a" }, "Preview"), "https://example.org/a");
		edit("https://example.org/b");
		ArchiveContent text = Program.synced("a text edited");
		ArchiveContent url = Program.synced("https://example.org/b");
		waitFor(() -> server(text, ".data").equals("a text edited") && server(url, ".data").equals("https://example.org/b"));

		ui(() -> {
			tree.setSelection(Program.item("40 x 30"));
			tree.notifyListeners(SWT.DefaultSelection, new Event());
		});
		assertEquals(40, ui(() -> find(CompositeShadow.class, s -> true).getImage().getBounds().width).intValue());
		click(Program.button("Cancel"));
		choose(popup(new String[] { "a.txt", "b.txt" }, "Preview"), "a.txt", "b.txt");
		assertEquals(2, ui(() -> find(Table.class, t -> true).getItemCount()).intValue());
		click(Program.button("OK"));
	}

	/**
	 * The popup folds and unfolds the whole tree, the files' folder group too.
	 */
	@Test
	public void collapseAndExpandAll() {
		choose(popup(new String[0], "Collapse All"));
		assertFalse(ui(() -> Program.item("a.txt").getParentItem().getExpanded() || tree.getItem(0).getExpanded()));
		choose(popup(new String[0], "Expand All"));
		assertTrue(ui(() -> Program.item("a.txt").getParentItem().getExpanded() && Program.item("b.txt").getParentItem().getExpanded()));
	}

	/**
	 * The server holds the mark; a marked item survives delete, an unmarked one goes.
	 */
	@Test
	public void markAndUnmark() {
		capture("keep me", TextTransfer.getInstance(), "keep me");
		capture("drop me", TextTransfer.getInstance(), "drop me");
		ArchiveContent keep = Program.synced("keep me");
		ArchiveContent drop = Program.synced("drop me");
		choose(popup(new String[] { "keep me" }, "Bookmark", "Add Bookmark"), "keep me");
		waitFor(() -> server(keep, ".json").contains("\"marked\":true"));
		choose(popup(new String[] { "keep me", "drop me" }, "Delete"), "keep me", "drop me");
		waitFor(() -> Program.item("drop me") == null && server(drop, ".json").isEmpty());
		assertNotNull(ui(() -> Program.item("keep me")));
		assertEquals("keep me", server(keep, ".data"));
		choose(popup(new String[] { "keep me" }, "Bookmark", "Remove Bookmark"), "keep me");
		waitFor(() -> server(keep, ".json").contains("\"marked\":false"));
	}

	/**
	 * A running upload and a running download are cancelled, then sent and fetched again
	 * from the popup Network menu. The server is held (its work is synchronized) while cancelling,
	 * so the transfer is caught under way.
	 */
	@Test
	public void downloadUploadAndCancel() throws Exception {
		byte[] bytes = new byte[4000000];
		new Random(16).nextBytes(bytes);
		File up = new File(files, "up.bin");
		Files.write(up.toPath(), bytes);
		capture(new String[] { up.getPath() }, FileTransfer.getInstance(), "up.bin");
		cancelWhen("up.bin", c -> c.getProperty().getFileId() != null && c.getProgressFilePiece() > 0);
		MenuItem upload = popup(new String[] { "up.bin" }, "Network", "Upload");
		assertFalse(ui(() -> upload.getParent().getItem(0).getEnabled()));
		choose(upload, "up.bin");
		ArchiveContent sent = Program.synced("up.bin");
		assertArrayEquals(bytes, Files.readAllBytes(new File(Program.state, "files/" + USER + "/" + sent.getProperty().getFileId() + ".data").toPath()));

		File down = new File(Files.createTempDirectory("other").toFile(), "down.bin");
		Files.write(down.toPath(), bytes);
		send(down, FileType.FILE, null);
		cancelWhen("down.bin", c -> SyncType.DOWNLOADING.equals(c.getProperty().getSynctype()) && c.getProgressFilePiece() > 0);
		choose(popup(new String[] { "down.bin" }, "Network", "Download"), "down.bin");
		assertArrayEquals(bytes, Files.readAllBytes(new File((String) Program.synced("down.bin").getData()).toPath()));
	}

	/**
	 * A column header sorts by its column, a second click turns the order; the choice is
	 * kept in the settings and applied again when the archive changes.
	 */
	@Test
	public void columnSorters() {
		capture("sort b", TextTransfer.getInstance(), "sort b");
		capture("sort c", TextTransfer.getInstance(), "sort c");
		click(ui(() -> tree.getColumn(1)));
		assertEquals(1, InstanceProperty.me().getSorterField());
		List<String> first = sortTexts();
		click(ui(() -> tree.getColumn(1)));
		List<String> second = sortTexts();
		Collections.reverse(second);
		assertEquals(first, second);
		capture("sort a", TextTransfer.getInstance(), "sort a");
		boolean up = ui(() -> tree.getSortDirection()) == SWT.UP;
		waitFor(() -> sortTexts().equals(up ? Arrays.asList("sort a", "sort b", "sort c") : Arrays.asList("sort c", "sort b", "sort a")));
		click(ui(() -> tree.getColumn(2)));
		assertEquals(2, InstanceProperty.me().getSorterField());
	}

	/**
	 * An item the other client creates, changes and deletes appears, changes and vanishes;
	 * a change back to what that client had sent before, after an edit here, is fetched too.
	 */
	@Test
	public void backgroundSync() throws Exception {
		File data = new File(Files.createTempDirectory("other").toFile(), ".content");
		write(data, "from the other client");
		CloudFile file = send(data, FileType.TEXT, null);
		Program.synced("from the other client");
		ui(() -> {
			tree.setSelection(Program.item("from the other client"));
			tree.notifyListeners(SWT.DefaultSelection, new Event());
		});
		edit("edited here");
		ArchiveContent content = Program.synced("edited here");
		waitFor(() -> server(content, ".data").equals("edited here"));
		send(data, FileType.TEXT, file.getFileId());
		Program.synced("from the other client");
		other.delete(delete(file));
		waitFor(() -> Program.item("from the other client") == null);
	}

	// Helpers

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Puts the data on the system clipboard, as another application copying it does, and waits
	 * for the item showing the text.
	 */
	private static void capture(Object data, Transfer transfer, String info) {
		ui(() -> {
			if (clipboard == null) {
				clipboard = new Clipboard(Program.display());
			}
			clipboard.setContents(new Object[] { data }, new Transfer[] { transfer });
		});
		waitFor(() -> Program.item(info) != null);
	}

	private static TreeItem[] items(String... infos) {
		TreeItem[] items = new TreeItem[infos.length];
		for (int i = 0; i < infos.length; i++) {
			items[i] = Program.item(infos[i]);
		}
		return items;
	}

	/**
	 * Right-clicks the selected items (MenuDetectListenerPopup) and returns the entry of the
	 * popup found by its path of texts; the popup is closed again.
	 */
	private static MenuItem popup(String[] infos, String... path) {
		Menu shown = Program.popup(tree, () -> tree.setSelection(items(infos)));
		return ui(() -> {
			shown.setVisible(false);
			Menu menu = shown;
			MenuItem item = null;
			for (String text : path) {
				for (MenuItem candidate : menu.getItems()) {
					if (candidate.getText().startsWith(text)) {
						item = candidate;
					}
				}
				menu = item.getMenu();
			}
			return item;
		});
	}

	/**
	 * Clicks a popup entry; the selection, which some entries read at click time, is the given.
	 */
	private static void choose(MenuItem item, String... infos) {
		assertTrue(ui(() -> item.getEnabled()));
		ui(() -> {
			tree.setSelection(items(infos));
			item.notifyListeners(SWT.Selection, new Event());
		});
	}

	/**
	 * Types the text into the open preview and presses OK.
	 */
	private static void edit(String text) {
		StyledText editor = find(StyledText.class, t -> true);
		ui(() -> editor.setText(text));
		click(Program.button("OK"));
	}

	/**
	 * Holds the server until the item's transfer is under way as told, then cancels it from the
	 * popup.
	 */
	private static void cancelWhen(String info, Predicate<ArchiveContent> running) {
		for (long end = System.currentTimeMillis() + 20000; ; Program.sleep(5)) {
			assertTrue("transfer of " + info + " not caught", System.currentTimeMillis() < end);
			synchronized (Program.server.getService()) {
				if (ui(() -> Program.item(info) != null && running.test((ArchiveContent) Program.item(info).getData()))) {
					choose(popup(new String[] { info }, "Network", "Cancel"), info);
					break;
				}
			}
		}
		// Until the piece under way is done and the transfer has stopped
		waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(f -> f.getClassName().equals(APIConnection.class.getName()) && f.getMethodName().matches("send|download")));
	}

	/**
	 * What the server holds of the content: its ".data" or its record (".json"); "" for none.
	 */
	private static String server(ArchiveContent content, String extension) {
		try {
			return new String(Files.readAllBytes(new File(Program.state, "files/" + USER + "/" + content.getProperty().getFileId() + extension).toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The texts of the sorted items, in the tree's order.
	 */
	private static List<String> sortTexts() {
		return ui(() -> {
			List<String> texts = new ArrayList<String>();
			for (TreeItem item : Program.item("sort b").getParentItem().getItems()) {
				if (item.getText(1).startsWith("sort ")) {
					texts.add(item.getText(1));
				}
			}
			return texts;
		});
	}

	/**
	 * The other client sends a file to the account: a new one, or new contents of the one with
	 * the id.
	 */
	private static CloudFile send(File file, FileType type, Long id) throws Exception {
		if (other == null) {
			other = APIFactory.create(InstanceConfig.me());
			other.signIn(USER, InstanceContext.toPassword("secret"), "en_US");
		}
		CloudFile cloudFile = other.mount(null, file);
		cloudFile.setFiletype(type);
		cloudFile.setFileId(id);
		ControllerTransfer controller = new ControllerTransfer() {
			public boolean isToCancel(CloudFile result) {
				return false;
			}

			public void notifyStart(CloudFile result) {
			}

			public void notifyProgress(CloudFile result, ControllerProgress progress) {
			}

			public void notifyStop(CloudFile result) {
			}

			public void notifyError(CloudFile result, Throwable error) {
			}

			public void notifyRetry(CloudFile result, CloudPiece piece) {
			}
		};
		if (id == null) {
			other.upload(controller, cloudFile);
		} else {
			other.update(controller, cloudFile);
		}
		return cloudFile;
	}

	private static CloudDelete delete(CloudFile file) {
		CloudDelete delete = new CloudDelete();
		delete.setFiles(Arrays.asList(file));
		return delete;
	}
}
