/*
 * Loads one page of articles from the SOAP article service and delivers them, each with its nested
 * related articles, to a GetArticlesListener as MedstreamModel objects. Building the object sends
 * nothing. The caller must call createSoapRequest with a page number. That method resets the
 * result lists and runs the call through RenririoBaseWebservice, with this object as the callback.
 * sucessResponse builds a model for each result child and for each entry in its RelatedArticles
 * element, then passes the page to the listener. failedResponse only shows a toast.
 */
package com.renririo.webservices;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.renririo.listeners.GetArticlesListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.MedstreamModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetAllArticlesMedstream implements SuccessResponseListener {
	private Context context;
	// Webservice Function to call
	private String methodName = "GetPageOfArticles";

	// Namespace defined in Webservice
	// [They used the default namespace] so this is the same as soapAction minus
	// the function name
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;

	private GetArticlesListener listener;
	/**
	 * createSoapRequest replaces this list before every request, so each delivered list holds only
	 * the page that was asked for.
	 */
	private List<MedstreamModel> searchResultTypes;

	/**
	 * Scratch list for the related articles of the article being parsed. A fresh list is made for
	 * each article, so no two models share one.
	 */
	private List<MedstreamModel> relatedArticlesList;

	public GetAllArticlesMedstream(Context c, GetArticlesListener listener) {

		context = c;
		searchResultTypes = new ArrayList<MedstreamModel>();

		this.listener = listener;

	}

	public void createSoapRequest(int pageCount) {

		SoapObject request = new SoapObject(nameSpace, methodName);
		// The page size is fixed at 20; only the page index comes from the caller.
		request.addProperty("page", pageCount);
		request.addProperty("pageLen", 20);

		searchResultTypes = new ArrayList<MedstreamModel>();
		relatedArticlesList = new ArrayList<MedstreamModel>();
		// The SOAP action is made by joining the namespace and the method name, not kept in a
		// field of its own.
		RenririoBaseWebservice renririoBaseWebserviceListFetchCall = new RenririoBaseWebservice(
				request, context, nameSpace+methodName, this,
				"https://www.mobile-ws.example/Services/ws_medstream-article.asmx");
		renririoBaseWebserviceListFetchCall.execute(new URL[0]);
	}

	@Override
	public void sucessResponse(SoapObject soapObject) {

		resultRequestSOAP = soapObject;
		SoapObject getsearchResultType = (SoapObject) resultRequestSOAP
				.getProperty("GetPageOfArticlesResult");

		int sizeOfSearchResultsList = getsearchResultType.getPropertyCount();

		Log.i("count", "" + sizeOfSearchResultsList);
		for (int articlesIndex = 0; articlesIndex < sizeOfSearchResultsList; articlesIndex++) {
			SoapObject searchResults = (SoapObject) getsearchResultType
					.getProperty(articlesIndex);

			MedstreamModel searchResult = new MedstreamModel();
			SoapObject relatedArticles = (SoapObject) searchResults
					.getProperty("RelatedArticles");

			searchResult.setRelatedArticlesCount(relatedArticles
					.getPropertyCount());
			// When RelatedArticles has no children, setRelatedArticles is never called, so the
			// model keeps whatever default MedstreamModel gives it.
			if (searchResult.getRelatedArticlesCount() > 0) {
				relatedArticlesList = new ArrayList<MedstreamModel>();
				for (int i = 0; i < relatedArticles.getPropertyCount(); i++) {
					SoapObject relatedArticle = (SoapObject) relatedArticles
							.getProperty(i);
					MedstreamModel medResult = new MedstreamModel();
					medResult.setArticleID(Integer.parseInt(relatedArticle
							.getProperty("ArticleId").toString()));
					medResult.setViews(Integer.parseInt(relatedArticle
							.getProperty("Views").toString()));
					medResult.setTitle(relatedArticle.getProperty("Title")
							.toString());
					medResult.setPublicationDate(relatedArticle.getProperty(
							"PublicationDate").toString());
					medResult.setSource(relatedArticle.getProperty("Source")
							.toString());
					medResult.setSourceUrl(relatedArticle
							.getProperty("SourceUrl").toString());
					medResult.setImageUrl((relatedArticle
							.getProperty("ImageUrl").toString()));
					medResult.setResearchArticleID(Integer
							.parseInt(relatedArticle
									.getProperty("ResearchArticleID")
									.toString()));
					Log.e("reached", "success");
					relatedArticlesList.add(medResult);

				}
				// The cast holds because relatedArticlesList was just created as an ArrayList.
				searchResult.setRelatedArticles((ArrayList<MedstreamModel>)relatedArticlesList);
			}
			
			
			// The parent article's own fields are read after its related articles. A non-numeric
			// ArticleId, Views or ResearchArticleID makes Integer.parseInt throw, and the whole
			// page is lost.
			searchResult.setArticleID(Integer.parseInt(searchResults
					.getProperty("ArticleId").toString()));
			searchResult.setViews(Integer.parseInt(searchResults
					.getProperty("Views").toString()));
			searchResult.setTitle(searchResults.getProperty("Title").toString());
			searchResult.setPublicationDate(searchResults.getProperty(
					"PublicationDate").toString());
			searchResult
					.setSource(searchResults.getProperty("Source").toString());
			searchResult.setSourceUrl(searchResults.getProperty("SourceUrl")
					.toString());
			searchResult.setImageUrl((searchResults.getProperty("ImageUrl")
					.toString()));
			searchResult.setResearchArticleID(Integer
					.parseInt(searchResults.getProperty("ResearchArticleID")
							.toString()));

		
			searchResultTypes.add(searchResult);
		}
		

		// Articles keep the order of the result children.
		listener.getArticleSucess(searchResultTypes);

	}

	@Override
	public void failedResponse() {
		// The listener gets no callback here; the user only sees a long "Failed" toast.
		Toast.makeText(context, "Failed", Toast.LENGTH_LONG).show();
	}

}
