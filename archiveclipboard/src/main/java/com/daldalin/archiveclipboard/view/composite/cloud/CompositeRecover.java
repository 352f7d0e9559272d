/*
 * Builds a two-column password recovery form and switches which of its widgets accept input as the
 * recovery moves through its steps. initGUI lays out fields for the e-mail, two passwords and a
 * sign-up id, plus three buttons, and gives each button a listener built with this composite and
 * the shell. The public getters expose the live widgets and the owning switcher to other classes.
 * setState is the method here that changes enablement. A busy flag locks every input and shows the
 * progress bar. Otherwise the submitted and confirming flags choose a reset layout, a resubmit
 * layout or a confirmation-only layout.
 */
package com.daldalin.archiveclipboard.view.composite.cloud;

import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerSubmitRecover;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerSubmitRecoverConfirm;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerSwitchSignIn;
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

public class CompositeRecover extends CompositeCloud {

	/**
	 * Owning switcher. The superclass only receives its shell, so the switcher itself is kept here
	 * for getSwitcher.
	 */
	private CompositeSwitcher switcher;

	private Label labelQuote;
	private Label labelQuoteDescription;
	private Label labelSignUp;
	private Label labelConfirmBrief;

	private Label labelPassword1;
	private Label labelPassword2;
	private Label labelUsermail;
	
	private Text textSignUpId;
	private Text textUsermail;
	
	private Text textPasswordStep1;
	private Text textPasswordStep2;
	
	private Button buttonCancel;
	private Button buttonConfirm;
	private Button buttonSubmit;
	
	private ProgressBar progress;
	
	public CompositeRecover(CompositeSwitcher switcher, int style) {
		super(switcher.getShell(), style);
		
		this.switcher = switcher;
	}
	
	@Override
	protected void initGUI(final Shell shell, Composite content) {
		 
		try {
			// GridLayout fills cells left to right in creation order, so the widgets below are
			// created in the order they must appear. Each row is a label or blank placeholder in
			// the first column, followed by its control in the second.
			GridLayout layout = new GridLayout();
				layout.numColumns = 2;
				
			content.setLayout(layout);
			
			labelQuote = new Label(content, SWT.NONE);
				GridData dataQuote = new GridData();
					dataQuote.verticalAlignment = SWT.BEGINNING;
				labelQuote.setLayoutData(dataQuote);
				labelQuote.setImage(UIImage.getQuote());
				labelQuote.setForeground(foreground);
				
			labelQuoteDescription = new Label(content, SWT.WRAP);
				GridData dataQuoteDescription = new GridData();
					dataQuoteDescription.horizontalAlignment = SWT.FILL;
					dataQuoteDescription.grabExcessHorizontalSpace = true;
				labelQuoteDescription.setLayoutData(dataQuoteDescription);
				labelQuoteDescription.setForeground(foreground);
				labelQuoteDescription.setText(DashboardText.GENERIC_PASSWORD_RECOVER.text());
				
			labelUsermail = new Label(content, SWT.NONE);
				GridData dataUsermailLabel = new GridData();
				labelUsermail.setLayoutData(dataUsermailLabel);
				labelUsermail.setText(DashboardText.GENERIC_USERMAIL.text());
				labelUsermail.setForeground(foreground);
				
			textUsermail = new Text(content, SWT.BORDER);
				GridData dataUsermail = new GridData();
					dataUsermail.grabExcessHorizontalSpace = true;
					dataUsermail.horizontalAlignment = SWT.FILL;
				textUsermail.setLayoutData(dataUsermail);
			
			GridData dataPassword1Label = new GridData();
			labelPassword1 = new Label(content, SWT.NONE);
				labelPassword1.setLayoutData(dataPassword1Label);
				labelPassword1.setText(DashboardText.GENERIC_PASSWORD.text());
				labelPassword1.setForeground(foreground);
				
			GridData dataPassword1 = new GridData();
				dataPassword1.grabExcessHorizontalSpace = true;
				dataPassword1.horizontalAlignment = SWT.FILL;
			textPasswordStep1 = new Text(content, SWT.BORDER);
				textPasswordStep1.setLayoutData(dataPassword1);
				textPasswordStep1.setEchoChar('\u2022');
				
			GridData dataPassword2Label = new GridData();
			labelPassword2 = new Label(content, SWT.NONE);
				labelPassword2.setLayoutData(dataPassword2Label);
				labelPassword2.setText(DashboardText.GENERIC_PASSWORD_CONFIRM.text());
				labelPassword2.setForeground(foreground);
				
			GridData dataPassword2 = new GridData();
				dataPassword2.grabExcessHorizontalSpace = true;
				dataPassword2.horizontalAlignment = SWT.FILL;
			textPasswordStep2 = new Text(content, SWT.BORDER);
				textPasswordStep2.setLayoutData(dataPassword2);
				textPasswordStep2.setEchoChar('\u2022');
			
			// Blank filler for the first column so the submit button lands under the input fields
			// in the second column. The same filler is repeated before the confirmation text and
			// before the confirm and cancel buttons.
			Label empty = new Label(content, SWT.NONE);
				empty.setLayoutData(new GridData());
			
			buttonSubmit = new Button(content, SWT.PUSH | SWT.CENTER);
				GridData dataSubmit = new GridData();
					dataSubmit.horizontalAlignment = SWT.FILL;
				buttonSubmit.setLayoutData(dataSubmit);
				buttonSubmit.setText(DashboardText.SIGNUP_SUBMIT.text());

			empty = new Label(content, SWT.NONE);
				empty.setLayoutData(new GridData());
				
			labelConfirmBrief = new Label(content, SWT.WRAP);
				GridData dataConfirmBrief = new GridData();
					dataConfirmBrief.horizontalAlignment = SWT.FILL;
					dataConfirmBrief.grabExcessHorizontalSpace = true;
				labelConfirmBrief.setLayoutData(dataConfirmBrief);
				labelConfirmBrief.setForeground(foreground);
				labelConfirmBrief.setText(DashboardText.GENERIC_SUBMIT.text());

			labelSignUp = new Label(content, SWT.NONE);
				GridData dataSignUpLabel = new GridData();
					labelSignUp.setLayoutData(dataSignUpLabel);
				labelSignUp.setForeground(foreground);
				labelSignUp.setText(DashboardText.GENERIC_SIGNUPID.text());

			GridData dataSignUpId = new GridData();
				dataSignUpId.horizontalAlignment = SWT.FILL;
				dataSignUpId.grabExcessHorizontalSpace = true;
			textSignUpId = new Text(content, SWT.BORDER);
				textSignUpId.setLayoutData(dataSignUpId);
				// The sign-up id field and the confirm button start disabled. The only setState
				// branch that turns them on is the one with confirming true and submitted false.
				textSignUpId.setEnabled(false);
				
			empty = new Label(content, SWT.NONE);
				empty.setLayoutData(new GridData());
				
			buttonConfirm = new Button(content, SWT.PUSH | SWT.CENTER);
				GridData dataConfirm = new GridData();
					dataConfirm.horizontalAlignment = SWT.FILL;
					dataConfirm.grabExcessHorizontalSpace = true;
				buttonConfirm.setLayoutData(dataConfirm);
				buttonConfirm.setText(DashboardText.SIGNUP_CONFIRM.text());
				buttonConfirm.setEnabled(false);
			
			empty = new Label(content, SWT.NONE);
				empty.setLayoutData(new GridData());
				
			buttonCancel = new Button(content, SWT.PUSH | SWT.CENTER);
				GridData dataCancel = new GridData();
					dataCancel.horizontalAlignment = SWT.FILL;
					dataCancel.grabExcessHorizontalSpace = true;
				buttonCancel.setLayoutData(dataCancel);
				buttonCancel.setText(DashboardText.GENERIC_CANCEL.text());
			
			// Spans both columns and stays hidden until setState is called with busy true.
			progress = new ProgressBar(content, SWT.INDETERMINATE);
				GridData dataProgress = new GridData();
					dataProgress.horizontalSpan = 2;
					dataProgress.horizontalAlignment = GridData.CENTER;
					dataProgress.grabExcessHorizontalSpace = true;
					dataProgress.verticalAlignment = GridData.END;
				progress.setLayoutData(dataProgress);
				progress.setVisible(false);	
			
			buttonSubmit.addListener(SWT.Selection, new ListenerSubmitRecover(this, shell));
			buttonConfirm.addListener(SWT.Selection, new ListenerSubmitRecoverConfirm(this, shell));
			// Each listener gets this composite and the shell. Cancel uses the same listener class
			// as the security page's next button.
			buttonCancel.addListener(SWT.Selection, new ListenerSwitchSignIn(this, shell));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These return the fields assigned in initGUI, so they give null before it has run.
	 */
	public Text getTextSignUpId() { return textSignUpId; }
	public Text getTextUsermail() { return textUsermail; }
	
	public Text getTextPasswordStep1() { return textPasswordStep1; }
	public Text getTextPasswordStep2() { return textPasswordStep2; }
	
	public Button getButtonConfirm() { return buttonConfirm; }
	public Button getButtonSubmit() { return buttonSubmit; }
	public Button getButtonCancel() { return buttonCancel; }
	
	public CompositeSwitcher getSwitcher() { return switcher; }
	
	@Override
	public void open() {}

	@Override
	public void close() {}

	@Override
	public void refreshProperties() {}

	@Override
	public void refreshView() {}

	/**
	 * busy outranks both other flags. Example: setState(false, true, false) enables only the
	 * confirm button and the sign-up id field, while setState(false, false, false) also clears all
	 * four text fields. When submitted and confirming are both true and busy is false, no branch
	 * runs: enablement stays as it was and only the progress bar is hidden.
	 */
	public void setState(boolean submitted, boolean confirming, boolean busy) {
	
		if (busy) { 
			
			// While busy, disable every widget to prevent the user from clicking twice
			getTextPasswordStep1().setEnabled(false);
			getTextPasswordStep2().setEnabled(false);
			getButtonConfirm().setEnabled(false);
			getButtonSubmit().setEnabled(false);
			getButtonCancel().setEnabled(false);
			getTextUsermail().setEnabled(false);
			getTextSignUpId().setEnabled(false);
		
		} else { 
			
			if (!submitted && !confirming) { // Nothing was submitted, inputs are reset
			
				getTextPasswordStep1().setEnabled(true);
				getTextPasswordStep2().setEnabled(true);
				getButtonConfirm().setEnabled(false);
				getButtonSubmit().setEnabled(true);
				getButtonCancel().setEnabled(true);
				getTextUsermail().setEnabled(true);
				getTextSignUpId().setEnabled(false);
				
				getTextPasswordStep1().setText("");
				getTextPasswordStep2().setText("");
				getTextUsermail().setText("");
				getTextSignUpId().setText("");
				
			} else if (submitted && !confirming) {
				
				// Same enablement as the reset case, but the typed values are kept so the user can
				// correct them and submit again.
				getTextPasswordStep1().setEnabled(true);
				getTextPasswordStep2().setEnabled(true);
				getButtonConfirm().setEnabled(false);
				getButtonSubmit().setEnabled(true);
				getButtonCancel().setEnabled(true);
				getTextUsermail().setEnabled(true);
				getTextSignUpId().setEnabled(false);
				
			} else if (!submitted && confirming) { // Only the confirmation step is enabled
				
				getTextPasswordStep1().setEnabled(false);
				getTextPasswordStep2().setEnabled(false);
				getButtonConfirm().setEnabled(true);
				getButtonSubmit().setEnabled(false);
				// Cancel is disabled in this state too, so this form's cancel button cannot be
				// used while only confirmation is enabled.
				getButtonCancel().setEnabled(false);
				getTextUsermail().setEnabled(false);
				getTextSignUpId().setEnabled(true);	
			}
		}
		
		// Runs for every flag combination, including the one no branch matches. The indeterminate
		// bar is shown and enabled exactly while busy is true.
		progress.setEnabled(busy);
		progress.setVisible(busy);
	}
}
