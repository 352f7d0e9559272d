/*
 * Completes recovery by sending the mail, the converted first password and the confirmation token
 * from the recover form through InstanceAPI.signUpConfirm. Success shows the sign-up success text,
 * resets the form and switches to SIGN_IN. Failures leave the form at setState(false, true,
 * false).
 */
package com.daldalin.archiveclipboard.view.composite.cloud.listener;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.exception.TextException;
import com.daldalin.archiveclipboard.core.ui.threads.UIListener;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeRecover;
import com.daldalin.archiveclipboard.view.composite.cloud.callback.SignUpCallback;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;
import com.daldalin.beans.packet.json.User;
import com.daldalin.io.APIException;

import java.io.IOException;

import org.eclipse.swt.widgets.Shell;

public class ListenerSubmitRecoverConfirm extends UIListener<SignUpCallback> {

	private CompositeRecover compositeRecover;

	public ListenerSubmitRecoverConfirm(CompositeRecover compositeRecover, Shell shell) {
		super(shell, "ListenerSubmitRecoverConfirm");
		this.compositeRecover = compositeRecover;
	}

	@Override
	protected SignUpCallback getDataFromSWT() {
		// The fields are read before the state change here, unlike ListenerSubmitRecover, which
		// calls setState first.
		SignUpCallback data = new SignUpCallback();
		data.usermail = compositeRecover.getTextUsermail().getText();
		data.password1 = compositeRecover.getTextPasswordStep1().getText();
		data.confirmToken = compositeRecover.getTextSignUpId().getText();
		compositeRecover.setState(false, true, true);
		return data;
	}

	@Override
	protected SignUpCallback execute(SignUpCallback data) throws Throwable {
		// Only the first password field is used here; unlike the recover step, there is no check
		// that the second field matches.
		if (isValid(data.confirmToken, data.usermail, data.password1)) {
			// The password is converted again from the field text rather than taken from the
			// earlier recover request.
			data.password = InstanceContext.toPassword(data.password1);
			User user = new User();
			user.setUsermail(data.usermail);
			user.setPassword(data.password);
			// The token is the text typed into the sign-up id field.
			user.setConfirmationToken(data.confirmToken);
			InstanceAPI.signUpConfirm(user);
			return data;
		} else {
			throw new TextException(DashboardText.API_MISSING_PARAMETERS);
		}
	}

	@Override
	protected void setDataIntoSWT(SignUpCallback data, Throwable throwable) {
		try {
			if (throwable != null) {
				throw throwable;
			}

			this.info(DashboardText.SIGNUP_SUCCESS);
			compositeRecover.setState(false, false, false);
			// After a successful confirmation the switcher returns to the sign-in screen.
			compositeRecover.getSwitcher().setActive(CompositeSwitcher.SIGN_IN);

		} catch (APIException e) {
			switch (e.getProtocol()) {
				case MISSING_PARAMETERS:
					this.error(DashboardText.API_MISSING_PARAMETERS);
					break;
				case INVALID_CONFIRMATION:
					this.error(DashboardText.API_INVALID_CONFIRMATION);
					break;
				case USER_ALREADY_CONFIRMED:
					this.error(DashboardText.API_USER_ALREADY_CONFIRMED);
					break;
				case USER_DOESNT_EXISTS:
					this.error(DashboardText.API_USER_DOESNT_EXISTS);
					break;
				// Other codes only reset the state, with no message.
				default:
					break;
			}
			// All four failure branches end here, with a state that differs from the one set at
			// the start only in its last flag.
			compositeRecover.setState(false, true, false);
		} catch (IOException e) {
			// Only this IOException branch also prints the stack trace before showing the message.
			e.printStackTrace();
			this.error(DashboardText.API_IOEXCEPTION);
			compositeRecover.setState(false, true, false);
		} catch (TextException e) {
			this.error(e);
			compositeRecover.setState(false, true, false);
		} catch (Throwable t) {
			InstanceAPI.reportError(t);
			compositeRecover.setState(false, true, false);
		}

	}

}
