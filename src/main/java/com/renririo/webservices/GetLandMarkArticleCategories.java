/*
 * Loads all landmark article categories from the SOAP service and sorts them into three lists for
 * a LandMarkCategoriesListener. The constructor creates the empty lists and sends a request that
 * carries only the device GUID. The reply is parsed in sucessResponse, and failedResponse reports
 * landMarkError instead.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.LandMarkCategoriesListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.CategoryModel;
import com.utility.renririo.Constants;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetLandMarkArticleCategories implements SuccessResponseListener {

	private String soapAction = "http://tempuri.org/LandmarkArticleCategory_GetAll";
	private String methodName = "LandmarkArticleCategory_GetAll";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private Context context;
	private LandMarkCategoriesListener listener;
	/**
	 * Filled only by sucessResponse; all three lists are passed to the listener even when empty.
	 */
	private ArrayList<CategoryModel> categories, topics, drugClass;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public GetLandMarkArticleCategories(Context context, LandMarkCategoriesListener listener) {
		this.context = context;
		this.listener = listener;
		categories = new ArrayList<CategoryModel>();
		topics = new ArrayList<CategoryModel>();
		drugClass = new ArrayList<CategoryModel>();
		createSoapRequest();

	}

	/**
	 * Method to create soap request
	 */
	private void createSoapRequest() {

		SoapObject request = new SoapObject(nameSpace, methodName);

		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", 0);
		// A stored "mobileGUID" preference replaces the shared Constants.mobileGUID before it is
		// sent; otherwise the existing static value is used.
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString(
					"mobileGUID", null);

		}

		request.addProperty("strGUID", Constants.mobileGUID);

		RenririoBaseWebservice webservice = new RenririoBaseWebservice(request,
				context, soapAction, this, "https://www.soap-service.example/services/ws_mobile_v3.asmx");
		webservice.execute(new URL[] {});
	}

	@Override
	public void sucessResponse(SoapObject soapBody) {

		resultRequestSOAP = soapBody;

		SoapObject soapData = (SoapObject) resultRequestSOAP
				.getProperty("LandmarkArticleCategory_GetAllResult");
		int count = soapData.getPropertyCount();
		for (int i = 0; i < count; i++) {
			SoapObject responseData = (SoapObject) soapData.getProperty(i);
			CategoryModel category = new CategoryModel();
			// LandmarkArticleCategoryId becomes the category ID, while
			// LandmarkArticleCategoryCategoryID becomes the id that chooses the target list below.
			category.setCategoryID(Integer.parseInt(responseData.getProperty(
					"LandmarkArticleCategoryId").toString()));
			category.setId(Integer.parseInt(responseData.getProperty(
					"LandmarkArticleCategoryCategoryID").toString()));
			category.setCategoryName(responseData.getProperty("Category")
					.toString());
			Log.e("category", category.getId() + category.getCategoryName());
			// The id picks the list: 1 goes to categories, 2 goes to topics, and any other value,
			// such as 3 or 0, goes to drugClass.
			if (category.getId() == 1) {
				categories.add(category);
			} else if (category.getId() == 2) {
				topics.add(category);
			} else {
				drugClass.add(category);
			}

		}

		// Called once, after every entry has been sorted.
		listener.landMarkCategories(categories, topics, drugClass);
	}

	@Override
	public void failedResponse() {
		
		listener.landMarkError();
	}

}
