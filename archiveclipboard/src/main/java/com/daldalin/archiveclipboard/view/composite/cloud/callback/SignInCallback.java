/*
 * Carries the sign-in mail, the password as a Long and the remember flag between listener steps.
 */
package com.daldalin.archiveclipboard.view.composite.cloud.callback;

public class SignInCallback {

	public String usermail;

	public Long password;

	public boolean remember;
}
