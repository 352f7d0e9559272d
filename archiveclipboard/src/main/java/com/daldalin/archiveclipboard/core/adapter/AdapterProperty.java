/*
 * Adds typed getters and setters on top of Properties and stores every value as text: numbers and
 * booleans in their string form, arrays as comma-terminated items, and null as the literal text
 * "null". The getters reverse this and return null instead of throwing when a key is absent, holds
 * "null", or cannot be parsed. Each write goes through setValue, which calls the subclass's store
 * immediately, so the saved form follows every change.
 */
package com.daldalin.archiveclipboard.core.adapter;

import java.util.Locale;
import java.util.Properties;

import org.eclipse.swt.graphics.Point;

public abstract class AdapterProperty extends Properties
{

    private static final long serialVersionUID = 1403752661382034718L;

    protected String getString(String key)
    {
	return getValue(key);
    }

    protected Integer getInteger(String key)
    {
	try {
	    String value = getValue(key);
	    return (value != null) ? Integer.valueOf(value) : null;
	} catch (Throwable t) {
	    return null;
	}
    }

    protected Long getLong(String key)
    {
	try {
	    String value = getValue(key);
	    return (value != null) ? Long.valueOf(value) : null;
	} catch (Throwable t) {
	    return null;
	}
    }

    protected Boolean getBoolean(String key)
    {
	try {
	    String value = getValue(key);
	    return (value != null) ? Boolean.valueOf(value) : null;
	} catch (Throwable t) {
	    return null;
	}
    }

    protected String[] getStrings(String key)
    {
	try {
	    String value = getValue(key);
	    if (value == null) {
		return null;
	    }
	    // split drops trailing empty strings, so the comma after the last item is ignored:
	    // "3,1,2," gives three items.
	    return value.split(",");
	} catch (Throwable t) {
	    return null;
	}
    }

    protected int[] getIntegers(String key)
    {
	try {
	    String[] strings = getStrings(key);
	    // A missing key leaves strings null, and this line then throws; the exception is caught
	    // and null is returned. An empty array, stored as "", splits to one empty item that fails
	    // to parse, so it also gives null.
	    int[] result = new int[strings.length];
	    for (int i = 0; i < result.length; i++) {
		result[i] = Integer.valueOf(strings[i]);
	    }
	    return result;
	} catch (Throwable t) {
	    return null;
	}
    }

    protected Locale getLocale(String key)
    {
	try {
	    String[] strings = getStrings(key);
	    // Reads back what setLocale wrote, e.g. "en,US," gives en_US and "en,null," gives en (an
	    // empty country is stored as "null"). Fewer than two parts gives null.
	    String language = strings[0];
	    String country = "null".equals(strings[1]) ? "" : strings[1];
	    return new Locale(language, country);
	} catch (Throwable t) {
	    return null;
	}
    }

    protected Point getPoint(String key)
    {
	try {
	    String[] strings = getStrings(key);
	    int x = Integer.valueOf(strings[0]);
	    int y = Integer.valueOf(strings[1]);
	    return new Point(x, y);
	} catch (Throwable t) {
	    return null;
	}
    }

    private String getValue(String key)
    {
	try {
	    String property = super.getProperty(key);
	    // Maps the stored text "null" to absent, which is how a null passed to any setter reads
	    // back.
	    if (!"null".equals(property)) {
		return property;
	    }
	} catch (Throwable t) {
	}
	return null;
    }

    protected void setString(String key, String value)
    {
	this.setValue(key, value);
    }

    protected void setInteger(String key, Integer value)
    {
	this.setValue(key, String.valueOf(value));
    }

    protected void setLong(String key, Long value)
    {
	this.setValue(key, String.valueOf(value));
    }

    protected void setBoolean(String key, Boolean value)
    {
	this.setValue(key, String.valueOf(value));
    }

    protected void setStrings(String key, String[] values)
    {
	if (values != null) {
	    String result = new String();
	    for (int i = 0; i < values.length; i++) {
		// Null or empty items are written as "null", so the item count is kept even though split
		// removes trailing empty items.
		if (values[i] != null && !values[i].isEmpty()) {
		    result += String.valueOf(values[i]) + ",";
		} else {
		    result += String.valueOf("null") + ",";
		}
	    }
	    this.setValue(key, result);
	} else {
	    this.setValue(key, null);
	}
    }

    protected void setIntegers(String key, int[] values)
    {
	if (values != null) {
	    String[] strings = new String[values.length];
	    for (int i = 0; i < strings.length; i++) {
		strings[i] = String.valueOf(values[i]);
	    }
	    this.setStrings(key, strings);
	} else {
	    this.setStrings(key, null);
	}
    }

    protected void setLocale(String key, Locale locale)
    {
	if (locale != null) {
	    String[] strings = new String[2];
	    strings[0] = locale.getLanguage();
	    strings[1] = locale.getCountry();
	    this.setStrings(key, strings);
	} else {
	    this.setStrings(key, null);
	}
    }

    protected void setPoint(String key, Point point)
    {
	if (point != null) {
	    String[] strings = new String[2];
	    strings[0] = String.valueOf(point.x);
	    strings[1] = String.valueOf(point.y);
	    this.setStrings(key, strings);
	} else {
	    this.setStrings(key, null);
	}
    }

    private void setValue(String key, String value)
    {
	// String.valueOf turns a null value into "null" because Properties does not accept null
	// values. store then writes the whole set, and its result is ignored, so a failed write leaves
	// the change only in memory.
	super.setProperty(key, String.valueOf(value));
	this.store();
    }

    protected <T> T safe(T value, T defaultValue)
    {
	return (value != null) ? value : defaultValue;
    }

    public abstract boolean store();

    public abstract boolean load();

}
