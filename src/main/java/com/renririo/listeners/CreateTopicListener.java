/*
 * Reports through a Boolean whether a topic was created.
 */
package com.renririo.listeners;

public interface CreateTopicListener {
	void topicCreated(Boolean topicCreated);
}
