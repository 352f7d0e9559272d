package com.daldalin.archiveclipboard.core.interfaces;

/**
 * Funktion zum Laden des gewünschten Textes
 */
public interface DefaultText {

	/**
	 * Returns the text for this key, built with the given parameters.
	 */
	public String text(Object... params);
}
