/*
 * Reports whether the mobile version check found the version valid, or that the check failed.
 */
package com.renririo.listeners;

public interface AllowedMobileVersionsListener {
	
	public void AllowedMobileVersionsListenerSuccess(boolean isValid);
	public void AllowedMobileVersionsListenerFailed();

}
