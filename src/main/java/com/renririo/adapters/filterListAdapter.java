package com.renririo.adapters;

import android.content.Context;

import com.renririo.models.CategoryModel;

import java.util.ArrayList;

/**
 * The search filter categories (specialties, article types): the same rows as
 * LandMarksListAdapter.
 */
public class filterListAdapter extends LandMarksListAdapter {

	public filterListAdapter(Context context, ArrayList<CategoryModel> data) {
		super(data, context);
	}
}
