/*
 * Delivers three CategoryModel lists in one call, for categories, topics and drug classes, or
 * signals an error with no details.
 */
package com.renririo.listeners;

import com.renririo.models.CategoryModel;

import java.util.ArrayList;

public interface LandMarkCategoriesListener {
	public void landMarkCategories(ArrayList<CategoryModel> categories,
			ArrayList<CategoryModel> topics, ArrayList<CategoryModel> drugClass);
	public void landMarkError();
}
