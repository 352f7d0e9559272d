package com.daldalin.io.listener;

import com.daldalin.beans.packet.json.CloudFile;

import java.util.List;

/**
 * Receives the files another client of the same account deleted on the server. Called on a background thread of the io library.
 */
public interface FileDeleteListener {

	/**
	 * Handles the event.
	 * 
	 * @param files event data
	 */
	void handle(List<CloudFile> files);

}
