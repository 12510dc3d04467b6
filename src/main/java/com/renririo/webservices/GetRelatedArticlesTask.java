/*
 * Loads one article by its ID from the article service and delivers it to a related-articles
 * listener as a one-element list. The constructor sends the request at once, carrying only the
 * article ID and no device GUID. sucessResponse copies the article's fields from the result node
 * into a MedstreamModel, parsing ArticleId and Views as integers. The listener is called only on
 * success, because failedResponse has an empty body.
 */
package com.renririo.webservices;

import android.content.Context;

import com.renririo.listeners.GetRelatedArticlesListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.MedstreamModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetRelatedArticlesTask implements SuccessResponseListener{
	
	private String methodName = "GetArticle";

	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private int articleID;
	/**
	 * Created at declaration and appended to on each response.
	 */
	private List<MedstreamModel> searchResultTypes = new ArrayList<MedstreamModel>();
	Context context;
	GetRelatedArticlesListener listener;

	public GetRelatedArticlesTask(Context context, int articleId, GetRelatedArticlesListener listener)
	{
		
		this.context = context;
		this.articleID = articleId;
		this.listener = listener;
		createSoapRequest();
	}
	
	private void createSoapRequest()
	{

		SoapObject Request = new SoapObject(nameSpace, methodName);
		// The int article ID is the only request parameter.
		Request.addProperty("id", articleID);

		new RenririoBaseWebservice(Request, context, nameSpace + methodName,
				this,"http://test.webservice.example/Services/ws_medstream-article.asmx").execute(new URL[0]);

	}

	@Override
	public void sucessResponse(SoapObject soapBody) {
		resultRequestSOAP = soapBody;
		// GetArticleResult is the one article itself; its children are its fields.
		SoapObject searchResults = (SoapObject) resultRequestSOAP
				.getProperty("GetArticleResult");

		MedstreamModel searchResult = new MedstreamModel();
		searchResult.setArticleID(Integer.parseInt(searchResults.getProperty("ArticleId").toString()));
		searchResult.setViews(Integer.parseInt(searchResults.getProperty("Views").toString()));
		searchResult.setTitle(searchResults.getProperty("Title").toString());
		searchResult.setPublicationDate(searchResults.getProperty("PublicationDate").toString());
		searchResult.setSource(searchResults.getProperty("Source").toString());
		searchResult.setSourceUrl(searchResults.getProperty("SourceUrl").toString());
		searchResult.setImageUrl(searchResults.getProperty("ImageUrl").toString());

		// The listener's callback takes a list, so the single article is added to
		// searchResultTypes before the call.
		searchResultTypes.add(searchResult);
		listener.getRelatedArticlesSuccess(searchResultTypes);
	}

	@Override
	public void failedResponse() {
		
	}
}
