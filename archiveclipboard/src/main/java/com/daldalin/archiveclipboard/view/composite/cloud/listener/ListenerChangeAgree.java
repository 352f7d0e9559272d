/*
 * Keeps the submit button's enabled state in step with the agree-terms checkbox on the sign-up
 * form, reading the checkbox on every event.
 */
package com.daldalin.archiveclipboard.view.composite.cloud.listener;

import com.daldalin.archiveclipboard.view.composite.cloud.CompositeSignUp;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ListenerChangeAgree implements Listener {

	private CompositeSignUp compositeSignUp;

	public ListenerChangeAgree(CompositeSignUp compositeSignUp, Shell shell) {
		this.compositeSignUp = compositeSignUp;
	}

	@Override
	public void handleEvent(Event event) {
		// Unchecking disables submit again, so submit is only enabled while the terms box is
		// checked.
		final boolean checked = compositeSignUp.getButtonAgreeTerms().getSelection();
		compositeSignUp.getButtonSubmit().setEnabled(checked);
	}
}
