/*
 * Shows a single-column page with a header image, three illustrated security notes and a next
 * button wired to the sign-in switch listener. It holds no input, and its lifecycle hooks do
 * nothing.
 */
package com.daldalin.archiveclipboard.view.composite.cloud;

import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerSwitchSignIn;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class CompositeSecurity extends CompositeCloud {

	private CompositeSwitcher switcher;
	
	private Button buttonNext;
	private Label labelIcon;
	
	public CompositeSecurity(CompositeSwitcher switcher, int style) {
		super(switcher.getShell(), style);
		
		this.switcher = switcher;
	}

	@Override
	protected void initGUI(final Shell shell, Composite content) {

		try {
			// One column with zero margins, so the icon, the rows composite and the button stack
			// vertically edge to edge.
			GridLayout layout = new GridLayout();
				layout.makeColumnsEqualWidth = false;
				layout.marginHeight = 0;
				layout.marginWidth = 0;
				layout.numColumns = 1;
			content.setLayout(layout);

			labelIcon = new Label(content, SWT.NONE);
				GridData dataIcon = new GridData();
					dataIcon.horizontalAlignment = GridData.CENTER;
					dataIcon.verticalAlignment = SWT.BEGINNING;
					dataIcon.grabExcessHorizontalSpace = false;
					dataIcon.grabExcessVerticalSpace = false;
				labelIcon.setLayoutData(dataIcon);
				labelIcon.setOrientation(SWT.HORIZONTAL);
				labelIcon.setImage(UIImage.getTour());
			
			// Rows appear in call order, so the second text is shown first. Reordering these calls
			// reorders the page.
			Composite compositeRows = getCompositeRows(content, DashboardText.GENERIC_SECURITY_TITLE);
				addRow(compositeRows, DashboardText.GENERIC_SECURITY_TEXT_2, UIImage.getEye48());
				addRow(compositeRows, DashboardText.GENERIC_SECURITY_TEXT_1, UIImage.getLock());
				addRow(compositeRows, DashboardText.GENERIC_SECURITY_TEXT_3, UIImage.getFire());
												
			// Grabbing excess space in both directions with END alignment pushes the button to the
			// bottom-right corner of the space the rows leave.
			buttonNext = new Button(content, SWT.PUSH | SWT.CENTER);
				GridData dataNext = new GridData();
					dataNext.horizontalAlignment = GridData.END;
					dataNext.verticalAlignment = GridData.END;
					dataNext.grabExcessHorizontalSpace = true;
					dataNext.grabExcessVerticalSpace = true;
				buttonNext.setBackground(background2);
				buttonNext.setLayoutData(dataNext);
				buttonNext.setText(DashboardText.GENERIC_NEXT.text());

			// Same listener class as the recovery page's cancel button, built with this composite
			// and the shell.
			buttonNext.addListener(SWT.Selection, new ListenerSwitchSignIn(this, shell));				
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public CompositeSwitcher getSwitcher() { return switcher; }

	@Override
	public void open() {}

	@Override
	public void close() {}

	@Override
	public void refreshProperties() {}

	@Override
	public void refreshView() {}
}
