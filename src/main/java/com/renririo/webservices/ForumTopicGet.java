/*
 * Loads one forum topic, with its own attachments and all of its posts, and delivers them together
 * as a single ForumTopicsForGroupModel. Building the object sends the request at once, with the
 * session GUID copied from preferences into the shared Constants.mobileGUID and the stored ID
 * passed as intForumTopicID. The reply is parsed in three steps: the topic's attachment list, then
 * each post with its attachments, then the topic's own fields. The finished model goes to the
 * listener and the progress dialog is dismissed; on failure, only the dialog is dismissed.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.listeners.ForumAllPostsListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.ForumAttachmentModel;
import com.renririo.models.ForumPostMiniModel;
import com.renririo.models.ForumTopicsForGroupModel;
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

//this is for getting all topic attachments,posts
public class ForumTopicGet implements SuccessResponseListener {

    private String methodName = "ForumTopic_Get";
    private String nameSpace = "http://tempuri.org/";
    private SoapObject resultRequestSOAP = null;



    Context context;
    private ForumAllPostsListener listener;
    ForumTopicsForGroupModel  groupTopicsList;
    /**
     * Posts are appended here and this same list is set on the model, so a second successful reply
     * on this instance adds to the posts from the first.
     */
    ArrayList<ForumPostMiniModel> forumposts=new ArrayList<ForumPostMiniModel>();
    /**
     * Held as a string and sent unchanged as the intForumTopicID parameter.
     */
    private String forumGroupID;


    public ForumTopicGet(Context context, ForumAllPostsListener listener, String forumGroupID) {
        this.context = context;
        this.listener = listener;
        this.forumGroupID = forumGroupID;
        createSoapRequest();
    }

    //create a soap request and send to webservice
    private void createSoapRequest() {

        SoapObject request = new SoapObject(nameSpace, methodName);
        //Adding params
        SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
        // A stored GUID overrides the shared value; without one, whatever Constants.mobileGUID
        // already holds is sent.
        if(preference.getString("mobileGUID", null)!= null)
            Constants.mobileGUID = preference.getString("mobileGUID", (null));
        request.addProperty("strGUID", Constants.mobileGUID);
        request.addProperty("intForumTopicID", forumGroupID);
        //	Adding soap action to the base webservice
        RenririoBaseWebservice webservice = new RenririoBaseWebservice(request, context, nameSpace + methodName, this, "https://www.medical-service.example/services/ws_mobile_v3.asmx");
        // Running on AsyncTask's thread pool lets this call proceed alongside other tasks instead
        // of waiting in the default serial queue.
        webservice.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL[]{});

    }

    //if success got the data and pas to the caller fragment/activity
    @Override
    public void sucessResponse(SoapObject soapBody) {
        resultRequestSOAP=soapBody;
        // ForumTopic_GetResult holds the topic's own fields as well as its ForumPosts and
        // Attachments lists, which is why it is reused below as forumGroupTopic.
        SoapObject topicResult=(SoapObject)resultRequestSOAP.getProperty("ForumTopic_GetResult");
        SoapObject postsResult=(SoapObject)topicResult.getProperty("ForumPosts");
        int count=postsResult.getPropertyCount();



        // This local model is the one that gets filled and handed to the listener.
        ForumTopicsForGroupModel groupTopicsList=new ForumTopicsForGroupModel();
        ForumPostMiniModel posts=new ForumPostMiniModel();
        // Topic attachments are read from ForumTopicAttachmentID and ForumTopicID and get no icon
        // image, unlike the post attachments below.
        SoapObject aTf=(SoapObject)topicResult.getProperty("Attachments");
        int aTtCnf=aTf.getPropertyCount();
        ArrayList<ForumAttachmentModel> attachmentModelsFF = new ArrayList<>();
        for(int k=0;k<aTtCnf;k++){
            SoapObject aTppf=(SoapObject)aTf.getProperty(k);
            ForumAttachmentModel forumAttachmentModel = new ForumAttachmentModel();
            forumAttachmentModel.setForumAttachmentID(Integer.valueOf(aTppf.getProperty("ForumTopicAttachmentID").toString()));
            forumAttachmentModel.setForumID(Integer.valueOf(aTppf.getProperty("ForumTopicID").toString()));
            forumAttachmentModel.setFileName(aTppf.getProperty("FileName").toString());
            forumAttachmentModel.setCode(aTppf.getProperty("Code").toString());
            forumAttachmentModel.setFileType(aTppf.getProperty("FileType").toString());
            attachmentModelsFF.add(forumAttachmentModel);
        }
        groupTopicsList.setForumTopicAttachments(attachmentModelsFF);

        // Posts are read in server order. Each one needs Index, its IDs, the poster's name, the
        // post date, the public URL, the image revision and an Attachments element, or the cast or
        // parse throws.
        for(int i=0;i<count;i++){
            SoapObject posts1=(SoapObject)postsResult.getProperty(i);

            ForumPostMiniModel forumPostMiniModel = new ForumPostMiniModel();
            forumPostMiniModel.setIndex(Integer.valueOf(posts1.getProperty("Index").toString()));

            forumPostMiniModel.setForumPostID(Integer.valueOf(posts1.getProperty("ForumPostID").toString()));
            forumPostMiniModel.setForumTopicID(Integer.valueOf(posts1.getProperty("ForumTopicID").toString()));
            forumPostMiniModel.setPostedByUserID(Integer.valueOf(posts1.getProperty("PostedByUserID").toString()));
            forumPostMiniModel.setPostedByName(posts1.getProperty("PostedByName").toString());
            // An empty Body arrives as ksoap2's "anyType{}" and is stored as "", whereas the
            // topic's own Body further down is copied as-is.
            if(posts1.getProperty("Body").toString().equals("anyType{}")){
                forumPostMiniModel.setBody("");
            }
            else{
                forumPostMiniModel.setBody(posts1.getProperty("Body").toString());
            }
            Log.e("Body ", forumPostMiniModel.getBody());
            forumPostMiniModel.setPostDateString(posts1.getProperty("PostDateString").toString());
            forumPostMiniModel.setPostedByPublicURL(posts1.getProperty("PostedByPublicURL").toString());
            forumPostMiniModel.setPostedByImageRevision(Integer.valueOf(posts1.getProperty("PostedByImageRevision").toString()));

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
        groupTopicsList.setForumPosts(forumposts);
        SoapObject forumGroupTopic=topicResult;
        groupTopicsList.setForumTopicID(Integer.valueOf(forumGroupTopic.getProperty("ForumTopicID").toString()));
        // InstitutionID and ArticleID are optional and left unset when absent; every other topic
        // field is required.
        if(forumGroupTopic.getProperty("InstitutionID") != null)
        groupTopicsList.setInstitutionID(Integer.valueOf(forumGroupTopic.getProperty("InstitutionID").toString()));

        groupTopicsList.setForumGroupID(Integer.valueOf(forumGroupTopic.getProperty("ForumGroupID").toString()));
        if(forumGroupTopic.getProperty("ArticleID") != null)
        groupTopicsList.setArticleID(Integer.valueOf(forumGroupTopic.getProperty("ArticleID").toString()));
        groupTopicsList.setPostedByUserID(Integer.valueOf(forumGroupTopic.getProperty("PostedByUserID").toString()));
        groupTopicsList.setAttachmentCount(Integer.valueOf(forumGroupTopic.getProperty("AttachmentCount").toString()));
        groupTopicsList.setPostCount(Integer.valueOf(forumGroupTopic.getProperty("PostCount").toString()));
        groupTopicsList.setPostedByImageRevision(Integer.valueOf(forumGroupTopic.getProperty("PostedByImageRevision").toString()));
        groupTopicsList.setTitle(forumGroupTopic.getProperty("Title").toString());
        groupTopicsList.setBody(forumGroupTopic.getProperty("Body").toString());
        groupTopicsList.setPostedByName(forumGroupTopic.getProperty("PostedByName").toString());
        groupTopicsList.setPostedTo(forumGroupTopic.getProperty("PostedTo").toString());
        groupTopicsList.setArticleTitle(forumGroupTopic.getProperty("ArticleTitle").toString());
        groupTopicsList.setPostedByPublicURL(forumGroupTopic.getProperty("PostedByPublicURL").toString());


        groupTopicsList.setPostDate(forumGroupTopic.getProperty("PostDate").toString());
        groupTopicsList.setLastPostDate(forumGroupTopic.getProperty("LastPostDate").toString());
        // The listener is called before the dialog is dismissed, so the caller's handling runs
        // while the dialog is still showing.
        listener.forumAllPostsData(groupTopicsList);
        RenririoUtilities.dismissProgressDialog();
    }

    //if failure
    @Override
    public void failedResponse() {
        RenririoUtilities.dismissProgressDialog();
    }
}
