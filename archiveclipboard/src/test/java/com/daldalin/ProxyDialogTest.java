package com.daldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;

import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * Preferences > Network > Proxy: OK tests a TCP connect before saving, Cancel reverts, and the
 * io library goes through the saved HTTP or SOCKS proxy.
 */
public class ProxyDialogTest {

	@Test
	public void okTestsTheProxyAndTheLibraryUsesIt() throws Exception {
		Program.prepare();
		Program.account("pat@example.com", "secret");
		Program.start();
		int closed;
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// The proxy: keeps the first bytes of each connection that sends any, then drops it
		ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
		Thread thread = new Thread(() -> {
			while (true) {
				try (Socket socket = proxy.accept()) {
					byte[] bytes = new byte[64];
					int count = socket.getInputStream().read(bytes);
					if (count > 0) {
						requests.add(new String(bytes, 0, count, StandardCharsets.ISO_8859_1));
					}
				} catch (IOException e) {
					return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();

		// a closed port: the error box, nothing saved, the edits stay
		fill(0, closed);
		new Thread(() -> Program.click(Program.button("OK"))).start();
		Program.waitForMessageBox();
		Program.key(KeyEvent.VK_ENTER);
		assertFalse(InstanceProperty.me().isDialogProxyCheckProxy());
		assertEquals(String.valueOf(closed), Program.ui(() -> fields().get(1).getText()));
		// Cancel reverts them
		Program.click(Program.button("Cancel"));
		Program.click(Program.menu("Preferences", "Network", "Proxy"));
		Button check = Program.button("Use a proxy server");
		assertFalse(Program.ui(() -> check.getSelection()));
		assertEquals("", Program.ui(() -> fields().get(0).getText()));
		Program.click(Program.button("Cancel"));

		// HTTP: HTTPS requests are tunnelled through it
		fill(0, proxy.getLocalPort());
		Program.click(Program.button("OK"));
		assertTrue(InstanceProperty.me().isDialogProxyCheckProxy());
		assertEquals(String.valueOf(proxy.getLocalPort()), InstanceProperty.me().getDialogProxyPort());
		signInFails();
		assertTrue(arrives(requests, r -> r.startsWith("CONNECT localhost:8743 ")));

		// SOCKS: its requests open with version 5
		fill(1, proxy.getLocalPort());
		Program.click(Program.button("OK"));
		assertEquals(1, InstanceProperty.me().getDialogProxyType());
		signInFails();
		assertTrue(arrives(requests, r -> r.charAt(0) == 5));
	}

	/**
	 * Whether such a request reaches the proxy within 20 seconds; the program's own checks of the
	 * connection may come first.
	 */
	private static boolean arrives(BlockingQueue<String> requests, Predicate<String> request) throws InterruptedException {
		for (String next = requests.poll(20, TimeUnit.SECONDS); next != null; next = requests.poll(20, TimeUnit.SECONDS)) {
			if (request.test(next)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the dialog and sets the proxy on, its type (0 HTTP, 1 SOCKS) and this machine's port.
	 */
	private static void fill(int type, int port) {
		Program.click(Program.menu("Preferences", "Network", "Proxy"));
		Button check = Program.button("Use a proxy server");
		if (!Program.ui(() -> check.getSelection())) {
			Program.click(check);
		}
		Combo combo = Program.find(Combo.class, c -> true);
		Program.ui(() -> combo.select(type));
		Program.type(fields().get(0), "127.0.0.1");
		Program.type(fields().get(1), String.valueOf(port));
	}

	/**
	 * Host and port of the dialog.
	 */
	private static List<Text> fields() {
		return Program.all(Text.class, t -> t.getShell() != UIWidgets.getShellApplication());
	}

	/**
	 * The proxy drops the request: the sign-in shows its error, answered.
	 */
	private static void signInFails() {
		Program.signIn("pat@example.com", "secret");
		Program.waitForMessageBox();
		Program.key(KeyEvent.VK_ENTER);
	}
}
