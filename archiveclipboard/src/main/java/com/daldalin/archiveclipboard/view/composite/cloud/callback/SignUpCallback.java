/*
 * Shared by the sign-up and recovery listeners: raw form text plus the Long password derived from
 * password1.
 */
package com.daldalin.archiveclipboard.view.composite.cloud.callback;

public class SignUpCallback {

	public String locale;

	public String firstName;

	public String lastName;

	public String usermail;

	public String password1;

	public String password2;

	public String confirmToken;

	public Long password;

}
