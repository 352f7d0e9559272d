/*
 * Plain data holder with one public string field, invites.
 */
package com.daldalin.archiveclipboard.view.composite.cloud.callback;

public class InviteCallback {

	public String invites;

}
