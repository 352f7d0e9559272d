/*
 * Contract for registering, removing and calling listeners grouped by an integer event id, with
 * overloads that take no id.
 */
package com.daldalin.archiveclipboard.common;

import java.util.List;
import java.util.Map;

public interface DefaultNotifier {

	// DECLARATION

	public static final int DEFAULT = 0;

	// INTERFACE

	public void addListener(int id, DefaultListener listener);

	public void removeListener(int id, DefaultListener listener);

	public void notifyListener(int id, Object source);

	public void addListener(DefaultListener listener);

	public void removeListener(DefaultListener listener);

	public void notifyListener(Object source);

	public DefaultListener[] getListeners(int id);

	/**
	 * Exposes the mapping from event id to its registered listeners.
	 */
	public Map<Integer, List<DefaultListener>> getListenerMap();

}
