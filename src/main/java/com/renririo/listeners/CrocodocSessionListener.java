/*
 * Hands over the session secret once a session has been created.
 */
package com.renririo.listeners;

public interface CrocodocSessionListener {
	public void sessionCreated(String sessionSecret);
}
