/*
 * Requests all of the user's answers for one quiz and reports them together with a percent-correct
 * summary. Constructing the object sends the request with the stored device GUID and the quiz ID.
 * sucessResponse parses each answer child into a QuizAnswer, counts the correct ones and builds
 * the summary text. failedResponse passes the failure on to the same listener.
 */
package com.renririo.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renririo.listeners.QuizAnswerListener;
import com.renririo.listeners.SuccessResponseListener;
import com.renririo.models.QuizAnswer;
import com.utility.renririo.Constants;

import java.net.URL;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GetQuizAnswersOfUser implements SuccessResponseListener
{
	private String methodName = "QuizAnswer_GetAllUserAnswersForQuiz";
	private String nameSpace = "http://tempuri.org/";
	private SoapObject resultRequestSOAP = null;
	private ArrayList<QuizAnswer> allAnswers;
	private Context context;
	private String quizID;
	private QuizAnswerListener listener;
	public GetQuizAnswersOfUser(Context context,QuizAnswerListener listener,String quizID)
	{
		this.context=context;
		this.listener=listener;
		this.quizID=quizID;
		createSoapRequest();
	}

	private void createSoapRequest()
	{

		SoapObject Request = new SoapObject(nameSpace, methodName);
		SharedPreferences preference = context.getSharedPreferences(
				"mobileGUID", 0);
		if (preference.getString("mobileGUID", null) != null)
		{
			Constants.mobileGUID = preference.getString("mobileGUID", null);
		}

		Request.addProperty("strGUID", Constants.mobileGUID);	
		// The quiz ID is sent as the string the caller gave.
		Request.addProperty("intQuizID", quizID);

		new RenririoBaseWebservice(Request, context, nameSpace + methodName,
				this,"https://www.webservice.example/services/ws_mobile_v3.asmx")
		.execute(new URL[0]);

	}

	@Override
	public void sucessResponse(SoapObject soapBody) 
	{
		int correctAnswers=0;
		ArrayList<QuizAnswer> answers = new ArrayList<QuizAnswer>();
		resultRequestSOAP = soapBody;
		SoapObject allQuizOptions = (SoapObject) resultRequestSOAP
				.getProperty("QuizAnswer_GetAllUserAnswersForQuizResult");

		int count = allQuizOptions.getPropertyCount();
		String percentCorrectForTheQuiz="";
		for (int i = 0; i < allQuizOptions.getPropertyCount(); i++) {
			QuizAnswer answer = new QuizAnswer();
			
			SoapObject quizAnswer = (SoapObject) allQuizOptions.getProperty(i);
			Log.e("quiz answer", quizAnswer.toString());
			answer.setQuizAnswerID(Integer.parseInt(quizAnswer.getProperty(
					"QuizAnswerID").toString()));
			answer.setAnswer(quizAnswer.getProperty("Answer").toString());
			answer.setLetter(quizAnswer.getProperty("Letter").toString());

			// Only the exact text "true" marks an answer as correct. Any other text counts as
			// incorrect and does not add to the count.
			if (quizAnswer.getProperty("IsCorrect").toString().equals("true"))
			{
				answer.setCorrect(true);
				correctAnswers+=1;
			} 
			else 
			{
				answer.setCorrect(false);
			}
			
			answers.add(answer);
		}
		// Summary rules: a response with no answers gives the not-taken message, and answers with
		// none correct give "0%". Otherwise integer division rounds down; for example, 2 correct
		// out of 3 gives 200 / 3 = 66, so "66%".
		if(correctAnswers==0)
		{
			if(count>0)
			{
				percentCorrectForTheQuiz="0%";
			}
			else
			{
				percentCorrectForTheQuiz="You did not take this quiz";
			}
			
		}
		else
		{
			if(count>0)
			{
				percentCorrectForTheQuiz=(correctAnswers*100)/count+"%";
			}
			else
			{
				percentCorrectForTheQuiz="You did not take this quiz";
			}
			
		}
		
		// The listener receives the answers in response order, together with the summary string.
		listener.getQuizAnswerSuccessListener(answers, percentCorrectForTheQuiz);
		
		
	}

	@Override
	public void failedResponse() 
	{
		listener.getQuizAnswerFailed();
	}

}
