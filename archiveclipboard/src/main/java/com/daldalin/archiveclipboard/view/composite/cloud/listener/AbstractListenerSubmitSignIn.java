/*
 * Shared sign-in flow for listeners that differ only in where the credentials come from and what
 * they store afterwards. Subclasses supply getDataFromSWT and refreshProperties. execute calls
 * InstanceAPI.signIn and records SIGN_IN as the switch start. setDataIntoSWT either resets the
 * form after a failure or saves the properties and picks the next screen. Each exception type
 * becomes a user-facing error text, and any other Throwable is passed to InstanceAPI.reportError.
 */
package com.daldalin.archiveclipboard.view.composite.cloud.listener;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.exception.TextException;
import com.daldalin.archiveclipboard.core.ui.threads.UIListener;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeSignIn;
import com.daldalin.archiveclipboard.view.composite.cloud.callback.SignInCallback;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;
import com.daldalin.io.APIException;

import java.io.IOException;

import org.eclipse.swt.widgets.Shell;

public abstract class AbstractListenerSubmitSignIn extends UIListener<SignInCallback> {

	protected CompositeSignIn compositeSignIn;

	public AbstractListenerSubmitSignIn(CompositeSignIn compositeSignIn, Shell shell, String debugName) {
		super(shell, debugName);
		this.compositeSignIn = compositeSignIn;
	}

	@Override
	protected SignInCallback execute(SignInCallback data) throws Throwable {
		// When isValid rejects the fields, the same missing-parameters text used for the server's
		// MISSING_PARAMETERS code is thrown.
		if (isValid(data.usermail, data.password)) {
			InstanceAPI.signIn(data.usermail, data.password);
			InstanceProperty.me().setSwitchStart(CompositeSwitcher.SIGN_IN);
			return data;
		} else {
			throw new TextException(DashboardText.API_MISSING_PARAMETERS);
		}
	}

	@Override
	protected void setDataIntoSWT(SignInCallback data, Throwable throwable) {
		try {
			// On failure the password field is cleared and the form gets setState(true, false)
			// before the rethrow, so the catch blocks below only choose the message.
			if (throwable != null) {
				compositeSignIn.getTextPassword().setText("");
				compositeSignIn.setState(true, false);
				throw throwable;
			}

			this.refreshProperties(data);
			compositeSignIn.setState(false, false);

			// Users with the friend-invited flag go straight to MAIN. Others are asked about a
			// pending invite and sent to INVITE only if they accept; declining also leads to MAIN.
			if (InstanceProperty.me().isFriendInvited()) {
				compositeSignIn.getSwitcher().setActive(CompositeSwitcher.MAIN);
			} else if (confirm(DashboardText.GENERIC_INVITE_PENDING)) {
				compositeSignIn.getSwitcher().setActive(CompositeSwitcher.INVITE);
			} else {
				compositeSignIn.getSwitcher().setActive(CompositeSwitcher.MAIN);
			}

		} catch (APIException e) {
			switch (e.getProtocol()) {
				case INVALID_AUTHENTICATION:
					this.error(DashboardText.API_INVALID_AUTHENTICATION);
					break;
				case MISSING_PARAMETERS:
					this.error(DashboardText.API_MISSING_PARAMETERS);
					break;
				// Other protocol codes are dropped with no message.
				default:
					break;
			}
		} catch (IOException e) {
			this.error(DashboardText.API_IOEXCEPTION);
		} catch (TextException e) {
			this.error(e);
		} catch (Throwable t) {
			InstanceAPI.reportError(t);
		}
	}

	protected abstract void refreshProperties(SignInCallback data);

}
