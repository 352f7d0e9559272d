/*
 * Callback that receives an event id and the object passed when notifying.
 */
package com.daldalin.archiveclipboard.common;

public interface DefaultListener {

	// INTERFACE

	public void handle(int id, Object source);

}
