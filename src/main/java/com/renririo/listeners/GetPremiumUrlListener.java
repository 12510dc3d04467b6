/*
 * Delivers a URL string on success, or signals failure without details.
 */
package com.renririo.listeners;

public interface GetPremiumUrlListener {
	public void GetPremiumUrlSuccessResult(String iframUrl);
	public void GetPremiumUrlFailedResult();
}
