/*
 * Contract for a swipeable list: supplies its ListView and receives swipe direction with position,
 * item clicks and plain clicks.
 */
package com.renririo.listeners;

import android.widget.ListView;

public interface SwipeListListener 
{
	ListView getListView();
	void getSwipeItem(boolean swipeToLeft, int mPosition);
	void onItemClickListener(int position);
	void onClickListener();
}
