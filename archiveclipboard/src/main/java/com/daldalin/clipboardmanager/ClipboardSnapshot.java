package com.daldalin.clipboardmanager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.dnd.Transfer;

/**
 * What the clipboard holds, or should hold, at one moment: one value per transfer type.
 */
public class ClipboardSnapshot {
	
	private final Map<Transfer, Object> contents;
	
	// #################################################################
	// ## CONSTRUCTOR
	// #################################################################
	
	/**
	 * The map is copied, so the caller may clear or reuse its own map afterwards (copy and cut do).
	 * Entries with a null value are left out.
	 */
	public ClipboardSnapshot(Map<Transfer, Object> contents) {
		this.contents = new LinkedHashMap<Transfer, Object>();
		if (contents != null) {
			for (Map.Entry<Transfer, Object> entry : contents.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					this.contents.put(entry.getKey(), entry.getValue());
				}
			}
		}
	}
	
	// #################################################################
	// ## GETTER
	// #################################################################
	
	/**
	 * @return The value held for this transfer, or null when the snapshot has none
	 */
	public Object getContent(Transfer transfer) {
		return contents.get(transfer);
	}
	
	/**
	 * @return All entries in insertion order; read-only
	 */
	public Map<Transfer, Object> getContents() {
		return Collections.unmodifiableMap(contents);
	}
	
}
