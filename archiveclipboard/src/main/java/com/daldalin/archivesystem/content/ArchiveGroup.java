package com.daldalin.archivesystem.content;

/**
 * Folder node of the FILE archive: it holds together the contents copied from one folder (the
 * same filename group). Only runtime state; nothing of it is stored.
 */
public class ArchiveGroup extends ArchiveRuntime {

	/**
	 * The folder path the group stands for.
	 */
	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
