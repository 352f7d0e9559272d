/*
 * Holds the settings of a tooltip notification as plain fields for whatever code displays it:
 * style bits, title text, message, status text, auto-hide and force flags, and click listeners. By
 * default, clicking opens the dashboard shell. setListeners replaces that default, as the update
 * tooltips do.
 */
package com.daldalin.archiveclipboard.common.ui;

import com.daldalin.archiveclipboard.view.DashboardView;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class UIToolTip {
	
	/**
	 * SWT style bits, for example SWT.BALLOON | SWT.ICON_ERROR as the update-failure tooltip sets
	 * them; 0 until set.
	 */
	private int style;
	private String text;
	private String message;
	private boolean autoHide;
	private String statusText;
	private SelectionListener[] listeners;
	private boolean force;
	
	/**
	 * Default click behaviour: selecting the tooltip opens DashboardView.SHELL, and default
	 * selection does nothing.
	 */
	public UIToolTip() {
		this(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(final SelectionEvent event) {
				
			}
			@Override
			public void widgetSelected(final SelectionEvent event) {
				DashboardView.SHELL.open();
			}
		});
	}

	/**
	 * The varargs array is stored as given, so the default instance holds exactly one listener.
	 */
	private UIToolTip(final SelectionListener... listeners) {
		this.listeners = listeners;
	}

	public int getStyle() {
		return this.style;
	}

	public String getText() {
		return this.text;
	}

	public String getMessage() {
		return this.message;
	}

	public boolean isAutoHide() {
		return this.autoHide;
	}

	public void setStyle(final int style) {
		this.style = style;
	}

	public void setText(final String text) {
		this.text = text;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	public void setAutoHide(final boolean autoHide) {
		this.autoHide = autoHide;
	}

	/**
	 * Stores the caller's array itself, so later changes to that array show through getListeners.
	 */
	public void setListeners(final SelectionListener[] listeners) {
		this.listeners = listeners;
	}

	public SelectionListener[] getListeners() {
		return this.listeners;
	}

	public String getStatusText() {
		return this.statusText;
	}

	public void setStatusText(final String statusText) {
		this.statusText = statusText;
	}

	public void setForce(final boolean force) {
		this.force = force;
	}

	public boolean isForce() {
		return this.force;
	}
	
}
