/*
 * Shows a quiz score and a list of the quiz's questions with their answers. The intent extra
 * "isActive" chooses the path. The values "isActive" and "notTaken" fetch the questions through
 * GetAllQuizQuestion, and getQuizQuestionSuccess fills the list. Any other value submits the
 * intent's answer IDs through QuizTaken, and QuizTakenResult then shows the score and the question
 * list that came with the intent. Both the Done text and the Up button close the screen.
 */
package com.renririo.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renririo.adapters.QuizAnswersListAdapter;
import com.renririo.listeners.GetAllQuizQuestionListener;
import com.renririo.listeners.QuizTakenListener;
import com.renririo.models.QuizQuestionModel;
import com.renririo.webservices.GetAllQuizQuestion;
import com.renririo.webservices.QuizTaken;
import com.docphinapp.R;

import java.util.ArrayList;

public class QuizShowScoreActivity extends RenririoSessionActivity implements QuizTakenListener, GetAllQuizQuestionListener{

	private TextView scoreMessage, scorePercentage, doneButtonTv;
	private ListView answerList;
	private QuizAnswersListAdapter adapter;
	private ArrayList<QuizQuestionModel> questionsAndAns; 
	private String quizId;
	private String[] answerIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_show_score);
		initViews();
	

	}

	private void initViews() {
		getActionBar().setTitle("Quiz");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		answerList = (ListView) findViewById(R.id.quizAnswers);
		scoreMessage = (TextView) findViewById(R.id.scoreMessage);
		scorePercentage = (TextView) findViewById(R.id.scorePercentage);
		doneButtonTv = (TextView) findViewById(R.id.doneButtonTv);
		quizId = getIntent().getStringExtra("QuizID");
		// The intent must carry the "isActive" extra, because equals is called on it directly; the
		// same holds for "percent" in this branch.
		if(getIntent().getStringExtra("isActive").equals("isActive"))
		{

			// A "%" anywhere in the text is read as a score. For example, "80%" shows "Your Score
			// is " followed by "80%". Any other text shows the not-taken message.
			if(getIntent().getStringExtra("percent").contains("%"))
			{
				scoreMessage.setText("Your Score is ");
				scorePercentage.setText(getIntent().getStringExtra("percent"));
			}
			else
			{
				scoreMessage.setText("You did not take this quiz");
			}
			new GetAllQuizQuestion(this, quizId, this);
		}
		else if(getIntent().getStringExtra("isActive").equals("notTaken"))
		{
			scoreMessage.setText("You did not take this quiz");
			new GetAllQuizQuestion(this, quizId, this);
		}
		else 
		{
			// In the submit path, the intent supplies both the answer IDs and the serialized
			// question list. The list is held until QuizTakenResult builds the adapter from it.
			answerIds = getIntent().getStringArrayExtra("AnswerIDs");
			questionsAndAns = (ArrayList<QuizQuestionModel>) getIntent().getExtras().getSerializable("QuestionAndAnswer");
			new QuizTaken(this,this, quizId, answerIds);
		}

		doneButtonTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();

			break;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void QuizTakenResult(String result) {

		// This uses the same "%" rule as initViews, so a non-score reply from the service is shown
		// as the message itself.
		if(result.contains("%"))
		{
			scoreMessage.setText("Your Score is ");
			scorePercentage.setText(result);
		}
		else
		{
			scoreMessage.setText(result);
		}

		// The list is filled only once the result arrives, so the answers appear together with the
		// score.
		adapter = new QuizAnswersListAdapter(this, questionsAndAns);
		answerList.setAdapter(adapter);
	}

	@Override
	public void QuizTakenFailed() {

	}

	@Override
	public void getQuizQuestionSuccess(ArrayList<QuizQuestionModel> quizQuestionModelArray) {
		// Keeps the fetched list and replaces any earlier adapter.
		questionsAndAns = quizQuestionModelArray;
		adapter = new QuizAnswersListAdapter(this, questionsAndAns);
		answerList.setAdapter(adapter);
	}

	@Override
	public void getQuizQuestionFailed() {
		
	}

}
