/*
 * Callback pair: a no-argument failure method and one receiving a UserInfoModel.
 */
package com.renririo.listeners;

import com.renririo.models.UserInfoModel;

public interface UserInfoTaskListener {
	void userInfofetchFailed();
	void userInfoData(UserInfoModel userInfoModel);
}
