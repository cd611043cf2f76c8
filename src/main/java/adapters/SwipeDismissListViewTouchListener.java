/*
 * Turns sideways drags on ListView rows into swipe-to-dismiss. onTouch arms a gesture on
 * ACTION_DOWN only for a row that canDismiss accepts. Once the drag is mostly sideways and past
 * the touch slop, it starts swiping. On ACTION_UP it either hands the row to dismiss or animates
 * it back, and reset then clears the per-gesture state. dismiss queues positions and views and
 * counts the running animations, so several quick swipes end in one onDismiss call. The listener
 * from makeScrollListener must be set on the same list for scrolling to pause swiping.
 */
package adapters;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the rows of a ListView be swiped sideways. A dragged row follows the finger; released past
 * half its width, or flung sideways, it slides out and is reported to the callbacks, else it
 * slides back.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

	public interface DismissCallbacks {
		/**
		 * Asked on ACTION_DOWN; a row it refuses is never tracked, so it cannot move.
		 */
		boolean canDismiss(int position);

		/** Positions come highest first, so they can be removed one by one. */
		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}

	private final ListView listView;
	private final DismissCallbacks callbacks;
	private final int slop;
	private final int minFlingVelocity;
	private final long animationTime;

	private boolean paused;
	private boolean swiping;
	private float downX;
	private float downY;
	private int downPosition = ListView.INVALID_POSITION;
	private View downView;
	/**
	 * Non-null only while a gesture on a dismissable row is in progress; the MOVE and UP branches
	 * use that as their test.
	 */
	private VelocityTracker velocityTracker;

	// Rows still sliding out: onDismiss is called once, when the last of them has gone.
	private final List<Integer> pendingPositions = new ArrayList<Integer>();
	private final List<View> pendingViews = new ArrayList<View>();
	/**
	 * Count of slide-out animations still running; the last one to end flushes the pending lists.
	 */
	private int animating;

	public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
		ViewConfiguration config = ViewConfiguration.get(listView.getContext());
		this.slop = config.getScaledTouchSlop();
		this.minFlingVelocity = config.getScaledMinimumFlingVelocity();
		this.animationTime = listView.getResources().getInteger(android.R.integer.config_shortAnimTime);
		this.listView = listView;
		this.callbacks = callbacks;
	}

	/**
	 * The scroll listener that turns swiping off while the list scrolls.
	 */
	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a finger drag of the list pauses swiping; a fling or the idle state clears
				// the flag again.
				paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (paused) {
				return false;
			}
			// The hit test uses child rects, which are in list coordinates, so the event must
			// arrive in the list's coordinates.
			downView = rowAt((int) event.getX(), (int) event.getY());
			if (downView != null) {
				downPosition = listView.getPositionForView(downView);
				if (callbacks.canDismiss(downPosition)) {
					downX = event.getX();
					downY = event.getY();
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				} else {
					downView = null;
				}
			}
			// Returning false leaves the down to the list, so taps and scrolls still work until a
			// swipe starts.
			return false;

		case MotionEvent.ACTION_MOVE:
			if (velocityTracker == null || paused) {
				break;
			}
			velocityTracker.addMovement(event);
			float deltaX = event.getX() - downX;
			// Starts only if the sideways move beats both the slop and the vertical move: with a
			// slop of 8, dx 20 and dy 5 swipes, while dx 20 and dy 25 leaves the list to scroll.
			if (!swiping && Math.abs(deltaX) > slop && Math.abs(deltaX) > Math.abs(event.getY() - downY)) {
				swiping = true;
				// From here on the row has the gesture: the list neither scrolls nor clicks.
				listView.requestDisallowInterceptTouchEvent(true);
				// The list already saw the down; a cancel makes it drop its pressed row and
				// pending click.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				downView.setTranslationX(deltaX);
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (velocityTracker == null) {
				break;
			}
			velocityTracker.addMovement(event);
			// 1000 gives pixels per second, the unit of minFlingVelocity.
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = velocityTracker.getXVelocity();
			float distance = event.getX() - downX;
			// A fling counts only if it is fast, mostly sideways and in the same direction as the
			// drag, so a row dragged right and flicked left snaps back.
			boolean flung = Math.abs(velocityX) >= minFlingVelocity
					&& Math.abs(velocityX) > Math.abs(velocityTracker.getYVelocity())
					&& (velocityX < 0) == (distance < 0);
			// Integer half width: on a 480 px row a drag of 241 dismisses and 240 returns.
			if (swiping && (Math.abs(distance) > downView.getWidth() / 2 || flung)) {
				dismiss(downView, downPosition, distance < 0 ? -downView.getWidth() : downView.getWidth());
			} else if (swiping) {
				downView.animate().translationX(0).setDuration(animationTime);
			}
			reset();
			break;

		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				downView.animate().translationX(0).setDuration(animationTime);
			}
			reset();
			break;
		}
		return false;
	}

	private View rowAt(int x, int y) {
		Rect rect = new Rect();
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			child.getHitRect(rect);
			if (rect.contains(x, y)) {
				return child;
			}
		}
		return null;
	}

	private void dismiss(final View row, int position, float toX) {
		pendingPositions.add(position);
		pendingViews.add(row);
		animating++;
		row.animate().translationX(toX).setDuration(animationTime).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (--animating > 0) {
					return;
				}
				// Highest first, so removing each index leaves the lower ones valid: positions 2
				// and 5 go as 5, then 2.
				Collections.sort(pendingPositions, Collections.reverseOrder());
				int[] positions = new int[pendingPositions.size()];
				for (int i = 0; i < positions.length; i++) {
					positions[i] = pendingPositions.get(i);
				}
				callbacks.onDismiss(listView, positions);
				// The rows are recycled for other items, so they are put back in place.
				for (View view : pendingViews) {
					view.setTranslationX(0);
				}
				pendingPositions.clear();
				pendingViews.clear();
			}
		});
	}

	/**
	 * Clears only the per-gesture state; pending dismissals and the paused flag outlive it.
	 */
	private void reset() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
		}
		velocityTracker = null;
		downView = null;
		downPosition = ListView.INVALID_POSITION;
		swiping = false;
	}
}
