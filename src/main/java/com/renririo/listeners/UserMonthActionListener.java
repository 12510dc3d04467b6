/*
 * Callback pair delivering one UserMonthActionModel on success, or nothing on failure.
 */
package com.renririo.listeners;

import com.renririo.models.UserMonthActionModel;

public interface UserMonthActionListener 
{
	void userMonthActionDetailsSuccessResult(UserMonthActionModel obj);
	void userMonthActionDetailsFailedResult();
}
