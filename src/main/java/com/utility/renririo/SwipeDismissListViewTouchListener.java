package com.utility.renririo;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Detects a horizontal swipe on a list row. The row follows the finger and slides back; a long
 * enough swipe or a fling then calls DismissCallbacks.onDismiss with the row's raw list position
 * (header rows counted). Rows are never removed here: the callers reveal a delete button or ask
 * the server, and update the list themselves.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

	public interface DismissCallbacks {
		/** Called when a row is touched; false means the row cannot be swiped. */
		public boolean canDismiss(int position);

		public void onDismiss(ListView listView, int position);
	}

	private final ListView listView;
	private final DismissCallbacks callbacks;
	private final int slop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private final long animationTime;
	private float downX;
	private float downY;
	private boolean swiping;
	private boolean paused;
	private int downPosition;
	private View downView;
	private VelocityTracker velocityTracker;

	/** mode is the calling screen's number (0-3); every screen swipes the same way. */
	public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks, int mode) {
		this(listView, callbacks);
	}

	protected SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		slop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		animationTime = listView.getContext().getResources()
				.getInteger(android.R.integer.config_shortAnimTime);
		this.listView = listView;
		this.callbacks = callbacks;
	}

	/** While the list scrolls, swipes are not looked for. */
	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
				if (paused)
					onScrollStarted();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		};
	}

	/** A scroll by the user has started. */
	protected void onScrollStarted() {
	}

	/** A touch went down below the rows; true consumes it. */
	protected boolean onTouchOutsideRows() {
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			if (paused)
				return false;
			Rect rect = new Rect();
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			downView = null;
			for (int i = 0; i < listView.getChildCount(); i++) {
				View child = listView.getChildAt(i);
				child.getHitRect(rect);
				if (rect.contains(x, y)) {
					downView = child;
					break;
				}
			}
			if (downView == null)
				return onTouchOutsideRows();
			downX = ev.getRawX();
			downY = ev.getRawY();
			downPosition = listView.getPositionForView(downView);
			if (callbacks.canDismiss(downPosition)) {
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(ev);
			} else {
				downView = null;
			}
			return false;
		}
		case MotionEvent.ACTION_MOVE: {
			if (velocityTracker == null || paused)
				break;
			velocityTracker.addMovement(ev);
			float deltaX = ev.getRawX() - downX;
			float deltaY = ev.getRawY() - downY;
			if (!swiping && Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
				swiping = true;
				listView.requestDisallowInterceptTouchEvent(true);
				// The list must stop treating this gesture as a scroll or a tap.
				MotionEvent cancelEvent = MotionEvent.obtain(ev);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancelEvent);
				cancelEvent.recycle();
			}
			if (swiping) {
				downView.setTranslationX(deltaX);
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if (velocityTracker == null)
				break;
			boolean wasSwiping = swiping;
			boolean dismiss = false;
			if (swiping && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				float deltaX = ev.getRawX() - downX;
				velocityTracker.addMovement(ev);
				velocityTracker.computeCurrentVelocity(1000);
				float velocityX = velocityTracker.getXVelocity();
				float absVelocityX = Math.abs(velocityX);
				float absVelocityY = Math.abs(velocityTracker.getYVelocity());
				dismiss = Math.abs(deltaX) > listView.getWidth() / 4
						|| (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
								&& absVelocityY < absVelocityX && (velocityX < 0) == (deltaX < 0));
			}
			downView.animate().translationX(0).setDuration(animationTime);
			velocityTracker.recycle();
			velocityTracker = null;
			downView = null;
			swiping = false;
			if (dismiss)
				callbacks.onDismiss(listView, downPosition);
			return wasSwiping;
		}
		}
		return false;
	}
}
