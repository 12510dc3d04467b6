/*
 * Shows a quiz one question per page and records the chosen option for each question. Once every
 * question has an answer, the next button on the last page submits to the score screen. onCreate
 * reads "QuizID" and starts GetAllQuizQuestion. The success callback sizes the answer arrays to
 * the question count and shows page 1. Page navigation and option clicks share pageNumber,
 * answerRecorder and isAllAnswersSet. They refresh the screen through setQuestion,
 * checkSubmitButton, setFooterLayout and resetAnsOptions, which read those fields.
 */
package com.renririo.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renririo.imagecache.ImageLoader;
import com.renririo.listeners.GetAllQuizQuestionListener;
import com.renririo.models.QuizAnswer;
import com.renririo.models.QuizQuestionModel;
import com.renririo.webservices.GetAllQuizQuestion;
import com.docphinapp.R;

import java.util.ArrayList;

/**
 * Quiz questions.
 */
public class QuizQuestionActivity extends RenririoSessionActivity implements
		GetAllQuizQuestionListener{


	private TextView questionTV;
	private TextView optionOne, optionTwo,optionThree,optionFour,optionFive ;
	private TextView tvQuestionPageInfo,prevPageIcon,nextPageIcon;
	/**
	 * pageNumber is 1-based, so every array or list access uses pageNumber-1.
	 */
	private int noOfQuestions,pageNumber;
	private ImageView questionImage;
	private String quizId;
	private TextView questionNo;
	private ArrayList<QuizQuestionModel> quizQuestions;
	/**
	 * Holds one letter from 'A' to 'E' per question. The default char value 0 means the question
	 * is unanswered.
	 */
	private char answerRecorder[];
	/**
	 * Holds the chosen answer's ID as text at the same index as answerRecorder. The array is
	 * passed to the score screen on submit.
	 */
	private String answerIds[];
	/**
	 * Recomputed by checkSubmitButton from answerRecorder and read by setFooterLayout and the
	 * next-button handler.
	 */
	private boolean isAllAnswersSet = false;
	private ImageLoader imageLoader;
	
	
	
	/* (non-Javadoc)
	 * @see com.renririo.activities.RenririoSessionActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_quiz_question);
		
		quizId=getIntent().getStringExtra("QuizID");
		
		imageLoader  = new ImageLoader(this);
		
		initViews();
		initClickListeners();
		// The request starts after initViews, so the success callback finds every view already
		// bound.
		new GetAllQuizQuestion(this, quizId, this);
	}
	
		
	/**
	 * Data initialization.
	 */
	private void initViews() {
		
		getActionBar().setTitle("Quiz");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		questionTV=(TextView)findViewById(R.id.question);
		optionOne=(TextView)findViewById(R.id.optionOne);
		optionTwo=(TextView)findViewById(R.id.optionTwo);
		optionThree=(TextView)findViewById(R.id.optionThree);
		optionFour=(TextView)findViewById(R.id.optionFour);
		optionFive=(TextView)findViewById(R.id.optionFive);
		
		prevPageIcon=(TextView)findViewById(R.id.tvPrevQuestion);
		nextPageIcon=(TextView)findViewById(R.id.tvNextQuestion);
		questionImage=(ImageView)findViewById(R.id.questionImage);
		questionNo=(TextView)findViewById(R.id.questionNo);
		
		// The question views stay hidden until questions arrive. If the quiz has no questions,
		// they stay hidden.
		questionTV.setVisibility(View.GONE);
		optionOne.setVisibility(View.GONE);
		optionTwo.setVisibility(View.GONE);
		optionThree.setVisibility(View.GONE);
		optionFour.setVisibility(View.GONE);
		optionFive.setVisibility(View.GONE);
		questionNo.setVisibility(View.GONE);
		
		tvQuestionPageInfo=(TextView)findViewById(R.id.tvQuestionPageInfo);
	}
	
	
	/**.
	 * Click Listeners
	 */
	private void initClickListeners() {
		
		
		prevPageIcon.setOnClickListener(new View.OnClickListener(){

		@Override
			public void onClick(View v) {
				if(pageNumber>1)
				{
					// checkSubmitButton runs before setFooterLayout because the footer reads the
					// isAllAnswersSet value that it computes. resetAnsOptions then highlights the
					// stored answer for the new page.
					setQuestion(--pageNumber);
					checkSubmitButton();
					setFooterLayout(pageNumber);
					resetAnsOptions();
					
				}
				
			}
			
		});
		
		nextPageIcon.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// On the last page this button acts as submit, but only once every question is
				// answered. Otherwise it does nothing.
				if(pageNumber<noOfQuestions)
				{
					setQuestion(++pageNumber);
					checkSubmitButton();
					setFooterLayout(pageNumber);
					resetAnsOptions();
					
				}else
				{
					if(isAllAnswersSet)
					{
						submitButtonAction();
					}
				}
				
				
			}
			
		});
		
	}
	
/**.
 * Submit Button action
 */
	private void submitButtonAction() {
		
		Intent myIntent = new Intent(QuizQuestionActivity.this, QuizShowScoreActivity.class);
		myIntent.putExtra("QuizID", quizId);
		myIntent.putExtra("AnswerIDs", answerIds);
		// The question list goes through the Serializable overload of putExtra, together with the
		// answer IDs and "notActive".
		myIntent.putExtra("QuestionAndAnswer", quizQuestions);
		myIntent.putExtra("isActive", "notActive");
		startActivity(myIntent);
		// Finishing removes this screen, so pressing back from the score screen does not return to
		// the quiz.
		finish();
		
		
	}
	/* (non-Javadoc)
	 * @see com.renririo.activities.RenririoSessionActivity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		case android.R.id.home:finish();
		break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	/* (non-Javadoc)
	 * @see com.renririo.listeners.GetAllQuizQuestionListener#getQuizQuestionSuccess(java.util.ArrayList)
	 */
	@Override
	public void getQuizQuestionSuccess(ArrayList<QuizQuestionModel> quizQuestions) {
		
		this.quizQuestions=quizQuestions;
		// For example, three questions create two arrays of length 3. answerRecorder starts as all
		// zeros, meaning nothing is answered yet.
		noOfQuestions=quizQuestions.size();
		answerRecorder= new char[noOfQuestions];
		answerIds = new String[noOfQuestions];
		// With an empty list the method returns before pageNumber is set, so the question views
		// stay hidden.
		if(noOfQuestions==0)
			return;
		pageNumber=1;
		questionTV.setVisibility(View.VISIBLE);
		optionOne.setVisibility(View.VISIBLE);
		optionTwo.setVisibility(View.VISIBLE);
		optionThree.setVisibility(View.VISIBLE);
		optionFour.setVisibility(View.VISIBLE);
		optionFive.setVisibility(View.VISIBLE);
		questionNo.setVisibility(View.VISIBLE);
		
		resetAnsOptions();
		setQuestion(1);
		checkSubmitButton();
		setFooterLayout(1);
		
	}
	
	
	/**.
	 * Setting the question and its answer options.
	 */
	private void setQuestion(int qNumber){
		
		questionNo.setText(qNumber+"");
		
		// qNumber is 1-based, so question 1 reads index 0.
		QuizQuestionModel question= quizQuestions.get(qNumber-1);
		ArrayList<QuizAnswer> answerOptions = question.getQuizAnswers();
		
		// The question text is converted from HTML to plain text and trimmed before it is
		// displayed.
		questionTV.setText(Html.fromHtml(question.getQuestion()).toString().trim());
		
		if(question.getImagePath()!=null){
			imageLoader.DisplayImage(question.getImagePath(),questionImage);
			questionImage.setVisibility(View.VISIBLE);	
		}
		else
		{
			questionImage.setVisibility(View.GONE);	
		}
		
		// The number of answer options, from 1 to 5, decides how many option rows are visible and
		// filled. A count outside that range matches no case, so the rows keep whatever the
		// previous question set.
		switch(answerOptions.size())
		{
		
			case 1:
				optionOne.setVisibility(View.VISIBLE);
				optionTwo.setVisibility(View.GONE);
				optionThree.setVisibility(View.GONE);
				optionFour.setVisibility(View.GONE);
				optionFive.setVisibility(View.GONE);
				
				optionOne.setText(answerOptions.get(0).getAnswer());
			break;
			
			case 2:
				optionOne.setVisibility(View.VISIBLE);
				optionTwo.setVisibility(View.VISIBLE);
				optionThree.setVisibility(View.GONE);
				optionFour.setVisibility(View.GONE);
				optionFive.setVisibility(View.GONE);
				
				optionOne.setText(answerOptions.get(0).getAnswer());
				optionTwo.setText(answerOptions.get(1).getAnswer());
			break;
			
			case 3:
				optionOne.setVisibility(View.VISIBLE);
				optionTwo.setVisibility(View.VISIBLE);
				optionThree.setVisibility(View.VISIBLE);
				optionFour.setVisibility(View.GONE);
				optionFive.setVisibility(View.GONE);
				
				optionOne.setText(answerOptions.get(0).getAnswer());
				optionTwo.setText(answerOptions.get(1).getAnswer());
				optionThree.setText(answerOptions.get(2).getAnswer());
			break;
			
			case 4:
				optionOne.setVisibility(View.VISIBLE);
				optionTwo.setVisibility(View.VISIBLE);
				optionThree.setVisibility(View.VISIBLE);
				optionFour.setVisibility(View.VISIBLE);
				optionFive.setVisibility(View.GONE);
				
				optionOne.setText(answerOptions.get(0).getAnswer());
				optionTwo.setText(answerOptions.get(1).getAnswer());
				optionThree.setText(answerOptions.get(2).getAnswer());
				optionFour.setText(answerOptions.get(3).getAnswer());
			break;
			
			case 5:
				optionOne.setVisibility(View.VISIBLE);
				optionTwo.setVisibility(View.VISIBLE);
				optionThree.setVisibility(View.VISIBLE);
				optionFour.setVisibility(View.VISIBLE);
				optionFive.setVisibility(View.VISIBLE);
				
				optionOne.setText(answerOptions.get(0).getAnswer());
				optionTwo.setText(answerOptions.get(1).getAnswer());
				optionThree.setText(answerOptions.get(2).getAnswer());
				optionFour.setText(answerOptions.get(3).getAnswer());
				optionFive.setText(answerOptions.get(4).getAnswer());
			break;
		}
		
	}
	/**
	 * The previous button is light gray on page 1 and dark gray elsewhere. The next button is dark
	 * gray before the last page. On the last page it is green when every question is answered and
	 * light gray otherwise.
	 */
	private void setFooterLayout(int qNumber) {
		
		if(qNumber==1)
		{
			prevPageIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_light_gray));
		}
		else
		{
			prevPageIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_dark_gray));
		}
		
		
		if(qNumber<noOfQuestions)
		{
			nextPageIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_dark_gray));
		}
		else
		{
			if(isAllAnswersSet)
			{
				nextPageIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
			}
			else
			{
				nextPageIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_light_gray));
			}
			
		}
		
		// The counter reads the pageNumber field rather than qNumber, for example "2 of 5".
		tvQuestionPageInfo.setText(pageNumber+" of "+noOfQuestions);
		
		
	}
	/**
	 * Check submit button
	 */
	private void checkSubmitButton() {
		
		// For example, a recorder of ['A', 0, 'C'] leaves isAllAnswersSet false because question 2
		// has no answer.
		isAllAnswersSet  =true;
		for(int i=0; i< answerRecorder.length;i++)
		{
			if(answerRecorder[i]==0)
				isAllAnswersSet=false;
		}
		
		// The button shows "Submit" only on the last page with every answer recorded. On every
		// other page it shows ">".
		if(isAllAnswersSet && pageNumber==noOfQuestions)
		{
			nextPageIcon.setText("Submit");
			nextPageIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
			
		}
		else
		{
			nextPageIcon.setText(">");
		}
		
	}
	/**
	 * Resets every option to a gray background with black text, then highlights the answer stored
	 * for the current page, if there is one.
	 */
	private void resetAnsOptions() {
		
		
		// Option five is reset only while it is visible. Options one to four are always reset.
		if(optionFive.getVisibility()!=View.GONE)
		{
			optionFive.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_answer_light_gray));
			optionFive.setTextColor(Color.BLACK);
		}
		
		optionOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_answer_light_gray));
		optionTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_answer_light_gray));
		optionThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_answer_light_gray));
		optionFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.quiz_answer_light_gray));
		optionOne.setTextColor(Color.BLACK);
		optionTwo.setTextColor(Color.BLACK);
		optionThree.setTextColor(Color.BLACK);
		optionFour.setTextColor(Color.BLACK);
		
		
		// Indexing with pageNumber-1 requires that the success callback has already set pageNumber
		// and allocated the arrays.
		if(answerRecorder[pageNumber-1]!=0)
		{
			switch(answerRecorder[pageNumber-1])
			{
			case 'A':
				optionOne.setTextColor(getResources().getColor(R.color.white));
				optionOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));
				break;
				
				case 'B':
					optionTwo.setTextColor(getResources().getColor(R.color.white));
					optionTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));
				break;
				
				case 'C':
					optionThree.setTextColor(getResources().getColor(R.color.white));
					optionThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));
				break;
				
				case 'D':
					optionFour.setTextColor(getResources().getColor(R.color.white));
					optionFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));
				break;
				
				case 'E':
					optionFive.setTextColor(getResources().getColor(R.color.white));
					optionFive.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));
				break;
					
			}
		}
		
	}
	
	
	/* (non-Javadoc)
	 * @see com.renririo.listeners.GetAllQuizQuestionListener#getQuizQuestionFailed()
	 */
	@Override
	public void getQuizQuestionFailed() {
		
	}
	/**
	 * Records a tapped option for the current page. The letter maps to the option's position in
	 * the answer list, so 'A' is index 0 and 'E' is index 4.
	 */
	public void onClick(View v){
		ArrayList<QuizAnswer> answerModel = new ArrayList<QuizAnswer>();
		answerModel=quizQuestions.get(pageNumber-1).getQuizAnswers();
		
		switch(v.getId())
		{
		case R.id.optionOne:
			answerRecorder[pageNumber-1]='A';
			answerIds[pageNumber-1] = answerModel.get(0).getQuizAnswerID()+"";
			// resetAnsOptions runs after the letter is stored, so it already highlights the new
			// choice before the next two lines apply the same styling.
			resetAnsOptions();
			optionOne.setTextColor(getResources().getColor(R.color.white));
			optionOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));
		break;
		
		case R.id.optionTwo:
			answerRecorder[pageNumber-1]='B';
			answerIds[pageNumber-1] = answerModel.get(1).getQuizAnswerID()+"";
			resetAnsOptions();
			optionTwo.setTextColor(getResources().getColor(R.color.white));
			optionTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));
		break;
		
		case R.id.optionThree:
			answerRecorder[pageNumber-1]='C';
			answerIds[pageNumber-1] = answerModel.get(2).getQuizAnswerID()+"";
			resetAnsOptions();
			optionThree.setTextColor(getResources().getColor(R.color.white));
			optionThree.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));		
		break;
		
		case R.id.optionFour:
			answerRecorder[pageNumber-1]='D';
			answerIds[pageNumber-1] = answerModel.get(3).getQuizAnswerID()+"";
			resetAnsOptions();
			optionFour.setTextColor(getResources().getColor(R.color.white));
			optionFour.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));		
		break;
		
		case R.id.optionFive:
			answerRecorder[pageNumber-1]='E';
			answerIds[pageNumber-1] = answerModel.get(4).getQuizAnswerID()+"";
			resetAnsOptions();
			optionFive.setTextColor(getResources().getColor(R.color.white));
			optionFive.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue));		
		break;
				
		}
		// Recomputing after every pick turns the last page's button into Submit as soon as the
		// final answer is chosen.
		checkSubmitButton();
}
}
