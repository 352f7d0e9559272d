/*
 * Callback that loads the current User from InstanceAPI and writes storage usage into one menu
 * item as a formatted percentage together with the total storage size. Given a throwable, the item
 * shows the generic unknown text instead.
 */
package com.daldalin.archiveclipboard.view.callbacks;

import com.daldalin.archiveclipboard.core.InstanceAPI;
import com.daldalin.archiveclipboard.core.ui.threads.UICallback;
import com.daldalin.archiveclipboard.language.DashboardText;
import com.daldalin.beans.packet.json.User;

import org.eclipse.swt.widgets.MenuItem;

public class UICallbackStorageInfo extends UICallback<User> {
	
	private MenuItem menuItem;
	
	public UICallbackStorageInfo(MenuItem menuItem) {
		super("UICallbackStorageInfo");
		this.menuItem = menuItem;
	}

	@Override
	protected User getDataFromSWT() {
		return null;
	}

	@Override
	protected User execute(User data) throws Throwable {
		return InstanceAPI.getUser();
	}

	@Override
	protected void setDataIntoSWT(User user, Throwable throwable) {
		
		if (throwable == null) {
			long max = user.getStorageSize();
			// The used amount comes back boxed and is unboxed with longValue(). It is measured
			// against getStorageSize as the maximum.
			long value = user.getStorageUsed().longValue();
			
			String storagePercent = DashboardText.getFormatPercent(value, max);
			String storageSize = DashboardText.getFormatLength(max);
			// The percentage and the formatted total fill the two arguments of the GENERIC_STORAGE
			// text.
			this.menuItem.setText(DashboardText.GENERIC_STORAGE.text(storagePercent, storageSize));
		
		} else {
			this.menuItem.setText(DashboardText.GENERIC_UNKNOWN.text());
		}
	}

}
