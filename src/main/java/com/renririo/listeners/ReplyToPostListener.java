/*
 * Single-method callback receiving a boxed Boolean, which the language allows to be null.
 */
package com.renririo.listeners;

public interface ReplyToPostListener {
	void replyToPost(Boolean response);
}
