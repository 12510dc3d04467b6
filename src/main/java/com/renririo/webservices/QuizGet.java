/*
 * Asks the service for one quiz by ID as soon as the object is built. It tells a QuizGetListener
 * whether that quiz is active and what the user scored, or calls getQuizfailed on failure.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.renririo.listeners.QuizGetListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import org.ksoap2.serialization.SoapObject;

public class QuizGet implements SuccessResponseListener {

	private String methodName = "Quiz_Get";
	private String nameSpace = "http://tempuri.org/";
	private Context context;
	private SoapObject resultRequestSOAP;
	private QuizGetListener listener;
	private int quizID;

	public QuizGet(Context context, int quizID, QuizGetListener listener) {
		this.context = context;
		this.quizID = quizID;
		this.listener = listener;
		createSoapRequest();
	}

	private void createSoapRequest() {
		SoapObject request = new SoapObject(nameSpace, methodName);
		SharedPreferences settings = context.getSharedPreferences(
				"mobileGUID", 0);
		if (settings.getString("mobileGUID", null) != null) {
			Constants.mobileGUID = settings.getString("mobileGUID", null);
		}
		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intQuizID", quizID);

		new RenririoBaseWebservice(request, context, nameSpace + methodName,
				QuizGet.this, "https://services.example/services/ws_mobile_v3.asmx").execute();

	}

	@Override
	public void sucessResponse(SoapObject soap) {
		resultRequestSOAP = soap;

		SoapObject getQuiz = (SoapObject) resultRequestSOAP
				.getProperty("Quiz_GetResult");
		boolean isActive;
		String userScore;

		// Only the exact text false marks the quiz inactive; anything else, including False or an
		// empty value, counts as active.
		if (getQuiz.getProperty("Active").toString().equals("false"))
			isActive = false;
		else
			isActive = true;

		// The score goes to the listener as raw text with no parsing, so its format is whatever
		// the service sends.
		userScore = getQuiz.getProperty("UserScore").toString();
		listener.getQuizDetails(isActive, userScore);

	}

	@Override
	public void failedResponse() {
		listener.getQuizfailed();
	}

}
