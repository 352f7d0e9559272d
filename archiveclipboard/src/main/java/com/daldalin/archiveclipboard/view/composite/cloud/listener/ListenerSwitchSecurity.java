/*
 * Shows the SECURITY view of the switcher when an event fires.
 */
package com.daldalin.archiveclipboard.view.composite.cloud.listener;

import com.daldalin.archiveclipboard.view.composite.cloud.CompositeFeature;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ListenerSwitchSecurity implements Listener {

   private CompositeSwitcher compositeSwitcher;

   /***************************************************************************/

   public ListenerSwitchSecurity(CompositeFeature _compositeOrigin, Shell _shell) {

      // The switcher is fetched from the feature composite once, here, so every later event drives
      // that same switcher instance.
      this.compositeSwitcher = _compositeOrigin.getSwitcher();
   }

   @Override
   public void handleEvent(Event event) {

      this.compositeSwitcher.setActive(CompositeSwitcher.SECURITY);
   }

}
