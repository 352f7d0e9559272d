package com.daldalin.beans.packet.json;

import java.util.List;

/**
 * Mails of the people to invite.
 */
public class Invite {

	private List<String> usermails;

	public List<String> getUsermails() {
		return usermails;
	}

	public void setUsermails(List<String> usermails) {
		this.usermails = usermails;
	}

}
