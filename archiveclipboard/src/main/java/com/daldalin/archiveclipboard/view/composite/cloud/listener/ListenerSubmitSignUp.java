/*
 * Registers a new account. It reads the name, mail, locale and both password fields from the
 * sign-up form, checks them, and sends a User with FREE bill and plan types through
 * InstanceAPI.signUp. On success the user is told to check their mail and the form goes to
 * setState(false, true, false). Failures show a mapped message where one exists and restore
 * setState(true, false, false).
 */
package com.daldalin.archiveclipboard.view.composite.cloud.listener;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.exception.TextException;
import com.daldalin.archiveclipboard.core.ui.threads.UIListener;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeSignUp;
import com.daldalin.archiveclipboard.view.composite.cloud.callback.SignUpCallback;
import com.daldalin.beans.enums.BillType;
import com.daldalin.beans.enums.PlanType;
import com.daldalin.beans.packet.json.User;
import com.daldalin.io.APIException;

import java.io.IOException;

import org.eclipse.swt.widgets.Shell;

public class ListenerSubmitSignUp extends UIListener<SignUpCallback> {

	private CompositeSignUp compositeSignUp;

	public ListenerSubmitSignUp(CompositeSignUp compositeSignUp, Shell shell) {
		super(shell, "ListenerSubmitSignUp");
		this.compositeSignUp = compositeSignUp;
	}

	@Override
	protected SignUpCallback getDataFromSWT() {
		compositeSignUp.setState(true, false, true);
		SignUpCallback data = new SignUpCallback();
		// Unlike in recovery, the locale read here is validated and sent with the User.
		data.locale = DashboardText.getConfiguredLocale().toString();
		data.firstName = compositeSignUp.getTextFirstName().getText();
		data.lastName = compositeSignUp.getTextLastName().getText();
		data.usermail = compositeSignUp.getTextUsermail().getText();
		data.password1 = compositeSignUp.getTextPasswordStep1().getText();
		data.password2 = compositeSignUp.getTextPasswordStep2().getText();
		return data;
	}

	@Override
	protected SignUpCallback execute(SignUpCallback data) throws Throwable {
		// All six fields must pass isValid before the password check; if they fail, the
		// missing-parameters text is used.
		if (isValid(data.locale, data.firstName, data.lastName, data.usermail, data.password1, data.password2)) {
			// This is an exact match on the raw text, so a trailing space in one field triggers
			// the review-passwords message.
			if (data.password1.equals(data.password2)) {
				data.password = InstanceContext.toPassword(data.password1);
				final User user = new User();
				user.setFirstName(data.firstName);
				user.setLastName(data.lastName);
				user.setUsermail(data.usermail);
				user.setPassword(data.password);
				user.setLocale(data.locale);
				// New accounts always start on the FREE bill and plan types.
				user.setBillType(BillType.FREE);
				user.setPlanType(PlanType.FREE);
				InstanceAPI.signUp(user);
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
			if (throwable != null) {
				throw throwable;
			}

			this.info(DashboardText.SIGNUP_CHECK_EMAIL);
			compositeSignUp.setState(false, true, false);

		} catch (APIException e) {
			switch (e.getProtocol()) {
				case SIGNUP_TEMPORARILY_DISABLED:
					this.error(DashboardText.API_SIGNUP_TEMPORARILY_DISABLED);
					break;
				case USER_ALREADY_EXISTS:
					this.error(DashboardText.API_USER_ALREADY_EXISTS);
					break;
				case MISSING_PARAMETERS:
					this.error(DashboardText.API_MISSING_PARAMETERS);
					break;
				// Codes without a mapped text, such as USER_DOESNT_EXISTS, which recovery does
				// handle, show no message but still reset the form.
				default:
					break;
			}
			// Every failure branch ends with this same setState call, so the form state after a
			// failure does not depend on its cause.
			compositeSignUp.setState(true, false, false);
		} catch (IOException e) {
			this.error(DashboardText.API_IOEXCEPTION);
			compositeSignUp.setState(true, false, false);
		} catch (TextException e) {
			this.error(e);
			compositeSignUp.setState(true, false, false);
		} catch (Throwable t) {
			InstanceAPI.reportError(t);
			compositeSignUp.setState(true, false, false);
		}
	}

}
