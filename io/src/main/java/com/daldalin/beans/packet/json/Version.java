package com.daldalin.beans.packet.json;

import java.util.List;

/**
 * The client version the server offers, with the links of its files for each system (each file X has a file X.MD5).
 */
public class Version {

	private String version;
	// true when the running version must no longer be used
	private Boolean blocker;
	private List<String> macDownloadList;
	private List<String> winDownloadList;
	private List<String> linDownloadList;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Boolean getBlocker() {
		return blocker;
	}

	public void setBlocker(Boolean blocker) {
		this.blocker = blocker;
	}

	public List<String> getMacDownloadList() {
		return macDownloadList;
	}

	public void setMacDownloadList(List<String> macDownloadList) {
		this.macDownloadList = macDownloadList;
	}

	public List<String> getWinDownloadList() {
		return winDownloadList;
	}

	public void setWinDownloadList(List<String> winDownloadList) {
		this.winDownloadList = winDownloadList;
	}

	public List<String> getLinDownloadList() {
		return linDownloadList;
	}

	public void setLinDownloadList(List<String> linDownloadList) {
		this.linDownloadList = linDownloadList;
	}

}
