/*
 * Builds a single-column welcome page with no margins. It has a tour icon at the top, a rows
 * composite titled with the welcome title holding three text-and-image rows, and a Next button
 * pushed to the bottom-right corner. Clicking Next fires a ListenerSwitchFeature built from this
 * composite and the shell.
 */
package com.daldalin.archiveclipboard.view.composite.cloud;

import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerSwitchFeature;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The Welcome Composite
 *
 */
public class CompositeWelcome extends CompositeCloud {

	/**
	 * Kept only so getSwitcher can return it; the constructor takes the shell from it, so it must
	 * be non-null.
	 */
	private CompositeSwitcher switcher;

	private Button buttonNext;
	private Label labelIcon;

	public CompositeWelcome(final CompositeSwitcher switcher, final int style) {
		super(switcher.getShell(), style);
		this.switcher = switcher;
	}

	@Override
	protected void initGUI(final Shell shell, final Composite composite) {
		try {
			// Zero margins and one column stack the widgets top to bottom in creation order, edge
			// to edge.
			GridLayout layout = new GridLayout();
			layout.makeColumnsEqualWidth = false;
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			layout.numColumns = 1;
			composite.setLayout(layout);

			///////////////////////////////////////////////////
			// ICON
			///////////////////////////////////////////////////
			labelIcon = new Label(composite, SWT.NONE);
			
			// The icon neither grabs space nor stretches; it sits centred at the top at its image
			// size.
			final GridData labelIconData = new GridData();
			labelIconData.horizontalAlignment = GridData.CENTER;
			labelIconData.verticalAlignment = GridData.BEGINNING;
			labelIconData.grabExcessHorizontalSpace = false;
			labelIconData.grabExcessVerticalSpace = false;
			labelIcon.setLayoutData(labelIconData);
			labelIcon.setOrientation(SWT.HORIZONTAL);
			labelIcon.setImage(UIImage.getTour());
			
			// getCompositeRows and addRow are inherited; the three rows go into the returned
			// composite in the order they are added.
			Composite compositeWelcome = getCompositeRows(composite, DashboardText.GENERIC_WELCOME_TITLE);
			
			addRow(compositeWelcome, DashboardText.GENERIC_WELCOME_TEXT_1, UIImage.getCloud48());
			addRow(compositeWelcome, DashboardText.GENERIC_WELCOME_TEXT_2, UIImage.getStopwatch());
			addRow(compositeWelcome, DashboardText.GENERIC_WELCOME_TEXT_3, UIImage.getRocket48());

			///////////////////////////////////////////////////
			// NEXT
			///////////////////////////////////////////////////
			buttonNext = new Button(composite, SWT.PUSH | SWT.CENTER);
			
			// Grabbing space in both directions with END alignment places the button in the
			// bottom-right corner of all remaining space.
			final GridData textData = new GridData();
			textData.horizontalAlignment = GridData.END;
			textData.verticalAlignment = GridData.END;
			textData.grabExcessHorizontalSpace = true;
			textData.grabExcessVerticalSpace = true;
			buttonNext.setLayoutData(textData);
			buttonNext.setBackground(background2);
			buttonNext.setText(DashboardText.GENERIC_NEXT.text());
			
			///////////////////////////////////////////////////
			// LISTENERS
			///////////////////////////////////////////////////
			buttonNext.addListener(SWT.Selection, new ListenerSwitchFeature(this, shell));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	///////////////////////////////////////////////////
	// GETTERS / SETTERS
	///////////////////////////////////////////////////
	public CompositeSwitcher getSwitcher() {
		return switcher;
	}
	
	///////////////////////////////////////////////////
	// COMPOSITOR METHOD
	///////////////////////////////////////////////////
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
