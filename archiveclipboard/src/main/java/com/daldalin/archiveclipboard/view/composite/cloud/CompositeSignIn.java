/*
 * Builds the sign-in form and keeps it in step with the stored credentials and the API's sign-in
 * status. initGUI lays out a three-column grid. It wires Enter in either field and the sign-in
 * button to the submit listener, and wires the sign-up button and the forgot-password label to
 * page switches. It also creates a config listener that is attached to no widget. refreshView
 * copies the saved usermail, password and remember flag into the form, then locks the form,
 * unlocks it or runs the config listener directly for automatic sign-in. refreshProperties wipes
 * the saved credentials when remember is unchecked.
 */
package com.daldalin.archiveclipboard.view.composite.cloud;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerConfigSignIn;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerSubmitSignIn;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerSwitchRecover;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerSwitchSignUp;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CompositeSignIn extends CompositeCloud {

	private CompositeSwitcher switcher;

	private Button buttonSignIn;
	private Button buttonSignUp;
	private Button buttonRemember;
	
	private Label labelIcon;
	private Label labelPassword;
	private Label labelUsermail;
	private Label labelOr;
	
	private Text textUsermail;
	private Text textPassword;
	
	private ProgressBar progress;
	
	/**
	 * Not registered on any widget. refreshView invokes it directly with a null event when
	 * automatic sign-in is due.
	 */
	private ListenerConfigSignIn listenerConfigSignIn;
	
	public CompositeSignIn(CompositeSwitcher switcher, int style) {
		super(switcher.getShell(), style);
		
		this.switcher = switcher;
	}

	@Override
	protected void initGUI(final Shell shell, Composite content) {

		try {
			GridLayout layout = new GridLayout();
				layout.marginHeight = 0;
				// Three columns exist for the one row holding the sign-in button, the 'or' label
				// and the sign-up button. Every other widget spans all three columns and is
				// centered with a 256-pixel width hint.
				layout.numColumns = 3;
			content.setLayout(layout);

			labelIcon = new Label(content, SWT.NONE);
				GridData dataIcon = new GridData();
					dataIcon.horizontalSpan = 3;
					dataIcon.horizontalAlignment = GridData.CENTER;
					dataIcon.grabExcessHorizontalSpace = true;
					dataIcon.verticalAlignment = SWT.BEGINNING;
				labelIcon.setLayoutData(dataIcon);
				labelIcon.setOrientation(SWT.HORIZONTAL);
				labelIcon.setImage(UIImage.getTitle());
			
			labelUsermail = new Label(content, SWT.NONE);
				GridData dataUsermailLabel = new GridData();
					dataUsermailLabel.horizontalSpan = 3;
					dataUsermailLabel.grabExcessHorizontalSpace = true;
					dataUsermailLabel.horizontalAlignment = GridData.CENTER;
					dataUsermailLabel.widthHint = 256;
				labelUsermail.setLayoutData(dataUsermailLabel);
				labelUsermail.setText(DashboardText.GENERIC_USERMAIL.text());
				labelUsermail.setForeground(foreground);
				
			textUsermail = new Text(content, SWT.BORDER);
				GridData dataUsermail = new GridData();
					dataUsermail.horizontalAlignment = GridData.CENTER;
					dataUsermail.grabExcessHorizontalSpace = true;
					dataUsermail.horizontalSpan = 3;
					dataUsermail.widthHint = 256;
				textUsermail.setLayoutData(dataUsermail);
			
			labelPassword = new Label(content, SWT.NONE);
				GridData dataPasswordLabel = new GridData();
					dataPasswordLabel.horizontalSpan = 3;
					dataPasswordLabel.grabExcessHorizontalSpace = true;
					dataPasswordLabel.horizontalAlignment = GridData.CENTER;
					dataPasswordLabel.widthHint = 256;
				labelPassword.setLayoutData(dataPasswordLabel);
				labelPassword.setText(DashboardText.GENERIC_PASSWORD_FORGOT.text());
				// The forgot-password label acts as a link: it gets a hand cursor here, and a
				// MouseUp listener below switches to recovery.
				labelPassword.setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
				labelPassword.setForeground(foreground);
				
			textPassword = new Text(content, SWT.BORDER);
				GridData dataPassword = new GridData();
					dataPassword.horizontalAlignment = GridData.CENTER;
					dataPassword.grabExcessHorizontalSpace = true;
					dataPassword.horizontalSpan = 3;
					dataPassword.widthHint = 256;
				textPassword.setLayoutData(dataPassword);
				textPassword.setEchoChar('\u2022');
				
			buttonRemember = new Button(content, SWT.CHECK | SWT.LEFT);
				GridData dataRemember = new GridData();
					dataRemember.horizontalSpan = 3;
					dataRemember.horizontalAlignment = GridData.CENTER;
					dataRemember.grabExcessHorizontalSpace = true;
					dataRemember.verticalAlignment = SWT.BEGINNING;
				buttonRemember.setLayoutData(dataRemember);
				buttonRemember.setForeground(foreground);
				buttonRemember.setText(DashboardText.SIGNIN_REMEMBER.text());
			
			buttonSignIn = new Button(content, SWT.PUSH | SWT.CENTER);
				GridData dataSignIn = new GridData();
					// END alignment in the first cell, together with the sign-up button's default
					// start alignment in the third cell, pulls both buttons toward the central
					// 'or' label.
					dataSignIn.horizontalAlignment = GridData.END;
					dataSignIn.grabExcessHorizontalSpace = true;
					dataSignIn.widthHint = 128;
				buttonSignIn.setLayoutData(dataSignIn);
				buttonSignIn.setText(DashboardText.SIGNIN_BUTTON.text());
				
			labelOr = new Label(content, SWT.NONE);
				GridData dataOr = new GridData();
				dataOr.horizontalAlignment = GridData.CENTER;
				labelOr.setLayoutData(dataOr);
				labelOr.setText(DashboardText.GENERIC_OR.text());
				labelOr.setForeground(foreground);
				
			buttonSignUp = new Button(content, SWT.PUSH | SWT.CENTER);
				GridData dataSignUp = new GridData();
					dataSignUp.grabExcessHorizontalSpace = true;
					dataSignUp.widthHint = 128;
				buttonSignUp.setLayoutData(dataSignUp);
				buttonSignUp.setText(DashboardText.SIGNUP_BUTTON.text());
				
			progress = new ProgressBar(content, SWT.INDETERMINATE);
				GridData dataProgress = new GridData();
					dataProgress.horizontalSpan = 3;
					dataProgress.horizontalAlignment = GridData.CENTER;
					dataProgress.grabExcessHorizontalSpace = true;
					dataProgress.verticalAlignment = GridData.END;
				progress.setLayoutData(dataProgress);
				progress.setVisible(false);	
			
			// DefaultSelection fires when Enter is pressed in a single-line Text, so Enter in
			// either field submits just as the button does. Each widget gets its own listener
			// instance.
			textUsermail.addListener(SWT.DefaultSelection, new ListenerSubmitSignIn(this, shell));
			textPassword.addListener(SWT.DefaultSelection, new ListenerSubmitSignIn(this, shell));
			buttonSignIn.addListener(SWT.Selection, new ListenerSubmitSignIn(this, shell));
			buttonSignUp.addListener(SWT.Selection, new ListenerSwitchSignUp(this, shell));
			labelPassword.addListener(SWT.MouseUp, new ListenerSwitchRecover(this, shell));

			listenerConfigSignIn = new ListenerConfigSignIn(this, shell);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Text getTextUsermail() { return textUsermail; }
	public Text getTextPassword() { return textPassword; }
	
	public Button getButtonSignIn() { return buttonSignIn; }
	public Button getButtonSignUp() { return buttonSignUp; }
	public Button getButtonRemember() { return buttonRemember; }
	
	public ProgressBar getProgress() { return progress; }
	
	/**
	 * The two flags are independent. setState(false, true) locks the form with the bar running,
	 * and setState(false, false) locks it with no bar. The 'or' label is left as it is.
	 */
	public void setState(boolean enabled, boolean progressBarVisible) {
	
		textUsermail.setEnabled(enabled);
		textPassword.setEnabled(enabled);
		
		buttonSignIn.setEnabled(enabled);
		buttonSignUp.setEnabled(enabled);
		buttonRemember.setEnabled(enabled);

		labelUsermail.setEnabled(enabled);
		labelPassword.setEnabled(enabled);
		
		progress.setEnabled(progressBarVisible);
		progress.setVisible(progressBarVisible);
	}
	
	public CompositeSwitcher getSwitcher() { return switcher; }

	@Override
	public void open() {}

	@Override
	public void close() {}

	@Override
	public void refreshProperties() {

		// When remember is checked, the saved flag and credentials are left untouched. When it is
		// unchecked, all three are cleared, so nothing is reused at the next start.
		if (!buttonRemember.getSelection()) {

			InstanceProperty.me().setSignInAtStartUp(false);
			InstanceProperty.me().setUsermail(null);
			InstanceProperty.me().setPassword(null);
		}
	}

	@Override
	public void refreshView() {
	
		boolean signInAtStarUp = InstanceProperty.me().isSignInAtStartUp();
		
		// safe turns null into an empty string because SWT's Text.setText rejects null.
		String usermail = safe(InstanceProperty.me().getUsermail());
		String password = safe(InstanceProperty.me().getPassword());
		
		buttonRemember.setSelection(signInAtStarUp);
		textUsermail.setText(usermail);
		textPassword.setText(password);
		
		// Order matters: an active session locks the form before automatic sign-in is considered.
		// Example: if the user is not signed in, auto sign-in is stored and not blocked, the
		// config listener runs. If auto sign-in is off, the form is simply enabled.
		if (InstanceAPI.isSignedIn()) {
			
			setState(false, false);
			
		} else if (signInAtStarUp) {
			
			if (InstanceProperty.isBlocked()) {
			
				setState(false, false);
				
			} else {
				
				// Called directly rather than through an event, so the event argument is null. The
				// field is assigned in initGUI, which must have run first.
				listenerConfigSignIn.handleEvent(null);
			}
			
		} else {
			
			setState(true, false);
		}
	}
	
	/**
	 * Returns the String form of any non-null value, for example a stored usermail unchanged, and
	 * empty text for null.
	 */
	private String safe(Object value) {
		
		return ((value == null) ? "" : String.valueOf(value));
	}
}
