/*
 * Callback pair for ksoap2 calls: success receives the raw SoapObject response, failure receives
 * nothing.
 */
package com.renririo.listeners;

import org.ksoap2.serialization.SoapObject;

public interface SuccessResponseListener 
{
	void sucessResponse(SoapObject response);

	void failedResponse();
}
