/*
 * Fetches the forum topics of one forum group from the SOAP service and hands them to a
 * ForumTopicsForGroupListener as ForumTopicsForGroupModel objects. The constructor shows a
 * progress dialog, stores its arguments and sends the request at once, so creating the object is
 * the whole call. The request goes through RenririoBaseWebservice with this object as its
 * SuccessResponseListener. The reply comes back either through sucessResponse, which parses each
 * topic, or through failedResponse. Both reply paths dismiss the progress dialog opened in the
 * constructor.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.ForumTopicsForGroupListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.ForumTopicsForGroupModel;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetForumTopicsForGroup implements
		SuccessResponseListener {

	private String soapAction = "http://tempuri.org/ForumTopic_GetForGroup";
	private String methodName = "ForumTopic_GetForGroup";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	Context context;
	private ForumTopicsForGroupListener listener;
	private String forumGroupID;
	/**
	 * Collects the parsed topics. It is only appended to, never cleared, and this same list
	 * instance is given to the listener.
	 */
	private ArrayList<ForumTopicsForGroupModel> groupTopicsList = new ArrayList<ForumTopicsForGroupModel>();
	

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public GetForumTopicsForGroup(Context context,ForumTopicsForGroupListener listener,String forumGroupID) {
		// Shown before any field is set, so the dialog stays up for the whole request;
		// sucessResponse and failedResponse each dismiss it.
		RenririoUtilities.showProgressDialog(context, "Getting Topics...");
		this.context = context;
		this.listener = listener;
		this.forumGroupID = forumGroupID;
		// Must come after the fields are assigned, since createSoapRequest reads context and
		// forumGroupID.
		createSoapRequest();

	}

	/**
	 * Method to create soap request
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);

		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", 0);
		// A GUID saved under "mobileGUID" overwrites the shared static Constants.mobileGUID; with
		// none saved, whatever value Constants already holds is sent.
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString(
					"mobileGUID", null);

		}

		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intForumGroupID", forumGroupID);
		// Asks for page 1 with a page length of 1000; this class never requests a later page.
		request.addProperty("intPage", 1);
		request.addProperty("intPageLen", 1000);
		request.addProperty("strSearch", "");

		RenririoBaseWebservice webservice = new RenririoBaseWebservice(request,
				context, soapAction, this, "https://www.soap-service.example/services/ws_mobile_v3.asmx");
		webservice.execute(new URL[] {});
	}

	@Override
	public void sucessResponse(SoapObject soapBody) {

		resultRequestSOAP = soapBody;
		ForumTopicsForGroupModel model;
		// The result element holds one child per topic, read by index below; a count of 0 gives
		// the listener an empty list.
		SoapObject allForumTopics = (SoapObject) resultRequestSOAP.getProperty("ForumTopic_GetForGroupResult");
		int count = allForumTopics.getPropertyCount();
		Log.i("count", "" + count);
		for(int i=0;i<count;i++){
			SoapObject forumTopics = (SoapObject) allForumTopics.getProperty(i);
			model = new ForumTopicsForGroupModel();
			// Integer.valueOf throws NumberFormatException on a non-numeric value, which stops
			// parsing before the listener is reached.
			model.setForumTopicID(Integer.valueOf(forumTopics.getProperty("ForumTopicID").toString()));
			// InstitutionID and ArticleID are the only numeric fields checked for null; when
			// either is null its setter is skipped.
			if(forumTopics.getProperty("InstitutionID")!=null){
				model.setInstitutionID(Integer.valueOf(forumTopics.getProperty("InstitutionID").toString()));
			}
			
			model.setForumGroupID(Integer.valueOf(forumTopics.getProperty("ForumGroupID").toString()));
			if(forumTopics.getProperty("ArticleID")!=null){
				model.setArticleID(Integer.valueOf(forumTopics.getProperty("ArticleID").toString()));
			}
			model.setPostedByUserID(Integer.valueOf(forumTopics.getProperty("PostedByUserID").toString()));
			model.setAttachmentCount(Integer.valueOf(forumTopics.getProperty("AttachmentCount").toString()));
			model.setPostCount(Integer.valueOf(forumTopics.getProperty("PostCount").toString()));
			model.setPostedByImageRevision(Integer.valueOf(forumTopics.getProperty("PostedByImageRevision").toString()));
			model.setTitle(forumTopics.getProperty("Title").toString());
			model.setBody(forumTopics.getProperty("Body").toString());
			model.setPostedByName(forumTopics.getProperty("PostedByName").toString());
			model.setPostedTo(forumTopics.getProperty("PostedTo").toString());
			model.setArticleTitle(forumTopics.getProperty("ArticleTitle").toString());
			model.setPostedByPublicURL(forumTopics.getProperty("PostedByPublicURL").toString());
			model.setPostDate(forumTopics.getProperty("PostDate").toString());
			model.setLastPostDate(forumTopics.getProperty("LastPostDate").toString());
			model.setAttachmentCount(Integer.valueOf(forumTopics.getProperty("AttachmentCount").toString()));
			groupTopicsList.add(model);
		}
		// The listener receives the list before the dialog is dismissed.
		listener.groupTopicsData(groupTopicsList);
		RenririoUtilities.dismissProgressDialog();
	}

	@Override
	public void failedResponse() {
		RenririoUtilities.dismissProgressDialog();
	}

}
