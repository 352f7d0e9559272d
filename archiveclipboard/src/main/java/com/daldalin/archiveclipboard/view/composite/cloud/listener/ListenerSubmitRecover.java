/*
 * Starts account recovery. It reads the mail and the new password twice from the recover form,
 * checks them, and sends a User with the converted password through InstanceAPI.signUpRecover. On
 * success the user is told to check their mail and the form moves to setState(false, true, false).
 * Every failure path shows a message where one is mapped and restores setState(true, false,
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
import com.daldalin.beans.packet.json.User;
import com.daldalin.io.APIException;

import java.io.IOException;

import org.eclipse.swt.widgets.Shell;

public class ListenerSubmitRecover extends UIListener<SignUpCallback> {

	private CompositeRecover compositeRecover;

	public ListenerSubmitRecover(CompositeRecover compositeRecover, Shell shell) {
		super(shell, "ListenerSubmitRecover");
		this.compositeRecover = compositeRecover;
	}

	@Override
	protected SignUpCallback getDataFromSWT() {
		compositeRecover.setState(true, false, true);
		SignUpCallback data = new SignUpCallback();
		data.locale = DashboardText.getConfiguredLocale().toString();
		data.usermail = compositeRecover.getTextUsermail().getText();
		data.password1 = compositeRecover.getTextPasswordStep1().getText();
		data.password2 = compositeRecover.getTextPasswordStep2().getText();
		return data;
	}

	@Override
	protected SignUpCallback execute(SignUpCallback data) throws Throwable {
		if (isValid(data.usermail, data.password1, data.password2)) {
			// The raw text is compared before conversion, so "abc" and "abc " count as different
			// and raise the review-passwords message.
			if (data.password1.equals(data.password2)) {
				// Only the Long from InstanceContext.toPassword goes into the User; the raw text
				// stays in the callback.
				data.password = InstanceContext.toPassword(data.password1);
				User user = new User();
				user.setUsermail(data.usermail);
				user.setPassword(data.password);
				InstanceAPI.signUpRecover(user);
				return data;
			} else {
				throw new TextException(DashboardText.SIGNUP_REVIEW_PASSWORDS);
			}
		} else {
			throw new TextException(DashboardText.API_MISSING_PARAMETERS);
		}
	}

	@Override
	protected void setDataIntoSWT(SignUpCallback data, Throwable throwable) {
		try {
			// A non-null throwable is rethrown so the catch blocks below map it to a message by
			// its type.
			if (throwable != null) {
				throw throwable;
			}

			this.info(DashboardText.SIGNUP_CHECK_EMAIL);
			compositeRecover.setState(false, true, false);

		} catch (APIException e) {
			switch (e.getProtocol()) {
				case SIGNUP_TEMPORARILY_DISABLED:
					this.error(DashboardText.API_SIGNUP_TEMPORARILY_DISABLED);
					break;
				case USER_DOESNT_EXISTS:
					this.error(DashboardText.API_USER_DOESNT_EXISTS);
					break;
				case USER_ALREADY_EXISTS:
					this.error(DashboardText.API_USER_ALREADY_EXISTS);
					break;
				case MISSING_PARAMETERS:
					this.error(DashboardText.API_MISSING_PARAMETERS);
					break;
				// Unmapped protocol codes show nothing, but the form is still reset below.
				default:
					break;
			}
			// Each catch ends with this same call, so every failure returns the form to
			// setState(true, false, false).
			compositeRecover.setState(true, false, false);
		} catch (IOException e) {
			this.error(DashboardText.API_IOEXCEPTION);
			compositeRecover.setState(true, false, false);
		} catch (TextException e) {
			this.error(e);
			compositeRecover.setState(true, false, false);
		} catch (Throwable t) {
			InstanceAPI.reportError(t);
			compositeRecover.setState(true, false, false);
		}
	}

}
