/*
 * Loads the first page of up to 20 quizzes as soon as the object is built and gives a
 * QuizGetPageListener only the quizzes whose release date has arrived. The constructor creates the
 * result list, sucessResponse fills it entry by entry and hands the whole list over, and
 * compareDate decides which entries to keep. Failures go to getQuizPageFailed.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.QuizGetPageListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.QuizMiniModel;
import com.utility.renririo.Constants;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class QuizGetPage implements SuccessResponseListener
{
	private Context context;
	private String soapAction = "http://tempuri.org/Quiz_GetPage";
	private String methodName = "Quiz_GetPage";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private QuizGetPageListener listener;
	private ArrayList<QuizMiniModel> quizMiniModelArray;
	
	public QuizGetPage(Context context, QuizGetPageListener listener) 
	{
		this.context = context;
		this.listener = listener;
		quizMiniModelArray= new ArrayList<QuizMiniModel>();
		createSoapRequest();
	}


	private void createSoapRequest() 
	{
		SoapObject request = new SoapObject(nameSpace, methodName);
		
		SharedPreferences settings = context.getSharedPreferences("mobileGUID", Context.MODE_PRIVATE);
		if (settings.getString("mobileGUID",null) != null)
	    {
	    	Constants.mobileGUID=settings.getString("mobileGUID",null);
	    }
		request.addProperty("strGUID",Constants.mobileGUID);
		// The page number and page length are fixed, so quizzes beyond the first 20 that the
		// service would return are never requested.
		request.addProperty("intPage",1);
		request.addProperty("intPageLen",20);
		
		new RenririoBaseWebservice(request, context, soapAction, QuizGetPage.this,"https://services.example/services/ws_mobile_v3.asmx").execute();
	}
		
		


	@Override
	public void sucessResponse(SoapObject soap) 
	{
		// The progress dialog is closed before parsing starts, so it goes away even if parsing
		// throws.
		RenririoUtilities.dismissProgressDialog();
		resultRequestSOAP = soap;
		SoapObject getQuizPageResult= (SoapObject)resultRequestSOAP.getProperty("Quiz_GetPageResult");
		int count=getQuizPageResult.getPropertyCount();
		Log.i("count",""+count);
		for(int i=0;i<count;i++)
		{
			SoapObject pageValue=(SoapObject) getQuizPageResult.getProperty(i);
			QuizMiniModel pageResult=new QuizMiniModel();
			pageResult.setReleaseDate(pageValue.getProperty("ReleaseDate").toString());
			// Entries not yet released are skipped entirely, so the list can hold fewer items than
			// count.
			if(compareDate(pageResult.getReleaseDate()))
			{
				pageResult.setActive(Boolean.valueOf((pageValue.getProperty("Active").toString())));
				pageResult.setCutoffDate(pageValue.getProperty("CutoffDate").toString());
				pageResult.setQuizID(pageValue.getProperty("QuizID").toString());
				pageResult.setQuizQuestionCount(Integer.parseInt(pageValue.getProperty("QuizQuestionCount").toString()));
				pageResult.setUserScore(pageValue.getProperty("UserScore").toString());
				Log.e("userscore", pageResult.getUserScore());
				// CustomerNames is copied only when it is present and not anyType{}, the text
				// ksoap2 gives for an empty element; otherwise the model keeps its default.
				if((pageValue.getProperty("CustomerNames")!=null) && (!(pageValue.getProperty("CustomerNames").toString().equals("anyType{}"))))
				{
					pageResult.setCustomerNames(pageValue.getProperty("CustomerNames").toString());
				}
				quizMiniModelArray.add(pageResult);
			}
			
		}
		listener.getQuizPageSuccess(quizMiniModelArray);
		
	}
	
	// true when the given date is today or earlier
	private boolean compareDate(String compareDate)
	{
		boolean compareResult;
		
		// The release date-time is compared with the current time, so a release earlier today
		// passes and one later today does not.
		java.util.Calendar cal=Calendar.getInstance();
		Date date1=null;
		Date date2=null;
		date1 = cal.getTime();
		// Date(String) uses the legacy lenient parser and throws IllegalArgumentException on text
		// it cannot read, which stops the whole reply from being handled.
		date2 = new Date(compareDate);
		System.out.println("ang churva is "+date1);
		// compareTo is negative when now is before the release moment, zero when they are equal
		// and positive when now is after, so equality counts as released.
		compareResult=date1.compareTo(date2)>=0?true:false;
		return compareResult;
	}


	@Override
	public void failedResponse() 
	{
		Log.i("failedResponse","failedResponse");
		listener.getQuizPageFailed();
	}

}
