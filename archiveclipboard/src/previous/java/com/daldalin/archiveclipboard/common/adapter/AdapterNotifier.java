/*
 * Keeps listeners in a map from event id to a list and guards every access with the map's monitor;
 * the id-less overloads use DEFAULT. Notification copies the list to an array and calls handlers
 * in registration order on the caller's thread.
 */
package com.daldalin.archiveclipboard.common.adapter;

import com.daldalin.archiveclipboard.common.DefaultListener;
import com.daldalin.archiveclipboard.common.DefaultNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterNotifier implements DefaultNotifier {

	// DECLARATION

	private Map<Integer, List<DefaultListener>> map;

	// CONSTRUCTOR

	public AdapterNotifier() {
		map = new HashMap<Integer, List<DefaultListener>>();
	}

	// METHODS

	private List<DefaultListener> get(int id) {
		List<DefaultListener> list = map.get(id);
		// Creates and stores an empty list on first use, so even removeListener or getListeners on
		// an unknown id leaves an entry in the map; callers must already hold the map lock.
		if (list == null) {
			list = new ArrayList<DefaultListener>();
			map.put(id, list);
		}
		return list;
	}

	@Override
	public void addListener(int id, DefaultListener listener) {
		// ArrayList keeps duplicates: adding the same listener twice makes it run twice per
		// notification, and one remove drops one occurrence.
		synchronized (map) {
			get(id).add(listener);
		}
	}

	@Override
	public void removeListener(int id, DefaultListener listener) {
		synchronized (map) {
			get(id).remove(listener);
		}
	}

	@Override
	public DefaultListener[] getListeners(int id) {
		synchronized (map) {
			List<DefaultListener> list = get(id);
			return list.toArray(new DefaultListener[list.size()]);
		}
	}

	@Override
	public void notifyListener(int id, Object source) {
		// Handlers run on the caller's thread while the lock is held. They iterate a copy, so a
		// handler may add or remove listeners for the same id.
		synchronized (map) {
			for (DefaultListener listener : getListeners(id)) {
				listener.handle(id, source);
			}
		}
	}

	@Override
	public void addListener(DefaultListener listener) {
		addListener(DEFAULT, listener);
	}

	@Override
	public void removeListener(DefaultListener listener) {
		removeListener(DEFAULT, listener);
	}

	@Override
	public void notifyListener(Object source) {
		notifyListener(DEFAULT, source);
	}

	@Override
	public Map<Integer, List<DefaultListener>> getListenerMap() {
		// Returns the live map, not a copy; code using it goes around the lock unless it
		// synchronizes on the map itself.
		return map;
	}
	
	// END
}
