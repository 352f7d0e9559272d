/*
 * Runs a DefaultSchedule over and over on its own daemon thread until cancel is called. After each
 * run that returns it pauses successSleep milliseconds; after each run that throws, it passes the
 * error to InstanceAPI.notifyError and pauses failureSleep milliseconds.
 */
package com.daldalin.archiveclipboard.common.general;

import com.daldalin.archiveclipboard.common.DefaultSchedule;

public final class InstanceSchedule extends Thread {

	private DefaultSchedule schedule;
	private long successSleep;
	private long failureSleep;
	/**
	 * Volatile so that a cancel from another thread is seen by the loop; the flag is only checked
	 * between runs, so a run or sleep already under way still finishes.
	 */
	private volatile boolean canceled;

	public InstanceSchedule(DefaultSchedule schedule, long successSleep, long failureSleep) {
		super("Schedule:" + schedule.getClass().getName());
		// As a daemon thread it does not keep the JVM running on its own.
		super.setDaemon(true);
		this.successSleep = successSleep;
		this.failureSleep = failureSleep;
		this.schedule = schedule;
	}

	public long getSuccessSleep() {
		return successSleep;
	}

	public long getFailureSleep() {
		return failureSleep;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void cancel() {
		this.canceled = true;
	}

	@Override
	public void run() {
		while (!canceled) {
			try {
				schedule.run();
				this.doActionSleep(this.successSleep);
			} catch (Throwable e) {
				InstanceAPI.notifyError(e);
				this.doActionSleep(this.failureSleep);
			}
		}
	}

	private void doActionSleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Throwable e) {
			Thread.yield();
		}
	}

}
