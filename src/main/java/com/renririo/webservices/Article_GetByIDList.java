/*
 * Fetches full article records for a comma-separated list of article IDs and delivers them to an
 * ArticleGetByIDListListener as ArticleModel objects. Creating an instance sends the request at
 * once with the device GUID. RenririoBaseWebservice then calls sucessResponse with the SOAP reply
 * or failedResponse. Each child of Article_GetByIDListResult is read as one article, and its
 * fields are copied into the model. The publication date is reformatted, and the text flags are
 * turned into booleans.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.ArticleGetByIDListListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.ArticleModel;
import com.utility.renririo.Constants;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class Article_GetByIDList implements SuccessResponseListener{

	private Context context;

	private String soapAction = "http://tempuri.org/Article_GetByIDList";
	private String methodName = "Article_GetByIDList";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	/**
	 * Results are added to this field, which is never cleared. A second reply on the same object
	 * would therefore append to the first list.
	 */
	private ArrayList<ArticleModel> articleResults = new ArrayList<ArticleModel>();
	private ArticleGetByIDListListener listener;
	/**
	 * The ID string is sent to the service as one value; this class neither splits nor checks it.
	 */
	private String strCommaDelimitedIDs;

	public Article_GetByIDList(Context context, String strCommaDelimitedIDs, 
			ArticleGetByIDListListener listener) {
		this.context = context;
		this.listener = listener;
		this.strCommaDelimitedIDs = strCommaDelimitedIDs;
		createSoapRequest();
	}

	@SuppressWarnings("static-access")
	private void createSoapRequest() {
		SoapObject request = new SoapObject(nameSpace, methodName);

		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", context.MODE_PRIVATE);
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID",
					null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("strCommaDelimitedIDs", strCommaDelimitedIDs);
		
		RenririoBaseWebservice myObj = new RenririoBaseWebservice(request,
				context, soapAction, Article_GetByIDList.this,
				"https://www.service.example/services/ws_mobile_v3.asmx");
		myObj.execute(new URL[] {});
	}

	@SuppressWarnings("static-access")
	public void sucessResponse(SoapObject response) {
		
		resultRequestSOAP = response;
		SoapObject article_GetByIDListResult = (SoapObject) resultRequestSOAP
				.getProperty("Article_GetByIDListResult");

		int count = article_GetByIDListResult.getPropertyCount();

		Log.i("count", "" + count);

		for (int i = 0; i < count; i++) {

			SoapObject articleResponse = (SoapObject) article_GetByIDListResult
					.getProperty(i);
			ArticleModel articleResult = new ArticleModel();
			// Numeric fields use Integer.parseInt. Missing or non-numeric text throws, and parsing
			// of the remaining articles stops.
			articleResult.setArticleSearchID(Integer.parseInt(articleResponse
					.getProperty("ArticleSearchID").toString()));
			articleResult.setRow(Integer.parseInt(articleResponse
					.getProperty("Row").toString()));
			articleResult.setArticleID(Integer.parseInt(articleResponse
					.getProperty("ArticleID").toString()));
			articleResult.setJournalID(Integer.parseInt(articleResponse
					.getProperty("JournalID").toString()));
			articleResult.setJournalName(articleResponse.getProperty(
					"JournalName").toString());
			String dateInString = articleResponse.getProperty(
					"PublicationDate").toString();
			// Rewrites the server's three-letter month, day and year as year-month-day with a
			// two-digit month. MMM is matched against English month names. A date that does not
			// parse is stored as the server sent it.
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy", Locale.ENGLISH);
			// For example, Mar 05 2014 parses and is written out below as 2014-03-05.
			Date receivedDate = null;
			// Any parse error is caught and printed, and receivedDate stays null.
			try {
				receivedDate = sdf.parse(dateInString);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// This formatter uses the device's default locale, whereas the parser is fixed to
			// English.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String date = receivedDate != null ? formatter.format(receivedDate) : dateInString;

			articleResult.setPublicationDate(date);
			articleResult.setTitle(articleResponse.getProperty("Title")
					.toString());
			articleResult.setArticleDetailURL(articleResponse.getProperty(
					"ArticleDetailURL").toString());
			articleResult.setAuthors(articleResponse.getProperty("Authors")
					.toString());
			articleResult.setSourceUrl(articleResponse.getProperty("SourceURL")
					.toString());
			articleResult.setURL(articleResponse.getProperty("URL").toString());
			articleResult.setPublicationType(articleResponse.getPropertySafely(
					"PublicationType").toString());
			// A null PdfUrl and ksoap2's empty-element text anyType{} both store null, so callers
			// need only one null check.
			if (articleResponse.getProperty("PdfUrl") == null) {
				articleResult.setPdfUrl(null);
			} else if (articleResponse.getProperty("PdfUrl").toString()
					.equals("anyType{}")) {
				articleResult.setPdfUrl(null);
			} else {
				articleResult.setPdfUrl(articleResponse.getProperty("PdfUrl")
						.toString());
			}
			// Only the exact text false yields false; every other value counts as true.
			if (articleResponse.getProperty("PdfFree").toString()
					.equals("false")) {
				articleResult.setPdfFree(false);
			} else {
				articleResult.setPdfFree(true);
			}
			if (articleResponse.getProperty("IsSaved").toString()
					.equals("false")) {
				articleResult.setIsSaved(false);
			} else {
				articleResult.setIsSaved(true);
			}
			if (articleResponse.getProperty("HasRead").toString()
					.equals("false")) {
				articleResult.setHasRead(false);
			} else {
				articleResult.setHasRead(true);
			}
			articleResult.setForumTopicCount(Integer.parseInt(articleResponse
					.getProperty("ForumTopicCount").toString()));
			articleResult.setExternalId(articleResponse.getProperty("ExternalId")
					.toString());
			
			articleResults.add(articleResult);
		}
		// The listener gets the accumulated list, which may be empty if the service returned no
		// articles.
		listener.articleGetByIDListSuccess(articleResults);
	}

	@SuppressWarnings("static-access")
	public void failedResponse(){
		listener.articleGetByIDListFailed();
		// The listener is notified before the failure is logged.
		Log.i("Article_GetIDList", "Failed");
	}
}
