/*
 * Shows a modal About dialog with the application image, an information text, a license text and
 * an OK button. The information text is built from the author, version, web site and contact.
 * initGUI builds the dialog once and must run before open, close or isVisible, because each of
 * them uses the dialog shell it creates and no constructor calls it. Closing never disposes the
 * dialog: the close box, the OK button and close all just hide the shell, so open can show the
 * same dialog again, centered on the monitor each time. Clicks on links in either text go to
 * InstanceContext.openLink.
 */
package com.daldalin.archiveclipboard.view.dialog;

import com.daldalin.archiveclipboard.common.DefaultView;
import com.daldalin.archiveclipboard.common.general.InstanceAPI;
import com.daldalin.archiveclipboard.common.general.InstanceContext;
import com.daldalin.archiveclipboard.common.ui.UIImage;
import com.daldalin.archiveclipboard.common.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardLanguage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class DialogAbout
                    implements DefaultView {

    /**
     * Read when the object is created, and used as the parent of the dialog shell, which is modal
     * to the application.
     */
    private Shell shell = UIWidgets.getShell();
 
    
    private Button buttonOk;
    
    private Label labelSeparator;
    
    private Composite compositeInternal;
    
    private Link linkLicense;
    
    private Link linkInformation;
    
    private Label labelImage;
    
    private Label labelSeparatorMain;
    
    private Composite composite;
    
    private Composite compositeBottom;
    
    /**
     * Assigned in initGUI and null until then; open, close and isVisible all dereference it.
     */
    private Shell shellDialog;

    private Color backgroundColor;

    
    //##############################################################
    @Override
    public void initGUI() {
        
        try {
            
            // Plain white, used as the background of the upper area and its children.
            backgroundColor = new Color( Display.getDefault(), 255, 255, 255 );
            
            // Zero margins and spacing let the main area, the separator and the button row reach
            // the dialog edges. The default single column stacks them top to bottom in creation
            // order.
            final GridLayout layoutShell = new GridLayout();
            layoutShell.marginHeight = 0;
            layoutShell.makeColumnsEqualWidth = true;
            layoutShell.marginWidth = 0;
            layoutShell.verticalSpacing = 0;
            layoutShell.horizontalSpacing = 0;
            
            // APPLICATION_MODAL blocks input to the application's other windows while the dialog
            // is shown.
            shellDialog = new Shell( shell, SWT.TITLE
                                                | SWT.CLOSE
                                                | SWT.BORDER
                                                | SWT.APPLICATION_MODAL );
            shellDialog.setLayout( layoutShell );
            shellDialog.setText( DashboardLanguage.DIALOG_ABOUT_TITLE.getText() );
            shellDialog.setSize( 480, 320 );
            // Cancelling the close with doit set to false keeps the shell and its widgets alive.
            // Only hiding it lets open show the dialog again without another initGUI.
            shellDialog.addShellListener( new ShellAdapter() {
                
                @Override
                public void shellClosed( final ShellEvent e ) {
                    
                    shellDialog.setVisible( false );
                    e.doit = false;
                }
            });
            
            composite = new Composite( shellDialog, SWT.NONE );
            
            final GridLayout layoutComposite = new GridLayout();
            // Two columns place the image label on the left and the text block on the right.
            layoutComposite.numColumns = 2;
            
            composite.setBackground( backgroundColor );
            
            final GridData dataComposite = new GridData();
            dataComposite.verticalAlignment = GridData.FILL;
            dataComposite.horizontalAlignment = GridData.FILL;
            dataComposite.grabExcessVerticalSpace = true;
            dataComposite.grabExcessHorizontalSpace = true;
            
            composite.setLayoutData( dataComposite );
            composite.setLayout( layoutComposite );
            
            labelImage = new Label( composite, SWT.CENTER );
            final GridData dataImage = new GridData();
            // Grabbing vertical space lets the image cell take the full height of the white area.
            dataImage.grabExcessVerticalSpace = true;
            
            labelImage.setLayoutData( dataImage );
            labelImage.setBackground( backgroundColor );
            labelImage.setImage( UIImage.getArchiveClipboard128() );
            
            compositeInternal = new Composite( composite, SWT.NONE );
            compositeInternal.setBackground( backgroundColor );
            
            final GridLayout layoutInternal = new GridLayout();
            layoutInternal.makeColumnsEqualWidth = true;
            
            compositeInternal.setLayout( layoutInternal );
            
            final GridData dataInternal = new GridData();
            dataInternal.horizontalAlignment = GridData.FILL;
            dataInternal.grabExcessHorizontalSpace = true;
            
            compositeInternal.setLayoutData( dataInternal );
            
            linkInformation = new Link( compositeInternal, SWT.NONE );
            linkInformation.setBackground( backgroundColor );
            
            // The language entry receives these four values as arguments in this order; its
            // placeholders decide where each one appears.
            final String author = InstanceContext.getAuthor();
            final String version = InstanceContext.getVersion();
            final String webSite = InstanceContext.getWebSite();
            final String contact = InstanceContext.getContact();
            
            final String text = DashboardLanguage.CONTEXT_ABOUT.getText( author, version, webSite, contact ); 
            
            linkInformation.setText( text );
            
            final GridData dataInformation = new GridData();
            dataInformation.horizontalAlignment = GridData.FILL;
            dataInformation.grabExcessHorizontalSpace = true;
            dataInformation.verticalAlignment = GridData.FILL;
            
            linkInformation.setLayoutData( dataInformation );
            // For an SWT Link, event.text holds the href of the clicked anchor, or the anchor text
            // when it has no href.
            linkInformation.addListener( SWT.Selection, new Listener() {
                
                @Override
                public void handleEvent( final Event event ) {
                    
                    InstanceContext.openLink( event.text );
                }
            });
            
            labelSeparator = new Label( compositeInternal, SWT.SEPARATOR
                                                                | SWT.HORIZONTAL );
            final GridData dataSeparator = new GridData();
            dataSeparator.horizontalAlignment = GridData.FILL;
            dataSeparator.grabExcessHorizontalSpace = true;
            
            labelSeparator.setLayoutData( dataSeparator );
            
            linkLicense = new Link( compositeInternal, SWT.NONE );
            linkLicense.setBackground( backgroundColor );
            linkLicense.setText( DashboardLanguage.CONTEXT_LICENSE.getText() );
            
            final GridData dataLicense = new GridData();
            dataLicense.horizontalAlignment = GridData.FILL;
            dataLicense.grabExcessHorizontalSpace = true;
            dataLicense.verticalAlignment = GridData.FILL;
            
            linkLicense.setLayoutData( dataLicense );
            linkLicense.addListener( SWT.Selection, new Listener() {
                
                @Override
                public void handleEvent( final Event event ) {
                    
                    InstanceContext.openLink( event.text );
                }
            });
            
            final GridData dataLabelSeparatorMain = new GridData();
            dataLabelSeparatorMain.horizontalAlignment = GridData.FILL;
            dataLabelSeparatorMain.grabExcessHorizontalSpace = true;
            
            // Created directly on the dialog shell, so it sits in the outer column below the white
            // area rather than inside it.
            labelSeparatorMain = new Label( shellDialog, SWT.SEPARATOR
                                                                | SWT.HORIZONTAL );
            labelSeparatorMain.setLayoutData( dataLabelSeparatorMain );
            
            // No background is set, so the button row keeps the shell's default colour instead of
            // white.
            compositeBottom = new Composite( shellDialog, SWT.NONE );
            
            final GridLayout layoutBottom = new GridLayout();
            layoutBottom.makeColumnsEqualWidth = true;
            
            final GridData dataBottom = new GridData();
            dataBottom.horizontalAlignment = GridData.FILL;
            dataBottom.grabExcessHorizontalSpace = true;
            
            compositeBottom.setLayoutData( dataBottom );
            compositeBottom.setLayout( layoutBottom );
            
            buttonOk = new Button( compositeBottom, SWT.CENTER
                                                        | SWT.PUSH );
            buttonOk.setText( DashboardLanguage.GENERIC_OK.getText() );
            
            final GridData dataOk = new GridData();
            dataOk.grabExcessHorizontalSpace = true;
            // END alignment together with grabbed space pushes the button to the right edge of the
            // row, with a width hint of 90 pixels.
            dataOk.horizontalAlignment = GridData.END;
            dataOk.widthHint = 90;
            
            buttonOk.setLayoutData( dataOk );
            buttonOk.addListener( SWT.Selection, new Listener() {
                
                @Override
                public void handleEvent( final Event e ) {
                    
                    // Hides the dialog, the same as the close box, so it can be opened again.
                    close();
                }
            });
            
            
            // Pressing Enter in the dialog activates OK.
            shellDialog.setDefaultButton( buttonOk );
            
        }catch( final Throwable e ) {
            
            InstanceAPI.notifyError( e );
        }
    }
    //##############################################################
    
    
    //##############################################################
    @Override
    public boolean isVisible() {
        
        // Throws NullPointerException if initGUI has not run yet.
        return this.shellDialog.isVisible();
    }
    //##############################################################
    
    
    //##############################################################
    @Override
    public void refreshProperties() {
        
        // UNUSED
    }
    //##############################################################
    
    
    //##############################################################
    @Override
    public void refreshView() {
        
        // UNUSED
    }
    //##############################################################
    
    
    //##############################################################
    @Override
    public void open() {
        
        final Rectangle rectMonitor = UIWidgets.getMonitor().getBounds();
        final Rectangle rectDialog = shellDialog.getBounds();
        
        // Centers the dialog on the monitor. For a monitor at x 0, width 1920, height 1080, and
        // the 480 by 320 dialog: x = 0 + (1920 - 480) / 2 = 720 and y = 0 + (1080 - 320) / 2 =
        // 380. Adding the monitor origin keeps the dialog on that monitor when the monitor does
        // not start at 0,0. Integer division rounds odd differences down.
        final int x = rectMonitor.x + ( rectMonitor.width - rectDialog.width  ) / 2;
        final int y = rectMonitor.y + ( rectMonitor.height - rectDialog.height ) / 2;
        
        shellDialog.setLocation( x, y );
        // Makes the shell visible again after close or the close box hid it.
        shellDialog.open();
    }
    //##############################################################
    
    
    //##############################################################
    @Override
    public void close() {
        
        // The shell stays alive for reuse; nothing is disposed here.
        shellDialog.setVisible( false );
    }
    //##############################################################
    
}
