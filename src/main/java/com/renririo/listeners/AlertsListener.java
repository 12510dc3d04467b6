/*
 * Delivers the list of AlertListModel entries, or a failure notice without details.
 */
package com.renririo.listeners;

import com.renririo.models.AlertListModel;

import java.util.ArrayList;

public interface AlertsListener {

	public void getAlertsListSuccess(ArrayList<AlertListModel> model);

	public void getAlertsListFailed();

}
