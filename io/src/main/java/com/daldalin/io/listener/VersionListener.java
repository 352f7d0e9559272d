package com.daldalin.io.listener;

import com.daldalin.beans.packet.json.Version;

/**
 * Receives the client version the server offers, once after it is added and again when the offer changes; no sign-in needed. Called on a background thread of the io library.
 */
public interface VersionListener {

	/**
	 * Handles the event.
	 * 
	 * @param version event data
	 */
	void handle(Version version);

}
