/*
 * Sends the user from any of five cloud composites either to the main view or to sign-in. Each
 * constructor accepts a different composite type but only keeps that composite's switcher. The
 * choice between views is made at event time, not at construction.
 */
package com.daldalin.archiveclipboard.view.composite.cloud.listener;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeFeature;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeRecover;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeSecurity;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeSignUp;
import com.daldalin.archiveclipboard.view.composite.cloud.CompositeWelcome;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ListenerSwitchSignIn implements Listener {

   private CompositeSwitcher compositeSwitcher;

   /***************************************************************************/

   public ListenerSwitchSignIn(CompositeSignUp _compositeOrigin, Shell _shellDialog) {

      this.compositeSwitcher = _compositeOrigin.getSwitcher();
   }

   public ListenerSwitchSignIn(CompositeRecover _compositeOrigin, Shell _shellDialog) {

      this.compositeSwitcher = _compositeOrigin.getSwitcher();
   }

   public ListenerSwitchSignIn(CompositeWelcome _compositeOrigin, Shell _shellDialog) {

      this.compositeSwitcher = _compositeOrigin.getSwitcher();
   }

   public ListenerSwitchSignIn(CompositeFeature _compositeOrigin, Shell _shell) {

      this.compositeSwitcher = _compositeOrigin.getSwitcher();
   }

   public ListenerSwitchSignIn(CompositeSecurity _compositeOrigin, Shell _shell) {

      this.compositeSwitcher = _compositeOrigin.getSwitcher();
   }

   @Override
   public void handleEvent(Event event) {

      // The sign-in state is checked on each event, so signing in or out between two clicks
      // changes the target: signed in goes to MAIN, otherwise to SIGN_IN.
      if (InstanceAPI.isSignedIn()) {
         this.compositeSwitcher.setActive(CompositeSwitcher.MAIN);
      } else {
         this.compositeSwitcher.setActive(CompositeSwitcher.SIGN_IN);
      }
   }

}
