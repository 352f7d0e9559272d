/*
 * Signs in with the usermail and password already saved in InstanceProperty instead of form input,
 * reusing the shared sign-in flow.
 */
package com.daldalin.archiveclipboard.view.composite.cloud.listener;

import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeSignIn;
import com.daldalin.archiveclipboard.view.composite.cloud.callback.SignInCallback;

import org.eclipse.swt.widgets.Shell;

public class ListenerConfigSignIn extends AbstractListenerSubmitSignIn {

	public ListenerConfigSignIn(CompositeSignIn compositeSignIn, Shell shell) {
		super(compositeSignIn, shell, "ListenerConfigSignIn");
	}

	@Override
	protected SignInCallback getDataFromSWT() {
		// The form state is set before the stored values are read, the same as in the manual
		// sign-in listener.
		compositeSignIn.setState(false, true);
		SignInCallback data = new SignInCallback();
		data.usermail = InstanceProperty.me().getUsermail();
		data.password = InstanceProperty.me().getPassword();
		return data;
	}

	/**
	 * Nothing to save, because the credentials came from the stored properties.
	 */
	@Override
	protected void refreshProperties(SignInCallback data) {
	}

}
