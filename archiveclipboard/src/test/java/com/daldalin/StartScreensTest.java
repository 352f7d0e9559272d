package com.daldalin;

import static com.daldalin.Program.all;
import static com.daldalin.Program.button;
import static com.daldalin.Program.click;
import static com.daldalin.Program.label;
import static com.daldalin.Program.menu;
import static com.daldalin.Program.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardText;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolTip;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The screens and dialogs of a first start: About, close to tray, the tour.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartScreensTest {

	@BeforeClass
	public static void start() throws Exception {
		Program.start();
	}

	/**
	 * Help > About shows the version, site and contact links and the licence link; a link the
	 * desktop can't open (here there is no browser) goes to the clipboard.
	 */
	@Test
	public void aboutDialogAndItsLinks() {
		click(menu("Help", "About"));
		List<Link> links = all(Link.class, link -> link.getShell() != UIWidgets.getShellApplication());
		String about = ui(() -> links.get(0).getText());
		assertTrue(about, about.contains(InstanceContext.getVersion()) && about.contains(InstanceContext.getWebSite())
				&& about.contains("mailto:" + InstanceContext.getContact()));
		assertEquals(2, links.size());
		for (Link link : links) {
			Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(ui(() -> link.getText()));
			while (href.find()) {
				String target = href.group(1);
				ui(() -> {
					Event event = new Event();
					event.text = target;
					link.notifyListeners(SWT.Selection, event);
				});
				assertEquals(target, ui(() -> {
					Clipboard clipboard = new Clipboard(Program.display());
					Object text = clipboard.getContents(TextTransfer.getInstance());
					clipboard.dispose();
					return text;
				}));
			}
		}
		Shell dialog = ui(() -> links.get(0).getShell());
		click(button("OK"));
		assertFalse(ui(() -> dialog.isVisible()));
	}

	/**
	 * With run-on-tray on, closing the main shell hides it and shows the first-close balloon
	 * until the balloon is selected; the tray icon opens the shell again.
	 */
	@Test
	public void closeToTray() {
		Shell shell = UIWidgets.getShellApplication();
		ui(() -> shell.close());
		ToolTip balloon = ui(() -> UIWidgets.getTrayItem().getToolTip());
		assertTrue(ui(() -> !shell.isVisible() && balloon.isVisible()
				&& DashboardText.BALLOON_FIRST_CLOSE_TEXT.text().equals(balloon.getText())));
		ui(() -> balloon.notifyListeners(SWT.Selection, new Event()));
		assertTrue(InstanceProperty.me().isCloseTooltipAlertViewed());

		ui(() -> UIWidgets.getTrayItem().notifyListeners(SWT.Selection, new Event()));
		ui(() -> shell.close());
		assertSame(balloon, ui(() -> UIWidgets.getTrayItem().getToolTip()));
		ui(() -> UIWidgets.getTrayItem().notifyListeners(SWT.Selection, new Event()));
		assertTrue(ui(() -> shell.isVisible()));
	}

	/**
	 * Welcome, Feature, Security, then Sign in with the Next buttons, each whole below the menu
	 * bar of the window at its default size; File > Take the Tour brings the tour back.
	 */
	@Test
	public void tourScreens() {
		for (String title : new String[] { "Welcome", "Features", "Security" }) {
			label(title);
			Button next = button("Next");
			assertTrue(title, ui(() -> {
				Rectangle bounds = Program.display().map(next.getParent(), next.getShell(), next.getBounds());
				return next.getShell().getClientArea().contains(bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
			}));
			click(next);
		}
		button("Sign In");
		click(menu("File", "Take the Tour"));
		label("Welcome");
	}
}
