/*
 * Shows one of nine screens at a time in the shared shell by stacking them in a StackLayout.
 * initGUI first runs the base shell setup, then installs the stack layout, constructs every screen
 * with this switcher passed in, initializes each one, and finally shows the welcome screen.
 * setActive turns an integer screen code into the top control, and getActive maps the top control
 * back to its code by checking its type. The screen fields are only set inside initGUI, so both
 * methods need it to have run first.
 */
package com.daldalin.archiveclipboard.view.shell;

import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.view.composite.CompositeMain;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeBlocker;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeFeature;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeInvite;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeRecover;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeSecurity;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeSignIn;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeSignUp;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeWelcome;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractSwitcher extends AbstractView implements CompositeSwitcher {

	/**
	 * Installed as the shell's layout, so whichever screen is its topControl is the one visible.
	 * The other screens stay created but hidden.
	 */
	protected StackLayout layout;

	protected CompositeSignIn compositeSignIn;
	protected CompositeSignUp compositeSignUp;
	protected CompositeInvite compositeInvite;
	protected CompositeRecover compositeRecover;

	protected CompositeWelcome compositeWelcome;
	protected CompositeFeature compositeFeature;
	protected CompositeSecurity compositeSecurity;
	protected CompositeBlocker compositeBlocker;

	protected CompositeMain compositeMain;

	/**
	 * Must run before setActive or getActive, because both read the layout and the screen fields
	 * assigned here.
	 */
	public void initGUI() {
		super.initGUI();
		layout = new StackLayout();
		shell.setLayout(layout);

		compositeSignIn = new CompositeSignIn(this, SWT.NONE);
		compositeSignUp = new CompositeSignUp(this, SWT.NONE);
		compositeInvite = new CompositeInvite(this, SWT.NONE);
		compositeRecover = new CompositeRecover(this, SWT.NONE);

		compositeMain = new CompositeMain(this, SWT.NONE);

		compositeWelcome = new CompositeWelcome(this, SWT.NONE);
		compositeFeature = new CompositeFeature(this, SWT.NONE);
		compositeSecurity = new CompositeSecurity(this, SWT.NONE);
		compositeBlocker = new CompositeBlocker(this, SWT.NONE);

		compositeSignIn.initGUI();
		compositeSignUp.initGUI();
		compositeInvite.initGUI();
		compositeRecover.initGUI();
		compositeMain.initGUI();
		compositeWelcome.initGUI();
		compositeFeature.initGUI();
		compositeSecurity.initGUI();
		compositeBlocker.initGUI();
		// Runs only after every screen exists and is initialized, so any screen setActive picks is
		// ready to show. While the instance is blocked, the blocker screen appears here instead of
		// the welcome screen.
		setActive(CompositeSwitcher.WELCOME);
	}

	public int getActive() {
		if (layout.topControl instanceof CompositeSignIn) {
			return CompositeSwitcher.SIGN_IN;
		} else if (layout.topControl instanceof CompositeSignUp) {
			return CompositeSwitcher.SIGN_UP;
		} else if (layout.topControl instanceof CompositeInvite) {
			return CompositeSwitcher.INVITE;
		} else if (layout.topControl instanceof CompositeRecover) {
			return CompositeSwitcher.RECOVER;
		} else if (layout.topControl instanceof CompositeMain) {
			return CompositeSwitcher.MAIN;
		} else if (layout.topControl instanceof CompositeWelcome) {
			return CompositeSwitcher.WELCOME;
		} else if (layout.topControl instanceof CompositeFeature) {
			return CompositeSwitcher.FEATURE;
		} else if (layout.topControl instanceof CompositeSecurity) {
			return CompositeSwitcher.SECURITY;
		} else if (layout.topControl instanceof CompositeBlocker) {
			return CompositeSwitcher.BLOCKER;
		}
		// Returned when the top control is none of the nine screen types.
		return -1;
	}

	public void setActive(int index) {
		// Being blocked overrides the requested code. For example, setActive(MAIN) while blocked
		// still shows the blocker screen, and getActive then returns BLOCKER.
		if (InstanceProperty.isBlocked()) {
			layout.topControl = compositeBlocker;
		} else {
			switch (index) {
			case CompositeSwitcher.SIGN_IN:
				layout.topControl = compositeSignIn;
				break;
			case CompositeSwitcher.SIGN_UP:
				layout.topControl = compositeSignUp;
				break;
			case CompositeSwitcher.INVITE:
				layout.topControl = compositeInvite;
				break;
			case CompositeSwitcher.RECOVER:
				layout.topControl = compositeRecover;
				break;
			case CompositeSwitcher.MAIN:
				layout.topControl = compositeMain;
				break;
			case CompositeSwitcher.WELCOME:
				layout.topControl = compositeWelcome;
				break;
			case CompositeSwitcher.FEATURE:
				layout.topControl = compositeFeature;
				break;
			case CompositeSwitcher.SECURITY:
				layout.topControl = compositeSecurity;
				break;
			case CompositeSwitcher.BLOCKER:
				layout.topControl = compositeBlocker;
				break;
			default:
				// Unknown codes fall back to the welcome screen. Examples are 9, or the -1 that
				// getActive can return.
				layout.topControl = compositeWelcome;
				break;
			}
		}
		// A StackLayout only brings the new topControl into view when the shell is laid out again.
		// Without this call the previous screen stays on top.
		shell.layout();
	}

	public Shell getShell() {
		return shell;
	}

}
