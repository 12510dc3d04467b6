/*
 * Delivers a test URL string on success, or signals failure.
 */
package com.renririo.listeners;

public interface GetTestURLListener {

	public void getTestURLSucess(String url);

	public void getTestURLFailed();
}
