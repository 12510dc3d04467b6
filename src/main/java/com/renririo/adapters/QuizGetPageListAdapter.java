/*
 * Lists quizzes by release date with a status: a saved score in green, "Closed" in grey for an
 * inactive quiz, or otherwise an empty status and a blue title. Rows reuse a ViewHolder held as
 * the view tag.
 */
package com.renririo.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renririo.models.QuizMiniModel;
import com.docphinapp.R;

import java.util.ArrayList;

public class QuizGetPageListAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<QuizMiniModel> data;
	private Context context;

	public QuizGetPageListAdapter(Context context, ArrayList<QuizMiniModel> quizMiniModel) {
		data = quizMiniModel;
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the quiz model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		QuizMiniModel pos = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.quiz_list_item, null);
			holder = new ViewHolder();
			holder.quizListItem = (TextView) convertView.findViewById(R.id.quizItemTV);
			// The title's layout colours are saved once at inflate so any later bind can restore
			// them.
			holder.quizListItemColors = holder.quizListItem.getTextColors();
			holder.quizStatus = (TextView) convertView.findViewById(R.id.status);		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.quizListItem.setText(pos.getReleaseDate() + " Quiz");
		// Restoring first matters because the last branch below turns the title blue; a recycled
		// row would otherwise stay blue.
		holder.quizListItem.setTextColor(holder.quizListItemColors);
		// A score, non-null and not "anyType{}", wins over the active flag, so a closed quiz with
		// a score still shows the score.
		if(pos.getUserScore() != null && !pos.getUserScore().equals("anyType{}")){
			holder.quizStatus.setText(pos.getUserScore());
			holder.quizStatus.setTextColor(context.getResources().getColor(R.color.green));
		}
		else if(!pos.isActive()){
			holder.quizStatus.setText("Closed");
			holder.quizStatus.setTextColor(context.getResources().getColor(R.color.gray_text));
		}
		else{
			holder.quizListItem.setTextColor(context.getResources().getColor(R.color.deepskyblue));
			holder.quizStatus.setText("");
		}


		return convertView;
	}

	class ViewHolder {
		TextView quizListItem;
		ColorStateList quizListItemColors;
		TextView quizStatus;
	}

}
