/*
 * Enumerates the keys of the dashboard's user-facing strings and resolves each one against the
 * bundle "resource/language/lang" for the shell-language property's locale. One bundle and its
 * locale are cached statically and reloaded only when a different locale is requested. Every
 * access to that cache goes through synchronized static methods. When reading the property or
 * loading the bundle throws, the lookup is retried with InstanceProperty.DEFAULT_LOCALE. getText
 * fills numbered placeholders with its arguments.
 */
package com.daldalin.archiveclipboard.language;

import com.daldalin.archiveclipboard.common.DefaultLanguage;
import com.daldalin.archiveclipboard.common.general.InstanceProperty;

import java.util.Locale;
import java.util.ResourceBundle;

public enum DashboardLanguage implements DefaultLanguage {

	DESCRIPTION,
	CONTEXT_MAIL_WARNING,
	CONTEXT_LICENSE,
	CONTEXT_ABOUT,
	CONTEXT_CONTACT,
	CONTEXT_TITLE,
	CONTEXT_AUTHOR,
	GENERIC_DISPLAY,
	GENERIC_STATUS,
	GENERIC_EXIT,
	GENERIC_OK,
	GENERIC_CANCEL,
	GENERIC_APPLY,
	GENERIC_PREVIEW,
	GENERIC_INFORMATION,
	GENERIC_DRAG_AND_DROP,
	GENERIC_TABLE_DESCRIPTION,
	GENERIC_TABLE_INFORMATION,
	GENERIC_TABLE_TYPE,
	GENERIC_TABLE_PATH,
	GENERIC_TABLE_SIZE,
	GENERIC_NOT_FOUND,
	GENERIC_UNKNOWN,

	TOOLTIP_FILE_MESSAGE,
	TOOLTIP_FILE_TEXT,
	TOOLTIP_IMAGE_MESSAGE,
	TOOLTIP_IMAGE_TEXT,
	TOOLTIP_STRING,
	TOOLTIP_THROWABLE,
	TOOLTIP_TEXT_MESSAGE,
	TOOLTIP_TEXT_TEXT,
	TOOLTIP_CANNOT_CUT_IMAGE,
	TOOLTIP_CANNOT_COPY_IMAGE,
	TOOLTIP_UPDATE_SUCCESS_MESSAGE,
	TOOLTIP_UPDATE_SUCCESS_TEXT,
	TOOLTIP_UPDATE_FAILURE_MESSAGE,
	TOOLTIP_UPDATE_FAILURE_TEXT,

	MENU_CLOSE,
	MENU_FILE,
	MENU_EXIT,
	MENU_PREFERENCES,
	MENU_MONITOR,
	MENU_MONITOR_TEXT,
	MENU_MONITOR_FILE,
	MENU_MONITOR_IMAGE,
	MENU_EVENTS,
	MENU_NOTIFY_EVENTS,
	MENU_LANGUAGE,
	MENU_NETWORK,
	MENU_NETWORK_PROXY,
	MENU_UPDATE,
	MENU_UPDATE_CHECK,
	MENU_RUN_TRAY,
	MENU_HELP,
	MENU_HELP_ABOUT,
	MENU_WINDOW,
	MENU_WINDOW_MINIMIZE,
	MENU_WINDOW_ZOOM,
	MENU_WINDOW_BRING_FRONT,
	MENU_HELP_HOMEPAGE,
	MENU_WINDOW_MAIN_SHELL,

	BALLOON_FIRST_CLOSE_MESSAGE,
	BALLOON_FIRST_CLOSE_TEXT,

	DIALOG_ABOUT_TITLE,	
	DIALOG_PROXY_TITLE,
	DIALOG_PROXY_DESCRIPTION,
	DIALOG_PROXY_CHECK,	
	DIALOG_PROXY_TYPE,
	DIALOG_PROXY_TYPE_HTTP,
	DIALOG_PROXY_TYPE_SOCKS,
	DIALOG_PROXY_ADDRESS,

	COMPOSITE_MAIN_CLIPBOARD,
	COMPOSITE_CLIPBOARD_SYSTEM_TITLE,
	COMPOSITE_CLIPBOARD_ARCHIVE_TITLE,

	OBSERVER_ALL_INSTANCES,
	OBSERVER_FILE_DESCRIPTION_PARENT,
	OBSERVER_FILE_DESCRIPTION_CHILD,
	OBSERVER_FILE_DESCRIPTION_CHILD_DIRECTORY,
	OBSERVER_FILE_DESCRIPTION_CHILD_FILE,
	OBSERVER_TEXT_DESCRIPTION_PARENT,
	OBSERVER_TEXT_DESCRIPTION_CHILD,
	OBSERVER_IMAGE_DESCRIPTION_PARENT,
	OBSERVER_IMAGE_DESCRIPTION_CHILD,

	PREVIEW_TEXT_EDIT,
	PREVIEW_FILE_TOTAL_INFO,

	POPUP_MENU_COLLAPSE_ALL,
	POPUP_MENU_EXPAND_ALL,
	POPUP_MENU_CUT,
	POPUP_MENU_COPY,
	POPUP_MENU_PASTE,
	POPUP_MENU_DELETE,
	POPUP_MENU_PREVIEW,

	MESSAGE_BOX_LANGUAGE_RESTART_MESSAGE,
	MESSAGE_BOX_LANGUAGE_RESTART_TEXT,

	EXCEPTION_DRAG_BREAK,
	EXCEPTION_LOAD_PROPERTIES;

	/**
	 * Only one locale's bundle is held. Switching between two locales reloads the cache on each
	 * switch.
	 */
	private static ResourceBundle cachedBundle;
	private static Locale cachedLocale;

	@Override
	public String getText(Object... args) {
		// The constant's name is the bundle key. A missing key makes getString throw, and that
		// exception is not caught here.
		String string = getResourceBundle().getString(name());
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			String s = (arg != null) ? arg.toString() : "null";
			// For example, "Copied {0} of {1}" with arguments (3, 5) becomes "Copied 3 of 5", and
			// a null argument is written as "null". Every occurrence of a placeholder is replaced,
			// and placeholders with no matching argument stay as literal text. Later passes also
			// scan text inserted earlier, so an argument containing "{1}" is itself replaced.
			string = string.replace("{" + i + "}", s);
		}
		return string;
	}

	private synchronized static boolean isLocaleCached(Locale locale) {
		try {
			// A null locale throws here, and the catch reports it as not cached.
			return locale.equals(cachedLocale);
		} catch (Throwable e) {
			return false;
		}
	}

	private synchronized static ResourceBundle getResourceBundle(Locale locale) {
		try {
			if (!isLocaleCached(locale)) {
				// If getBundle fails, for example because the locale is null, the outer catch
				// retries with the default locale.
				cachedBundle = ResourceBundle.getBundle("resource/language/lang", locale);
				DashboardLanguage.cachedLocale = locale;
			}
			return cachedBundle;
		} catch (Throwable e) {
			return getResourceBundle(InstanceProperty.DEFAULT_LOCALE);
		}
	}

	private synchronized static ResourceBundle getResourceBundle() {
		try {
			// A failure while reading the property also falls back to the default locale.
			return getResourceBundle(InstanceProperty.me().getShellLanguage());
		} catch (Throwable e) {
			return getResourceBundle(InstanceProperty.DEFAULT_LOCALE);
		}
	}

	/**
	 * Any locale can be loaded here, and doing so replaces the cache. The next getText call then
	 * reloads the bundle for the shell language.
	 */
	public static String getDescription(Locale locale) {
		return getResourceBundle(locale).getString("DESCRIPTION");
	}

}
