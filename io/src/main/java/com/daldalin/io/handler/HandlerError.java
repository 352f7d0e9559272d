package com.daldalin.io.handler;

/**
 * Receives the errors of background work.
 */
public interface HandlerError {

	/**
	 * Handles an error thrown by a background task.
	 * 
	 * @param throwable error thrown
	 */
	void error(Throwable throwable);

}
