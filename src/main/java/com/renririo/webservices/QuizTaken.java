/*
 * Submits a user's answers to a quiz as soon as the object is built. It passes the service's
 * result text to a QuizTakenListener, or calls QuizTakenFailed on failure. The answer IDs are
 * joined into one comma-separated string before sending.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.QuizTakenListener;
import com.renririo.listeners.SuccessResponseListener;
import com.utility.renririo.Constants;

import org.ksoap2.serialization.SoapObject;

public class QuizTaken implements SuccessResponseListener {

	private String methodName = "Quiz_Take";
	private String nameSpace = "http://tempuri.org/";
	private Context context;
	private SoapObject resultRequestSOAP;
	private QuizTakenListener listener;
	private String[] answerIds;
	private int quizId;

	public QuizTaken(Context context, QuizTakenListener listener,
			String quizId, String[] answerIds) {
		this.context = context;
		this.listener = listener;
		// The quiz ID arrives as text and is parsed here, so non-numeric text throws
		// NumberFormatException before any request is made.
		this.quizId = Integer.parseInt(quizId);
		this.answerIds = answerIds;
		resultRequestSOAP = null;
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
		request.addProperty("intQuizID", quizId);
		String strCommaDelimitedAnswerIds = getAnswerId();
		request.addProperty("strCommaDelimitedAnswerIDs",
				strCommaDelimitedAnswerIds);

		new RenririoBaseWebservice(request, context, nameSpace + methodName,
				QuizTaken.this, "https://services.example/services/ws_mobile_v3.asmx").execute();

	}

	/**
	 * Joins the answer IDs in array order with commas and no spaces: {4, 9, 12} gives 4,9,12, and
	 * a single ID gives just that ID. An empty array leaves the result null, so the request then
	 * carries a null answer string.
	 */
	private String getAnswerId() {
		String answer = null;

		for (int i = 0; i < answerIds.length; i++) {
			if (answer == null) {
				answer = answerIds[i].toString();
			} else {
				answer = answer.concat("," + answerIds[i]);
			}
		}

		return answer;

	}

	@Override
	public void sucessResponse(SoapObject soap) {
		resultRequestSOAP = soap;

		// The result is read only in its text form; nothing here parses it.
		Log.e("response",
				resultRequestSOAP.getProperty("Quiz_TakeResult").toString());

		listener.QuizTakenResult(resultRequestSOAP
				.getProperty("Quiz_TakeResult").toString());

	}

	@Override
	public void failedResponse() {
		listener.QuizTakenFailed();
	}

}
