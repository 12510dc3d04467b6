/*
 * Lists quizzes and sends a tapped quiz to either its questions or its score screen. onCreateView
 * wires the list and starts a QuizGetPage request with this fragment as its listener, and
 * getQuizPageSuccess fills the list. A tap stores the row index in position and asks
 * GetQuizAnswersOfUser for the user's answers. The answer callback then uses that stored index to
 * choose the next activity.
 */
package com.renririo.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renririo.activities.QuizQuestionActivity;
import com.renririo.activities.QuizShowScoreActivity;
import com.renririo.adapters.QuizGetPageListAdapter;
import com.renririo.listeners.QuizAnswerListener;
import com.renririo.listeners.QuizGetPageListener;
import com.renririo.models.QuizAnswer;
import com.renririo.models.QuizMiniModel;
import com.renririo.webservices.GetQuizAnswersOfUser;
import com.renririo.webservices.QuizGetPage;
import com.docphinapp.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.utility.renririo.RenririoUtilities;

import java.util.ArrayList;

public class QuizFragment extends Fragment implements QuizGetPageListener,
		QuizAnswerListener {

	private ListView quizList;
	private Context context;
	private ArrayList<QuizMiniModel> quizData;
	private QuizGetPageListAdapter listAdapter;
	/**
	 * Row last tapped; the answer callback reads it, so a newer tap before the answers arrive
	 * changes which quiz is opened.
	 */
	private int position;

	public QuizFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getTracker().sendView("Quiz");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setRetainInstance(true);
		View rootView = inflater.inflate(R.layout.activity_documents,
				container, false);
		initViews(rootView);
		initClickListeners();
		// The loading dialog is shown before the page request; getQuizPageFailed closes it.
		RenririoUtilities.showProgressDialog(context, "Loading Quizzes...");
		new QuizGetPage(context, this);
		return rootView;
	}

	private void initViews(View rootView) {
		quizList = (ListView) rootView.findViewById(R.id.documents_list);
	}

	private void initClickListeners() {
		quizList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				QuizFragment.this.position = position;
				// A second dialog covers the answer lookup, and both answer callbacks close it.
				new GetQuizAnswersOfUser(context, QuizFragment.this, 
						quizData.get(position).getQuizID());
				RenririoUtilities.showProgressDialog(context, "loading...");
			}

		});
	}

	@Override
	public void getQuizPageSuccess(ArrayList<QuizMiniModel> quizMiniModelArray) {
		// Kept so the click and answer callbacks can look up quiz ids by row index.
		quizData = quizMiniModelArray;
		listAdapter = new QuizGetPageListAdapter(context, quizMiniModelArray);
		quizList.setAdapter(listAdapter);
	}

	@Override
	public void getQuizPageFailed() {
		RenririoUtilities.dismissProgressDialog();
	}

	@Override
	public void getQuizAnswerSuccessListener(ArrayList<QuizAnswer> allAnswers,
			String percentText) {
		RenririoUtilities.dismissProgressDialog();
		Intent intent;
		// Any saved answers mean the quiz was taken, so the score screen opens with the percent.
		// With no answers, an active quiz opens its questions and an inactive one opens the score
		// screen marked notTaken.
		if (allAnswers.size() > 0) {
			intent = new Intent(context, QuizShowScoreActivity.class);
			intent.putExtra("QuizID", quizData.get(position).getQuizID());
			intent.putExtra("isActive", "isActive");
			intent.putExtra("percent",percentText);
			startActivity(intent);

		} else {
			if (quizData.get(position).isActive()) {
				intent = new Intent(context, QuizQuestionActivity.class);
				intent.putExtra("QuizID", quizData.get(position).getQuizID());
				startActivity(intent);
			} else {
				intent = new Intent(context, QuizShowScoreActivity.class);
				intent.putExtra("QuizID", quizData.get(position).getQuizID());
				intent.putExtra("isActive", "notTaken");
				startActivity(intent);
			}
		}
	}

	@Override
	public void getQuizAnswerFailed() {
		RenririoUtilities.dismissProgressDialog();
	}
}
