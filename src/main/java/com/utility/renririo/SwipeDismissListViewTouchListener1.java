package com.utility.renririo;

import android.widget.ListView;

/**
 * The swipe listener of SwipeDismissListViewTouchListener, without a mode. It also calls
 * DismissCallbacks.dismiss() to close a revealed delete button when a scroll starts or a touch
 * goes down below the rows.
 */
public class SwipeDismissListViewTouchListener1 extends SwipeDismissListViewTouchListener {

	public interface DismissCallbacks extends SwipeDismissListViewTouchListener.DismissCallbacks {
		/** Closes what a swipe revealed; true consumes the touch. */
		public boolean dismiss();
	}

	private final DismissCallbacks callbacks;

	public SwipeDismissListViewTouchListener1(ListView listView, DismissCallbacks callbacks) {
		super(listView, callbacks);
		this.callbacks = callbacks;
	}

	@Override
	protected void onScrollStarted() {
		callbacks.dismiss();
	}

	@Override
	protected boolean onTouchOutsideRows() {
		return callbacks.dismiss();
	}
}
