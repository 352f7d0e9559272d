package com.daldalin.io.connection;


/**
 * Credentials of the user the API calls are made for. Empty until a sign-in sets them.
 */
public class ConnectionUser {

	private String usermail;
	private String password;
	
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
