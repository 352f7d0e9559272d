/*
 * Each run calls InstanceAPI.notifyProperties, and any error it throws reaches the caller.
 */
package com.daldalin.archiveclipboard.common.schedule;

import com.daldalin.archiveclipboard.common.DefaultSchedule;
import com.daldalin.archiveclipboard.common.general.InstanceAPI;

public final class ScheduleNotifier implements DefaultSchedule {

	@Override
	public void run() throws Throwable {
		InstanceAPI.notifyProperties();
	}

}
