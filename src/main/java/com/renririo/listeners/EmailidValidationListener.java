/*
 * Signals either that an email address passed validation or that it already exists.
 */
package com.renririo.listeners;

public interface EmailidValidationListener {
	
	public void emailValidationSuccess();

	public void emailIdAlreadyExist();

}
