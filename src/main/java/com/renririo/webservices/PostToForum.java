/*
 * Posts a reply to a forum topic as soon as the object is built and tells a ReplyToPostListener
 * whether it went through. The device id is read from preferences into Constants.mobileGUID before
 * sending.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.ReplyToPostListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import org.ksoap2.serialization.SoapObject;

public class PostToForum implements SuccessResponseListener
{

	private String soapAction = "http://tempuri.org/ForumPost_Add";
	private String methodName = "ForumPost_Add";
	private String nameSpace = "http://tempuri.org/";
	private int topicID;
	private String body;
	private ReplyToPostListener listener;
	private Context context;

	/**
	 * The constructor sends the request itself, so creating the object is the whole call; context
	 * must be non-null because preferences are read from it.
	 */
	public PostToForum(Context context,int topicID,String body, ReplyToPostListener listener)
	{
		this.context = context;
		this.topicID = topicID;
		this.body = body;
		this.listener = listener;
		createSoapRequest();
	}
	

	private void createSoapRequest() 
	{
		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences settings = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		if (settings.getString("mobileGUID",null) != null)
	    {
	    	Constants.mobileGUID = settings.getString("mobileGUID",null);
	    }
		request.addProperty("strGUID",Constants.mobileGUID);
		request.addProperty("intForumTopicID",topicID);
		// A fixed signature line is appended after two newlines, so the server stores the user's
		// text followed by that trailer.
		request.addProperty("strBody",body+"\n\nposted via Examplemed Android app");
		
		// The stored soapAction string is used here instead of namespace plus method name; both
		// give the same text.
		new RenririoBaseWebservice(request, context,soapAction, PostToForum.this,"https://services.example/services/ws_mobile_v3.asmx").execute();
	}


	@Override
	public void sucessResponse(SoapObject soap) 
	{
		// A null response is reported as replyToPost(false). failedResponse also reports
		// replyToPost(false).
		if(soap!=null)
		{
			listener.replyToPost(true);
		}
		else
		{
			listener.replyToPost(false);
		}
	}


	@Override
	public void failedResponse() 
	{
		listener.replyToPost(false);
		
	}
}
