/*
 * Defines one unit of repeated work; run may throw any Throwable to signal that the attempt
 * failed.
 */
package com.daldalin.archiveclipboard.common;

public interface DefaultSchedule {

	public void run() throws Throwable;

}
