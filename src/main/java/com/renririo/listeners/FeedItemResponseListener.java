/*
 * Delivers a MedstreamFeeds model for a feed item, or signals failure.
 */
package com.renririo.listeners;

import com.renririo.models.MedstreamFeeds;

public interface FeedItemResponseListener {

	public void feedItemSuccessResponse(MedstreamFeeds model);

	public void feedItemFailureResponse();

}
