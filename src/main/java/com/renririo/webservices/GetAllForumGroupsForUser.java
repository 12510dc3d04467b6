/*
 * Fetches the forum groups the current user belongs to from the SOAP mobile service and hands them
 * to a ForumGroupsForUserListener as ForumGroupModel objects. The constructor always shows a
 * progress dialog. It then sends the request at once with the stored device GUID through
 * RenririoBaseWebservice, with this object as the callback. sucessResponse turns each child of the
 * result into a model and delivers the list, and failedResponse passes the failure on.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.ForumGroupsForUserListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.ForumGroupModel;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetAllForumGroupsForUser implements SuccessResponseListener {

	private Context context;
	// SOAP action of the Webservice function
	private String soapAction = "http://tempuri.org/ForumGroup_GetAllForUser";

	// Webservice Function to call
	private String methodName = "ForumGroup_GetAllForUser";

	// Namespace defined in Webservice
	// [They used the default namespace] so this is the same as soapAction minus
	// the function name
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	/**
	 * Only sucessResponse fills this list. One instance sends one request, so the list holds one
	 * response.
	 */
	private ArrayList<ForumGroupModel> forumGroupList = new ArrayList<ForumGroupModel>();
	private ForumGroupsForUserListener listener;

	public GetAllForumGroupsForUser(Context c, ForumGroupsForUserListener list) {
		RenririoUtilities.showProgressDialog(c, "Fetching Forum Groups.");
		this.context = c;
		this.listener = list;
		createSoapRequest();
	}

	private void createSoapRequest() {
		SoapObject request = new SoapObject(nameSpace, methodName);

		SharedPreferences prefs = context.getSharedPreferences("mobileGUID",
				Context.MODE_PRIVATE);
		String mobileGUID = prefs.getString("mobileGUID", null);
		if (mobileGUID != null) {
			// When nothing is stored, the existing static Constants.mobileGUID is used, so the
			// request may carry a GUID set elsewhere, or null.
			Constants.mobileGUID = prefs.getString("mobileGUID", null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		RenririoBaseWebservice renririoBaseWebserviceListFetchCall = new RenririoBaseWebservice(
				request, context, soapAction, this,
				"https://www.mobile-ws.example/services/ws_mobile_v3.asmx");
		renririoBaseWebserviceListFetchCall.execute(new URL[0]);
	}

	@Override
	public void sucessResponse(SoapObject soapObject) {
		resultRequestSOAP = soapObject;

		SoapObject getAllActiveForumEnterpriseForUserResult = (SoapObject) resultRequestSOAP
				.getProperty("ForumGroup_GetAllForUserResult");
		int sizeOfSavedArticlesList = getAllActiveForumEnterpriseForUserResult
				.getPropertyCount();

		Log.i("count", "" + sizeOfSavedArticlesList);
		for (int articlesIndex = 0; articlesIndex < sizeOfSavedArticlesList; articlesIndex++) {
			// Each child element is one group membership. CustomerID, ForumGroupMemberTypeID and
			// ForumGroupID go through Integer.valueOf, which throws on non-numeric text.
			SoapObject IdVal = (SoapObject) getAllActiveForumEnterpriseForUserResult
					.getProperty(articlesIndex);
			ForumGroupModel groupListObject = new ForumGroupModel();
			groupListObject.setCustomerID(Integer.valueOf(IdVal.getProperty(
					"CustomerID").toString()));
			groupListObject.setForumGroupMemberTypeID(Integer.valueOf(IdVal
					.getProperty("ForumGroupMemberTypeID").toString()));
			groupListObject.setForumGroupID(Integer.valueOf(IdVal.getProperty(
					"ForumGroupID").toString()));
			groupListObject.setName(IdVal.getProperty("Name").toString());
			Log.e("name", groupListObject.getName());
			forumGroupList.add(groupListObject);
		}

		// An empty result still reaches forumGroupData as an empty list, not as a failure.
		listener.forumGroupData(forumGroupList);
	}

	@Override
	public void failedResponse() {
		listener.forumGroupFailed();

	}

}
