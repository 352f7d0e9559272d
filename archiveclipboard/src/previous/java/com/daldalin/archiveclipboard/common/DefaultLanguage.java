/*
 * Contract for objects that produce display text from variable arguments.
 */
package com.daldalin.archiveclipboard.common;

public interface DefaultLanguage {

	// INTERFACE

	public String getText(Object... arguments);

}
