/*
 * Builds and shows a modal about window over the application shell. initGUI must run before open,
 * close or isVisible, because it is the only place shellDialog is assigned; calling them earlier
 * throws a NullPointerException. The upper area holds the 128-pixel icon on the left and, on the
 * right, two links whose clicked targets go to InstanceContext.openLink. A full-width separator
 * and a bottom bar with a right-aligned OK button follow. Closing only hides the shell, so open
 * can show it again without rebuilding the widgets.
 */
package com.daldalin.archiveclipboard.view.dialog;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.InstanceContext;
import com.daldalin.archiveclipboard.core.interfaces.DefaultView;
import com.daldalin.archiveclipboard.core.ui.UIImage;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.archiveclipboard.view.listeners.ListenerCloseDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * The about dialog
 */
public class DialogAbout implements DefaultView {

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
    * Root of every widget below; it is assigned only in initGUI.
    */
   private Shell shellDialog;

   /***************************************************************************/

   @Override
   public void initGUI() {

      // The whole build sits in one try block, so a failure partway leaves the widgets built up to
      // that point and reports the Throwable instead of propagating it.
      try {
         // Zero margins and spacing let the upper composite, the separator and the bottom bar sit
         // flush against the shell edges and each other.
         GridLayout _layout = new GridLayout();
         _layout.marginHeight = 0;
         _layout.makeColumnsEqualWidth = true;
         _layout.marginWidth = 0;
         _layout.verticalSpacing = 0;
         _layout.horizontalSpacing = 0;

         // APPLICATION_MODAL blocks input to the application's other shells while this one is
         // open.
         shellDialog = new Shell(UIWidgets.getShellApplication(),
                  SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
         shellDialog.setText(DashboardText.DIALOG_ABOUT_TITLE.text());
         shellDialog.addShellListener(new ListenerCloseDialog());
         shellDialog.setLayout(_layout);
         // The size is fixed at 480 by 320 pixels rather than computed from content.
         shellDialog.setSize(480, 320);

         {
            // The two columns put the icon in the first cell and compositeInternal in the second.
            composite = new Composite(shellDialog, SWT.NONE);
            GridLayout _gLayout = new GridLayout();
            _gLayout.numColumns = 2;
            composite.setBackground(UIWidgets.getBackgroundColor());
            {
               GridData _layoutData = new GridData();
               _layoutData.verticalAlignment = GridData.FILL;
               _layoutData.horizontalAlignment = GridData.FILL;
               _layoutData.grabExcessVerticalSpace = true;
               _layoutData.grabExcessHorizontalSpace = true;
               composite.setLayoutData(_layoutData);
            }

            composite.setLayout(_gLayout);
            {
               labelImage = new Label(composite, SWT.CENTER);
               GridData _layoutData = new GridData();
               // Grabbing vertical space lets the icon's cell take the height left over in the
               // upper area.
               _layoutData.grabExcessVerticalSpace = true;
               labelImage.setLayoutData(_layoutData);
               labelImage.setBackground(UIWidgets.getBackgroundColor());
               labelImage.setImage(UIImage.getIcon128());
            }
            {
               // One column stacks the information link, a separator and the license link.
               compositeInternal = new Composite(composite, SWT.NONE);
               compositeInternal.setBackground(UIWidgets.getBackgroundColor());

               {
                  GridLayout _layoutCompositeInternal = new GridLayout();
                  _layoutCompositeInternal.makeColumnsEqualWidth = true;
                  compositeInternal.setLayout(_layoutCompositeInternal);
               }
               {
                  GridData _layoutData = new GridData();
                  _layoutData.horizontalAlignment = GridData.FILL;
                  _layoutData.grabExcessHorizontalSpace = true;
                  compositeInternal.setLayoutData(_layoutData);
               }
               {
                  linkInformation = new Link(compositeInternal, SWT.NONE);
                  linkInformation.setBackground(UIWidgets.getBackgroundColor());
                  String _version = InstanceContext.getVersion();
                  String _website = InstanceContext.getWebSite();
                  String _contact = InstanceContext.getContact();
                  // The about text is filled with the version, the website and the contact, in
                  // that order.
                  String _about = DashboardText.CONTEXT_ABOUT.text(_version, _website, _contact);
                  linkInformation.setText(_about);
                  GridData _LayoutData = new GridData();
                  _LayoutData.horizontalAlignment = GridData.FILL;
                  _LayoutData.grabExcessHorizontalSpace = true;
                  _LayoutData.verticalAlignment = GridData.FILL;
                  linkInformation.setLayoutData(_LayoutData);
                  // For an SWT Link, event.text is the target of the anchor that was clicked,
                  // which is why it goes to openLink as is.
                  linkInformation.addListener(SWT.Selection, new Listener() {

                     @Override
                     public void handleEvent(Event event) {

                        InstanceContext.openLink(event.text);
                     }
                  });

               }
               {
                  labelSeparator = new Label(compositeInternal, SWT.SEPARATOR | SWT.HORIZONTAL);
                  GridData _layoutData = new GridData();
                  _layoutData.horizontalAlignment = GridData.FILL;
                  _layoutData.grabExcessHorizontalSpace = true;
                  labelSeparator.setLayoutData(_layoutData);
               }
               {
                  linkLicense = new Link(compositeInternal, SWT.NONE);
                  linkLicense.setBackground(UIWidgets.getBackgroundColor());
                  linkLicense.setText(DashboardText.CONTEXT_LICENSE.text());
                  GridData _LayoutData = new GridData();
                  _LayoutData.horizontalAlignment = GridData.FILL;
                  _LayoutData.grabExcessHorizontalSpace = true;
                  _LayoutData.verticalAlignment = GridData.FILL;
                  linkLicense.setLayoutData(_LayoutData);
                  // Same handling as the information link: the clicked anchor's target is opened.
                  linkLicense.addListener(SWT.Selection, new Listener() {

                     @Override
                     public void handleEvent(Event event) {

                        InstanceContext.openLink(event.text);
                     }
                  });
               }

            }

         }
         {

            GridData _layoutData = new GridData();
            _layoutData.horizontalAlignment = GridData.FILL;
            _layoutData.grabExcessHorizontalSpace = true;
            // The separator is a direct child of the shell, so it spans the full dialog width
            // between the upper area and the bottom bar.
            labelSeparatorMain = new Label(shellDialog, SWT.SEPARATOR | SWT.HORIZONTAL);
            labelSeparatorMain.setLayoutData(_layoutData);
         }
         {

            compositeBottom = new Composite(shellDialog, SWT.NONE);
            {
               GridLayout _layout2 = new GridLayout();
               _layout2.makeColumnsEqualWidth = true;
               GridData _layoutData = new GridData();
               _layoutData.horizontalAlignment = GridData.FILL;
               _layoutData.grabExcessHorizontalSpace = true;
               compositeBottom.setLayoutData(_layoutData);
               compositeBottom.setLayout(_layout2);
               {
                  buttonOk = new Button(compositeBottom, SWT.PUSH | SWT.CENTER);
                  buttonOk.setText(DashboardText.GENERIC_OK.text());
                  GridData _layoutData2 = new GridData();
                  _layoutData2.grabExcessHorizontalSpace = true;
                  // END alignment inside a cell that grabs the spare width pushes the button to
                  // the right edge; widthHint fixes it at 90 pixels wide.
                  _layoutData2.horizontalAlignment = GridData.END;
                  _layoutData2.widthHint = 90;
                  buttonOk.setLayoutData(_layoutData2);

                  buttonOk.addListener(SWT.Selection, new Listener() {

                     @Override
                     public void handleEvent(Event event) {

                        // Routes through close(), so the button hides the shell rather than
                        // disposing of it.
                        DialogAbout.this.close();
                     }
                  });
               }

            }

         }
         // Makes Enter activate OK.
         shellDialog.setDefaultButton(buttonOk);
      }

      catch (Throwable _exception) {
         InstanceAPI.reportError(_exception);
      }
   }

   @Override
   public boolean isVisible() {

      return this.shellDialog.isVisible();
   }

   @Override
   public void open() {

      // center returns the shell, which is then opened on screen.
      UIWidgets.center(shellDialog).open();
   }

   @Override
   public void close() {

      // Hiding keeps the shell and its widgets alive for the next open.
      shellDialog.setVisible(false);
   }

   /**
    * Nothing is refreshed here; the widgets keep the text set once in initGUI.
    */
   @Override
   public void refreshProperties() {

   }

   /**
    * Also empty; the layout is built only once, in initGUI.
    */
   @Override
   public void refreshView() {

   }

}
