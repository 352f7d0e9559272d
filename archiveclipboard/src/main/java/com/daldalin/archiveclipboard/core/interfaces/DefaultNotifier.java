package com.daldalin.archiveclipboard.core.interfaces;

import java.util.List;
import java.util.Map;

/**
 * Default Listener Interface zum Erzeugen eigener Listenerfunktionen
 * 
 * @see DefaultListener
 */
public interface DefaultNotifier {
	
	/**
	 * Codes 0 to 3 are about listener handling, 10 and 11 about the data, 12 and 13 about the SWT
	 * widgets.
	 */
	public static final int DEFAULT = 0;
	public static final int ADD = 1;
	public static final int REMOVE = 2;
	public static final int REMOVE_ALL = 3;
	public static final int DATAChanged = 10;
	public static final int DATADispose = 11;
	public static final int SWTChanged = 12;
	public static final int SWTDispose = 13;
	
	/*
	 * DEFAULT - default action in listener handler
	 * ADD - add listener
	 * REMOVE - remove listener
	 * REMOVE_ALL - remove all listeners
	 * DATA - update / dispose data
	 * SWT - update / dispose swt
	 */
	public void addListener(int notifier, DefaultListener listener);

	public void removeListener(int notifier, DefaultListener listener);
	
	/**
	 * Sends data to the listeners registered under the given code.
	 */
	public void notifyListener(int notifier, Object data);
	
	public void addListener(DefaultListener listener);

	public void removeListener(DefaultListener listener);

	public void notifyListener(Object data);
	
	public List<DefaultListener> getListeners(int notifier);

	/**
	 * The keys are the notifier codes declared above.
	 */
	public Map<Integer, List<DefaultListener>> getListenerMap();
}
