/*
 * Callback that receives a list of selected categories to filter by.
 */
package com.renririo.adapters;

import com.renririo.models.CategoryModel;

import java.util.ArrayList;

public interface FilterListener {
    public void filterData(ArrayList<CategoryModel> selectedCategories);
}
