/*
 * Fetches the user's home feed in one SOAP call and turns the reply into a MedstreamFeeds object
 * holding nine item lists. Building the object sends the request at once, using the session GUID
 * copied from preferences into the shared Constants.mobileGUID. On success, sucessResponse pulls
 * each named category out of the result and runs it through getItemsInSoap, which maps every child
 * entry to a MedstreamFeedItem. The filled feed then goes to the listener. A failure only calls
 * the listener's failure method.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.FeedItemResponseListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.MedstreamFeedItem;
import com.renririo.models.MedstreamFeeds;
import com.utility.renririo.Constants;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * How to :
 * make object of FeedItemGetAllForUser
 * then pass listener of type FeedItemResponseListener
 * and context
 *
 *
 *
 */
public class FeedItemGetAllForUser implements SuccessResponseListener {

    private SoapObject resultRequestSOAP = null;
    private FeedItemResponseListener listner;
    private String soapAction = "http://tempuri.org/FeedItem_GetAllForUser";
    private String methodName = "FeedItem_GetAllForUser";
    private String nameSpace = "http://tempuri.org/";
    private Context context;
    public FeedItemGetAllForUser(Context context, FeedItemResponseListener listner) {
        this.context = context;
        this.listner = listner;
        createSoapRequest();
    }

    // generating soap requst for feeds
    private void createSoapRequest() {

        SoapObject request = new SoapObject(nameSpace, methodName);
        //Adding params
        SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
        // Only a non-null stored GUID replaces the shared value, so when nothing is stored, any
        // earlier Constants.mobileGUID stays in place.
        if (preference.getString("mobileGUID", null) != null)
            Constants.mobileGUID = preference.getString(
                    "mobileGUID", null);
        request.addProperty("strGUID", Constants.mobileGUID);
        //Adding soap action to the base webservice
        RenririoBaseWebservice webservice = new RenririoBaseWebservice(
                request, context, soapAction, this, "https://www.medical-service.example/services/ws_mobile_v3.asmx");
        webservice.execute(new URL[]{});
    }


    @Override
    public void sucessResponse(SoapObject soapBody) {
        // Each category is cast straight to SoapObject, so all nine names must be present in the
        // result as list elements.
        resultRequestSOAP = (SoapObject) soapBody
                .getProperty("FeedItem_GetAllForUserResult");
        SoapObject alertFeedsSOAP = (SoapObject) resultRequestSOAP
                .getProperty("NewAlertFeedItems");
        SoapObject journalArticleFeedsSOAP = (SoapObject) resultRequestSOAP
                .getProperty("NewArticlesForJournalItems");
        SoapObject quizFeedsSOAP = (SoapObject) resultRequestSOAP
                .getProperty("NewQuizItems");
        SoapObject trendingGlobalFeedsSOAP = (SoapObject) resultRequestSOAP
                .getProperty("TrendingGloballyArticlesItems");
        SoapObject trendingJournalFeedsSOAP = (SoapObject) resultRequestSOAP
                .getProperty("TrendingInJournalsArticleItems");
        SoapObject forumFeedsSOAP = (SoapObject) resultRequestSOAP
                .getProperty("ForumTopicItems");
        SoapObject recommendedFeedsSOAP = (SoapObject) resultRequestSOAP
                .getProperty("RecommendedArticleItems");
        SoapObject renririoPicsFeedsSOAP = (SoapObject) resultRequestSOAP
                .getProperty("RenririoPickItems");
        SoapObject institutionFeedsSOAP = (SoapObject) resultRequestSOAP
                .getProperty("ArticlesForInstitutionItems");

        // Each setter gets the list built from its own SOAP element, so the order of these calls
        // has no effect on the result.
        MedstreamFeeds medstreamFeed = new MedstreamFeeds();
        medstreamFeed.setAlertFeeds(getItemsInSoap(alertFeedsSOAP));
        medstreamFeed
                .setJournalArticleFeeds(getItemsInSoap(journalArticleFeedsSOAP));
        medstreamFeed.setQuizFeeds(getItemsInSoap(quizFeedsSOAP));
        medstreamFeed
                .setTrendingGlobalFeeds(getItemsInSoap(trendingGlobalFeedsSOAP));
        medstreamFeed
                .setTrendingJournalFeeds(getItemsInSoap(trendingJournalFeedsSOAP));
        medstreamFeed.setForumFeeds(getItemsInSoap(forumFeedsSOAP));
        medstreamFeed.setRecommendedFeeds(getItemsInSoap(recommendedFeedsSOAP));
        medstreamFeed.setRenririoPicsFeeds(getItemsInSoap(renririoPicsFeedsSOAP));
        medstreamFeed.setInstitutionFeeds(getItemsInSoap(institutionFeedsSOAP));

        // The listener gets the feed only after all nine lists are built; if parsing any single
        // item throws, no callback is made here.
        listner.feedItemSuccessResponse(medstreamFeed);
    }

    /**
     * Walks the children of one category in order and returns one item per child. A category with
     * three entries gives a list of three, and an empty category gives an empty list.
     */
    public ArrayList<MedstreamFeedItem> getItemsInSoap(
            SoapObject soapBody) {
        ArrayList<MedstreamFeedItem> feedItems = new ArrayList<MedstreamFeedItem>();
        for (int i = 0; i < soapBody.getPropertyCount(); i++) {
            MedstreamFeedItem feeds = new MedstreamFeedItem();
            SoapObject feedsSOAP = (SoapObject) soapBody.getProperty(i);
            // Optional numeric IDs (alert term, journal, quiz, article, forum topic) fall back to
            // 0 when absent, while UserID, ExternalUrl and IconImageUrl are simply left unset.
            if (feedsSOAP.getProperty("AlertTermID") != null)
                feeds.setAlertTermID(Integer.parseInt(feedsSOAP.getProperty(
                        "AlertTermID").toString()));
            else
                feeds.setAlertTermID(0);
            // FeedItemID, both type IDs, ItemText and CreateDate are read with no null check, so
            // each must be present, and the IDs must parse as integers or parseInt throws.
            feeds.setFeedItemID(Integer.parseInt(feedsSOAP.getProperty(
                    "FeedItemID").toString()));
            if (feedsSOAP.getProperty("UserID") != null)
                feeds.setUserID(Integer.parseInt(feedsSOAP.getProperty(
                        "UserID").toString()));
            if (feedsSOAP.getProperty("ExternalUrl") != null)
                feeds.setExternalUrl(feedsSOAP.getProperty("ExternalUrl")
                        .toString());
            feeds.setFeedItemTypeID(Integer.parseInt(feedsSOAP.getProperty(
                    "FeedItemTypeID").toString()));
            feeds.setFeedItemSubTypeID(Integer.parseInt(feedsSOAP.getProperty(
                    "FeedItemSubTypeID").toString()));
            if (feedsSOAP.getProperty("JournalID") != null)
                feeds.setJournalID(Integer.parseInt(feedsSOAP.getProperty(
                        "JournalID").toString()));
            else
                feeds.setJournalID(0);
            if (feedsSOAP.getProperty("QuizID") != null)
                feeds.setQuizID(Integer.parseInt(feedsSOAP.getProperty(
                        "QuizID").toString()));
            else
                feeds.setQuizID(0);
            if (feedsSOAP.getProperty("ArticleID") != null)
                feeds.setArticleID(Integer.parseInt(feedsSOAP.getProperty(
                        "ArticleID").toString()));
            else
                feeds.setArticleID(0);
            if (feedsSOAP.getProperty("ForumTopicID") != null)
                feeds.setForumTopicID(Integer.parseInt(feedsSOAP.getProperty(
                        "ForumTopicID").toString()));
            else
                feeds.setForumTopicID(0);
            if (feedsSOAP.getProperty("IconImageUrl") != null)
                feeds.setIconImageURl(feedsSOAP.getProperty("IconImageUrl")
                        .toString());
            // "anyType{}" is the text ksoap2 gives an empty element, so an empty ItemText2 counts
            // as missing and Source is used instead. For example, an empty ItemText2 with Source
            // "X" gives ItemText2 "X".
            if (feedsSOAP.getProperty("ItemText2") != null && !feedsSOAP.getProperty("ItemText2").toString().equals("anyType{}")) {
                feeds.setItemText2(feedsSOAP.getProperty("ItemText2")
                        .toString());
            } else if (feedsSOAP.getProperty("Source") != null) {
                feeds.setItemText2(feedsSOAP.getProperty("Source")
                        .toString());
            }
            feeds.setItemText(feedsSOAP.getProperty("ItemText")
                    .toString());
            feeds.setCreateDate(feedsSOAP.getProperty("CreateDate")
                    .toString());
            // Items keep the server's order within their category.
            feedItems.add(feeds);
        }
        return feedItems;

    }

    @Override
    public void failedResponse() {
        listner.feedItemFailureResponse();
    }
}
