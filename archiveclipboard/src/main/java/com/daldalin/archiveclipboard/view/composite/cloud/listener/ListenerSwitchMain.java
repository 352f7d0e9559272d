/*
 * Handles a click from the invite composite by making that composite's switcher show the MAIN
 * page. The dialog shell passed to the constructor is not kept.
 */
package com.daldalin.archiveclipboard.view.composite.cloud.listener;

import com.daldalin.archiveclipboard.view.composite.cloud.CompositeInvite;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ListenerSwitchMain implements Listener {

   private CompositeInvite compositeInvite;

   /***************************************************************************/

   public ListenerSwitchMain(CompositeInvite _compositeInvite, Shell _shellDialog) {

      // Only the composite is stored. A null composite is not caught here; it fails with an
      // exception at the first handled event.
      this.compositeInvite = _compositeInvite;
   }

   @Override
   public void handleEvent(Event event) {

      // The switcher is looked up on every click; index 4 matches what ListenerSwitchSignIn
      // activates when signed in.
      this.compositeInvite.getSwitcher().setActive(CompositeSwitcher.MAIN);
   }

}
