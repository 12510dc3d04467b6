/*
 * Loads one document folder for a customer over SOAP and gives a DocumentsFolderListener both a
 * structured model and a flat list for display. The constructor shows a progress dialog, stores
 * the customer and folder IDs, and sends the request, passing itself as the callback for the
 * reply. sucessResponse builds a DocumentsFolderModel holding its child folders and documents. At
 * the same time it appends one DocumentFolderListAdapterModel per entry to the flat list, folders
 * first and then documents, each in reply order. The dialog is dismissed at the end of
 * sucessResponse, just before the listener is called.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.DocumentsFolderListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.DocumentFolderListAdapterModel;
import com.renririo.models.DocumentFolderMiniModel;
import com.renririo.models.DocumentsFolderModel;
import com.renririo.models.DocumentsMiniModel;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetDocumentDetailsTask implements SuccessResponseListener{
	
	private String SOAP_ACTION = "http://tempuri.org/DocumentFolder_Get";
	private String METHOD_NAME =  "DocumentFolder_Get";
	private String NAMESPACE = "http://tempuri.org/";
	private Context context;
	/**
	 * The three lists are instance fields filled by sucessResponse and never cleared, so a second
	 * reply on the same instance would append to the entries from the first.
	 */
	private ArrayList<DocumentFolderMiniModel> childFoldersList = new ArrayList<DocumentFolderMiniModel>();
	private ArrayList<DocumentsMiniModel> documentsList = new ArrayList<DocumentsMiniModel>();
	/**
	 * Flat list for display: folder rows come first, then document rows, each group in reply
	 * order.
	 */
	private ArrayList<DocumentFolderListAdapterModel> listadpterModel = new ArrayList<DocumentFolderListAdapterModel>();
	private DocumentsFolderListener listener;
	private int intCustomerID,folderID;
	
	public GetDocumentDetailsTask(Context context, int intCustomerID, int folderID,DocumentsFolderListener listener) {
		// The dialog appears before any field is set; only the end of sucessResponse dismisses it.
		RenririoUtilities.showProgressDialog(context,"Fetching Document Details.");
		this.context = context;
		this.intCustomerID = intCustomerID;
		this.listener = listener;
		this.folderID = folderID;
		createSoapRequest();
	}

	private void createSoapRequest() {
		
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		// A stored GUID replaces the shared static Constants.mobileGUID; otherwise its existing
		// value is sent.
		if(preference.getString("mobileGUID",null)!=null)
		{
			Constants.mobileGUID = preference.getString("mobileGUID",null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intCustomerID", intCustomerID);
		request.addProperty("intFolderID", folderID);
		
		
		RenririoBaseWebservice renririoBaseWebservice = new RenririoBaseWebservice(request, context, SOAP_ACTION, this,"https://www.service-host.example/services/ws_mobile_v3.asmx");
		renririoBaseWebservice.execute();
		
		
	}

	@Override
	public void sucessResponse(SoapObject soapBody) {
		
		SoapObject resultRequestSOAP  = soapBody;
		
		SoapObject getDocumentFolderGetResult = (SoapObject) resultRequestSOAP.getProperty("DocumentFolder_GetResult");
		DocumentsFolderModel documentFolders =  new DocumentsFolderModel();
		// Integer.parseInt throws on non-numeric text, which ends parsing before the dialog is
		// dismissed or the listener is called.
		documentFolders.setDocumentFolderID(Integer.parseInt(getDocumentFolderGetResult.getProperty("DocumentFolderID").toString()));
		documentFolders.setParentFolderID(Integer.parseInt(getDocumentFolderGetResult.getProperty("ParentFolderID").toString()));
		documentFolders.setFolderName(getDocumentFolderGetResult.getProperty("FolderName").toString());
		// ChildFolders and Documents are both cast to SoapObject and read by position; an element
		// with no children adds nothing.
		SoapObject childFolders = (SoapObject)getDocumentFolderGetResult.getProperty("ChildFolders");
		SoapObject documents = (SoapObject)getDocumentFolderGetResult.getProperty("Documents");
		
		for(int i=0;i<childFolders.getPropertyCount();i++)
		{
			SoapObject DocumentVal = (SoapObject)childFolders.getProperty(i);
			DocumentFolderMiniModel folderDetails = new DocumentFolderMiniModel();
			folderDetails.setDocumentFolderID(Integer.parseInt(DocumentVal.getProperty("DocumentFolderID").toString()));
			folderDetails.setParentFolderID(Integer.parseInt(DocumentVal.getProperty("ParentFolderID").toString()));
			folderDetails.setFolderName(DocumentVal.getProperty("FolderName").toString());
			folderDetails.setPath(DocumentVal.getProperty("Path").toString());
			childFoldersList.add(folderDetails);

			DocumentFolderListAdapterModel adapterModel = new DocumentFolderListAdapterModel();
			adapterModel.setDocumentName(folderDetails.getFolderName());
			// Folder rows carry the literal type Folder and no date, while document rows below
			// take the server's FileType and upload date.
			adapterModel.setFileType("Folder");
			listadpterModel.add(adapterModel);
		}
		
		documentFolders.setChildFolders(childFoldersList);
		
		for(int i=0;i<documents.getPropertyCount();i++)
		{
			SoapObject DocumentVal = (SoapObject)documents.getProperty(i);
			DocumentsMiniModel documentDetails = new DocumentsMiniModel();
			documentDetails.setCode(DocumentVal.getProperty("Code").toString());
			documentDetails.setDocumentID(Integer.parseInt(DocumentVal.getProperty("DocumentID").toString()));
			documentDetails.setDocumentFolderID(Integer.parseInt(DocumentVal.getProperty("DocumentFolderID").toString()));
			documentDetails.setFileName(DocumentVal.getProperty("FileName").toString());
			documentDetails.setUploadDate(DocumentVal.getProperty("UploadDate").toString());
			documentDetails.setURL(DocumentVal.getProperty("URL").toString());
			documentDetails.setIconImage(DocumentVal.getProperty("IconImage").toString());
			
			documentDetails.setPath(DocumentVal.getProperty("Path").toString());
			documentDetails.setFileType(DocumentVal.getProperty("FileType").toString());
			documentDetails.setTags(DocumentVal.getProperty("Tags").toString());
			// ArticleID is copied only when the property is not null; otherwise it is never set on
			// documentDetails.
			if(DocumentVal.getProperty("ArticleID")!=null)
			{
				documentDetails.setArticleID(DocumentVal.getProperty("ArticleID").toString());
			}
			
			documentDetails.setLink(DocumentVal.getProperty("Link").toString());
			documentsList.add(documentDetails);
			
			DocumentFolderListAdapterModel adapterModel = new DocumentFolderListAdapterModel();
			adapterModel.setDocumentName(documentDetails.getFileName());
			adapterModel.setFileType(documentDetails.getFileType());
			adapterModel.setDate(documentDetails.getUploadDate());
			listadpterModel.add(adapterModel);
		
		}
		documentFolders.setDocuments(documentsList);
		// Dismissed only after all parsing, so the dialog stays visible while records are read.
		RenririoUtilities.dismissProgressDialog();
		listener.documentsAndFolders(documentFolders,listadpterModel);
	}

	@Override
	public void failedResponse() {
		
	}
}
