/*
 * Receives a loaded AdUnit when an ad request succeeds, or a bare failure notice.
 */
package com.renririo.listeners;

import com.renririo.models.AdUnit;

public interface AdunitListener {
	
	public void AdRequestSuccess(AdUnit results);
	
	public void AdRequestFailed();

}
