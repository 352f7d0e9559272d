package com.daldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardLicense;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.CompositeMain;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeInvite;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeRecover;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeSignIn;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeSignUp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.Test;

import stubs.server.IoServer;

/**
 * The account actions from the cloud screens and the menus, against the io server
 * stand-in. The first start (its own JVM) signs up, confirms, signs in and invites; this one starts
 * again on the same home, signed in from the remembered account.
 */
public class AccountTest {

	private static final String USER = "ann@example.com";

	@Test
	public void accountActions() throws Exception {
		Program.prepare();
		Program.again(FirstRun.class);

		// A broken entry of the local archive is left out of the panel and reported to the server.
		File kept = contentFolder();
		File broken = new File(kept.getParentFile(), UUID.randomUUID().toString());
		broken.mkdir();
		Files.write(new File(broken, ".property").toPath(), "filename=\\uZZZZ".getBytes());

		// The remembered account is signed in at the start, its archive mounted and shown.
		Program.launch();
		Program.waitFor(() -> InstanceAPI.isSignedIn());
		Program.waitFor(() -> Program.item("remembered text") != null);
		assertTrue(Program.ui(() -> UIWidgets.getClipboardManager().isEnabled()));
		Program.waitFor(() -> reports().contains("message=Malformed"));

		// Storage and traffic in the Preferences and tray menus; the tray icon follows the
		// connection.
		String storage = DashboardText.getFormatLength(10485760L);
		MenuItem monitor = Program.menu("Preferences", "Monitor");
		Menu preferences = Program.ui(() -> monitor.getParent());
		Program.waitFor(() -> menuText(preferences, "Storage").contains(storage));
		Program.waitFor(() -> menuText(preferences, "\u2193 ").endsWith(")"));
		Menu tray = Program.popup(Program.ui(() -> UIWidgets.getTrayItem()), () -> { });
		Program.waitFor(() -> menuText(tray, "Storage").contains(storage));
		Program.waitFor(() -> menuText(tray, "\u2191 ").endsWith(")"));
		Program.ui(() -> tray.setVisible(false));
		Program.server.stop();
		Program.waitFor(() -> UIWidgets.getTrayItem().getImage() == UIImage.getIconOffline16());
		Program.server = new IoServer(IoServer.loadSettings(null));
		Program.server.start();
		Program.waitFor(() -> UIWidgets.getTrayItem().getImage() == UIImage.getIcon16());

		// An upload past the storage quota is refused; when the sign-in retries it, a balloon
		// tells it (the capture's own balloon hides the first refusal).
		System.setProperty("stub.quota", "4");
		try {
			Program.ui(() -> new Clipboard(Program.display()).setContents(new Object[] { "too big" },
					new Transfer[] { TextTransfer.getInstance() }));
			Program.waitFor(() -> Program.item("too big") != null);

			// Sign out keeping the local archive (No), then wiping it (Yes); each sign-in
			// after it matches the archive with the server again.
			signOut(SWT.NO);
			assertTrue(kept.isDirectory());
			Program.ui(() -> UIWidgets.getTrayItem().getToolTip().setVisible(false));
			signIn("secret2");
			Program.waitFor(() -> Program.item("remembered text") != null && Program.item("too big") != null);
			Program.waitFor(() -> DashboardText.API_NOT_AVAILABLE_SPACE.text().equals(Program.balloon()));
		} finally {
			System.clearProperty("stub.quota");
		}
		signOut(SWT.YES);
		assertFalse(kept.exists());
		signIn("secret2");
		Program.waitFor(() -> Program.item("remembered text") != null && contentFolder() != null);
		assertNull(Program.item("too big"));
		signOut(SWT.YES);

		// Recovery, with its wrong input, then the new password signs in and the old one not.
		CompositeSignIn signIn = Program.find(CompositeSignIn.class, c -> true);
		org.eclipse.swt.widgets.Label forgot = Program.label(DashboardText.GENERIC_PASSWORD_FORGOT.text());
		Program.ui(() -> forgot.notifyListeners(SWT.MouseUp, new Event()));
		CompositeRecover recover = Program.find(CompositeRecover.class, c -> true);
		Program.type(recover.getTextUsermail(), USER);
		Program.type(recover.getTextPasswordStep1(), "secret3");
		Program.type(recover.getTextPasswordStep2(), "secret4");
		submit(recover.getButtonSubmit(), "error");
		assertEquals(1, mails(USER).size());
		Program.type(recover.getTextPasswordStep2(), "secret3");
		submit(recover.getButtonSubmit(), "info");
		assertEquals(2, mails(USER).size());
		Program.type(recover.getTextSignUpId(), "00000000");
		submit(recover.getButtonConfirm(), "error");
		Program.type(recover.getTextSignUpId(), lastId(USER));
		submit(recover.getButtonConfirm(), "info");
		Program.waitFor(() -> signIn.isVisible());
		Program.type(signIn.getTextUsermail(), USER);
		Program.type(signIn.getTextPassword(), "secret2");
		submit(signIn.getButtonSignIn(), "error");
		signIn("secret3");
	}

	/**
	 * The first start on a new home: sign-up and its confirmation, a typed sign-in that is
	 * remembered, the invite prompt and the invitations, then a text captured before the exit.
	 */
	public static class FirstRun {

		@Test
		public void signUpSignInInviteAndExit() throws Exception {
			// The server runs in the JVM that started this one, on this state folder.
			Program.state = new File(System.getProperty("stub.state"));
			Program.launch();
			while (Program.all(org.eclipse.swt.widgets.Button.class, b -> "Next".equals(b.getText())).size() > 0) {
				Program.click(Program.button("Next"));
			}
			Program.click(Program.button(DashboardText.SIGNUP_BUTTON.text()));
			CompositeSignUp signUp = Program.find(CompositeSignUp.class, c -> true);
			StyledText licence = Program.find(StyledText.class, t -> true);
			assertEquals(DashboardLicense.LICENSE.text(), Program.ui(() -> licence.getText()));
			assertFalse(Program.ui(() -> signUp.getButtonSubmit().getEnabled()));
			Program.click(signUp.getButtonAgreeTerms());
			assertTrue(Program.ui(() -> signUp.getButtonSubmit().getEnabled()));

			// Empty fields, then passwords that differ: refused before any request.
			submit(signUp.getButtonSubmit(), "error");
			Program.type(signUp.getTextFirstName(), "Ann");
			Program.type(signUp.getTextLastName(), "Lee");
			Program.type(signUp.getTextUsermail(), USER);
			Program.type(signUp.getTextPasswordStep1(), "secret2");
			Program.type(signUp.getTextPasswordStep2(), "secret1");
			submit(signUp.getButtonSubmit(), "error");
			assertNull(account());
			Program.type(signUp.getTextPasswordStep2(), "secret2");
			submit(signUp.getButtonSubmit(), "info");
			assertEquals("Ann", account().getProperty("firstName"));
			assertNull(account().getProperty("password"));

			// A wrong confirmation id, then the mailed one.
			Program.type(signUp.getTextSignUpId(), "00000000");
			submit(signUp.getButtonConfirm(), "error");
			assertNull(account().getProperty("password"));
			Program.type(signUp.getTextSignUpId(), lastId(USER));
			submit(signUp.getButtonConfirm(), "info");
			assertEquals(String.valueOf(InstanceContext.toPassword("secret2")), account().getProperty("password"));

			// A wrong password, then the right one, remembered.
			CompositeSignIn signIn = Program.find(CompositeSignIn.class, c -> true);
			Program.type(signIn.getTextUsermail(), USER);
			Program.type(signIn.getTextPassword(), "wrong");
			submit(signIn.getButtonSignIn(), "error");
			assertEquals("", Program.ui(() -> signIn.getTextPassword().getText()));
			assertFalse(Program.ui(() -> InstanceAPI.isSignedIn()));
			Program.ui(() -> signIn.getButtonRemember().setSelection(true));
			Program.type(signIn.getTextPassword(), "secret2");
			Program.click(signIn.getButtonSignIn());
			// The invite prompt, answered Yes: the invite screen.
			assertTrue(Program.waitForMessageBox().contains("UIListener.confirm"));
			Program.answer(SWT.YES);
			assertTrue(Program.ui(() -> InstanceAPI.isSignedIn()));

			// One invalid address stops the whole invitation.
			CompositeInvite invite = Program.find(CompositeInvite.class, c -> true);
			Program.type(invite.getTextInvite(), "bob@example.com; not-a-mail");
			submit(Program.button(DashboardText.GENERIC_INVITE_SEND.text()), "error");
			assertTrue(mails("bob@example.com").isEmpty());
			Program.type(invite.getTextInvite(), "bob@example.com;\ncarl@example.org");
			submit(Program.button(DashboardText.GENERIC_INVITE_SEND.text()), "info");
			assertTrue(mails("carl@example.org").get(0).contains(USER + " invites you"));
			assertEquals(1, mails("bob@example.com").size());
			Program.find(CompositeMain.class, c -> true);
			assertTrue(Program.ui(() -> InstanceProperty.me().isFriendInvited()));
			Program.click(Program.menu("File", DashboardText.GENERIC_FREE_SPACE.text()));
			Program.find(CompositeInvite.class, c -> true);
			Program.click(Program.button(DashboardText.GENERIC_CANCEL.text()));
			Program.find(CompositeMain.class, c -> true);

			// A text captured and uploaded, then the program exits.
			Program.sleep(1200);
			Program.ui(() -> new Clipboard(Program.display()).setContents(new Object[] { "remembered text" },
					new Transfer[] { TextTransfer.getInstance() }));
			Program.waitFor(() -> Program.item("remembered text") != null);
			Program.waitFor(() -> new File(Program.state, "files/" + USER).list((dir, name) -> name.endsWith(".json")).length == 1);
			Program.clickToExit(Program.menu("File", "Exit"));
		}
	}

	/**
	 * Clicks the form's button, then answers the message box that follows, after checking its kind
	 * (error, info or confirm).
	 */
	private static void submit(org.eclipse.swt.widgets.Button button, String kind) {
		Program.click(button);
		String stack = Program.waitForMessageBox();
		assertTrue(stack, stack.contains("UIListener." + kind));
		Program.answer(SWT.OK);
	}

	private static void signIn(String password) {
		Program.signIn(USER, password);
		Program.waitFor(() -> InstanceAPI.isSignedIn());
	}

	/**
	 * File > Sign Out, answering the wipe question with the button (SWT.YES wipes).
	 */
	private static void signOut(int button) {
		Program.click(Program.menu("File", DashboardText.MENU_SIGNOUT.text()));
		assertTrue(Program.waitForMessageBox().contains("UIListener.confirm"));
		Program.answer(button);
		// The account is forgotten, so the next start shows the Sign in screen.
		Program.waitFor(() -> !InstanceAPI.isSignedIn() && Program.item("remembered text") == null && InstanceProperty.me().getUsermail() == null);
		Program.find(CompositeSignIn.class, c -> true);
	}

	private static String menuText(Menu menu, String start) {
		for (MenuItem item : menu.getItems()) {
			if (item.getText().startsWith(start)) {
				return item.getText();
			}
		}
		return "";
	}

	/**
	 * The folder of the one content of the local archive, or null.
	 */
	private static File contentFolder() {
		List<File> found = new ArrayList<File>();
		try {
			Files.walk(new File(Program.home, ".ArchiveClipboard").toPath()).map(p -> p.toFile()).forEach(file -> {
				try {
					if (file.isDirectory() && UUID.fromString(file.getName()).toString().equals(file.getName())) {
						found.add(file);
					}
				} catch (IllegalArgumentException e) {
					// not a content
				}
			});
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return found.isEmpty() ? null : found.get(0);
	}

	private static Properties account() throws IOException {
		File file = new File(Program.state, "accounts/" + USER + ".properties");
		if (!file.exists()) {
			return null;
		}
		Properties account = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			account.load(in);
		}
		return account;
	}

	/**
	 * The mails the server "sent" to the address.
	 */
	private static List<String> mails(String to) throws IOException {
		List<String> mails = new ArrayList<String>();
		File file = new File(Program.state, "outbox/" + to + ".txt");
		if (file.exists()) {
			for (String mail : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("To: ")) {
				if (!mail.isEmpty()) {
					mails.add(mail);
				}
			}
		}
		return mails;
	}

	private static String lastId(String to) throws IOException {
		List<String> mails = mails(to);
		String mail = mails.get(mails.size() - 1);
		return mail.substring(mail.indexOf("id: ") + 4).trim();
	}

	/**
	 * Everything the error reports the server received hold.
	 */
	private static String reports() {
		StringBuilder all = new StringBuilder();
		File[] files = new File(Program.state, "reports").listFiles((dir, name) -> name.startsWith("METHOD_NOTIFY_ERROR"));
		for (File file : files == null ? new File[0] : files) {
			try {
				all.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			} catch (IOException e) {
				// being written
			}
		}
		return all.toString();
	}
}
