/*
 * Holds the settings for one tooltip: text, message, an int style, auto-hide and force flags, and
 * the selection listeners. The public constructor installs one default listener whose
 * widgetSelected opens DashboardView.SHELL. setListeners replaces the whole array rather than
 * adding to it.
 */
package com.daldalin.archiveclipboard.core.beans;

import com.daldalin.archiveclipboard.view.DashboardView;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * Bean zur Definition der brauchbaren Werte eines Tooltips
 */
public class TooltipBean {

	private String text;
	private String message;
	private int style;
	private boolean autoHide;
	private boolean force;
	private SelectionListener[] listeners;

	public TooltipBean() {
		this(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				DashboardView.SHELL.open();
			}

			// A default selection does nothing; only a plain selection opens the shell.
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	/**
	 * This constructor is private, so outside code can change the listeners only through
	 * setListeners.
	 */
	private TooltipBean(SelectionListener... selectionListener) {
		listeners = selectionListener;
	}

	public int getStyle() {
		return style;
	}

	public String getText() {
		return text;
	}

	public String getMessage() {
		return message;
	}

	public boolean isAutoHide() {
		return autoHide;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setAutoHide(boolean autoHide) {
		this.autoHide = autoHide;
	}

	public void setListeners(SelectionListener... listeners) {
		this.listeners = listeners;
	}

	public SelectionListener[] getListeners() {
		return listeners;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	public boolean isForce() {
		return force;
	}
}
