/*
 * Fetches one article's details from the journal web service in the background and hands them to a
 * screen. doInBackground sends the article ID, the stored device GUID and an auth header as an
 * Article_Get SOAP call. It then copies each returned field both into the task's own ArticleModel
 * and into the static Constants.ArticleDetailView fields, which other screens read. onPostExecute
 * picks a callback by the constructor that was used: the document-view listener gets only the URL,
 * and the other listener gets either the model or a bare signal, depending on the exact class of
 * the context. An AsyncTask runs only once, so each fetch needs a new instance.
 */
package com.utility.renririo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.renririo.ArticleDetailActivity;
import com.renririo.activities.AlertDetailsActivity;
import com.renririo.activities.RenririoBaseActivity;
import com.renririo.fragments.activities.ArticleDetailsFragmentActivity;
import com.renririo.listeners.ArticleDetailForDocumentViewListener;
import com.renririo.listeners.ArticleDetailListener;
import com.renririo.models.ArticleModel;

import java.net.SocketTimeoutException;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class ArticleDetailTask extends AsyncTask<URL,Void,Boolean>{
	/**
	 * May be null; then no dialog is shown, no request is made and placeholder text is stored
	 * instead.
	 */
	private Context context;
	/**
	 * Never null, because both constructors prefix an empty string; a null ID becomes the text
	 * "null".
	 */
	private String articleID;
	private ArticleDetailForDocumentViewListener listener;
	/**
	 * True only when built with the document-view constructor, and only the matching listener is
	 * set, so this decides which one onPostExecute calls.
	 */
	private boolean isDocumentview;
	private ArticleDetailListener articleListener;
	/**
	 * Filled in doInBackground and passed to articleListener for the two article-detail screens.
	 */
	private ArticleModel data;

    private final static String METHOD_NAME = "Article_Get";
    private final static String NAMESPACE = "http://tempuri.org/";
    private final static String SOAP_ACTION = "http://tempuri.org/Article_Get";
    private SoapObject resultRequestSOAP = null;


	public ArticleDetailTask(Context context, String articleID, ArticleDetailForDocumentViewListener listener) {
		this.context = context;
		this.articleID = ""+articleID;
		this.listener = listener;
		isDocumentview = true;
		data= new ArticleModel();

	}


    /**
     * Leaves isDocumentview false, so a successful result goes to articleListener instead of the
     * document-view listener.
     */
    public ArticleDetailTask(Context context, String articleID, int name, ArticleDetailListener listener) {
        this.context = context;
        this.articleID = ""+articleID;
        this.articleListener = listener;
        data= new ArticleModel();
        isDocumentview = false;
        Log.e("called article details", "reached");
    }


    
	@Override
	protected void onPreExecute() {
		// Compares exact classes, so a subclass of ArticleDetailsFragmentActivity still gets the
		// dialog; only that exact screen loads without one.
		if(context!=null && context.getClass()!=ArticleDetailsFragmentActivity.class){
			RenririoUtilities.showProgressDialog(context, "Loading.. ");
		}
		
	}

	@Override
	protected Boolean doInBackground(URL... arg0) {
		Boolean success;
		
		try {
			
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                 
            request.addProperty("intArticleID", this.articleID);
    		
            if(context!=null){
	    		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
	    		// A GUID saved in preferences replaces the static one; when none is saved,
	    		// whatever Constants.mobileGUID already holds is sent.
	    		if(preference.getString("mobileGUID", null)!=null){
	    			Constants.mobileGUID = preference.getString("mobileGUID", null);
	    		}
	    		request.addProperty("strGUID", Constants.mobileGUID);
            System.out.println(request);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = new Element[1];
            // The auth header built from the context is the request's only SOAP header.
            envelope.headerOut[0] = RenririoUtilities.buildAuthHeader(context);
            
            envelope.setOutputSoapObject(request);
            // Constants.WebserviceTimeOut bounds the call; running out raises
            // SocketTimeoutException, which is handled apart from other errors below.
            HttpTransportSE androidHttpTransport = new HttpTransportSE("https://www.journalservice.example/services/ws_mobile_v3.asmx",Constants.WebserviceTimeOut);
            // With debug on, the transport keeps the raw request and response text that is printed
            // after the call.
            androidHttpTransport.debug = true;    
            androidHttpTransport.debug = true; 
            // Blocks this worker thread until the response arrives, then parses it into
            // envelope.bodyIn.
            androidHttpTransport.call(SOAP_ACTION,envelope);
            System.out.println(androidHttpTransport.requestDump);  
            System.out.println(androidHttpTransport.responseDump); 
              
            resultRequestSOAP = (SoapObject)envelope.bodyIn;     
            

            // Every field below is read from this one result node; a non-numeric ArticleID makes
            // parseInt throw, which ends in the generic catch with success false.
            SoapObject getSimpleArticleDetailResultNode = (SoapObject) resultRequestSOAP.getProperty("Article_GetResult");

            String ArticleID = getSimpleArticleDetailResultNode.getProperty("ArticleID").toString();
            data.setArticleSearchID(Integer.parseInt(ArticleID));
            Constants.ArticleDetailView.ArticleID = ArticleID;
            // An ArticleID of "0" stores only the ID: the other model fields stay at their
            // defaults, the Constants fields keep what an earlier fetch left, and the task still
            // reports success.
            if(!ArticleID.equals("0")){
                String Title= getSimpleArticleDetailResultNode.getProperty("Title").toString();
                data.setTitle(Title);
                Constants.ArticleDetailView.Title = Title;

                String PublishedOn= getSimpleArticleDetailResultNode.getProperty("PublicationDate").toString();
                data.setPublicationDate(PublishedOn);
                Constants.ArticleDetailView.PublishedOn = PublishedOn;

                // Upper-cased before storing, so "Journal of X" is kept as "JOURNAL OF X".
                String JournalName = getSimpleArticleDetailResultNode.getProperty("JournalName").toString().toUpperCase();
                Constants.ArticleDetailView.JournalName = JournalName;
                data.setJournalName(JournalName);



                // Only the exact text "true" counts; "True" or an empty element sets false.
                if(getSimpleArticleDetailResultNode.getProperty("IsNews").toString().equals("true")){
                    Constants.ArticleDetailView.isNews = true;
                    data.setIsNews(true);
                }else{
                    Constants.ArticleDetailView.isNews = false;
                    data.setIsNews(false);
                }

                if(getSimpleArticleDetailResultNode.getProperty("PdfFree").toString().equals("true")){
                    Constants.ArticleDetailView.PdfFree = true;
                    data.setPdfFree(true);
                }else{
                    Constants.ArticleDetailView.PdfFree = false;
                    data.setPdfFree(false);
                }

                // Read only when the node has it; when it is absent, the Constants field keeps its
                // previous value and the model field is not set.
                if(getSimpleArticleDetailResultNode.hasProperty("ViewAvailabilityAtInstitutionUrl")){
                    // An empty element arrives as the text "anyType{}"; such a value becomes null
                    // in Constants and leaves the model field unset. The same three-way pattern
                    // repeats for the PDF, source, detail and share URLs, ExternalId and citation
                    // text below.
                    if(getSimpleArticleDetailResultNode.getProperty("ViewAvailabilityAtInstitutionUrl").toString()==null){
                        Constants.ArticleDetailView.ViewAvailabilityAtInstitutionUrl = null;
                    }else if(getSimpleArticleDetailResultNode.getProperty("ViewAvailabilityAtInstitutionUrl").toString().equals("anyType{}")){
                        Constants.ArticleDetailView.ViewAvailabilityAtInstitutionUrl =null;
                    }else{
                        Constants.ArticleDetailView.ViewAvailabilityAtInstitutionUrl = getSimpleArticleDetailResultNode.getProperty("ViewAvailabilityAtInstitutionUrl").toString();
                        data.setInstitutionURl(Constants.ArticleDetailView.ViewAvailabilityAtInstitutionUrl);
                    }
                }
                // When no URL was set this logs "null institution", since string concatenation
                // prints null.
                Log.e("view vailabality" , data.getInstitutionURl()+" "+"institution");


                if(getSimpleArticleDetailResultNode.getProperty("PdfUrl").toString()==null){
                    Constants.ArticleDetailView.PdfURL = null;
                }else if(getSimpleArticleDetailResultNode.getProperty("PdfUrl").toString().equals("anyType{}")){
                    Constants.ArticleDetailView.PdfURL =null;
                }else{
                    Constants.ArticleDetailView.PdfURL = getSimpleArticleDetailResultNode.getProperty("PdfUrl").toString();
                    data.setPdfUrl(Constants.ArticleDetailView.PdfURL);
                }


                if(getSimpleArticleDetailResultNode.getProperty("SourceURL").toString()==null){
                    Constants.ArticleDetailView.SourceURL = null;
                }else if(getSimpleArticleDetailResultNode.getProperty("SourceURL").toString().equals("anyType{}")){
                    Constants.ArticleDetailView.SourceURL =null;
                }else{
                    Constants.ArticleDetailView.SourceURL = getSimpleArticleDetailResultNode.getProperty("SourceURL").toString();
                    data.setSourceUrl(Constants.ArticleDetailView.SourceURL);
                }

                if(getSimpleArticleDetailResultNode.getProperty("ExternalId").toString()==null){
                    Constants.ArticleDetailView.ExternalID = null;
                }else if(getSimpleArticleDetailResultNode.getProperty("ExternalId").toString().equals("anyType{}")){
                    Constants.ArticleDetailView.ExternalID =null;
                }else{
                    Constants.ArticleDetailView.ExternalID = getSimpleArticleDetailResultNode.getProperty("ExternalId").toString();
                    data.setExternalId(Constants.ArticleDetailView.ExternalID);
                }


                // Read here but resolved further down, after the URL fields.
                String AbstractData = getSimpleArticleDetailResultNode.getProperty("Abstract").toString();
                if(getSimpleArticleDetailResultNode.getProperty("CitationTextComplete").toString()==null){
                    Constants.ArticleDetailView.CitationTextComplete = null;
                }else if(getSimpleArticleDetailResultNode.getProperty("CitationTextComplete").toString().equals("anyType{}")){
                    Constants.ArticleDetailView.CitationTextComplete =null;
                }else{
                    Constants.ArticleDetailView.CitationTextComplete = getSimpleArticleDetailResultNode.getProperty("CitationTextComplete").toString();
                    data.setCitationAuthorsText(Constants.ArticleDetailView.CitationTextComplete);
                }


                if(getSimpleArticleDetailResultNode.getProperty("ArticleDetailURL").toString()==null){
                    Constants.ArticleDetailView.ArticleDetailURL = null;
                }else if(getSimpleArticleDetailResultNode.getProperty("ArticleDetailURL").toString().equals("anyType{}")){
                    Constants.ArticleDetailView.ArticleDetailURL =null;
                }else{
                    // The returned value is appended to the site host to form the stored URL.
                    Constants.ArticleDetailView.ArticleDetailURL = "https://www.journalservice.example"+getSimpleArticleDetailResultNode.getProperty("ArticleDetailURL").toString();
                    data.setArticleDetailURL(Constants.ArticleDetailView.ArticleDetailURL);
                }

                // An empty abstract is replaced by a fixed apology message, in both Constants and
                // the model.
                if(AbstractData.equals("anyType{}")){
                    Constants.ArticleDetailView.Abstract ="We're sorry! Unfortunately an abstract is not currently available, as we are awaiting journal updates. However, you may view the actual article from its source by clicking View Article below.";
                    data.setAbstract(Constants.ArticleDetailView.Abstract);
                }else {
                    Constants.ArticleDetailView.Abstract = AbstractData;
                    data.setAbstract(AbstractData);
                }

                // Authors are stored in the FullName field of Constants.
                Constants.ArticleDetailView.FullName = getSimpleArticleDetailResultNode.getProperty("Authors").toString();
                data.setAuthors(Constants.ArticleDetailView.FullName);

                // Unlike IsNews above, parseBoolean ignores case, so "True" also yields true.
                boolean IsSaved= Boolean.parseBoolean(getSimpleArticleDetailResultNode.getProperty("IsSaved").toString());
                data.setIsSaved(IsSaved);
                Constants.ArticleDetailView.IsSaved  = IsSaved;

                // Stored as returned with no empty-element check, so an empty element is kept as
                // "anyType{}"; in document view this is the value handed to the listener.
                String URL =getSimpleArticleDetailResultNode.getProperty("URL").toString();
                data.setURL(URL);
                Constants.ArticleDetailView.URL = URL;


                if(getSimpleArticleDetailResultNode.getProperty("ShareUrl").toString()==null){
                    Constants.ArticleDetailView.ShareURL = null;
                }else if(getSimpleArticleDetailResultNode.getProperty("ShareUrl").toString().equals("anyType{}")){
                    Constants.ArticleDetailView.ShareURL =null;
                }else{
                    Constants.ArticleDetailView.ShareURL = getSimpleArticleDetailResultNode.getProperty("ShareUrl").toString();
                    data.setShareUrl(Constants.ArticleDetailView.ShareURL);
                }


            }
            }

            else{
                // no context: fall back to placeholder article details
                Constants.ArticleDetailView.Abstract = "We're sorry! Unfortunately an abstract is not currently available, as we are awaiting journal updates. However, you may view the actual article from its source by clicking View Article below.";
                // These fields become empty strings rather than null; fields not listed here keep
                // their earlier values.
                Constants.ArticleDetailView.Title = "";
                Constants.ArticleDetailView.URL = "";
                Constants.ArticleDetailView.FullName = "";
                Constants.ArticleDetailView.SourceURL = "";
                Constants.ArticleDetailView.JournalName = "";
                Constants.ArticleDetailView.PublishedOn = "";
                Constants.ArticleDetailView.ExternalID = "";
            }

            // Reached both after parsing and on the no-context path, so a null context still
            // counts as success.
            success = true;
        } catch (SocketTimeoutException  ste) {
        	Log.i("Timeout", ""+ ste.toString());
        	success = false;
        }
        catch (Exception E) {
        	E.printStackTrace();
        	success = false;
        }
        
		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// success is assigned on every path in doInBackground, so unboxing here never meets null.
		if(result){
			// Document view gets only the URL from the shared Constants, not the model.
			if(isDocumentview)
				listener.articleURLForDocumentViewing(Constants.ArticleDetailView.URL);
			else{
				// With no context, nothing is called on success.
				if(context!=null){
					// Sets the static flag on AlertDetailsActivity only when the context is
					// exactly one of these two classes.
					if(context.getClass()==AlertDetailsActivity.class||context.getClass()==RenririoBaseActivity.class){
						AlertDetailsActivity.fromAlertDetailsActivity = true;
					}
					// The two article-detail screens receive the filled model; any other context
					// gets the no-argument callback, with the values left in
					// Constants.ArticleDetailView.
					if(context.getClass()==ArticleDetailsFragmentActivity.class || context.getClass()==ArticleDetailActivity.class ){
                        Log.e("articleData",data.getTitle());
						this.articleListener.articleDetailsSuccess(data);
					}else{
						this.articleListener.articleDetailsSuccess();
					}
				}
			}
		}
		else{
			// On failure the dialog is dismissed here; on success this method does not dismiss it.
			RenririoUtilities.showToast(context, "Error! Please try again!");
			RenririoUtilities.dismissProgressDialog();
		}
	}
	
	
}
