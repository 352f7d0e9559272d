/*
 * Holds one account as exchanged with the server for sign-up, confirmation, recovery and user
 * queries. The test fills only the mail, password and confirmation token when it sends one, and
 * reads storageSize and storageUsed from the one getUser returns.
 */
package com.daldalin.beans.packet.json;

import com.daldalin.beans.enums.BillType;
import com.daldalin.beans.enums.PlanType;

/**
 * An account. The password is the CRC32 of the typed text; the storage figures are in bytes.
 */
public class User {

	private String firstName;
	private String lastName;
	private String usermail;
	/**
	 * A number, not text; the test signs up and signs in with the same value, 1234L, so the two
	 * must match for the sign-in to pass.
	 */
	private Long password;
	private String locale;
	private BillType billType;
	private PlanType planType;
	// the id mailed for a sign-up or a recovery
	private String confirmationToken;
	/**
	 * Quota in bytes; the test expects it to equal the server's quota setting.
	 */
	private Long storageSize;
	/**
	 * Bytes taken by the uploaded contents; after a single 1000-byte upload the test reads 1000.
	 */
	private Long storageUsed;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getUsermail() {
		return usermail;
	}

	public void setUsermail(String usermail) {
		this.usermail = usermail;
	}

	public Long getPassword() {
		return password;
	}

	public void setPassword(Long password) {
		this.password = password;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public BillType getBillType() {
		return billType;
	}

	public void setBillType(BillType billType) {
		this.billType = billType;
	}

	public PlanType getPlanType() {
		return planType;
	}

	public void setPlanType(PlanType planType) {
		this.planType = planType;
	}

	public String getConfirmationToken() {
		return confirmationToken;
	}

	public void setConfirmationToken(String confirmationToken) {
		this.confirmationToken = confirmationToken;
	}

	public Long getStorageSize() {
		return storageSize;
	}

	public void setStorageSize(Long storageSize) {
		this.storageSize = storageSize;
	}

	public Long getStorageUsed() {
		return storageUsed;
	}

	public void setStorageUsed(Long storageUsed) {
		this.storageUsed = storageUsed;
	}

}
