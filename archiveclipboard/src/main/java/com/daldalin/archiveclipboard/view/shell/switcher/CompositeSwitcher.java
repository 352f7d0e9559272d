/*
 * Integer codes for the nine screens, passed to setActive and returned by getActive. Each
 * implementation maps each code to exactly one screen.
 */
package com.daldalin.archiveclipboard.view.shell.switcher;

import org.eclipse.swt.widgets.Shell;

public interface CompositeSwitcher {

	public static final int SIGN_IN = 0;
	public static final int SIGN_UP = 1;
	public static final int INVITE = 2;
	public static final int RECOVER = 3;
	public static final int MAIN = 4;

	public static final int WELCOME = 5;
	public static final int FEATURE = 6;
	public static final int SECURITY = 7;
	public static final int BLOCKER = 8;

	public void setActive(final int index);

	public int getActive();

	public Shell getShell();

}
