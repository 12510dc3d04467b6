/*
 * Mutable record of one customer's id and name plus four boolean flags: quiz customer and billing,
 * content and stats admin.
 */
package com.renririo.models;

public class DocumentModel
{
/**
 * Accessors drop the is prefix of this field: isQuizCustomer() and setQuizCustomer() form a bean
 * property named quizCustomer.
 */
private boolean isQuizCustomer;
public boolean isQuizCustomer() {
	return isQuizCustomer;
}

public void setQuizCustomer(boolean isQuizCustomer) {
	this.isQuizCustomer = isQuizCustomer;
}

private int customerID;
public int getCustomerID() {
	return customerID;
}

public void setCustomerID(int customerID) {
	this.customerID = customerID;
}

public String getCustomerName() {
	return customerName;
}

public void setCustomerName(String customerName) {
	this.customerName = customerName;
}

public boolean isBillingAdmin() {
	return billingAdmin;
}

public void setBillingAdmin(boolean billingAdmin) {
	this.billingAdmin = billingAdmin;
}

public boolean isContentAdmin() {
	return contentAdmin;
}

public void setContentAdmin(boolean contentAdmin) {
	this.contentAdmin = contentAdmin;
}

public boolean isStatsAdmin() {
	return statsAdmin;
}

public void setStatsAdmin(boolean statsAdmin) {
	this.statsAdmin = statsAdmin;
}

private String customerName;

/**
 * The three admin flags default to false and are set independently; nothing here makes one imply
 * another or ties them to isQuizCustomer.
 */
private boolean billingAdmin;
private boolean contentAdmin;
private boolean statsAdmin;
}
