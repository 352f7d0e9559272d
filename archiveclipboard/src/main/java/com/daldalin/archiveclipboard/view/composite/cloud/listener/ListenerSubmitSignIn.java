/*
 * Signs in with credentials typed into the sign-in form. After a successful call it stores the
 * remember flag, the mail and the converted password in InstanceProperty.
 */
package com.daldalin.archiveclipboard.view.composite.cloud.listener;

import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeSignIn;
import com.daldalin.archiveclipboard.view.composite.cloud.callback.SignInCallback;

import org.eclipse.swt.widgets.Shell;

public class ListenerSubmitSignIn extends AbstractListenerSubmitSignIn {

	public ListenerSubmitSignIn(CompositeSignIn compositeSignIn, Shell shell) {
		super(compositeSignIn, shell, "ListenerSubmitSignIn");
	}

	@Override
	protected SignInCallback getDataFromSWT() {
		compositeSignIn.setState(false, true);
		final SignInCallback data = new SignInCallback();
		final Boolean remember = compositeSignIn.getButtonRemember().getSelection();
		final String usermail = compositeSignIn.getTextUsermail().getText();
		// The password is converted to a Long before execute runs, so the raw text never enters
		// the callback.
		final Long password = InstanceContext.toPassword(compositeSignIn.getTextPassword().getText());
		data.usermail = usermail;
		data.password = password;
		data.remember = remember;
		return data;
	}

	/**
	 * Runs only on the success path of setDataIntoSWT, so a failed attempt leaves the saved
	 * credentials untouched.
	 */
	@Override
	protected void refreshProperties(SignInCallback data) {
		InstanceProperty.me().setSignInAtStartUp(data.remember);
		InstanceProperty.me().setUsermail(data.usermail);
		InstanceProperty.me().setPassword(data.password);
	}

}
