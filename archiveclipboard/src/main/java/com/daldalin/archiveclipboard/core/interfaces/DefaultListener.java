package com.daldalin.archiveclipboard.core.interfaces;

/**
 * Standard Listener Interface
 * 
 * @see DefaultNotifier
 */
public interface DefaultListener {
	/**
	 * notifier is one of the DefaultNotifier codes, and data is whatever the notifying object
	 * passes along.
	 */
	public void handle(int notifier, Object data);
}
