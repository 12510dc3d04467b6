/*
 * Fetches every question of one quiz, with its answer options, from the SOAP mobile service and
 * hands them to a GetAllQuizQuestionListener. The constructor stores the quiz ID and sends the
 * request at once with the stored device GUID through RenririoBaseWebservice, with this object as
 * the callback. sucessResponse builds a QuizQuestionModel for each child of the result, and a
 * QuizAnswer for each child of that question's QuizAnswers element. failedResponse passes the
 * failure on. No progress dialog is shown.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.GetAllQuizQuestionListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.QuizAnswer;
import com.renririo.models.QuizQuestionModel;
import com.utility.renririo.Constants;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetAllQuizQuestion implements SuccessResponseListener {

	private Context context;
	// SOAP action of the Webservice function
	private String soapAction = "http://tempuri.org/QuizQuestion_GetAllForQuiz";

	// Webservice Function to call
	private String methodName = "QuizQuestion_GetAllForQuiz";

	// Namespace defined in Webservice
	// [They used the default namespace] so this is the same as soapAction minus
	// the function name
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private GetAllQuizQuestionListener listener;
	/**
	 * Kept as a string and sent unchanged as the intQuizID property.
	 */
	private String quizID;

	public GetAllQuizQuestion(Context c, String quizId,
			GetAllQuizQuestionListener list) {
		this.context = c;
		this.quizID = quizId;
		this.listener = list;
		createSoapRequest();
	}

	private void createSoapRequest() {
		SoapObject request = new SoapObject(nameSpace, methodName);

		SharedPreferences prefs = context.getSharedPreferences("mobileGUID",
				Context.MODE_PRIVATE);
		String mobileGUID = prefs.getString("mobileGUID", null);
		if (mobileGUID != null) {
			// If no GUID is stored, the request uses whatever static Constants.mobileGUID already
			// holds, possibly null.
			Constants.mobileGUID = prefs.getString("mobileGUID", null);
		}

		request.addProperty("strGUID", Constants.mobileGUID);
		request.addProperty("intQuizID", quizID);
		RenririoBaseWebservice renririoBaseWebserviceListFetchCall = new RenririoBaseWebservice(
				request, context, soapAction, this,
				"https://www.mobile-ws.example/services/ws_mobile_v3.asmx");
		renririoBaseWebserviceListFetchCall.execute(new URL[0]);
	}

	@Override
	public void sucessResponse(SoapObject soapObject) {
		// A new list is made for each response, so the delivered list holds only what this call
		// parsed.
		ArrayList<QuizQuestionModel> quizQuestionList = new ArrayList<QuizQuestionModel>();
		resultRequestSOAP = soapObject;
		SoapObject allQuizQuestions = (SoapObject) resultRequestSOAP
				.getProperty("QuizQuestion_GetAllForQuizResult");
		for (int i = 0; i < allQuizQuestions.getPropertyCount(); i++) {
			// A new answer list is made for each question, so answers never carry over from one
			// question to the next.
			ArrayList<QuizAnswer> quizAnswersList = new ArrayList<QuizAnswer>();
			SoapObject quizQuestion = (SoapObject) allQuizQuestions
					.getProperty(i);
			QuizQuestionModel quizQuestions = new QuizQuestionModel();
			// InQuizCount, QuizQuestionID, QuizQuestionCategoryID and QuizAnswerID go through
			// Integer.parseInt. Non-numeric text throws and aborts the whole quiz.
			quizQuestions.setQuizCount(Integer.parseInt(quizQuestion
					.getProperty("InQuizCount").toString()));
			quizQuestions
					.setQuizQuestionID(Integer.parseInt(quizQuestion.getProperty("QuizQuestionID").toString()));
			quizQuestions
					.setQuizQuestionCategoryID(Integer.parseInt(quizQuestion.getProperty("QuizQuestionCategoryID").toString()));
			
			quizQuestions.setQuestion(quizQuestion.getProperty("Question").toString());
			quizQuestions.setExplanation(quizQuestion.getProperty("Explanation").toString());
			quizQuestions.setImagePath(quizQuestion.getProperty("ImagePath").toString());
			
			  SoapObject allQuizOptions = (SoapObject) quizQuestion.getProperty("QuizAnswers");
			for (int j = 0; j < allQuizOptions.getPropertyCount(); j++) {
				QuizAnswer answers = new QuizAnswer();
				SoapObject quizAnswer = (SoapObject) allQuizOptions
						.getProperty(j);
				Log.e("quiz answer", quizAnswer.toString());
				answers.setQuizAnswerID(Integer.parseInt(quizAnswer.getProperty("QuizAnswerID").toString()));
				answers.setAnswer(quizAnswer.getProperty("Answer").toString());
				answers.setLetter(quizAnswer.getProperty("Letter").toString());
				// Only the exact text "true" marks an answer correct. "True", "1" or an empty
				// value all count as wrong.
				if(quizAnswer.getProperty("IsCorrect").toString().equals("true"))
						{
					answers.setCorrect(true);
				}
				else{
					answers.setCorrect(false);
				}
				quizAnswersList.add(answers);
				
			}

			quizQuestions.setQuizAnswers(quizAnswersList);
			quizQuestionList.add(quizQuestions);
		}
		// Questions keep the order the service gives them, and answers keep the order of their
		// QuizAnswers children.
		listener.getQuizQuestionSuccess(quizQuestionList);

	}

	@Override
	public void failedResponse() {
		listener.getQuizQuestionFailed();

	}

}
