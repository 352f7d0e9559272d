package com.daldalin;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.MenuItem;
import org.junit.Test;

/**
 * Preferences > Language shows the restart notice; after a restart the texts are in that
 * language.
 */
public class LanguageSwitchTest {

	@Test
	public void textsAreInTheChosenLanguageAfterARestart() throws Exception {
		Program.prepare();
		Program.again(FirstRun.class);
		Program.launch();
		Program.menu("Fichier", "Quitter");
		Program.label("Bienvenue");
		// each offered locale is named by its own bundle
		MenuItem language = Program.menu("Préférences", "Langue");
		assertEquals(7, Program.ui(() -> {
			Set<String> names = new HashSet<String>();
			for (MenuItem locale : language.getMenu().getItems()) {
				names.add(locale.getText());
			}
			return names.size();
		}).intValue());
	}

	/**
	 * The first start: picks French, answers the notice and exits.
	 */
	public static class FirstRun {

		@Test
		public void switchToFrench() throws Exception {
			Program.launch();
			MenuItem french = Program.menu("Preferences", "Language", "Français");
			new Thread(() -> Program.click(french)).start();
			Program.waitForMessageBox();
			Program.key(KeyEvent.VK_ENTER);
			Program.clickToExit(Program.menu("File", "Exit"));
		}
	}
}
