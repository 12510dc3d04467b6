/*
 * Runs an advanced article search and returns one page of results as ArticleModel objects. The
 * constructor captures the filters from the static Constants fields and the search text from
 * SearchFragment's static fields. It then picks one of three SOAP operations by searchType, builds
 * the request and sends it at once. sucessResponse reads the result element that matches the
 * chosen operation, turns each child into an ArticleModel and hands the list to the listener.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.fragments.SearchFragment;
import com.renririo.listeners.AdvancedSearchResult;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.ArticleModel;
import com.utility.renririo.Constants;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ArticleAdvancedSearchTask implements SuccessResponseListener {

	private String methodName = "Article_GetBySearch";
	private String nameSpace = "http://tempuri.org/";
	private int page, returnCount;
	private int startYear, endYear, articleCategoryID, searchResultTypeID;
	/**
	 * Never assigned in this class, so the plain search always sends intJournalID as 0.
	 */
	private int journalID;
	private int searchType;
	private String journalName, title, author;
	private Boolean pdf;
	private Boolean freePdf;
	private Context context;
	private List<ArticleModel> searchResultTypes;
	private SoapObject resultRequestSOAP;

	private AdvancedSearchResult listener;

	/**
	 * page and returnCount are sent as intPage and intPageLen.
	 */
	public ArticleAdvancedSearchTask(Context context, int returnCount,
									 AdvancedSearchResult listener, int page) {
		this.context = context;
		this.returnCount = returnCount;
		this.page = page;
		// Filter values are copied now, so changing Constants after construction does not affect
		// this request.
		this.startYear = Constants.StartYear;
		this.endYear = Constants.EndYear;
		this.articleCategoryID = Constants.SpecialtyFilterId;
		this.searchResultTypeID = Constants.ArticleTypeFilterId;
		this.searchType = SearchFragment.searchType;
		// SearchFragment's static EditTexts must already exist here; if any of them is null, the
		// constructor throws NullPointerException before anything is sent.
		this.journalName = SearchFragment.etJournal.getText().toString();
		this.title = SearchFragment.etTitle.getText().toString();
		this.author = SearchFragment.etAuthor.getText().toString();
		this.pdf = Constants.PdfFormatFilter;
		this.freePdf = Constants.FreePdfFormatFilter;
		this.listener = listener;
		searchResultTypes = new ArrayList<ArticleModel>();
		resultRequestSOAP = null;

		// For a searchType outside 0–2, methodName keeps its initial value, Article_GetBySearch.
		switch (SearchFragment.searchType) {
		case 0:
			methodName = "Article_GetBySearch";
			break;
		case 1:
			methodName = "Article_GetBySearch_InMyJournals";
			break;
		case 2:
			methodName = "Article_GetBySearch_InLandmark";
			break;
		}

		createSoapRequest();
	}

	private void createSoapRequest() {
		SoapObject request = new SoapObject(nameSpace, methodName);

		final SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", Context.MODE_PRIVATE);
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intPage", page);
		request.addProperty("intPageLen", returnCount);
		// Only the plain search (type 0) sends journal ID and name. The My Journals and Landmark
		// operations get neither property.
		if (SearchFragment.searchType == 0) {
			request.addProperty("intJournalID", journalID);
			request.addProperty("strJournalName", journalName);
		}
		request.addProperty("strTitle", title);
		request.addProperty("strAuthor", author);
		request.addProperty("intStartYear", startYear);
		request.addProperty("intEndYear", endYear);
		request.addProperty("intArticleCategoryID", articleCategoryID);
		request.addProperty("intPublicationTypeID", searchResultTypeID);
		request.addProperty("blnPdf", pdf);
		request.addProperty("blnFreePdf", freePdf);
		RenririoBaseWebservice dbw = new RenririoBaseWebservice(request, context,
				nameSpace + methodName, this, "https://ws.example/services/ws_mobile_v3.asmx");
		dbw.execute(new URL[] {});
	}

	@Override
	public void sucessResponse(SoapObject soapBody) {
		resultRequestSOAP = soapBody;
		SoapObject getsearchResultType = null;
		// searchType is the value captured when the request was built. The
		// element read must match the operation that was sent. Outside 0–2 no case matches and
		// getsearchResultType stays null.
		switch (searchType) {
		case 0:
			getsearchResultType = (SoapObject) resultRequestSOAP
					.getProperty("Article_GetBySearchResult");
			break;
		case 1:
			getsearchResultType = (SoapObject) resultRequestSOAP
					.getProperty("Article_GetBySearch_InMyJournalsResult");
			break;
		case 2:
			getsearchResultType = (SoapObject) resultRequestSOAP
					.getProperty("Article_GetBySearch_InLandmarkResult");
			break;
		}
		// Each child of the result element is one article. An empty result gives a count of 0, and
		// the listener then receives an empty list.
		int count = getsearchResultType.getPropertyCount();
		Log.i("count", "" + count);
		for (int i = 0; i < count; i++) {
			SoapObject searchResults = (SoapObject) getsearchResultType
					.getProperty(i);
			ArticleModel searchResult = new ArticleModel();
			searchResult.setArticleID(Integer.parseInt((searchResults
					.getProperty("ArticleID").toString())));
			searchResult.setJournalID(Integer.parseInt((searchResults
					.getProperty("JournalID").toString())));
			searchResult.setTitle(searchResults.getProperty("Title").toString());
			searchResult.setPublicationDate(searchResults
					.getProperty("PublicationDate").toString());
			searchResult.setURL(searchResults.getProperty("URL").toString());
			searchResult.setExternalId(searchResults.getProperty("ExternalId")
					.toString());
			// ksoap2 renders an empty element as the text "anyType{}", so both a missing and an
			// empty PdfUrl are stored as null.
			if (searchResults.getProperty("PdfUrl") == null) {
				searchResult.setPdfUrl(null);
			} else if (searchResults.getProperty("PdfUrl").toString()
					.equals("anyType{}")) {
				searchResult.setPdfUrl(null);
			} else {
				searchResult.setPdfUrl(searchResults.getProperty("PdfUrl")
						.toString());
			}
			// Only the text "false" maps to false; any other value marks the PDF as free.
			if (searchResults.getProperty("PdfFree").toString().equals("false")) {
				searchResult.setPdfFree(false);
			} else {
				searchResult.setPdfFree(true);
			}
			searchResult.setJournalName(searchResults
					.getProperty("JournalName").toString());
			System.out.println(searchResults.getProperty("IsSaved").toString());
			if (searchResults.getProperty("IsSaved").toString().equals("false")) {
				searchResult.setIsSaved(false);
			} else {
				searchResult.setIsSaved(true);
			}

			searchResult.setPublicationType(searchResults.getPropertySafely(
					"PublicationType").toString());
			// A non-integer count or ID throws here, which aborts the whole parse, so the listener
			// is never called.
			searchResult.setForumTopicCount(Integer.parseInt((searchResults
					.getProperty("ForumTopicCount").toString())));
			searchResult.setArticleSearchID(Integer.parseInt((searchResults
					.getProperty("ArticleSearchID").toString())));
			searchResult.setArticleDetailURL(searchResults.getProperty(
					"ArticleDetailURL").toString());
			searchResultTypes.add(searchResult);
		}

		// The cast holds because the list was created as an ArrayList in the constructor, and it
		// contains only the articles from this one response.
		listener.advancedSearchsuccessResult((ArrayList<ArticleModel>) searchResultTypes);

	}

	@Override
	public void failedResponse() {
		listener.advancedSearchFailedResult();
	}
}
