/*
 * Builds a sign-up form in a two-column grid, where each row pairs a left-column label or empty
 * spacer label with a right-column input or button. The rows are first and last name, mail,
 * password entered twice, read-only terms text, an agree checkbox, submit, a wrapped brief text, a
 * sign-up ID field, confirm and cancel, with a progress bar spanning both columns at the end.
 * Submit, confirm and the ID field start disabled. Each button gets a listener built from this
 * composite and the shell, and the getters expose the widgets. setState moves the whole form
 * between four states: busy, reset and empty, ready to submit, and awaiting confirmation.
 */
package com.daldalin.archiveclipboard.view.composite.cloud;

import com.daldalin.archiveclipboard.language.DashboardLicense;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerChangeAgree;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerSubmitSignUp;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerSubmitSignUpConfirm;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerSwitchSignIn;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The SignUp Composite
 *
 */
public class CompositeSignUp extends CompositeCloud {

	/**
	 * Stored only so getSwitcher can hand it out; the constructor also takes the shell from it.
	 */
	private CompositeSwitcher switcher;

	private StyledText styledTextTermsOfService;
	private Label labelFirstName, labelLastName, labelSignUp, labelConfirmBrief, labelPassword1, labelPassword2, labelUsermail;
	private Text textSignUpId, textUsermail, textPasswordStep1, textPasswordStep2, textFirstName, textLastName;
	private Button buttonCancel, buttonAgreeTerms, buttonConfirm, buttonSubmit;
	private ProgressBar progress;

	/**
	 * The switcher must be non-null, because its shell is read for the superclass call before the
	 * field is assigned.
	 */
	public CompositeSignUp(final CompositeSwitcher switcher, final int style) {
		super(switcher.getShell(), style);
		this.switcher = switcher;
	}

	@Override
	protected void initGUI(final Shell shell, final Composite composite) {
		try {
			final GridLayout composite1Layout = new GridLayout();
			// Widgets fill cells in creation order, two per row, so adding or removing one widget
			// without its partner shifts every later row by one cell.
			composite1Layout.numColumns = 2; 
			composite.setLayout(composite1Layout);

			///////////////////////////////////////////////////
			// FIRST NAME
			///////////////////////////////////////////////////
			labelFirstName = new Label(composite, SWT.NONE);
			// A default GridData keeps the label at its preferred width, while the text field
			// beside it grabs the extra horizontal space.
			final GridData labelFirstNameData = new GridData();
			labelFirstName.setLayoutData(labelFirstNameData);
			labelFirstName.setText(DashboardText.GENERIC_FIRSTNAME.text());
			labelFirstName.setForeground(foreground);
			
			final GridData textFirstNameData = new GridData();
			textFirstNameData.grabExcessHorizontalSpace = true;
			textFirstNameData.horizontalAlignment = GridData.FILL;
			
			textFirstName = new Text(composite, SWT.BORDER);
			textFirstName.setLayoutData(textFirstNameData);
			
			///////////////////////////////////////////////////
			// LAST NAME
			///////////////////////////////////////////////////
			labelLastName = new Label(composite, SWT.NONE);
			final GridData labelLastNameData = new GridData();
			labelLastName.setLayoutData(labelLastNameData);
			labelLastName.setText(DashboardText.GENERIC_LASTNAME.text());
			labelLastName.setForeground(foreground);

			final GridData textLastNameData = new GridData();
			textLastNameData.grabExcessHorizontalSpace = true;
			textLastNameData.horizontalAlignment = GridData.FILL;
			
			textLastName = new Text(composite, SWT.BORDER);
			textLastName.setLayoutData(textLastNameData);
			
			///////////////////////////////////////////////////
			// USERMAIL
			///////////////////////////////////////////////////
			labelUsermail = new Label(composite, SWT.NONE);
			final GridData labelUsermailData = new GridData();
			labelUsermail.setLayoutData(labelUsermailData);
			labelUsermail.setText(DashboardText.GENERIC_USERMAIL.text());
			labelUsermail.setForeground(foreground);

			textUsermail = new Text(composite, SWT.BORDER);
			
			final GridData textUsermailData = new GridData();
			textUsermailData.grabExcessHorizontalSpace = true;
			textUsermailData.horizontalAlignment = GridData.FILL;
			textUsermail.setLayoutData(textUsermailData);
			
			///////////////////////////////////////////////////
			// PASSWORD - 1st TIME
			///////////////////////////////////////////////////
			final GridData labelPassword1Data = new GridData();
			labelPassword1 = new Label(composite, SWT.NONE);
			labelPassword1.setLayoutData(labelPassword1Data);
			labelPassword1.setText(DashboardText.GENERIC_PASSWORD.text());
			labelPassword1.setForeground(foreground);
			
			final GridData textPassword1Data = new GridData();
			textPassword1Data.grabExcessHorizontalSpace = true;
			textPassword1Data.horizontalAlignment = GridData.FILL;
			
			textPasswordStep1 = new Text(composite, SWT.BORDER);
			textPasswordStep1.setLayoutData(textPassword1Data);
			// Typed characters are shown as the echo character, not as the password itself.
			textPasswordStep1.setEchoChar('•');

			///////////////////////////////////////////////////
			// PASSWORD - 2nd TIME
			///////////////////////////////////////////////////
			final GridData labelPassword2Data = new GridData();
			labelPassword2 = new Label(composite, SWT.NONE);
			labelPassword2.setLayoutData(labelPassword2Data);
			labelPassword2.setText(DashboardText.GENERIC_PASSWORD_CONFIRM.text());
			labelPassword2.setForeground(foreground);
			
			final GridData textPassword2Data = new GridData();
			textPassword2Data.grabExcessHorizontalSpace = true;
			textPassword2Data.horizontalAlignment = GridData.FILL;
			
			textPasswordStep2 = new Text(composite, SWT.BORDER);
			textPasswordStep2.setLayoutData(textPassword2Data);
			// Same masking as the first password field.
			textPasswordStep2.setEchoChar('•');

			///////////////////////////////////////////////////
			// TOS
			///////////////////////////////////////////////////
			new Label(composite, SWT.NONE).setLayoutData(new GridData());
			
			// Read-only and wrapped, with both scroll bars; it is the only widget here that grabs
			// vertical space, so it takes the form's leftover height.
			styledTextTermsOfService = new StyledText(composite, SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);
			
			final GridData textTermsOfServiceData = new GridData();
			textTermsOfServiceData.horizontalAlignment = GridData.FILL;
			textTermsOfServiceData.verticalAlignment = GridData.FILL;
			textTermsOfServiceData.grabExcessVerticalSpace = true;
			textTermsOfServiceData.grabExcessHorizontalSpace = true;
			styledTextTermsOfService.setLayoutData(textTermsOfServiceData);
			styledTextTermsOfService.setText(DashboardLicense.LICENSE.text());
			
			// Background and foreground come from the superclass fields, as for the labels.
			styledTextTermsOfService.setBackground(background);
			styledTextTermsOfService.setForeground(foreground);
			
			///////////////////////////////////////////////////
			// TOS AGREEMENT
			///////////////////////////////////////////////////
			new Label(composite, SWT.NONE).setLayoutData(new GridData());

			// A check box, centred in the right column; its selection is cleared by the reset
			// branch of setState.
			buttonAgreeTerms = new Button(composite, SWT.CHECK | SWT.LEFT);
			final GridData buttonAgreeTermsData = new GridData();
			buttonAgreeTermsData.horizontalAlignment = GridData.CENTER;
			buttonAgreeTermsData.grabExcessHorizontalSpace = true;
			buttonAgreeTerms.setLayoutData(buttonAgreeTermsData);
			buttonAgreeTerms.setForeground(foreground);
			buttonAgreeTerms.setText(DashboardText.SIGNUP_AGREE.text());
			
			///////////////////////////////////////////////////
			// SUBMIT
			///////////////////////////////////////////////////
			new Label(composite, SWT.NONE).setLayoutData(new GridData());
			
			buttonSubmit = new Button(composite, SWT.PUSH | SWT.CENTER);
			
			final GridData buttonSubmitData = new GridData();
			buttonSubmitData.horizontalAlignment = GridData.FILL;
			buttonSubmit.setLayoutData(buttonSubmitData);
			buttonSubmit.setText(DashboardText.SIGNUP_SUBMIT.text());
			// Disabled at start; setState(true, false, false) is the branch that turns it on.
			buttonSubmit.setEnabled(false);
			
			///////////////////////////////////////////////////
			// CONFIRMATION BRIEF
			///////////////////////////////////////////////////
			new Label(composite, SWT.NONE).setLayoutData(new GridData());
			
			// WRAP with a filling, grabbing GridData lets a long brief text wrap to the column
			// width and not widen the form.
			labelConfirmBrief = new Label(composite, SWT.WRAP);
			
			final GridData labelConfirmBriefData = new GridData();
			labelConfirmBriefData.horizontalAlignment = GridData.FILL;
			labelConfirmBriefData.grabExcessHorizontalSpace = true;
			labelConfirmBrief.setLayoutData(labelConfirmBriefData);
			labelConfirmBrief.setForeground(foreground);
			labelConfirmBrief.setText(DashboardText.GENERIC_SUBMIT.text());
			
			///////////////////////////////////////////////////
			// SIGN UP ID
			///////////////////////////////////////////////////
			labelSignUp = new Label(composite, SWT.NONE);
			final GridData buttonSignUpData = new GridData();
			labelSignUp.setLayoutData(buttonSignUpData);
			labelSignUp.setForeground(foreground);
			labelSignUp.setText(DashboardText.GENERIC_SIGNUPID.text());
			
			final GridData textSignUpData = new GridData();
			textSignUpData.horizontalAlignment = GridData.FILL;
			textSignUpData.grabExcessHorizontalSpace = true;
			
			textSignUpId = new Text(composite, SWT.BORDER);
			textSignUpId.setLayoutData(textSignUpData);
			// Stays disabled until setState(false, true, false) opens it for the confirmation
			// step.
			textSignUpId.setEnabled(false);

			///////////////////////////////////////////////////
			// CONFIRM
			///////////////////////////////////////////////////
			new Label(composite, SWT.NONE).setLayoutData(new GridData());
			
			buttonConfirm = new Button(composite, SWT.PUSH | SWT.CENTER);
			
			final GridData buttonConfirmData = new GridData();
			buttonConfirmData.horizontalAlignment = GridData.FILL;
			buttonConfirmData.grabExcessHorizontalSpace = true;
			buttonConfirm.setLayoutData(buttonConfirmData);
			buttonConfirm.setText(DashboardText.SIGNUP_CONFIRM.text());
			// Disabled at start; only the awaiting-confirmation branch of setState enables it.
			buttonConfirm.setEnabled(false);
			
			///////////////////////////////////////////////////
			// CANCEL
			///////////////////////////////////////////////////
			new Label(composite, SWT.NONE).setLayoutData(new GridData());
			
			buttonCancel = new Button(composite, SWT.PUSH | SWT.CENTER);
			
			final GridData buttonCancelData = new GridData();
			buttonCancelData.horizontalAlignment = GridData.FILL;
			buttonCancelData.grabExcessHorizontalSpace = true;
			buttonCancel.setLayoutData(buttonCancelData);
			// Cancel has no initial disable; only the busy and confirmation states turn it off.
			buttonCancel.setText(DashboardText.GENERIC_CANCEL.text());

			///////////////////////////////////////////////////
			// PROGRESS BAR
			///////////////////////////////////////////////////
			progress = new ProgressBar(composite, SWT.INDETERMINATE);	
			
			final GridData progressData = new GridData();
			// Spanning both columns puts the bar on a row of its own, centred and pushed to the
			// bottom of its cell.
			progressData.horizontalSpan = 2;
			progressData.horizontalAlignment = GridData.CENTER;
			progressData.grabExcessHorizontalSpace = true;
			progressData.verticalAlignment = GridData.END;
			progress.setLayoutData(progressData);
			
			// Hidden at start; setState shows it only while busy is true.
			progress.setVisible(false);

			///////////////////////////////////////////////////
			// LISTENERS
			///////////////////////////////////////////////////
			buttonSubmit.addListener(SWT.Selection, new ListenerSubmitSignUp(this, shell));
			buttonConfirm.addListener(SWT.Selection, new ListenerSubmitSignUpConfirm(this, shell));
			buttonAgreeTerms.addListener(SWT.Selection, new ListenerChangeAgree(this, shell));
			buttonCancel.addListener(SWT.Selection, new ListenerSwitchSignIn(this, shell));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	///////////////////////////////////////////////////
	// GETTERS / SETTERS
	///////////////////////////////////////////////////
	public Text getTextSignUpId() {
		return textSignUpId;
	}

	public Text getTextFirstName() {
		return textFirstName;
	}

	public Text getTextLastName() {
		return textLastName;
	}

	public Text getTextUsermail() {
		return textUsermail;
	}
	
	public Text getTextPasswordStep1() {
		return textPasswordStep1;
	}
	
	public Text getTextPasswordStep2() {
		return textPasswordStep2;
	}
	
	public Button getButtonConfirm() {
		return buttonConfirm;
	}
	
	public Button getButtonSubmit() {
		return buttonSubmit;
	}
	
	public Button getButtonAgreeTerms() {
		return buttonAgreeTerms;
	}
	
	public Button getButtonCancel() {
		return buttonCancel;
	}

	public CompositeSwitcher getSwitcher() {
		return switcher;
	}
	
	///////////////////////////////////////////////////
	// COMPOSITOR METHOD
	///////////////////////////////////////////////////
	public void setState(final boolean btnSubmitEnabled, final boolean btnConfirmEnabled, final boolean busy) {
		// Busy disables every field and button, cancel and the agree checkbox included, so no
		// second action can start.
		if (busy) {
			getTextPasswordStep1().setEnabled(false);
			getTextPasswordStep2().setEnabled(false);
			getButtonAgreeTerms().setEnabled(false);
			getTextFirstName().setEnabled(false);
			getButtonConfirm().setEnabled(false);
			getButtonSubmit().setEnabled(false);
			getButtonCancel().setEnabled(false);
			getTextLastName().setEnabled(false);
			getTextUsermail().setEnabled(false);
			getTextSignUpId().setEnabled(false);
		} else if (btnSubmitEnabled == false && btnConfirmEnabled == false) {
			getTextPasswordStep1().setEnabled(true);
			getTextPasswordStep2().setEnabled(true);
			getButtonAgreeTerms().setSelection(false);
			getButtonAgreeTerms().setEnabled(true);
			getTextFirstName().setEnabled(true);
			getButtonConfirm().setEnabled(false);
			getButtonSubmit().setEnabled(false);
			getButtonCancel().setEnabled(true);
			getTextLastName().setEnabled(true);
			getTextUsermail().setEnabled(true);
			getTextSignUpId().setEnabled(false);
			
			// Clearing runs after enabling; the ID field is emptied even though it stays disabled.
			getTextPasswordStep1().setText("");
			getTextPasswordStep2().setText("");
			getTextFirstName().setText("");
			getTextLastName().setText("");
			getTextUsermail().setText("");
			getTextSignUpId().setText("");
		} else if (btnSubmitEnabled == true && btnConfirmEnabled == false) {
			getTextPasswordStep1().setEnabled(true);
			getTextPasswordStep2().setEnabled(true);
			getButtonAgreeTerms().setEnabled(true);
			getTextFirstName().setEnabled(true);
			getButtonConfirm().setEnabled(false);
			getButtonSubmit().setEnabled(true);
			getButtonCancel().setEnabled(true);
			getTextLastName().setEnabled(true);
			getTextUsermail().setEnabled(true);
			getTextSignUpId().setEnabled(false);
		} else if (btnSubmitEnabled == false && btnConfirmEnabled == true) {
			getTextPasswordStep1().setEnabled(false);
			getTextPasswordStep2().setEnabled(false);
			getButtonAgreeTerms().setEnabled(false);
			getTextFirstName().setEnabled(false);
			getButtonConfirm().setEnabled(true);
			getButtonSubmit().setEnabled(false);
			getButtonCancel().setEnabled(false);
			getTextLastName().setEnabled(false);
			getTextUsermail().setEnabled(false);
			getTextSignUpId().setEnabled(true);
		}
		// Runs after every branch, and also in the unmatched case, so the progress bar always
		// follows busy.
		progress.setEnabled(busy);
		progress.setVisible(busy);
	}
	
	@Override
	public void open() {
		// Unused
	}

	@Override
	public void close() {
		// Unused
	}

	@Override
	public void refreshProperties() {
		// Unused
	}

	@Override
	public void refreshView() {
		// Unused
	}
}
