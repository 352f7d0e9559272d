package com.daldalin;

import static org.junit.Assert.assertFalse;

import com.daldalin.archiveclipboard.core.InstanceContext;

import org.junit.Test;

/**
 * The Blocker screen at a start whose running version is stored as blocked.
 */
public class StartBlockerTest {

	/**
	 * The settings hold the running version as blocked (as GeneralVersionListener stores it for a
	 * blocking update): the next start shows the Blocker, and the tour is not offered.
	 */
	@Test
	public void blockedVersionShowsTheBlocker() throws Exception {
		Program.prepare();
		InstanceContext.init(new String[0]);
		Program.settings(Program.home, "blockedversion=" + InstanceContext.getVersion());
		Program.start();
		Program.label("Update");
		assertFalse(Program.ui(() -> Program.menu("File", "Take the Tour").getEnabled()));
	}
}
