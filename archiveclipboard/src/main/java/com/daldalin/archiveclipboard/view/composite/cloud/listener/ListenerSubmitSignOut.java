/*
 * Signs the user out: it switches to SIGN_IN, asks the GENERIC_SIGNOUT_WIPE question and passes
 * the answer to InstanceAPI.signOut. Every outcome, success or any exception, ends with
 * setState(true, false).
 */
package com.daldalin.archiveclipboard.view.composite.cloud.listener;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.exception.TextException;
import com.daldalin.archiveclipboard.core.ui.threads.UIListener;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeSignIn;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;
import com.daldalin.io.APIException;

import java.io.IOException;

import org.eclipse.swt.widgets.Shell;

public class ListenerSubmitSignOut extends UIListener<Boolean> {

	private CompositeSignIn compositeSignIn;

	public ListenerSubmitSignOut(CompositeSignIn compositeSignIn, Shell shell) {
		super(shell, "ListenerSubmitSignOut");
		this.compositeSignIn = compositeSignIn;
	}

	@Override
	protected Boolean getDataFromSWT() {
		// The switch and the state change happen before the confirm dialog, so the sign-in screen
		// is active while the user answers.
		compositeSignIn.getSwitcher().setActive(CompositeSwitcher.SIGN_IN);
		compositeSignIn.setState(false, true);
		return confirm(DashboardText.GENERIC_SIGNOUT_WIPE);
	}

	@Override
	protected Boolean execute(Boolean confirmed) throws Throwable {
		// A declined prompt still signs out; false is simply passed on as the flag.
		InstanceAPI.signOut(confirmed);
		return confirmed;
	}

	@Override
	protected void setDataIntoSWT(Boolean confirmed, Throwable throwable) {
		try {
			if (throwable != null) {
				throw throwable;
			}

			compositeSignIn.setState(true, false);

		} catch (APIException e) {
			// API errors are reported through reportError rather than shown as a message, unlike
			// in the sign-in listeners.
			InstanceAPI.reportError(e);
			compositeSignIn.setState(true, false);
		} catch (IOException e) {
			this.error(DashboardText.API_IOEXCEPTION);
			compositeSignIn.setState(true, false);
		} catch (TextException e) {
			this.error(e);
			compositeSignIn.setState(true, false);
		} catch (Throwable t) {
			InstanceAPI.reportError(t);
			compositeSignIn.setState(true, false);
		}
	}

}
