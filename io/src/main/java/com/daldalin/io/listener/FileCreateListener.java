package com.daldalin.io.listener;

import com.daldalin.beans.packet.json.CloudFile;

import java.util.List;

/**
 * Receives the files another client of the same account created on the server. Called on a background thread of the io library.
 */
public interface FileCreateListener {

	/**
	 * Handles the event.
	 * 
	 * @param files event data
	 */
	void handle(List<CloudFile> files);

}
