package com.daldalin.clipboardmanager;

import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.defaults.DefaultArchive;

/**
 * One clipboard change of one type: the archive it belongs to and the contents parsed from it.
 * The archive is the DashboardArchive constant, because the tree links compare it with equals.
 */
public class ClipboardEvent {
	
	private DefaultArchive archive;
	private ArchiveContent[] contents;
	
	// #################################################################
	// ## GETTER & SETTER
	// #################################################################
	
	public DefaultArchive getArchive() {
		return archive;
	}
	
	public void setArchive(DefaultArchive archive) {
		this.archive = archive;
	}
	
	/**
	 * May be null when nothing was parsed; listeners check for it.
	 */
	public ArchiveContent[] getContents() {
		return contents;
	}
	
	public void setContents(ArchiveContent[] contents) {
		this.contents = contents;
	}
	
}
