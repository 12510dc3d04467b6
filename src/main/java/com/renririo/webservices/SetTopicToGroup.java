/*
 * Posts a new forum topic for an article to a forum group through the SOAP service and reports
 * success as a boolean. The constructor stores the group id, title, body, article id and listener,
 * then sends the request at once with the device GUID. Any non-null reply counts as created. A
 * null reply and a transport failure both give topicCreated(false).
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.CreateTopicListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import java.net.URL;

import org.ksoap2.serialization.SoapObject;

/**
 * Set the topic to group.
 * 
 */
public class SetTopicToGroup implements SuccessResponseListener {

	private String soapAction = "http://tempuri.org/ForumTopic_Add";
	private String methodName = "ForumTopic_Add";
	private String nameSpace = "http://tempuri.org/";
	private Context context;
	private String forumId, topic, body;
	private int articleId;
	private CreateTopicListener listener;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            - Context.
	 * @param articleId
	 *            - Article ID.
	 * @param forumId
	 *            - Froum ID.
	 * @param topic
	 *            - Topic.
	 * @param body
	 *            - Body.
	 * @param listener
	 *            - TopicListener.
	 */
	public SetTopicToGroup(Context context, int articleId, String forumId, String topic, String body, CreateTopicListener listener) {

		this.context = context;
		this.articleId = articleId;
		this.forumId = forumId;
		this.topic = topic;
		this.body = body;
		this.listener = listener;
		createSoapRequest();
	}

	/**
	 * Soap Request Creator.
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intForumGroupID", forumId);
		request.addProperty("strTitle", topic);
		// The body always gets two newlines and a fixed signature appended. For example, "Hi" is
		// sent as "Hi\n\nposted via Renririo Android app", and a null body is sent starting with
		// the text "null".
		request.addProperty("strBody", body + "\n" + "\n" + "posted via Renririo Android app");
		request.addProperty("intArticleID", articleId);
		RenririoBaseWebservice renririoBaseWebservice = new RenririoBaseWebservice(request, context, soapAction, this,
				"https://www.webservice.example/services/ws_mobile_v3.asmx");
		renririoBaseWebservice.execute(new URL[] {});
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.renririo.listeners.SuccessResponseListener#sucessResponse(org.ksoap2
	 * .serialization.SoapObject)
	 */
	@Override
	public void sucessResponse(SoapObject soapObject) {

		// Only null versus non-null is checked here; none of the reply's properties are read.
		if (soapObject != null) {
			listener.topicCreated(true);
		} else {
			listener.topicCreated(false);
		}
	}

	@Override
	public void failedResponse() {
		listener.topicCreated(false);
	}
}
