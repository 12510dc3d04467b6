/*
 * Lists the quizzes returned by QuizGetPage. When one is tapped, it fetches the user's answers for
 * that quiz to decide which screen to open. onCreate sets up the views and the click listener
 * before it starts the list request. getQuizPageSuccess stores the list and attaches it to an
 * adapter. A tap records the row position, shows progress and starts GetQuizAnswersOfUser. The
 * answer callback then reads the stored position to pick the score screen or the question screen.
 */
package com.renririo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renririo.adapters.QuizGetPageListAdapter;
import com.renririo.listeners.QuizAnswerListener;
import com.renririo.listeners.QuizGetPageListener;
import com.renririo.models.QuizAnswer;
import com.renririo.models.QuizMiniModel;
import com.renririo.webservices.GetQuizAnswersOfUser;
import com.renririo.webservices.QuizGetPage;
import com.docphinapp.R;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

/**
 * Quiz list.
 */
public class QuizListActivity extends RenririoSessionActivity implements QuizGetPageListener,QuizAnswerListener {

	private QuizGetPageListAdapter listAdapter;
	private ListView quizList;
	private  ArrayList<QuizMiniModel> quizData;
	Thread thread1;
	/**
	 * This is the index of the most recently tapped row. The answer callback uses it because it
	 * receives no index of its own.
	 */
	private int position;
	
	
	/* (non-Javadoc)
	 * @see com.renririo.activities.RenririoSessionActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_documents);
		initViews();
		initClickListeners();
		// The request starts after initViews, so quizList already exists when the success callback
		// sets its adapter.
		new QuizGetPage(this,this);
	
	
	}

/**
 * Click listeners
 */
	private void initClickListeners() {
		quizList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,	int pos, long arg3) {
				
				// Webservice call to get Quiz answer.
				position=pos;
				// The quiz ID comes from quizData at the tapped position. This works because the
				// same list backs the adapter.
				new GetQuizAnswersOfUser(QuizListActivity.this, QuizListActivity.this, quizData.get(pos).getQuizID());
				RenririoUtilities.showProgressDialog(QuizListActivity.this, "loading...");
			
			}
			
		});
			
	}
	/* (non-Javadoc)
	 * @see com.renririo.activities.RenririoSessionActivity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Initiating data
     */
    private void initViews() {
    	getActionBar().setTitle("Quizzes");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		quizList = (ListView)findViewById(R.id.documents_list);
    }
    

/**
 *Webservice call successful getQuizPage.
 */
	@Override
	public void getQuizPageSuccess(ArrayList<QuizMiniModel> quizModel) {
		// Keeping a reference to the same list that the adapter shows means that click positions
		// index correctly into quizData.
		quizData = quizModel;
		listAdapter = new QuizGetPageListAdapter(this,quizModel);
		quizList.setAdapter(listAdapter);
		
	}
/**
 *Webservice call failed -- getQuizPage.
 */
	@Override
	public void getQuizPageFailed() {
		
	}


	/**.
	 *Webservice call successful -- getQuizAnswer
	 */
	@Override
	public void getQuizAnswerSuccessListener(ArrayList<QuizAnswer> allAnswers, String percentText) {
		// Routing works as follows. If answers exist, it opens the score screen with "isActive".
		// If there are none and the quiz is active, it opens the question screen. Otherwise it
		// opens the score screen with "notTaken".
		if (allAnswers.size()>0) {
			// Go To Score Page
			Intent myIntent = new Intent(QuizListActivity.this, QuizShowScoreActivity.class);
			myIntent.putExtra("QuizID", quizData.get(position).getQuizID());
			myIntent.putExtra("isActive", "isActive");
			myIntent.putExtra("percent", percentText);
			startActivity(myIntent);

		}
		else if(quizData.get(position).isActive())
		{
			// Go To Quiz Question Page
			Intent myIntent = new Intent(QuizListActivity.this, QuizQuestionActivity.class);
			myIntent.putExtra("QuizID", quizData.get(position).getQuizID());
			startActivity(myIntent);
		}
		else{
			// Go To Score Page
			Intent myIntent = new Intent(QuizListActivity.this, QuizShowScoreActivity.class);
			myIntent.putExtra("QuizID", quizData.get(position).getQuizID());
			myIntent.putExtra("isActive", "notTaken");
			startActivity(myIntent);
		}
		// The progress dialog is dismissed after any of the three branches has started its screen.
		RenririoUtilities.dismissProgressDialog();
		
	}

/**.
* Webservice call failed -- getQuizAnswer
*/
	@Override
	public void getQuizAnswerFailed() {
		// On failure the progress dialog is only dismissed, and the user stays on the list.
		RenririoUtilities.dismissProgressDialog();

		
	}
	



}
