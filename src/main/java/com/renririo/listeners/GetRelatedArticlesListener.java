/*
 * Delivers related articles as MedstreamModel items; it has no failure callback.
 */
package com.renririo.listeners;

import com.renririo.models.MedstreamModel;

import java.util.List;

public interface GetRelatedArticlesListener {

	void getRelatedArticlesSuccess(List<MedstreamModel> data);
}
