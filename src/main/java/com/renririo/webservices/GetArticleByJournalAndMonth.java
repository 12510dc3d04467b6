/*
 * Fetches the articles of one journal for a given month and year from the SOAP mobile service and
 * hands them to a GetArticlesByMonthListener as ArticleModel objects. The constructor sends the
 * request at once. The call runs on AsyncTask's thread pool and is kept in a field so cancelTask
 * can stop it later. sucessResponse turns each child of the result into a model, changing text
 * flags into booleans and empty PDF links into null. failedResponse passes the base call's static
 * error response to the listener.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.listeners.GetArticlesByMonthListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.ArticleModel;
import com.utility.renririo.Constants;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetArticleByJournalAndMonth implements SuccessResponseListener {

	private Context context;
	private GetArticlesByMonthListener listener;
	// SOAP action of the Webservice function
	private String soapAction = "http://tempuri.org/Article_GetByJournalAndMonth";

	// Webservice Function to call
	private String methodName = "Article_GetByJournalAndMonth";

	// Namespace defined in Webservice
	// [They used the default namespace] so this is the same as soapAction minus
	// the function name
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private ArrayList<ArticleModel> searchResultTypes = new ArrayList<ArticleModel>();
	private String journalId;
	private String month;
	private String year;

	/**
	 * Kept so cancelTask can reach the running call. createSoapRequest sets it, and the
	 * constructor always runs that method, so it is set before any caller can reach cancelTask.
	 */
	private RenririoBaseWebservice webserviceCall;

	public GetArticleByJournalAndMonth(Context c, String journalId,
			String month, String year, GetArticlesByMonthListener list) {
		this.context = c;
		this.journalId = journalId;
		this.month = month;
		this.year = year;
		this.listener = list;
		createSoapRequest();
	}

	private void createSoapRequest() {
		SoapObject request = new SoapObject(nameSpace, methodName);

		SharedPreferences prefs = context.getSharedPreferences("mobileGUID",
				Context.MODE_PRIVATE);
		String mobileGUID = prefs.getString("mobileGUID", null);
		// When no GUID is stored, the static Constants.mobileGUID keeps its earlier value,
		// possibly null, for the strGUID property.
		if (mobileGUID != null) {
			Constants.mobileGUID = prefs.getString("mobileGUID", null);
		}
		request.addProperty("intJournalID", journalId);
		request.addProperty("intMonth", month);
		request.addProperty("intYear", year);
		// Only page 1 is requested, with up to 200 items. For a month with 300 articles, the
		// listener gets just the first 200 in the service's order.
		request.addProperty("intPage", 1);
		request.addProperty("intPageLen", 200);
		request.addProperty("strGUID", Constants.mobileGUID);

		webserviceCall = new RenririoBaseWebservice(request, context,
				soapAction, this, "https://www.mobile-ws.example/services/ws_mobile_v3.asmx");
		// The thread pool lets this call run alongside other tasks instead of waiting behind them
		// on AsyncTask's default serial executor.
		webserviceCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new URL[0]);
	}

	@Override
	public void sucessResponse(SoapObject soapObject) {
		resultRequestSOAP = soapObject;

		SoapObject getsearchResultType = (SoapObject) resultRequestSOAP
				.getProperty("Article_GetByJournalAndMonthResult");

		int sizeOfSearchResultsList = getsearchResultType.getPropertyCount();

		Log.i("count", "" + sizeOfSearchResultsList);
		for (int articlesIndex = 0; articlesIndex < sizeOfSearchResultsList; articlesIndex++) {
			SoapObject searchResults = (SoapObject) getsearchResultType
					.getProperty(articlesIndex);

			ArticleModel searchResult = new ArticleModel();

			// ArticleID, JournalID and ForumTopicCount go through Integer.parseInt. Non-numeric
			// text throws and aborts the whole list.
			searchResult.setArticleID((Integer.parseInt(searchResults
					.getProperty("ArticleID").toString())));
			searchResult.setJournalID(Integer.parseInt(searchResults
					.getProperty("JournalID").toString()));
			searchResult.setTitle((String) searchResults.getProperty("Title")
					.toString());
			searchResult.setPublicationDate((String) searchResults.getProperty(
					"PublicationDate").toString());
			searchResult
					.setAuthors((String) searchResults.getProperty("Authors")
							.toString());
			// Only PublicationType uses getPropertySafely, ksoap2's lenient lookup; every other
			// field uses getProperty.
			searchResult.setPublicationType((String) searchResults
					.getPropertySafely("PublicationType").toString());
			searchResult.setURL((String) searchResults.getProperty("URL")
					.toString());
			// A PDF link counts as absent in two cases: the property is null, or the element is
			// empty, which ksoap2 prints as anyType{}. In both cases the model gets null.
			if (searchResults.getProperty("PdfUrl") == null) {
				searchResult.setPdfUrl(null);
			} else if (searchResults.getProperty("PdfUrl").toString()
					.equals("anyType{}")) {
				searchResult.setPdfUrl(null);
			} else {
				searchResult.setPdfUrl((String) searchResults.getProperty(
						"PdfUrl").toString());

			}
			// PdfFree, IsSaved and HasRead treat any text other than exactly "false" as true, so
			// "False" or an empty value becomes true.
			if (searchResults.getProperty("PdfFree").toString().equals("false")) {
				searchResult.setPdfFree(false);
			} else {
				searchResult.setPdfFree(true);
			}
			if (searchResults.getProperty("IsSaved").toString().equals("false")) {
				searchResult.setIsSaved(false);
			} else {
				searchResult.setIsSaved(true);
			}
			if (searchResults.getProperty("HasRead").toString().equals("false")) {
				searchResult.setHasRead(false);
			} else {
				searchResult.setHasRead(true);
			}
			searchResult.setForumTopicCount(Integer.parseInt(searchResults
					.getProperty("ForumTopicCount").toString()));
			searchResult
					.setArticleDetailURL((String) searchResults.getProperty(
							"ArticleDetailURL").toString());
			searchResult.setExternalId((String) searchResults.getProperty(
					"ExternalId").toString());
			searchResultTypes.add(searchResult);
		}

		listener.articleListSuccess(searchResultTypes);

	}

	@Override
	public void failedResponse() {
		// errorResponse is a static field on RenririoBaseWebservice, so it holds whatever the base
		// class last stored there.
		listener.articleListFailure(RenririoBaseWebservice.errorResponse);
	}

	public void cancelTask() {
		// cancel(false) does not interrupt a background step that is already running; it only
		// marks the task as cancelled.
		webserviceCall.cancel(false);
	}

}
