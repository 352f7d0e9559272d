package com.daldalin.beans.packet.json;

import java.util.List;

/**
 * Files to delete on the server; only their ids are read.
 */
public class CloudDelete {

	private List<CloudFile> files;

	public List<CloudFile> getFiles() {
		return files;
	}

	public void setFiles(List<CloudFile> files) {
		this.files = files;
	}

}
