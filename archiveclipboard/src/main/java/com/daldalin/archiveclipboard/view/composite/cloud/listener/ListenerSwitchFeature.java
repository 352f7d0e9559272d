/*
 * Shows the FEATURE view of the switcher when an event fires.
 */
package com.daldalin.archiveclipboard.view.composite.cloud.listener;

import com.daldalin.archiveclipboard.view.composite.cloud.CompositeWelcome;
import com.daldalin.archiveclipboard.view.shell.switcher.CompositeSwitcher;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ListenerSwitchFeature implements Listener {

   private CompositeSwitcher compositeSwitcher;

   /***************************************************************************/

   public ListenerSwitchFeature(CompositeWelcome _compositeOrigin, Shell _shell) {

      // The switcher is fetched from the welcome composite once, here, so every later event drives
      // that same switcher instance.
      this.compositeSwitcher = _compositeOrigin.getSwitcher();
   }

   @Override
   public void handleEvent(Event event) {

      this.compositeSwitcher.setActive(CompositeSwitcher.FEATURE);
   }

}
