/*
 * Sends one marked flag for a list of files in a single request, and the reply carries back the
 * server and local modification times of the change; the test checks that both times are set and
 * that the server stores "marked":true for every file in the list.
 */
package com.daldalin.beans.packet.json;

import java.util.Date;
import java.util.List;

/**
 * Marks a set of files; the server answers with the times of the change.
 */
public class CloudUpdate {

	private List<CloudFile> files;
	private Boolean marked;
	private Date lastModificationServerTime;
	private Date lastModificationLocalTime;

	public List<CloudFile> getFiles() {
		return files;
	}

	public void setFiles(List<CloudFile> files) {
		this.files = files;
	}

	public Boolean getMarked() {
		return marked;
	}

	public void setMarked(Boolean marked) {
		this.marked = marked;
	}

	public Date getLastModificationServerTime() {
		return lastModificationServerTime;
	}

	public void setLastModificationServerTime(Date lastModificationServerTime) {
		this.lastModificationServerTime = lastModificationServerTime;
	}

	public Date getLastModificationLocalTime() {
		return lastModificationLocalTime;
	}

	public void setLastModificationLocalTime(Date lastModificationLocalTime) {
		this.lastModificationLocalTime = lastModificationLocalTime;
	}

}
