package com.daldalin.io.connection;


/**
 * Credentials of the user the API calls are made for. Empty until a sign-in sets them.
 */
public class ConnectionUser {

	private String usermail;
	private String password;
	private String session;
	
	/**
	 * The session the server opened at login, or null when signed out.
	 */
	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}
	
	public String getUsermail() {
		return usermail;
	}

	public void setUsermail(String usermail) {
		this.usermail = usermail;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
}
