package solmezo.com.animal.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's content. A drag that starts at the left edge moves the content with the
 * finger; released past the threshold, the content slides out and the activity finishes, released
 * before it, the content slides back.
 */
public class SwipeBackLayout extends FrameLayout {
	public static final int EDGE_LEFT = 1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_DRAGGING = 1;
	public static final int STATE_SETTLING = 2;

	private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;
	private static final int EDGE_SIZE_DIP = 20;
	private static final int SETTLE_DURATION = 200;

	public interface SwipeListener {
		/** The drag state changed to state, with the content moved by scrollPercent of the width. */
		void onScrollStateChange(int state, float scrollPercent);

		/** A touch went down at the given edge. */
		void onEdgeTouch(int edgeFlag);

		/** The content was first dragged past the threshold. */
		void onScrollOverThreshold();
	}

	private final List<SwipeListener> mListeners = new ArrayList<SwipeListener>();
	private final int mEdgeSize;
	private final int mTouchSlop;
	private Activity mActivity;
	private View mContentView;
	private boolean mEnable = true;
	private boolean mTracking;
	private boolean mDragging;
	private boolean mOverThreshold;
	private float mDownX;
	private int mState = STATE_IDLE;

	public SwipeBackLayout(Context context) {
		super(context);
		mEdgeSize = (int) (EDGE_SIZE_DIP * context.getResources().getDisplayMetrics().density + 0.5f);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Moves the window's content into this layout. */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		mContentView = decor.getChildAt(0);
		decor.removeView(mContentView);
		addView(mContentView);
		decor.addView(this);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	public void addSwipeListener(SwipeListener listener) {
		mListeners.add(listener);
	}

	/** Slides the content out and finishes the activity. */
	public void scrollToFinishActivity() {
		settle(true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mEnable && mContentView != null && mState != STATE_SETTLING && swipe(ev)) {
			return true;
		}
		// A down at the edge keeps the gesture here even when no child takes it.
		return super.dispatchTouchEvent(ev) || mTracking;
	}

	/** Returns true when the event belongs to a drag and is kept from the content. */
	private boolean swipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mTracking = mDownX <= mEdgeSize;
			mDragging = false;
			mOverThreshold = false;
			if (mTracking) {
				for (SwipeListener listener : mListeners) {
					listener.onEdgeTouch(EDGE_LEFT);
				}
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!mTracking) {
				return false;
			}
			float dx = ev.getX() - mDownX;
			if (!mDragging) {
				if (dx <= mTouchSlop) {
					return false;
				}
				mDragging = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				setState(STATE_DRAGGING);
			}
			mContentView.setTranslationX(Math.max(0, dx));
			if (!mOverThreshold && scrollPercent() >= DEFAULT_SCROLL_THRESHOLD) {
				mOverThreshold = true;
				for (SwipeListener listener : mListeners) {
					listener.onScrollOverThreshold();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			if (!mDragging) {
				return false;
			}
			mDragging = false;
			settle(scrollPercent() >= DEFAULT_SCROLL_THRESHOLD);
			return true;
		}
		return mDragging;
	}

	private float scrollPercent() {
		return getWidth() == 0 ? 0 : mContentView.getTranslationX() / getWidth();
	}

	private void settle(final boolean finish) {
		setState(STATE_SETTLING);
		mContentView.animate().translationX(finish ? getWidth() : 0).setDuration(SETTLE_DURATION)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						setState(STATE_IDLE);
						if (finish) {
							mActivity.finish();
							mActivity.overridePendingTransition(0, 0);
						}
					}
				});
	}

	private void setState(int state) {
		mState = state;
		for (SwipeListener listener : mListeners) {
			listener.onScrollStateChange(state, scrollPercent());
		}
	}
}
