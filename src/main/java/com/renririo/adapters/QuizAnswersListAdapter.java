/*
 * Shows each answered quiz question as a result row: its number, the question with HTML removed,
 * the correct answer text, the explanation and an optional image fetched through ImageLoader. Rows
 * are recycled with a ViewHolder stored as the view tag.
 */
package com.renririo.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renririo.imagecache.ImageLoader;
import com.renririo.models.QuizAnswer;
import com.renririo.models.QuizQuestionModel;
import com.docphinapp.R;

import java.util.ArrayList;

public class QuizAnswersListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<QuizQuestionModel> data;
	private ImageLoader imageLoader;

	public QuizAnswersListAdapter(Context context, ArrayList<QuizQuestionModel> quizQuestionModel) {
		data = quizQuestionModel;
		mInflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the question model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		QuizQuestionModel pos = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.quiz_result_unit, null);
			holder = new ViewHolder();
			holder.questionNo = (TextView) convertView.findViewById(R.id.questionNo);
			holder.question = (TextView) convertView.findViewById(R.id.question);
			holder.answer = (TextView) convertView.findViewById(R.id.answer);
			holder.answerDescription = (TextView) convertView.findViewById(R.id.answerDescription);
			holder.questionImage = (ImageView) convertView.findViewById(R.id.questionImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null path or the "anyType{}" marker means no image, and GONE then frees the image's
		// space in the row; each bind sets visibility again for recycled rows.
		if(pos.getImagePath() != null && !pos.getImagePath().equals("anyType{}")){
			holder.questionImage.setVisibility(View.VISIBLE);
			imageLoader.DisplayImage(pos.getImagePath(), holder.questionImage);
		}
		else{
			holder.questionImage.setVisibility(View.GONE);
		}
		// Numbers are 1-based: position 0 shows "1".
		holder.questionNo.setText((position+1) + "");
		// Converting from HTML and then to a plain string drops the markup, and trim removes
		// surrounding whitespace such as the line breaks block tags leave.
		holder.question.setText(Html.fromHtml(pos.getQuestion()).toString().trim());
		ArrayList<QuizAnswer> answerModel = new ArrayList<QuizAnswer>();
		answerModel = pos.getQuizAnswers();
		// The first answer marked correct is shown and the loop stops; if none is marked, the
		// answer text is not set here.
		for(int i = 0; i < answerModel.size(); i++){
			if(answerModel.get(i).isCorrect()){
				holder.answer.setText(answerModel.get(i).getAnswer());
				break;
			}
		}
		holder.answerDescription.setText(pos.getExplanation());

		return convertView;
	}

	class ViewHolder {
		TextView questionNo;
		TextView question;
		TextView answer;
		TextView answerDescription;
		ImageView questionImage;
	}


}
