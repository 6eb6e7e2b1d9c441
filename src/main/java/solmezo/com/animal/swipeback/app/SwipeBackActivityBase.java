package solmezo.com.animal.swipeback.app;

import solmezo.com.animal.swipeback.SwipeBackLayout;

public interface SwipeBackActivityBase {
	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public SwipeBackLayout getSwipeBackLayout();
	
	/**
	 * Turns swipe-to-finish on or off for this activity's SwipeBackLayout.
	 */
	public void setSwipeBackEnable(boolean enable);
	
	/**
	 * Scroll out contentView and finish the activity
	 */
	public void scrollToFinishActivity();
}
