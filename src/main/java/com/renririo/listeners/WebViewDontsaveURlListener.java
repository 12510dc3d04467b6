/*
 * Callback pair: one method receives a URL plus a list of Apache HTTP name-value parameters, the
 * other nothing.
 */
package com.renririo.listeners;

import java.util.List;

import org.apache.http.NameValuePair;

public interface WebViewDontsaveURlListener{

		void URLToBeLoaded(String url, List<NameValuePair> paramslist);
		void failedURLLoad();
}
