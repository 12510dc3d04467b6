/*
 * Delivers articles as MedstreamModel items; only a success callback exists.
 */
package com.renririo.listeners;

import com.renririo.models.MedstreamModel;

import java.util.List;

public interface GetArticlesListener {

	public void getArticleSucess(List<MedstreamModel> data);

}
