/*
 * Searches a journal's articles by title or author over SOAP and delivers the matches as
 * ArticleModel objects to an ArticleSearchInJournalListener. Like the other request classes, the
 * constructor stores its arguments and sends the request at once, passing itself as the callback
 * for the reply. sucessResponse builds a fresh list for each reply and converts each record's
 * publication date from the service's month-name form to yyyy-MM-dd. It then calls the listener
 * once with the whole list. failedResponse only reports the failure. The GUID sent with the
 * request comes from shared preferences through the static Constants.mobileGUID.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.ArticleSearchInJournalListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.ArticleModel;
import com.utility.renririo.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class GetByTitleOrAuthorSearchInJournal implements SuccessResponseListener {
	/**
	 * The SOAP action is built in createSoapRequest as NAMESPACE plus METHOD_NAME instead of being
	 * kept in a field.
	 */
	private String METHOD_NAME ="Article_GetByTitleOrAuthorSearch_InJournal";
	private String NAMESPACE = "http://tempuri.org/";
	private Context context;
	private ArticleSearchInJournalListener listener;
	private SoapObject resultRequestSOAP = null;
	private String searchTerm;
	private int journalId, page;

	public GetByTitleOrAuthorSearchInJournal(Context context, ArticleSearchInJournalListener listener, int page, String searchTerm, int journalId) {
		this.context = context;
		this.journalId = journalId;
		this.page = page;
		this.searchTerm = searchTerm;
		this.listener =listener;
		createSoapRequest();
	}
	
	public void createSoapRequest()
	{
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		
		
		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		// A stored GUID replaces the shared static value; otherwise the value Constants.mobileGUID
		// already holds is sent.
		if(preference.getString("mobileGUID",null)!=null)
		{
			Constants.mobileGUID = preference.getString("mobileGUID",null);
		}
		
		request.addProperty("intPage", 1);
    	request.addProperty("intPageLen", page);
		request.addProperty("intJournalID", journalId);
		request.addProperty("strTitleOrAuthor", searchTerm);
		request.addProperty("strGUID", Constants.mobileGUID);
		
		RenririoBaseWebservice renririoBaseWebservice = new RenririoBaseWebservice(request, context, NAMESPACE+METHOD_NAME, this, "https://www.service-host.example/services/ws_mobile_v3.asmx");
		renririoBaseWebservice.execute();
		
	}

	@Override
	public void sucessResponse(SoapObject soapBody) {
		
		// A new list is made for each reply, so repeated replies on one instance do not mix their
		// results.
		ArrayList<ArticleModel> articleResults = new ArrayList<ArticleModel>();
		
		resultRequestSOAP  = soapBody;
		
		SoapObject article_GetByIDListResult = (SoapObject) resultRequestSOAP.getProperty("Article_GetByTitleOrAuthorSearch_InJournalResult");
		int count = 0;
    	count= article_GetByIDListResult.getPropertyCount();
    	Log.i("count",""+count);
    	
    	for(int i=0;i<count;i++)
    	{
    		SoapObject articleResponse = (SoapObject) article_GetByIDListResult.getProperty(i);
    		ArticleModel articleResult = new ArticleModel();
    		
    		// Integer.parseInt throws NumberFormatException on non-numeric text, which stops
    		// parsing before the listener is called.
    		articleResult.setArticleSearchID(Integer.parseInt(articleResponse.getProperty("ArticleSearchID").toString()));
    		articleResult.setRow(Integer.parseInt(articleResponse.getProperty("Row").toString()));
    		articleResult.setArticleID(Integer.parseInt(articleResponse.getProperty("ArticleID").toString()));
    		articleResult.setJournalID(Integer.parseInt(articleResponse.getProperty("JournalID").toString()));
    		articleResult.setJournalName(articleResponse.getProperty("JournalName").toString());
    		
    		//date is comming in this format Apr 27 2017
    		// need to convert
    		
    		String dateInString = articleResponse.getProperty("PublicationDate").toString();

			// Locale.US lets English month abbreviations parse whatever the device locale is.
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy", Locale.US);
			Date receivedDate = null;
			try {
				// If parsing fails, the stack trace is printed and receivedDate stays null.
				receivedDate = sdf.parse(dateInString);
			} catch (Exception e){
				e.printStackTrace();
			}

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			// When parsing failed, the raw server text is kept, so callers can receive either
			// yyyy-MM-dd or the original form.
			String date = receivedDate != null ? formatter.format(receivedDate) : dateInString;

    		articleResult.setPublicationDate(date);
    		articleResult.setTitle(articleResponse.getProperty("Title").toString());
    		articleResult.setArticleDetailURL(articleResponse.getProperty("ArticleDetailURL").toString());
    		articleResult.setAuthors(articleResponse.getProperty("Authors").toString());
    		articleResult.setSourceUrl(articleResponse.getProperty("SourceURL").toString());
    		articleResult.setURL(articleResponse.getProperty("URL").toString());
    		articleResult.setPublicationType(articleResponse.getPropertySafely("PublicationType").toString());
    		
    		if(articleResponse.getProperty("PdfUrl")==null)
    		{
    			articleResult.setPdfUrl(null);
    		}
    		else
    		{
    			// ksoap2 renders an empty element as anyType{}, so that case is stored as a null
    			// PDF link, the same as a null property.
    			if(articleResponse.getProperty("PdfUrl").toString().equals("anyType{}"))
    			{
    				articleResult.setPdfUrl(null);
    			}
    			else
    			{
    				articleResult.setPdfUrl(articleResponse.getProperty("PdfUrl").toString());
    			}
    			
    		}
    		
    		
    		// Only the exact text false yields false; anything else, including an empty element,
    		// yields true. IsSaved and HasRead follow the same rule.
    		if(articleResponse.getProperty("PdfFree").toString().equals("false"))
    		{
    			articleResult.setPdfFree(false);
    		}
    		else
    		{
    			articleResult.setPdfFree(true);
    		}
    		
    		if(articleResponse.getProperty("IsSaved").toString().equals("false"))
    		{
    			articleResult.setIsSaved(false);
    		}
    		else
    		{
    			articleResult.setIsSaved(true);
    		}
    		
    		if(articleResponse.getProperty("HasRead").toString().equals("false"))
    		{
    			articleResult.setHasRead(false);
    		}
    		else
    		{
    			articleResult.setHasRead(true);
    		}
    		
    		articleResult.setForumTopicCount(Integer.parseInt(articleResponse.getProperty("ForumTopicCount").toString()));
    		articleResult.setExternalId(articleResponse.getProperty("ExternalId").toString());
    		
    		articleResults.add(articleResult);
    		
    	}
    	
    	// Called once after all records are parsed, with an empty list when the result has no
    	// children.
    	listener.articleGetSearchJournalListSuccess(articleResults);
	}

	@Override
	public void failedResponse() {
		listener.articleGetSearchJournalListFailed();
		
	}

}
