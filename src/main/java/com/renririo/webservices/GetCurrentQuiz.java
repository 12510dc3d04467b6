/*
 * Requests the current quiz over SOAP and returns it as a QuizMiniModel to a
 * GetCurrentQuizListener. The constructor sends the request at once with only the device GUID,
 * passing itself as the callback for the reply. sucessResponse reads one result element by field
 * name. It always sets Active and QuizID, and fills the dates, question count and customer names
 * only when a quiz exists. failedResponse forwards the failure.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.GetCurrentQuizListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.QuizMiniModel;
import com.utility.renririo.Constants;

import org.ksoap2.serialization.SoapObject;

public class GetCurrentQuiz implements SuccessResponseListener{
	
	private String SOAP_ACTION = "http://tempuri.org/Quiz_GetCurrent";
	private String METHOD_NAME = "Quiz_GetCurrent";
	private String NAMESPACE = "http://tempuri.org/";
	
	private Context context;
	private SoapObject resultRequestSOAP = null;
	private GetCurrentQuizListener listener;

	public GetCurrentQuiz(Context context, GetCurrentQuizListener listener) {
		this.context = context;
		this.listener = listener; 
		createSoapRequest();
	}
	
    private void createSoapRequest() {
    	
    		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
    		SharedPreferences preference = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
    		// A stored GUID replaces the shared static Constants.mobileGUID before it is sent;
    		// otherwise its existing value is used.
    		if(preference.getString("mobileGUID",null)!=null)
    		{
    			Constants.mobileGUID = preference.getString("mobileGUID",null);
    		}
    		request.addProperty("strGUID", Constants.mobileGUID);
    		RenririoBaseWebservice renririoBaseWebservice = new RenririoBaseWebservice(request,context,SOAP_ACTION,this,"https://www.service-host.example/services/ws_mobile_v3.asmx");
    		renririoBaseWebservice.execute();
	}

	@Override
	public void sucessResponse(SoapObject soapBody) {
		
		resultRequestSOAP  = soapBody;
		resultRequestSOAP  = soapBody;
		SoapObject getQuizPageResult = (SoapObject) resultRequestSOAP.getProperty("Quiz_GetCurrentResult");
		int count = 0;
    	// The count is only logged; the result is read as one object by field name, not iterated.
    	count= getQuizPageResult.getPropertyCount();
    	Log.i("count",""+count);
    	
    		QuizMiniModel pageResult = new QuizMiniModel();
    		// Boolean.valueOf gives true only for the text true, ignoring case; anything else
    		// gives false.
    		pageResult.setActive(Boolean.valueOf(getQuizPageResult.getProperty("Active").toString()));
    		pageResult.setQuizID(getQuizPageResult.getProperty("QuizID").toString());
    		
    		// A quiz ID of "0" means there is no current quiz
    		if(!pageResult.getQuizID().equals("0"))
    		{
    			// These fields stay unset when the quiz ID is 0, so callers must check the ID
    			// before reading them.
    			pageResult.setCutoffDate(getQuizPageResult.getProperty("CutoffDate").toString());
    			pageResult.setQuizQuestionCount(Integer.parseInt(getQuizPageResult.getProperty("QuizQuestionCount").toString()));
    			pageResult.setReleaseDate(getQuizPageResult.getProperty("ReleaseDate").toString());
    			
    			
    			if(getQuizPageResult.getProperty("CustomerNames")!=null)
    			{
    				// CustomerNames stays unset when the element is null or empty, since ksoap2
    				// renders an empty element as anyType{}.
    				if(!getQuizPageResult.getProperty("CustomerNames").toString().equals("anyType{}"))
    				{
    					pageResult.setCustomerNames(getQuizPageResult.getProperty("CustomerNames").toString());
    				}
    			}
    		}
    		
    		// The listener is called both when a quiz exists and when there is none.
    		listener.getCurrentQuizPageSuccess(pageResult);
	}

	@Override
	public void failedResponse() {
		
		listener.getCurrentQuizPageFailed();
	}

}
