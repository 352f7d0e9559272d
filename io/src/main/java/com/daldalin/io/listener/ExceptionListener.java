package com.daldalin.io.listener;

/**
 * Receives the errors of background work: the event channel, transfers, the version check. Called on a background thread of the io library.
 */
public interface ExceptionListener {

	/**
	 * Handles the event.
	 * 
	 * @param throwable event data
	 */
	void handle(Throwable throwable);

}
