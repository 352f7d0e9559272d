/*
 * Maps each constant name to a key in the resource/language/lang bundle and returns its localized
 * string with numbered placeholders filled. The first call to text or getConfiguredLocale loads
 * the bundle for the configured locale and builds the shared date and number formatters at the
 * same time. The formatting helpers read those static fields, so they depend on that load having
 * happened. Once the fields are set, no later call rebuilds them, so the locale stays fixed from
 * then on.
 */
package com.daldalin.archiveclipboard.language;

import com.daldalin.archiveclipboard.core.InstanceProperty;
import com.daldalin.archiveclipboard.core.interfaces.DefaultText;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public enum DashboardText implements DefaultText {
	
	/**
	 * Adding or renaming a constant needs a matching key in the bundle, because text looks the
	 * name up directly and ResourceBundle.getString throws MissingResourceException when a key is
	 * absent.
	 */
	API_BLOCKED,
	API_CRC32_MATCH_FAILED,
	API_ERROR,
	API_INVALID_AUTHENTICATION,
	API_INVALID_CONFIRMATION,
	API_INVITE_TEMPORARILY_DISABLED,
	API_IOEXCEPTION,
	API_MISSING_PARAMETERS,
	API_NOT_AVAILABLE_SPACE,
	API_SIGNUP_TEMPORARILY_DISABLED,
	API_USER_ALREADY_CONFIRMED,
	API_USER_ALREADY_EXISTS,
	API_USER_BLOCKED,
	API_USER_DOESNT_EXISTS,
	BALLOON_FIRST_CLOSE_MESSAGE,
	BALLOON_FIRST_CLOSE_TEXT,
	CONTEXT_ABOUT,
	CONTEXT_LICENSE,
	CONTEXT_MAIL_WARNING,
	DESCRIPTION,
	DIALOG_ABOUT_TITLE,
	DIALOG_PROXY_ADDRESS,
	DIALOG_PROXY_CHECK,
	DIALOG_PROXY_DESCRIPTION,
	DIALOG_PROXY_ERROR,
	DIALOG_PROXY_TITLE,
	DIALOG_PROXY_TYPE,
	DIALOG_PROXY_TYPE_HTTP,
	DIALOG_PROXY_TYPE_SOCKS,
	EXCEPTION_DRAG_BREAK,
	EXCEPTION_LOAD_PROPERTIES,
	GENERIC_APPLY,
	GENERIC_ARCHIVE,
	GENERIC_BLOCKER_UPDATE_TEXT_1,
	GENERIC_BLOCKER_UPDATE_TEXT_2,
	GENERIC_BLOCKER_UPDATE_TEXT_3,
	GENERIC_BLOCKER_UPDATE_TITLE,
	GENERIC_CANCEL,
	GENERIC_CLIPBOARD,
	GENERIC_CONNECTION_PROXY,
	GENERIC_CONNECTION_SSL,
	GENERIC_DISPLAY,
	GENERIC_DOWNLOAD,
	GENERIC_DRAG_AND_DROP,
	GENERIC_ERROR,
	GENERIC_EXIT,
	GENERIC_FEATURE_TEXT_1,
	GENERIC_FEATURE_TEXT_2,
	GENERIC_FEATURE_TEXT_3,
	GENERIC_FEATURE_TITLE,
	GENERIC_FIRSTNAME,
	GENERIC_FREE_SPACE,
	GENERIC_INFORMATION,
	GENERIC_INVALID_MAIL,
	GENERIC_INVITE_PENDING,
	GENERIC_INVITE_SEND,
	GENERIC_INVITE_SENT,
	GENERIC_LASTNAME,
	GENERIC_MEMORY,
	GENERIC_MODIFIED,
	GENERIC_NETWORK,
	GENERIC_NEXT,
	GENERIC_NOT_FOUND,
	GENERIC_OK,
	GENERIC_OR,
	GENERIC_PASSWORD,
	GENERIC_PASSWORD_CONFIRM,
	GENERIC_PASSWORD_FORGOT,
	GENERIC_PASSWORD_RECOVER,
	GENERIC_PREVIEW,
	GENERIC_SECURITY_TEXT_1,
	GENERIC_SECURITY_TEXT_2,
	GENERIC_SECURITY_TEXT_3,
	GENERIC_SECURITY_TITLE,
	GENERIC_SIGNOUT_WIPE,
	GENERIC_SIGNUPID,
	GENERIC_STATUS,
	GENERIC_STORAGE,
	GENERIC_SUBMIT,
	GENERIC_SYNCHRONIZE,
	GENERIC_TABLE_DESCRIPTION,
	GENERIC_TABLE_INFORMATION,
	GENERIC_TABLE_PATH,
	GENERIC_TABLE_SIZE,
	GENERIC_TABLE_TYPE,
	GENERIC_TEXT_DISK,
	GENERIC_TEXT_GIFT,
	GENERIC_TEXT_MAIL,
	GENERIC_TOUR,
	GENERIC_UNKNOWN,
	GENERIC_UPLOAD,
	GENERIC_USERMAIL,
	GENERIC_WELCOME_TEXT_1,
	GENERIC_WELCOME_TEXT_2,
	GENERIC_WELCOME_TEXT_3,
	GENERIC_WELCOME_TITLE,
	MENU_CLOSE,
	MENU_EVENTS,
	MENU_EXIT,
	MENU_FILE,
	MENU_HELP,
	MENU_HELP_ABOUT,
	MENU_HELP_HOMEPAGE,
	MENU_LANGUAGE,
	MENU_MARKER,
	MENU_MARKER_ADD,
	MENU_MARKER_TAKE,
	MENU_MONITOR,
	MENU_MONITOR_FILE,
	MENU_MONITOR_IMAGE,
	MENU_MONITOR_TEXT,
	MENU_MONITOR_URL,
	MENU_NETWORK,
	MENU_NETWORK_PROXY,
	MENU_NOTIFY_EVENTS,
	MENU_PREFERENCES,
	MENU_RUN_TRAY,
	MENU_SIGNOUT,
	MENU_UPDATE,
	MENU_UPDATE_CHECK,
	MENU_WINDOW,
	MENU_WINDOW_BRING_FRONT,
	MENU_WINDOW_MAIN_SHELL,
	MENU_WINDOW_MINIMIZE,
	MENU_WINDOW_ZOOM,
	MESSAGE_BOX_LANGUAGE_RESTART_MESSAGE,
	MESSAGE_BOX_LANGUAGE_RESTART_TEXT,
	OBSERVER_ALL_INSTANCES,
	OBSERVER_FILE_DESCRIPTION_CHILD,
	OBSERVER_FILE_DESCRIPTION_CHILD_DIRECTORY,
	OBSERVER_FILE_DESCRIPTION_CHILD_FILE,
	OBSERVER_FILE_DESCRIPTION_PARENT,
	OBSERVER_IMAGE_DESCRIPTION_CHILD,
	OBSERVER_IMAGE_DESCRIPTION_PARENT,
	OBSERVER_TEXT_DESCRIPTION_CHILD,
	OBSERVER_TEXT_DESCRIPTION_PARENT,
	OBSERVER_URL_DESCRIPTION_CHILD,
	OBSERVER_URL_DESCRIPTION_PARENT,
	POPUP_MENU_COLLAPSE_ALL,
	POPUP_MENU_COPY,
	POPUP_MENU_CUT,
	POPUP_MENU_DELETE,
	POPUP_MENU_EXPAND_ALL,
	POPUP_MENU_PASTE,
	POPUP_MENU_PREVIEW,
	PREVIEW_FILE_TOTAL_INFO,
	PREVIEW_TEXT_EDIT,
	SIGNIN_BUTTON,
	SIGNIN_REMEMBER,
	SIGNUP_AGREE,
	SIGNUP_BUTTON,
	SIGNUP_CHECK_EMAIL,
	SIGNUP_CONFIRM,
	SIGNUP_REVIEW_PASSWORDS,
	SIGNUP_SUBMIT,
	SIGNUP_SUCCESS,
	TOOLTIP_AUTOUPDATE_ERROR,
	TOOLTIP_AUTOUPDATE_START,
	TOOLTIP_AUTOUPDATE_SUCCESS,
	TOOLTIP_CANNOT_COPY_IMAGE,
	TOOLTIP_CANNOT_CUT_IMAGE,
	TOOLTIP_FILE_MESSAGE,
	TOOLTIP_FILE_TEXT,
	TOOLTIP_IMAGE_MESSAGE,
	TOOLTIP_IMAGE_TEXT,
	TOOLTIP_STRING,
	TOOLTIP_TEXT_MESSAGE,
	TOOLTIP_TEXT_TEXT,
	TOOLTIP_THROWABLE,
	TOOLTIP_UPDATE_FAILURE_TEXT,
	TOOLTIP_UPDATE_SUCCESS_TEXT,
	TOOLTIP_URL_MESSAGE,
	TOOLTIP_URL_TEXT;
	
	/**
	 * Set together by the first load and shared by every constant.
	 */
	private static ResourceBundle cachedBundle;
	private static NumberFormat cachedFormatNumber;
	private static DateFormat cachedFormatDate;
	private static Locale cachedLocale;
	
	@Override
	public String text(Object... args) {
		String string = getResourceBundle().getString(name());
		
		Object arg;
		for (int i = 0; i < args.length; i++) {
			arg = args[i];
			String s = arg != null ? arg.toString() : "null";
			// Plain string replacement, not MessageFormat: with the pattern "{0} of {1}" and the
			// args (3, null) the result is "3 of null", and placeholders without an argument stay
			// as written.
			string = string.replace("{" + i + "}", s);
		}
		return string;
	}
	
	private synchronized static boolean isLocaleNotConfigured() {
		return cachedLocale == null && cachedBundle == null && cachedLocale == null;
	}

	private synchronized static ResourceBundle getResourceBundle(Locale l) {
		try {
			// If have something, don't do anything
			if (isLocaleNotConfigured()) {
				// SHORT date with MEDIUM time in locale l.
				cachedFormatDate = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, l);
				cachedBundle = ResourceBundle.getBundle("resource/language/lang", l);
				// Gives up to two decimals and at least one integer digit, e.g. 1.456 gives "1.46"
				// and 0.5 gives "0.5"; the pattern uses the JVM default locale's symbols, not
				// those of l.
				cachedFormatNumber = new DecimalFormat("#0.##");
				DashboardText.cachedLocale = l;
			}
			return cachedBundle;
		} catch (Throwable e) {
			// A failed load, such as a missing bundle for l, is retried with the default locale.
			return getResourceBundle(InstanceProperty.DEFAULT_LOCALE);
		}
	}

	private synchronized static ResourceBundle getResourceBundle() {
		try {
			// getValidLocale supplies the locale; if it throws, the default locale is used.
			return getResourceBundle(InstanceProperty.getValidLocale());
		} catch (Throwable e) {
			return getResourceBundle(InstanceProperty.DEFAULT_LOCALE);
		}
	}
	
	/**
	 * Returns the locale of the cached bundle, loading the bundle first if nothing is cached yet.
	 */
	public static synchronized Locale getConfiguredLocale() {
		if (isLocaleNotConfigured()) {
			getResourceBundle();
		}
		
		return cachedLocale;
	}
	
	public static DefaultText getDescription(final Locale locale) {
		return new DefaultText() {
			@Override
			public String text(Object... args) {
				// Loads the bundle for the given locale on every call, bypassing the cache, so
				// DESCRIPTION can be read in a locale other than the configured one; the arguments
				// are ignored.
				ResourceBundle bundle = ResourceBundle.getBundle("resource/language/lang", locale);
				return bundle.getString("DESCRIPTION");
			}
		};
	}
	
	public static String getFormatDate(Date d) {
		try {
			// Any failure, such as a null date or a formatter that is not yet built, yields "-".
			return cachedFormatDate.format(d);
		} catch (Throwable e) {
			return "-";
		}
	}
	
	public static String getFormatLength(double l) {
		// Units step by 1024: 1536 gives "1.5 KB", 1500000 / 1048576 = 1.43 gives "1.43 MB", and
		// 1023 stays "1023 B".
		if (l >= (1024.0 * 1024.0 * 1024.0)) {
			return cachedFormatNumber.format((l / (1024.0 * 1024.0 * 1024.0))) + " GB";
		} else if (l >= (1024.0 * 1024.0)) {
			return cachedFormatNumber.format((l / (1024.0 * 1024.0))) + " MB";
		} else if (l >= 1024.0) {
			return cachedFormatNumber.format((l / 1024.0)) + " KB";
		} else {
			return cachedFormatNumber.format(l) + " B";
		}
	}
	
	public static String getFormatNumber(double d) {
		return cachedFormatNumber.format(d);
	}
	
	public static String getFormatPercent(double part, double whole) {
		// Percent of part over whole. (1, 4) gives "25" and (1, 3) gives "33.33".
		return cachedFormatNumber.format((part * 100.0) / whole);
	}
	
	/**
	 * Wraps a fixed message as DefaultText; its text method returns msg and ignores its arguments.
	 */
	public static DefaultText mock(final String msg) {
		return new DefaultText() {
			@Override
			public String text(Object... args) {
				return msg;
			}
		};
	}
	
}
