/*
 * Carries a user's profile and access settings as a plain bean with no logic. It holds status
 * flags, a VPN URL with login and password labels, a proxy type ID, specialities, name,
 * institution and email. Every field has a matching getter and setter. Unset fields keep their
 * Java defaults: null for strings, false for flags and 0 for the proxy type.
 */
package com.renririo.models;

public class UserInfoModel {
	/**
	 * The getter and setter for this flag are isInActiveLibrary and setInActiveLibrary.
	 */
	private boolean isInActiveLibrary;
	private boolean premiumUser;
	private boolean customerUser;
	private String vpnURL;
	private String loginLabel;
	private String passwordLabel;
	/**
	 * Unlike the other models here, which hold the user ID as an int, this one is a String, so
	 * moving a value between them needs Integer.parseInt or String.valueOf.
	 */
	private String userID;
	/**
	 * Stored as given with no range check; what each number selects is decided by the code that
	 * reads it.
	 */
	private int proxyTypeID;
	/**
	 * Kept as one String; nothing here splits it into separate specialities.
	 */
	private String specialities;
	private String firstName;
	private String lastName;
	private String institution;
	private String email;
	
	public boolean isInActiveLibrary() {
		return isInActiveLibrary;
	}
	public void setInActiveLibrary(boolean isInActiveLibrary) {
		this.isInActiveLibrary = isInActiveLibrary;
	}
	public boolean isPremiumUser() {
		return premiumUser;
	}
	public void setPremiumUser(boolean premiumUser) {
		this.premiumUser = premiumUser;
	}
	public boolean isCustomerUser() {
		return customerUser;
	}
	public void setCustomerUser(boolean customerUser) {
		this.customerUser = customerUser;
	}
	public String getVpnURL() {
		return vpnURL;
	}
	public void setVpnURL(String vpnURL) {
		this.vpnURL = vpnURL;
	}
	public String getLoginLabel() {
		return loginLabel;
	}
	public void setLoginLabel(String loginLabel) {
		this.loginLabel = loginLabel;
	}
	public String getPasswordLabel() {
		return passwordLabel;
	}
	public void setPasswordLabel(String passwordLabel) {
		this.passwordLabel = passwordLabel;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public int getProxyTypeID() {
		return proxyTypeID;
	}
	public void setProxyTypeID(int proxyTypeID) {
		this.proxyTypeID = proxyTypeID;
	}
	public String getSpecialities() {
		return specialities;
	}
	public void setSpecialities(String specialities) {
		this.specialities = specialities;
	}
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
	public String getInstitution() {
		return institution;
	}
	public void setInstitution(String institution) {
		this.institution = institution;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
}
