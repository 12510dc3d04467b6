/*
 * Fetches one page of articles for an alert term over SOAP and turns the reply into ArticleModel
 * objects for an ArticlesByAlertListener. Constructing the object does all the work: the
 * constructor stores the paging arguments, then builds and sends the request, passing itself as
 * the callback for the reply. sucessResponse parses every child of the result element into
 * allArticles and hands the whole list to the listener once. failedResponse only forwards the
 * failure. The device GUID is read from shared preferences into the static Constants.mobileGUID,
 * which the other request classes share.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.ArticlesByAlertListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.ArticleModel;
import com.utility.renririo.Constants;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetArticlesByAlertTermId implements SuccessResponseListener{
	
	private String SOAP_ACTION = "http://tempuri.org/Article_GetForAlertTermID";
	private String METHOD_NAME = "Article_GetForAlertTermID";
	private String NAMESPACE = "http://tempuri.org/";
	/**
	 * page and pageLen are sent unchanged as intPage and intPageLen.
	 */
	private int alertTermId, page, pageLen;
	private Context context;
	private SoapObject resultRequestSOAP = null;
	private ArticlesByAlertListener listener;
	/**
	 * Filled only by sucessResponse and never cleared, so a second reply on the same instance
	 * would append to the first list.
	 */
	private ArrayList<ArticleModel> allArticles;
	
	public GetArticlesByAlertTermId(Context context, int alertTermId, int page, int pageLen, ArticlesByAlertListener listener) {
		this.context = context;
		this.alertTermId = alertTermId;
		this.page = page;
		this.pageLen = pageLen;
		this.listener = listener;
		allArticles = new ArrayList<ArticleModel>();
		// The request goes out from the constructor, so every field the request reads must be
		// assigned before this call.
		createSoapRequest();
	}

	private void createSoapRequest() {
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
	
		
		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		// A stored GUID overwrites the shared static value; when none is stored, whatever
		// Constants.mobileGUID already holds is sent.
		if(preference.getString("mobileGUID",null)!=null)
		{
			Constants.mobileGUID = preference.getString("mobileGUID",null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intAlertTermID",alertTermId);
		request.addProperty("intPage", page);
		request.addProperty("intPageLen",pageLen);

		RenririoBaseWebservice renririoBaseWebservice = new RenririoBaseWebservice(request, context,SOAP_ACTION, this, "https://www.service-host.example/services/ws_mobile_v3.asmx");
		renririoBaseWebservice.execute();

	}

	@Override
	public void sucessResponse(SoapObject soapBody) {
		
		resultRequestSOAP  = soapBody;
		
		// Each child of this element is one article record; a reply with no children yields an
		// empty list that is still passed to the listener.
		SoapObject getArticlesByAlertTermIdResult = (SoapObject) resultRequestSOAP.getProperty("Article_GetForAlertTermIDResult");
		int count = 0;
    	count= getArticlesByAlertTermIdResult.getPropertyCount();
    	Log.i("count",""+count);
    	
    	for(int i=0;i<count;i++)
    	{
    		SoapObject articles = (SoapObject) getArticlesByAlertTermIdResult.getProperty(i);
    		ArticleModel article = new ArticleModel();
    		// Integer.valueOf throws NumberFormatException on non-numeric text, which ends parsing
    		// before the listener is called.
    		article.setArticleID(Integer.valueOf(articles.getProperty("ArticleID").toString()));
    		article.setJournalID(Integer.valueOf(articles.getProperty("JournalID").toString()));
    		article.setTitle(articles.getProperty("Title").toString());
    		article.setPublicationDate(articles.getProperty("PublicationDate").toString());
    		// Abstract is read with a default of an empty string, so a record without it still
    		// parses.
    		article.setAbstract(articles.getPropertySafely("Abstract","").toString());
    		article.setURL(articles.getProperty("URL").toString());
    		article.setExternalId(articles.getProperty("ExternalId").toString());
    		
    		if(articles.getProperty("PdfUrl")==null)
    		{
    			article.setPdfUrl(null);
    		}
    		else
    		{
    			// ksoap2 renders an empty element as the text anyType{}, so that case is stored as
    			// a null PDF link, the same as a null property.
    			if(articles.getProperty("PdfUrl").toString().equals("anyType{}"))
    			{
    				article.setPdfUrl(null);
    			}
    			else
    			{
    				article.setPdfUrl(articles.getProperty("PdfUrl").toString());
    			}
    			
    		}
    		// Only the exact text false clears the flag; any other value, including an empty
    		// element, sets it. IsSaved and HasRead below follow the same rule.
    		if(articles.getProperty("PdfFree").toString().equals("false"))
    		{
    			article.setPdfFree(false);
    		}
    		else
    		{
    			article.setPdfFree(true);
    		}
    		article.setJournalName(articles.getProperty("JournalName").toString());
    		if(articles.getProperty("IsSaved").toString().equals("false"))
    		{
    			article.setIsSaved(false);
    		}
    		else
    		{
    			article.setIsSaved(true);
    		}
    		
    		if(articles.getProperty("HasRead").toString().equals("false"))
    		{
    			article.setHasRead(false);
    		}
    		else
    		{
    			article.setHasRead(true);
    		}
    		
    		article.setForumTopicCount(Integer.valueOf(articles.getProperty("ForumTopicCount").toString()));
    		article.setArticleSearchID(Integer.valueOf(articles.getProperty("ArticleSearchID").toString()));
    		// Row is stored through setRowIndex here, while the journal search stores the same
    		// field through setRow.
    		article.setRowIndex(Integer.valueOf(articles.getProperty("Row").toString()));
    		article.setPublicationType(articles.getPropertySafely("PublicationType").toString());
    		article.setArticleDetailURL(articles.getProperty("ArticleDetailURL").toString());
    		
    		allArticles.add(article);
    	}
    	
    	// The listener receives this instance's own list, not a copy.
    	listener.articlesDataSuccess(allArticles);
	}

	@Override
	public void failedResponse() {
		
		listener.articlesDataFailed();	
	}

}
