/*
 * Single-method callback that receives an array of URL strings.
 */
package com.renririo.listeners;

public interface ProxyTestUrls {
	void proxyTestURLsSuccess(String[] urls);
}
