/*
 * Supplies the localized license text from the resource/licenses/license bundle. The bundle is
 * loaded once, for the first locale that works, and cached with that locale for all later calls.
 */
package com.daldalin.archiveclipboard.language;

import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.interfaces.DefaultText;

import java.util.Locale;
import java.util.ResourceBundle;

public enum DashboardLicense implements DefaultText {
	
	LICENSE;
	
	private static ResourceBundle cachedBundle;
	private static Locale cachedLocale;
	
	@Override
	public String text(Object... args) {
		String string = getResourceBundle().getString(name());
		
		Object arg;
		for (int i = 0; i < args.length; i++) {
			arg = args[i];
			String s = arg != null ? arg.toString() : "null";
			// Each {i} is replaced by the i-th argument's toString, and a null argument becomes
			// "null"; with no arguments the raw value of key LICENSE is returned.
			string = string.replace("{" + i + "}", s);
		}
		return string;
	}
	
	private synchronized static boolean isLocaleNotConfigured() {
		return cachedLocale == null && cachedBundle == null;
	}

	private synchronized static ResourceBundle getResourceBundle(Locale l) {
		try {
			// If have something, don't do anything
			if (isLocaleNotConfigured()) {
				cachedBundle = ResourceBundle.getBundle("resource/licenses/license", l);
				DashboardLicense.cachedLocale = l;
			}
			return cachedBundle;
		} catch (Throwable e) {
			// If loading for l throws, the default locale is tried instead.
			return getResourceBundle(InstanceProperty.DEFAULT_LOCALE);
		}
	}

	private synchronized static ResourceBundle getResourceBundle() {
		try {
			return getResourceBundle(InstanceProperty.getValidLocale());
		} catch (Throwable e) {
			return getResourceBundle(InstanceProperty.DEFAULT_LOCALE);
		}
	}
	
	/**
	 * Triggers the first load if needed and returns the locale that load used.
	 */
	public static synchronized Locale getConfiguredLocale() {
		if (isLocaleNotConfigured()) {
			getResourceBundle();
		}
		
		return cachedLocale;
	}
}
