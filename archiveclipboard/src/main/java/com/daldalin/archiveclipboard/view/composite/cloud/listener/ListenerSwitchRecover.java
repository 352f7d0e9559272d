/*
 * Switches the sign-in composite's switcher to the RECOVER page whenever the listener fires. The
 * shell argument is ignored.
 */
package com.daldalin.archiveclipboard.view.composite.cloud.listener;

import com.daldalin.archiveclipboard.view.composite.cloud.CompositeSignIn;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ListenerSwitchRecover implements Listener {

   private CompositeSignIn compositeSignIn;

   /***************************************************************************/

   public ListenerSwitchRecover(CompositeSignIn _compositeSignIn, Shell _shellDialog) {

      // ListenerSwitchSecurity keeps the switcher itself, but this class keeps the composite. A
      // null composite therefore fails only on the first click, not at construction.
      this.compositeSignIn = _compositeSignIn;
   }

   @Override
   public void handleEvent(Event event) {

      // The switcher is fetched from the sign-in composite on every click, then set to index 3.
      this.compositeSignIn.getSwitcher().setActive(CompositeSwitcher.RECOVER);
   }

}
