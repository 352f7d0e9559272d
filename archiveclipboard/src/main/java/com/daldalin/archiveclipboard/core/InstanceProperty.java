/*
 * Keeps the application's settings in one shared properties object that is read from and written
 * to a gzip-compressed file whose location comes from InstanceContext. init creates that object
 * once, loads the file, and compares any stored blocked version with the running version; me,
 * isLoaded and isBlocked then report those results. Getters wrapped in the safe helper fall back
 * to a fixed default when a key is absent or cannot be parsed, and the others return null. Every
 * setter rewrites the whole file through AdapterProperty. init must run first: until then me
 * returns null and getValidLocale has no instance to read.
 */
package com.daldalin.archiveclipboard.core;

import com.daldalin.archiveclipboard.core.adapter.AdapterProperty;
import com.daldalin.archiveclipboard.sorter.DashboardSorter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.eclipse.swt.graphics.Point;

public final class InstanceProperty extends AdapterProperty
{

    private static final long serialVersionUID = 955311540586278503L;

    /**
     * Fallback that getValidLocale uses when the system locale matches none of AVAILABLE_LOCALES;
     * it is itself one of them.
     */
    public static final Locale DEFAULT_LOCALE = new Locale("en", "US");
    /**
     * Matched with Locale.equals, so language, country and variant must all agree; de_AT or a bare
     * de does not match de_DE.
     */
    public static final Locale[] AVAILABLE_LOCALES = new Locale[] { new Locale("zh", "CN"), new Locale("zh", "TW"),
				    new Locale("en", "US"), new Locale("fr", "FR"), new Locale("de", "DE"), new Locale("es", "ES"),
				    new Locale("pt", "BR") };

    /**
     * Set only by the first init call and null until then.
     */
    private static InstanceProperty instance = null;
    /**
     * Result of the load in init: false when the file is missing, unreadable or not valid gzip,
     * and the instance then starts empty.
     */
    private static boolean loaded = false;
    /**
     * Computed once in init; a later setBlockedVersion call does not change it during the same
     * run.
     */
    private static boolean blocked = false;

    /**
     * These strings are the keys written to the file, so renaming one leaves values saved under
     * the old key unread.
     */
    private static final String FRIENDINVITED = "invitation";
    private static final String SSLENABLED = "sslenabled";
    private static final String MONITORURL = "monitorurl";
    private static final String MONITORTEXT = "monitortext";
    private static final String MONITORFILE = "monitorfile";
    private static final String MONITORIMAGE = "monitorimage";
    private static final String NOTIFYEVENTS = "notifyevents";
    private static final String SYSTEMCOLUMNORDER = "systemcolumnorder";
    private static final String SYSTEMCOLUMNWIDTH = "systemcolumnwidth";
    private static final String ARCHIVECOLUMNORDER = "archivecolumnorder";
    private static final String ARCHIVECOLUMNWIDTH = "archivecolumnwidth";
    private static final String SORTERDIRECTION = "sorterdirection";
    private static final String SORTERFIELD = "sorterfield";
    private static final String DIALOGPROXYTYPE = "dialogproxytype";
    private static final String DIALOGPROXYHOST = "dialogproxyhost";
    private static final String DIALOGPROXYPORT = "dialogproxyport";
    private static final String DIALOGPROXYCHECKPROXY = "dialogproxycheckproxy";
    private static final String SHELLLOCATIONBEFOREMAXIMIZED = "shelllocationbeforemaximized";
    private static final String SHELLSIZEBEFOREMAXIMIZED = "shellsizebeforemaximized";
    private static final String CLOSETOOLTIPALERTVIEWED = "closetooltipalertviewed";
    private static final String SHELLMAXIMIZED = "shellmaximized";
    private static final String SHELLVISIBLE = "shellvisible";
    private static final String SHELLFULLSCREEN = "shellfullscreen";
    private static final String SHELLLANGUAGE = "shelllanguage";
    private static final String RUNONTRAY = "runontray";
    private static final String SIGNINATSTARTUP = "signinatstartup";
    private static final String USERMAIL = "usermail";
    private static final String PASSWORD = "password";
    private static final String SWITCHSTART = "switchstart";
    private static final String BLOCKEDVERSION = "blockedversion";

    /**
     * Package-private, so code outside the package reaches the shared instance only through init
     * and me.
     */
    InstanceProperty()
    {
    }

    public int getSwitchStart()
    {
	// Returns 5 when the key is unset and also when the stored text is not a number, because
	// getInteger returns null on a parse failure.
	return safe(getInteger(InstanceProperty.SWITCHSTART), 5);
    }

    public boolean isFriendInvited()
    {
	return safe(getBoolean(InstanceProperty.FRIENDINVITED), false);
    }

    public boolean isSSLEnabled()
    {
	// When unset this is true, but any stored text other than a case-insensitive "true" reads as
	// false rather than as the default.
	return safe(getBoolean(InstanceProperty.SSLENABLED), true);
    }

    public boolean isMonitorURL()
    {
	return safe(getBoolean(InstanceProperty.MONITORURL), true);
    }

    public boolean isMonitorText()
    {
	return safe(getBoolean(InstanceProperty.MONITORTEXT), true);
    }

    public boolean isMonitorFile()
    {
	return safe(getBoolean(InstanceProperty.MONITORFILE), true);
    }

    public boolean isMonitorImage()
    {
	return safe(getBoolean(InstanceProperty.MONITORIMAGE), true);
    }

    public boolean isNotifyEvents()
    {
	return safe(getBoolean(InstanceProperty.NOTIFYEVENTS), true);
    }

    public int getSorterDirection()
    {
	// With nothing stored, both sorter getters describe DashboardSorter.DATE, so direction and
	// field stay consistent.
	return safe(getInteger(InstanceProperty.SORTERDIRECTION), DashboardSorter.DATE.getDirection());
    }

    public int getSorterField()
    {
	return safe(getInteger(InstanceProperty.SORTERFIELD), DashboardSorter.DATE.getField());
    }

    public int getDialogProxyType()
    {
	return safe(getInteger(InstanceProperty.DIALOGPROXYTYPE), 0);
    }

    public boolean isDialogProxyCheckProxy()
    {
	return safe(getBoolean(InstanceProperty.DIALOGPROXYCHECKPROXY), false);
    }

    public boolean isCloseTooltipAlertViewed()
    {
	return safe(getBoolean(InstanceProperty.CLOSETOOLTIPALERTVIEWED), false);
    }

    public boolean isShellMaximized()
    {
	return safe(getBoolean(InstanceProperty.SHELLMAXIMIZED), false);
    }

    public boolean isShellVisible()
    {
	return safe(getBoolean(InstanceProperty.SHELLVISIBLE), true);
    }

    public boolean isShellFullScreen()
    {
	return safe(getBoolean(InstanceProperty.SHELLFULLSCREEN), false);
    }

    public boolean isRunOnTray()
    {
	return safe(getBoolean(InstanceProperty.RUNONTRAY), true);
    }

    public boolean isSignInAtStartUp()
    {
	return safe(getBoolean(InstanceProperty.SIGNINATSTARTUP), false);
    }

    public String getDialogProxyHost()
    {
	return safe(getString(InstanceProperty.DIALOGPROXYHOST), "");
    }

    public String getDialogProxyPort()
    {
	return safe(getString(InstanceProperty.DIALOGPROXYPORT), "");
    }

    public String getBlockedVersion()
    {
	// There is no default, so this is null when the key is unset or null was stored; init treats
	// null as not blocked.
	return getString(InstanceProperty.BLOCKEDVERSION);
    }

    public int[] getSystemColumnOrder()
    {
	// Null when the key is unset, and also when an empty array was stored or any element fails to
	// parse, because getIntegers then drops the whole array.
	return getIntegers(InstanceProperty.SYSTEMCOLUMNORDER);
    }

    public int[] getSystemColumnWidth()
    {
	return getIntegers(InstanceProperty.SYSTEMCOLUMNWIDTH);
    }

    public int[] getArchiveColumnOrder()
    {
	return getIntegers(InstanceProperty.ARCHIVECOLUMNORDER);
    }

    public int[] getArchiveColumnWidth()
    {
	return getIntegers(InstanceProperty.ARCHIVECOLUMNWIDTH);
    }

    public Point getShellLocationBeforeMaximized()
    {
	// Stored as "x,y,"; this is null when the key is unset or either coordinate is missing or not
	// a number.
	return getPoint(InstanceProperty.SHELLLOCATIONBEFOREMAXIMIZED);
    }

    public Point getShellSizeBeforeMaximized()
    {
	return getPoint(InstanceProperty.SHELLSIZEBEFOREMAXIMIZED);
    }

    public Locale getShellLanguage()
    {
	// Null when no language is stored; getValidLocale is the variant that picks and stores one.
	return getLocale(InstanceProperty.SHELLLANGUAGE);
    }

    public String getUsermail()
    {
	return getString(InstanceProperty.USERMAIL);
    }

    public Long getPassword()
    {
	// Read back from the decimal text of the Long; null when unset or not a number.
	return getLong(InstanceProperty.PASSWORD);
    }

    public void setBlockedVersion(String value)
    {
	// Like every setter here, this writes the key and then rewrites the whole file through
	// AdapterProperty, so a run of setters causes one file write each.
	setString(InstanceProperty.BLOCKEDVERSION, value);
    }

    public void setSwitchStart(Integer value)
    {
	// A null argument is stored as the text "null", which reads back as absent, so getSwitchStart
	// returns 5 again.
	setInteger(InstanceProperty.SWITCHSTART, value);
    }

    public void setFriendInvited(boolean value)
    {
	setBoolean(InstanceProperty.FRIENDINVITED, value);
    }

    public void setSSLEnabled(boolean value)
    {
	setBoolean(InstanceProperty.SSLENABLED, value);
    }

    public void setMonitorURL(boolean value)
    {
	setBoolean(InstanceProperty.MONITORURL, value);
    }

    public void setMonitorText(boolean value)
    {
	setBoolean(InstanceProperty.MONITORTEXT, value);
    }

    public void setMonitorFile(boolean value)
    {
	setBoolean(InstanceProperty.MONITORFILE, value);
    }

    public void setMonitorImage(boolean value)
    {
	setBoolean(InstanceProperty.MONITORIMAGE, value);
    }

    public void setNotifyEvents(boolean value)
    {
	setBoolean(InstanceProperty.NOTIFYEVENTS, value);
    }

    public void setSystemColumnOrder(int[] values)
    {
	setIntegers(InstanceProperty.SYSTEMCOLUMNORDER, values);
    }

    public void setSystemColumnWidth(int[] values)
    {
	setIntegers(InstanceProperty.SYSTEMCOLUMNWIDTH, values);
    }

    public void setArchiveColumnOrder(int[] values)
    {
	setIntegers(InstanceProperty.ARCHIVECOLUMNORDER, values);
    }

    public void setArchiveColumnWidth(int[] values)
    {
	setIntegers(InstanceProperty.ARCHIVECOLUMNWIDTH, values);
    }

    public void setSorterDirection(int value)
    {
	setInteger(InstanceProperty.SORTERDIRECTION, value);
    }

    public void setSorterField(int value)
    {
	setInteger(InstanceProperty.SORTERFIELD, value);
    }

    public void setDialogProxyType(int value)
    {
	setInteger(InstanceProperty.DIALOGPROXYTYPE, value);
    }

    public void setDialogProxyHost(String value)
    {
	setString(InstanceProperty.DIALOGPROXYHOST, value);
    }

    public void setDialogProxyPort(String value)
    {
	setString(InstanceProperty.DIALOGPROXYPORT, value);
    }

    public void setDialogProxyCheckProxy(boolean value)
    {
	setBoolean(InstanceProperty.DIALOGPROXYCHECKPROXY, value);
    }

    public void setShellLocationBeforeMaximized(Point point)
    {
	setPoint(InstanceProperty.SHELLLOCATIONBEFOREMAXIMIZED, point);
    }

    public void setShellSizeBeforeMaximized(Point point)
    {
	setPoint(InstanceProperty.SHELLSIZEBEFOREMAXIMIZED, point);
    }

    public void setCloseTooltipAlertViewed(boolean value)
    {
	setBoolean(InstanceProperty.CLOSETOOLTIPALERTVIEWED, value);
    }

    public void setShellMaximized(boolean value)
    {
	setBoolean(InstanceProperty.SHELLMAXIMIZED, value);
    }

    public void setShellVisible(boolean value)
    {
	setBoolean(InstanceProperty.SHELLVISIBLE, value);
    }

    public void setShellFullScreen(boolean value)
    {
	setBoolean(InstanceProperty.SHELLFULLSCREEN, value);
    }

    public void setShellLanguage(Locale locale)
    {
	// A null locale stores "null", so getShellLanguage returns null and the next getValidLocale
	// call chooses a language again.
	setLocale(InstanceProperty.SHELLLANGUAGE, locale);
    }

    public void setRunOnTray(boolean value)
    {
	setBoolean(InstanceProperty.RUNONTRAY, value);
    }

    public void setSignInAtStartUp(boolean value)
    {
	setBoolean(InstanceProperty.SIGNINATSTARTUP, value);
    }

    public void setUsermail(String value)
    {
	setString(InstanceProperty.USERMAIL, value);
    }

    public void setPassword(Long value)
    {
	setLong(InstanceProperty.PASSWORD, value);
    }

    /**
     * Holding the lock on this also excludes the synchronized get and put of Properties, so no
     * setter changes entries mid-write. Closing the gzip stream, done before true is returned,
     * writes its trailer, and a file without it will not load. Any failure is reported only as
     * false.
     */
    @Override
    public boolean store()
    {
	synchronized (this) {
	    try (FileOutputStream out = new FileOutputStream(InstanceContext.getFileApplicationProperty());
		    GZIPOutputStream gos = new GZIPOutputStream(out)) {
		super.store(gos, "");
		gos.flush();
		return true;
	    } catch (Throwable t) {
		return false;
	    }
	}
    }

    @Override
    public boolean load()
    {
	synchronized (this) {
	    try (FileInputStream in = new FileInputStream(InstanceContext.getFileApplicationProperty());
		    GZIPInputStream gis = new GZIPInputStream(in)) {
		// Entries from the file are added to those already held and replace equal keys, while keys
		// missing from the file keep their current values; any failure, including a missing file,
		// is reported only as false.
		super.load(gis);
		return true;
	    } catch (Throwable t) {
		return false;
	    }
	}
    }

    public static void init()
    {
	// Only the first call does anything; later calls keep the instance and the loaded and blocked
	// flags from that first call.
	if (instance == null) {
	    instance = new InstanceProperty();
	    loaded = instance.load();
	    String blockedVersion = instance.getBlockedVersion();
	    String version = InstanceContext.getVersion();
	    // Blocking needs both values present and exactly equal: a stored "2.1" with a running
	    // "2.1" blocks, while "2.1" with "2.1.0" does not.
	    if (blockedVersion != null && version != null) {
		blocked = blockedVersion.equals(version);
	    } else {
		blocked = false;
	    }
	}
    }

    public static InstanceProperty me()
    {
	return instance;
    }

    public static boolean isLoaded()
    {
	return loaded;
    }

    public static Locale getValidLocale()
    {
	// The selection runs only when no language is stored, so a stored language is returned as is,
	// even one outside AVAILABLE_LOCALES.
	if (instance.getShellLanguage() == null) {
	    Locale locale = Locale.getDefault();
	    for (int i = 0; i < AVAILABLE_LOCALES.length; i++) {
		if (AVAILABLE_LOCALES[i].equals(locale)) {
		    // setShellLanguage also rewrites the file, so the chosen locale is kept across runs.
		    instance.setShellLanguage(AVAILABLE_LOCALES[i]);
		    break;
		}
	    }
	    if (instance.getShellLanguage() == null) {
		// Reached when the system locale matched no entry; for example, a de_AT system gives
		// en_US.
		instance.setShellLanguage(DEFAULT_LOCALE);
	    }
	}
	// After the steps above, a language is always held in memory even if writing the file failed,
	// so this does not return null.
	return instance.getShellLanguage();
    }

    public static boolean isBlocked()
    {
	return blocked;
    }

}
