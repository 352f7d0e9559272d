/*
 * Lifecycle contract for a view: build its GUI, open, close, report visibility and refresh.
 */
package com.daldalin.archiveclipboard.common;

public interface DefaultView {

	// INTERFACE

	public void initGUI();

	public void open();

	public void close();

	public boolean isVisible();

	public void refreshProperties();

	public void refreshView();

	// END
}
