/*
 * Requests every post in one forum topic and parses the reply into ForumPostMiniModel objects,
 * each with its attachments. The constructor shows a progress dialog, stores its inputs and sends
 * the request at once, after copying the session GUID into the shared Constants.mobileGUID. On
 * success, each post and each attachment under it is mapped field by field and appended to
 * forumposts, and then the dialog is closed. On failure, only the dialog is closed.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.ForumAllPostsListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.ForumAttachmentModel;
import com.renririo.models.ForumPostMiniModel;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * How to :
 * send autenthicated guid by login
 * send forumtopic id
 *
 *
 */
//this class is for getting all forum posts
public class ForumPost_GetAllForForumTopic implements SuccessResponseListener {

    private String soapAction = "http://tempuri.org/ForumPost_GetAllForForumTopic";
    private String methodName = "ForumPost_GetAllForForumTopic";
    private String nameSpace = "http://tempuri.org/";
    private SoapObject resultRequestSOAP = null;
    private Context context;
    private int intForumTopicID;
    /**
     * Filled by sucessResponse and kept on the instance; each successful reply appends to it
     * rather than replacing it.
     */
    ArrayList<ForumPostMiniModel> forumposts=new ArrayList<ForumPostMiniModel>();
    private ForumAllPostsListener listener;
    public ForumPost_GetAllForForumTopic(Context context, ForumAllPostsListener listener, int intForumTopicID) {
        // The dialog shown here is dismissed at the end of sucessResponse and in failedResponse.
        RenririoUtilities.showProgressDialog(context,"Getting Topic details...");
        this.context = context;
        this.intForumTopicID = intForumTopicID;
        this.listener = listener;
        createSoapRequest();
    }


    private void createSoapRequest() {

        SoapObject request = new SoapObject(nameSpace, methodName);
        //Adding params
        SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
        // A stored GUID replaces the shared value; otherwise the current Constants.mobileGUID is
        // sent.
        if(preference.getString("mobileGUID", null)!= null)
            Constants.mobileGUID = preference.getString("mobileGUID", (null));
        request.addProperty("strGUID", Constants.mobileGUID);
        request.addProperty("intForumTopicID", intForumTopicID);

        System.out.println(request);
        //	Adding soap action to the base webservice
        RenririoBaseWebservice webservice = new RenririoBaseWebservice(request, context, soapAction, this, "https://www.medical-service.example/services/ws_mobile_v3.asmx");
        webservice.execute(new URL[]{});

    }

    //if soap response is a success
    @Override
    public void sucessResponse(SoapObject soapBody) {
        resultRequestSOAP=soapBody;
        SoapObject forumPost_GetAllForForumTopicResult=(SoapObject)resultRequestSOAP.getProperty("ForumPost_GetAllForForumTopicResult");
        // Each child property of the result is one post, so count is the number of posts returned.
        int count=forumPost_GetAllForForumTopicResult.getPropertyCount();
        Log.i("count", "" + count);
        ForumPostMiniModel posts=new ForumPostMiniModel();
        for(int i=0;i<count;i++){
            SoapObject posts1=(SoapObject)forumPost_GetAllForForumTopicResult.getProperty(i);
            ForumPostMiniModel forumPostMiniModel = new ForumPostMiniModel();
            // Numeric fields go through Integer.valueOf, so a missing or non-numeric value throws
            // and ends parsing before the dialog is dismissed.
            forumPostMiniModel.setIndex(Integer.valueOf(posts1.getProperty("Index").toString()));
            forumPostMiniModel.setForumPostID(Integer.valueOf(posts1.getProperty("ForumPostID").toString()));
            forumPostMiniModel.setForumTopicID(Integer.valueOf(posts1.getProperty("ForumTopicID").toString()));
            forumPostMiniModel.setPostedByUserID(Integer.valueOf(posts1.getProperty("PostedByUserID").toString()));
            forumPostMiniModel.setPostedByName(posts1.getProperty("PostedByName").toString());
            // ksoap2 renders an empty Body as "anyType{}", which is stored as an empty string so
            // callers never see that marker.
            if(posts1.getProperty("Body").toString().equals("anyType{}")){
                forumPostMiniModel.setBody("");
            }
            else{
                forumPostMiniModel.setBody(posts1.getProperty("Body").toString());
            }
            forumPostMiniModel.setPostDateString(posts1.getProperty("PostDateString").toString());
            forumPostMiniModel.setPostedByPublicURL(posts1.getProperty("PostedByPublicURL").toString());
            forumPostMiniModel.setPostedByImageRevision(Integer.valueOf(posts1.getProperty("PostedByImageRevision").toString()));

            // Every post must carry an Attachments element, even an empty one; a post with no
            // attachments yields an empty list, not null.
            SoapObject aTt=(SoapObject)posts1.getProperty("Attachments");
            int aTtCnt=aTt.getPropertyCount();

            ArrayList<ForumAttachmentModel> attachmentModels = new ArrayList<>();
            for(int k=0;k<aTtCnt;k++){
                SoapObject aTpp=(SoapObject)aTt.getProperty(k);
                ForumAttachmentModel forumAttachmentModel = new ForumAttachmentModel();
                forumAttachmentModel.setForumAttachmentID(Integer.valueOf(aTpp.getProperty("ForumPostAttachmentID").toString()));
                forumAttachmentModel.setForumID(Integer.valueOf(aTpp.getProperty("ForumPostID").toString()));
                forumAttachmentModel.setFileName(aTpp.getProperty("FileName").toString());
                forumAttachmentModel.setCode(aTpp.getProperty("Code").toString());
                forumAttachmentModel.setFileType(aTpp.getProperty("FileType").toString());
                forumAttachmentModel.setIconImage(aTpp.getProperty("IconImage").toString());
                attachmentModels.add(forumAttachmentModel);
            }
            forumPostMiniModel.setAttachments(attachmentModels);
            forumposts.add(forumPostMiniModel);
        }

        // Dismissal comes after parsing, so the dialog stays up for the whole parse.
        RenririoUtilities.dismissProgressDialog();
    }

    @Override
    public void failedResponse() {
        RenririoUtilities.dismissProgressDialog();

    }
}
