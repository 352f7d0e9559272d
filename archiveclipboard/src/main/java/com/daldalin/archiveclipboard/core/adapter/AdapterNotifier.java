/*
 * Keeps listeners per integer event type and calls them one after another on the notifying thread,
 * in the order they were added. The untyped methods use the DEFAULT type from DefaultNotifier.
 * Changes to the map and copies of its lists are made under the lock on the map.
 */
package com.daldalin.archiveclipboard.core.adapter;

import com.daldalin.archiveclipboard.core.interfaces.DefaultListener;
import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterNotifier implements DefaultNotifier
{

    private Map<Integer, List<DefaultListener>> listeners = new HashMap<>();

    /**
     * Creates and stores an empty list for a type it has not seen, so removeListener or
     * getListeners on a new type also adds a map entry; callers hold the map lock.
     */
    private List<DefaultListener> get(int type)
    {
	List<DefaultListener> list = listeners.get(type);
	if (list == null) {
	    list = new ArrayList<>();
	    listeners.put(type, list);
	}
	return list;
    }

    @Override
    public void addListener(int type, DefaultListener listener)
    {
	synchronized (listeners) {
	    get(type).add(listener);
	}
    }

    @Override
    public void removeListener(int type, DefaultListener listener)
    {
	synchronized (listeners) {
	    get(type).remove(listener);
	}
    }

    @Override
    public List<DefaultListener> getListeners(int type)
    {
	ArrayList<DefaultListener> list;
	synchronized (listeners) {
	    list = new ArrayList<>(get(type));
	}
	return list;
    }

    @Override
    public void notifyListener(int type, Object data)
    {
	// Iterates a copy taken under the lock, so a listener may add or remove listeners while it is
	// being called; such changes take effect from the next notification.
	for (DefaultListener listener : getListeners(type)) {
	    listener.handle(type, data);
	}
    }

    @Override
    public void addListener(DefaultListener listener)
    {
	addListener(DEFAULT, listener);
    }

    @Override
    public void removeListener(DefaultListener listener)
    {
	removeListener(DEFAULT, listener);
    }

    @Override
    public void notifyListener(Object data)
    {
	notifyListener(DEFAULT, data);
    }

    @Override
    public Map<Integer, List<DefaultListener>> getListenerMap()
    {
	return listeners;
    }

}
