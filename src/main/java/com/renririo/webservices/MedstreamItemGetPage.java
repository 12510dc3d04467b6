/*
 * Requests one page of stream items from the SOAP service and turns the reply into a list of
 * MedstreamModel objects for a GetArticlesListener. A caller builds the object with a context and
 * a listener, then calls createSoapRequest with a page number. The reply arrives in
 * sucessResponse, which parses it, or in failedResponse, which only shows a toast. Each reply
 * entry is either a full article with its nested related articles or a user item, and both kinds
 * go into one list in reply order.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.renririo.listeners.GetArticlesListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.MedstreamModel;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class MedstreamItemGetPage implements SuccessResponseListener 
{
	private Context context;
	private String methodName = "MedstreamItem_GetPage";
	private String nameSpace = "http://tempuri.org/";
	private int intPage, intPageLen;
	private SoapObject resultRequestSOAP = null;
	private GetArticlesListener listener;
	private List<MedstreamModel> medstreamResultTypes;
	private List<MedstreamModel> relatedArticlesList;
	
	public MedstreamItemGetPage(Context context,
			GetArticlesListener listener)
	{
		this.context=context;
		this.listener = listener;
		
	}

	/**
	 * Unlike the other request classes here, the constructor sends nothing, so this must be called
	 * for each page. The page length is always 20; for example, pageCount 3 asks for page 3 of
	 * 20-item pages.
	 */
	public void createSoapRequest(int pageCount) 
	{
		SoapObject request = new SoapObject(nameSpace, methodName);			
		
		// The stored id overwrites the shared static only when the preference exists; otherwise
		// the value the static already holds is sent.
		SharedPreferences settings = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
	    if (settings.getString("mobileGUID",null) != null)
	    {
	    	Constants.mobileGUID = settings.getString("mobileGUID",null);
	    }
		request.addProperty("strGUID",Constants.mobileGUID);
		request.addProperty("intPage",pageCount);
		request.addProperty("intPageLen",20);
		
		// The SOAP action is the namespace plus the method name, and this object is handed over as
		// the callback, so one of its two response methods receives the outcome.
		new RenririoBaseWebservice(request, context, nameSpace+methodName, this,"https://services.example/services/ws_mobile_v3.asmx").execute();
	}

	
	@Override
	public void sucessResponse(SoapObject soap) 
	{
		// The progress dialog is dismissed before parsing starts, so it closes even if parsing
		// later throws.
		RenririoUtilities.dismissProgressDialog();
		resultRequestSOAP = soap;
		medstreamResultTypes = new ArrayList<MedstreamModel>();
		SoapObject getmedstreamResultType=(SoapObject)resultRequestSOAP.getProperty("MedstreamItem_GetPageResult");
		int count = getmedstreamResultType.getPropertyCount();
		// Each child of the result is one stream entry whose wrapper holds either a
		// MedstreamArticle or, when that is absent, a MedstreamUserItem; no other kind is
		// recognised.
		for(int i=0;i<count;i++)
		{
			SoapObject medstreamResults = (SoapObject)getmedstreamResultType.getProperty(i);
			
			if(medstreamResults.hasProperty("MedstreamArticle"))
			{
				medstreamResults = (SoapObject)medstreamResults.getProperty("MedstreamArticle");
				MedstreamModel medstreamResult = new MedstreamModel();
				// RelatedArticles must be present. Its child count is stored as the related count,
				// and when there are zero children no related list is set on the model.
				SoapObject relatedArticles = (SoapObject) medstreamResults.getProperty("RelatedArticles");
				medstreamResult.setRelatedArticlesCount(relatedArticles.getPropertyCount());
				if(medstreamResult.getRelatedArticlesCount() > 0)
				{
					// A new list is made for every article that has related entries, so each model
					// gets its own list rather than one shared across the page.
					relatedArticlesList = new ArrayList<MedstreamModel>();
					for(int j=0;j<relatedArticles.getPropertyCount();j++)
					{
						SoapObject relatedArticle = (SoapObject) relatedArticles.getProperty(j);
						MedstreamModel medResult = new MedstreamModel();
						// Every numeric field here must hold integer text, because
						// Integer.parseInt throws NumberFormatException otherwise and the reply is
						// abandoned before the listener is called.
						medResult.setArticleID(Integer.parseInt(relatedArticle.getProperty("ArticleId").toString()));
						medResult.setViews(Integer.parseInt(relatedArticle.getProperty("Views").toString()));
						medResult.setTitle(relatedArticle.getProperty("Title").toString());
						medResult.setPublicationDate(relatedArticle.getProperty("PublicationDate").toString());
						medResult.setSource(relatedArticle.getProperty("Source").toString());
						medResult.setSourceUrl(relatedArticle.getProperty("SourceUrl").toString());
						medResult.setImageUrl(relatedArticle.getProperty("ImageUrl").toString());
						medResult.setResearchArticleID(Integer.parseInt(relatedArticle.getProperty("ResearchArticleID").toString()));
						relatedArticlesList.add(medResult);
					}
				medstreamResult.setRelatedArticles((ArrayList<MedstreamModel>) relatedArticlesList);
				}
				medstreamResult.setMedstreamItem(true);
				medstreamResult.setArticleID(Integer.parseInt(medstreamResults.getProperty("ArticleId").toString()));
				medstreamResult.setViews(Integer.parseInt(medstreamResults.getProperty("Views").toString()));
				medstreamResult.setTitle(medstreamResults.getProperty("Title").toString());
				medstreamResult.setPublicationDate(medstreamResults.getProperty("PublicationDate").toString());
				medstreamResult.setSource(medstreamResults.getProperty("Source").toString());
				medstreamResult.setSourceUrl(medstreamResults.getProperty("SourceUrl").toString());
				medstreamResult.setImageUrl(medstreamResults.getProperty("ImageUrl").toString());
				medstreamResult.setIconImageURl(medstreamResults.getProperty("IconImageUrl").toString());
				medstreamResult.setResearchArticleID(Integer.parseInt(medstreamResults.getProperty("ResearchArticleID").toString()));
				// RenririoUrl is optional and stays unset when absent.
				if(medstreamResults.hasProperty("RenririoUrl"))
				{
					medstreamResult.setRenririoUrl(medstreamResults.getProperty("RenririoUrl").toString());
				}
				medstreamResultTypes.add(medstreamResult);
			}
			else
			{
				SoapObject medstreamResults1=(SoapObject)medstreamResults.getProperty("MedstreamUserItem");
				MedstreamModel medstreamResult = new MedstreamModel();
				medstreamResult.setMedstreamItem(false);
				medstreamResult.setResearchArticleID(Integer.parseInt(medstreamResults1.getProperty("ResearchArticleID").toString()));
				medstreamResult.setHeading(medstreamResults1.getProperty("Heading").toString());
				medstreamResult.setSourceUrl(medstreamResults1.getProperty("Url").toString());
				medstreamResult.setIconImageURl(medstreamResults1.getProperty("IconImageUrl").toString());
				medstreamResult.setItemText(medstreamResults1.getProperty("ItemText").toString());
				medstreamResult.setAlertTermID(Integer.parseInt(medstreamResults1.getProperty("AlertTermID").toString()));
				medstreamResult.setJournalID(Integer.parseInt(medstreamResults1.getProperty("JournalID").toString()));
				medstreamResult.setQuizID(Integer.parseInt(medstreamResults1.getProperty("QuizID").toString()));
				medstreamResult.setId(Integer.parseInt(medstreamResults1.getProperty("MedstreamUserItemID").toString()));
				medstreamResult.setIconImageURl(medstreamResults1.getProperty("IconImageUrl").toString());
				if(medstreamResults1.hasProperty("ForumTopicID"))
				{
					medstreamResult.setForumID(Integer.parseInt(medstreamResults1.getProperty("ForumTopicID").toString()));
				}
				Log.e("forum ID", ""+medstreamResult.getForumID());
				if(medstreamResults1.hasProperty("RenririoUrl"))
				{
					medstreamResult.setRenririoUrl(medstreamResults1.getProperty("RenririoUrl").toString());
				}
				// A related research article is read only when the item has a nonzero research
				// article ID and a RelatedResearchArticleTitle whose text is not anyType{}, which
				// is how ksoap2 prints an element with no content.
				if(medstreamResult.getResearchArticleID()!=0 &&  medstreamResults1.hasProperty("RelatedResearchArticleTitle")&& !medstreamResults1.getProperty("RelatedResearchArticleTitle").toString().equals("anyType{}"))
				{
					medstreamResult.setRelatedResearchArticleID(Integer.parseInt(medstreamResults1.getPropertySafelyAsString("RelatedResearchArticleID").toString()));
					medstreamResult.setRelatedResearchArticleTitle(medstreamResults1.getPropertySafelyAsString("RelatedResearchArticleTitle").toString());
					Log.e("Related article",""+ medstreamResult.getRelatedResearchArticleTitle());
				}
				medstreamResultTypes.add(medstreamResult);
			}
				
		}
		// All entries of the page are handed over in one call, in the order the service sent them.
		this.listener.getArticleSucess(medstreamResultTypes);
	}

	@Override
	public void failedResponse() {
		Toast.makeText(context, "Failed", Toast.LENGTH_LONG).show();
	}
}
