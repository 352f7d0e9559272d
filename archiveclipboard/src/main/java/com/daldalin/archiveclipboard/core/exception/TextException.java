/*
 * An exception whose message is taken from a text source. A DashboardText gives its name() as the
 * message, while any other DefaultText gives its text formatted with the args. text ignores its
 * own parameters and always reformats with the stored args.
 */
package com.daldalin.archiveclipboard.core.exception;

import com.daldalin.archiveclipboard.core.interfaces.DefaultText;
import com.daldalin.archiveclipboard.language.DashboardText;

/**
 * Exception, die die Fehlermeldung vom DefaultText Interface erwartet, um diese dann zu laden
 */
public class TextException extends Exception implements DefaultText{

	private static final long serialVersionUID = 6080180801241131989L;
	private DefaultText text;
	private Object[] args;

	/**
	 * Java picks this more specific overload whenever a DashboardText is passed.
	 */
	public TextException(DashboardText text, Object... args) {
		super(text.name());
		this.text = text;
		this.args = args;
	}

	public TextException(DefaultText text, Object... args) {
		super(text.text(args));
		this.text = text;
		this.args = args;
	}

	@Override
	public String text(Object... params) {
		return text.text(args);
	}
}
