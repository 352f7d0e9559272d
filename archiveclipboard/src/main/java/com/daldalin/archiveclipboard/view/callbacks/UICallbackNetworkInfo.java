/*
 * Callback that fetches connection statistics from InstanceAPI and shows them on the tray icon and
 * on two menu items. getDataFromSWT supplies nothing and execute ignores its argument.
 * setDataIntoSWT writes the figures, or, given a throwable, sets both items to the generic unknown
 * text.
 */
package com.daldalin.archiveclipboard.view.callbacks;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.ui.UIWidgets;
import com.daldalin.archiveclipboard.core.ui.threads.UICallback;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.io.connection.ConnectionStatistics;

import org.eclipse.swt.widgets.MenuItem;

public class UICallbackNetworkInfo extends UICallback<ConnectionStatistics> {
	
	private MenuItem menuItemNetworkIn;
	private MenuItem menuItemNetworkOut;
	
	public UICallbackNetworkInfo(MenuItem menuItemNetworkIn, MenuItem menuItemNetworkOut) {
		super("UICallbackNetworkInfo");
		this.menuItemNetworkIn = menuItemNetworkIn;
		this.menuItemNetworkOut = menuItemNetworkOut;
	}

	@Override
	protected ConnectionStatistics getDataFromSWT() {
		return null;
	}

	@Override
	protected ConnectionStatistics execute(ConnectionStatistics data) throws Throwable {
		return InstanceAPI.getStatistics();
	}

	@Override
	protected void setDataIntoSWT(ConnectionStatistics statistics, Throwable throwable) {
		if (throwable == null) {
			
			// connection.
			UIWidgets.refreshTrayImage(statistics.isOnline(), null);
			
			// values.
			String outputBytes = DashboardText.getFormatLength(statistics.getOutputBytesCount());
			String inputBytes = DashboardText.getFormatLength(statistics.getInputBytesCount());
			String outputBps = DashboardText.getFormatLength(statistics.getOutputBps());
			String inputBps = DashboardText.getFormatLength(statistics.getInputBps());
			// Each item shows an arrow, the formatted rate per second and the formatted total in
			// parentheses, as in "↓ <rate>/s (<total>)". Down is used for input and up for output.
			this.menuItemNetworkIn.setText("\u2193 " + inputBps + "/s (" + inputBytes + ")");
			this.menuItemNetworkOut.setText("\u2191 " + outputBps + "/s (" + outputBytes + ")");
		
		} else {
			// On failure the tray image is left unchanged and only the menu texts change.
			this.menuItemNetworkIn.setText(DashboardText.GENERIC_UNKNOWN.text());
			this.menuItemNetworkOut.setText(DashboardText.GENERIC_UNKNOWN.text());
		}
	}

}
