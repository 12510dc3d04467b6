/*
 * Fetches the list of article categories from the mobile SOAP service and hands them to a
 * FilterListener as CategoryModel objects. Creating an instance is the whole call: the constructor
 * builds the request and starts it at once. RenririoBaseWebservice then runs it and calls back
 * sucessResponse or failedResponse on this object. The request carries the device GUID, which is
 * first refreshed from the mobileGUID shared preferences into Constants.mobileGUID.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.adapters.FilterListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.CategoryModel;
import com.utility.renririo.Constants;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class ArticleCategories_GetAll implements SuccessResponseListener{

	private Context context;
	private FilterListener listener;

	private String methodName = "ArticleCategories_GetAll";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	ArrayList<CategoryModel> articleCategories = new ArrayList<CategoryModel>();

	public ArticleCategories_GetAll(Context context,FilterListener listener) {
		this.context = context;
		this.listener = listener;
		createSoapRequest();
	}

	@SuppressWarnings("static-access")
	private void createSoapRequest() {
		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", context.MODE_PRIVATE);
		// Only a stored GUID overwrites Constants.mobileGUID. When the preference is absent,
		// whatever value Constants already holds is sent.
		if (preference.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		RenririoBaseWebservice myObj = new RenririoBaseWebservice(request,context,nameSpace+methodName,ArticleCategories_GetAll.this, "https://www.service.example/services/ws_mobile_v3.asmx");
		myObj.execute(new URL[] {});
	}

	@SuppressWarnings("static-access")
	public void sucessResponse(SoapObject response) {
		resultRequestSOAP = response;
		SoapObject getAllArticleCategories = (SoapObject) resultRequestSOAP.getProperty("ArticleCategories_GetAllResult");

		int count = getAllArticleCategories.getPropertyCount();

		Log.i("count", "" + count);

		// Each child of the result is one category. Its ArticleCategoryID text goes through
		// Integer.valueOf, so non-numeric text throws NumberFormatException. An empty result
		// reaches the listener as an empty list.
		for (int i = 0; i < count; i++) {
			SoapObject posts = (SoapObject) getAllArticleCategories.getProperty(i);

			CategoryModel article = new CategoryModel();
			article.setCategoryID(Integer.valueOf(posts.getProperty("ArticleCategoryID").toString()));
			article.setCategoryName(posts.getProperty("CategoryName").toString());			
			
			articleCategories.add(article);
		}

		listener.filterData(articleCategories);
	}

	public void failedResponse(){

	}

}
