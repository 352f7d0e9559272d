package com.daldalin.archiveclipboard.core.interfaces;

/**
 * Default Class Interface für View Klassen
 */
public interface DefaultView {
	
	/*
	 * Initialisierungs Funktionen zum Laden der View
	 */
	public void initGUI();
	public void open();
	public void close();
	/**
	 * Reports whether the view is currently shown.
	 */
	public boolean isVisible();
	
	/*
	 * Refresh Funktionen zum neuladen aller Einträge
	 */
	public void refreshProperties();
	public void refreshView();
}
