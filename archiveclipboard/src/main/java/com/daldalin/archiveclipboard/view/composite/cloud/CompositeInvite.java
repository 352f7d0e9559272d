/*
 * Builds an invite form inside the cloud frame. It holds three icon-and-message rows, a multi-line
 * text field, Send and Cancel buttons, and an indeterminate progress bar that starts hidden. The
 * widgets composite gets a two-column grid, and each control in the second column follows an icon
 * or an empty label so the cells line up. Send is handled by ListenerSubmitInvite and Cancel by
 * ListenerSwitchMain, and both receive this panel and the shell. setState switches the inputs and
 * the progress bar on and off separately, and getTextInvite returns the text field.
 */
package com.daldalin.archiveclipboard.view.composite.cloud;

import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerSubmitInvite;
import com.daldalin.archiveclipboard.view.composite.cloud.listener.ListenerSwitchMain;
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

public class CompositeInvite extends CompositeCloud
{
    /**
     * Returned by getSwitcher; the constructor also takes the shell from it.
     */
    private CompositeSwitcher switcher;
    private Text textInvite;
    private Button buttonCancel;
    private ProgressBar progress;
    private Button buttonInvite;
    private Label labelMailDescription;
    private Label labelMail;
    private Label labelDiskDescription;
    private Label labelDisk;
    private Label labelGiftDescription;
    private Label labelGift;

    public CompositeInvite( CompositeSwitcher switcher, int style )
    {
        super( switcher.getShell(), style );
        this.switcher = switcher;
    }

    @Override
    protected void initGUI( Shell shell, Composite composite )
    {
        try
        {
            // Basic layout for the composite.
            GridLayout layout = new GridLayout();
            // Two columns: icons or blank spacers go in the first, and messages, the field and the
            // buttons in the second, so each pair of widgets below fills one row.
            layout.numColumns = 2;
            composite.setLayout( layout );

            // Gift icon.
            labelGift = new Label( composite, SWT.NONE );
            GridData gridData1 = new GridData();
            // Kept at the top of its cell, so the icon lines up with the first line of the wrapped
            // message next to it.
            gridData1.verticalAlignment = GridData.BEGINNING;
            labelGift.setLayoutData( gridData1 );
            labelGift.setImage( UIImage.getGift() );
            labelGift.setForeground( foreground );

            // Presents the Gift message.
            labelGiftDescription = new Label( composite, SWT.WRAP );
            GridData gridData2 = new GridData();
            gridData2.horizontalAlignment = GridData.FILL;
            gridData2.grabExcessHorizontalSpace = true;
            labelGiftDescription.setLayoutData( gridData2 );
            labelGiftDescription.setForeground( foreground );
            labelGiftDescription.setText( DashboardText.GENERIC_TEXT_GIFT.text() );

            // Disk icon.
            labelDisk = new Label( composite, SWT.NONE );
            GridData gridData3 = new GridData();
            gridData3.verticalAlignment = GridData.BEGINNING;
            labelDisk.setLayoutData( gridData3 );
            labelDisk.setImage( UIImage.getDisk() );
            labelDisk.setForeground( foreground );

            // Presents the disk message.
            labelDiskDescription = new Label( composite, SWT.WRAP );
            GridData gridData4 = new GridData();
            gridData4.horizontalAlignment = GridData.FILL;
            gridData4.grabExcessHorizontalSpace = true;
            labelDiskDescription.setLayoutData( gridData4 );
            labelDiskDescription.setForeground( foreground );
            labelDiskDescription.setText( DashboardText.GENERIC_TEXT_DISK.text() );

            // Mail icon.
            labelMail = new Label( composite, SWT.NONE );
            GridData gridData5 = new GridData();
            gridData5.verticalAlignment = GridData.BEGINNING;
            labelMail.setLayoutData( gridData5 );
            labelMail.setImage( UIImage.getMail() );
            labelMail.setForeground( foreground );

            // Presents the mail message.
            labelMailDescription = new Label( composite, SWT.WRAP );
            GridData gridData6 = new GridData();
            gridData6.horizontalAlignment = GridData.FILL;
            gridData6.grabExcessHorizontalSpace = true;
            labelMailDescription.setLayoutData( gridData6 );
            labelMailDescription.setForeground( foreground );
            labelMailDescription.setText( DashboardText.GENERIC_TEXT_MAIL.text() );

            // Invite text field.
            new Label( composite, SWT.NONE ).setLayoutData( new GridData() );
            textInvite = new Text( composite, SWT.BORDER | SWT.MULTI | SWT.WRAP );
            GridData gridData7 = new GridData();
            gridData7.horizontalAlignment = GridData.FILL;
            gridData7.grabExcessHorizontalSpace = true;
            // Grabbing vertical space with FILL lets the field take the height left over by the
            // other rows.
            gridData7.grabExcessVerticalSpace = true;
            gridData7.verticalAlignment = GridData.FILL;
            textInvite.setLayoutData( gridData7 );

            // Send button.
            new Label( composite, SWT.NONE ).setLayoutData( new GridData() );
            buttonInvite = new Button( composite, SWT.CENTER | SWT.PUSH );
            GridData gridData0 = new GridData();
            gridData0.grabExcessHorizontalSpace = true;
            gridData0.horizontalAlignment = GridData.FILL;
            buttonInvite.setLayoutData( gridData0 );
            buttonInvite.setText( DashboardText.GENERIC_INVITE_SEND.text() );

            // Cancel button.
            new Label( composite, SWT.NONE ).setLayoutData( new GridData() );
            buttonCancel = new Button( composite, SWT.CENTER | SWT.PUSH );
            GridData gridData8 = new GridData();
            gridData8.grabExcessHorizontalSpace = true;
            gridData8.horizontalAlignment = GridData.FILL;
            buttonCancel.setLayoutData( gridData8 );
            buttonCancel.setText( DashboardText.GENERIC_CANCEL.text() );

            // Progress bar.
            progress = new ProgressBar( composite, SWT.INDETERMINATE );
            GridData gridData9 = new GridData();
            gridData9.horizontalSpan = 2;
            gridData9.horizontalAlignment = GridData.CENTER;
            gridData9.grabExcessHorizontalSpace = true;
            progress.setLayoutData( gridData9 );
            // Hidden from the start; only setState with progressState true shows it.
            progress.setVisible( false );

            // Add the listener for the buttons.
            buttonInvite.addListener( SWT.Selection, new ListenerSubmitInvite( this, shell ) );
            buttonCancel.addListener( SWT.Selection, new ListenerSwitchMain( this, shell ) );
        }
        catch ( Exception exception )
        {
            // A failure is only printed, and fields not yet created stay null.
            exception.printStackTrace();
        }
    }

    public CompositeSwitcher getSwitcher()
    {
        return switcher;
    }

    /**
     * @return the textInvite
     */
    public Text getTextInvite()
    {
        return textInvite;
    }

    /**
     * The two flags are independent: setState(false, true) disables the text field, Send and
     * Cancel and shows the bar, while setState(true, false) restores the form and hides the bar.
     * It needs initGUI to have run, because it uses the widgets that initGUI creates.
     */
    public void setState( boolean inviteState, boolean progressState )
    {
        textInvite.setEnabled( inviteState );
        buttonInvite.setEnabled( inviteState );
        buttonCancel.setEnabled( inviteState );

        progress.setEnabled( progressState );
        progress.setVisible( progressState );
    }

    @Override
    public void open()
    {
    }

    @Override
    public void close()
    {
    }

    @Override
    public void refreshProperties()
    {
    }

    @Override
    public void refreshView()
    {

    }

}
