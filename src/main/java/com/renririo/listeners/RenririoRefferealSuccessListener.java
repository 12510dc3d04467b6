/*
 * Delivers a list of strings on success, or signals failure without details.
 */
package com.renririo.listeners;

import java.util.ArrayList;

public interface RenririoRefferealSuccessListener {
	
	public void renririoRefferealsuccessResult(ArrayList<String> renririoRefferealList);
	public void renririoRefferealFailedResult();

}
