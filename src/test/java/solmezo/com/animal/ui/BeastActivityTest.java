/*
 * Tests the category list screen: rows read from the shared database, picture files under
 * SystemInfo.res_path, filtering as the user types, the web search panel, and the SwipeBackLayout
 * gesture. Screens.category(dr) opens the screen for one category. The drag helper sends raw touch
 * events through the activity, then runs the main looper so settle animations and their end
 * actions complete.
 */
package solmezo.com.animal.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import solmezo.com.animal.R;
import solmezo.com.animal.utils.SystemInfo;

@RunWith(RobolectricTestRunner.class)
public class BeastActivityTest {
	@Test
	public void categoryShowsItsTitleAndRowsWithTheirPictures() throws Exception {
		// Only the first row gets a picture file, so row 0 must show its image and row 1 must hide
		// it.
		File picture = new File(SystemInfo.res_path, "w1.png");
		picture.getParentFile().mkdirs();
		new FileOutputStream(picture).close();

		BeastActivity beast = Screens.category(1);
		assertEquals("兽类", ((TextView) beast.findViewById(R.id.change_title)).getText().toString());
		ListAdapter rows = ((ListView) beast.findViewById(R.id.mListView)).getAdapter();
		assertEquals(5, rows.getCount());
		View lion = rows.getView(0, null, null);
		assertEquals("شىر", ((TextView) lion.findViewById(R.id.weiyu)).getText().toString());
		assertEquals("狮子", ((TextView) lion.findViewById(R.id.hanyu)).getText().toString());
		assertEquals(View.VISIBLE, lion.findViewById(R.id.image).getVisibility());
		assertEquals(View.GONE, rows.getView(1, null, null).findViewById(R.id.image).getVisibility());

		lion.performClick();
		// Clicking row 0 passes that row's id "1" on to the next screen.
		assertEquals("1", shadowOf(beast).getNextStartedActivity().getStringExtra("id"));

		// binding rows again and again, as scrolling does, leaves no files open
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 50; i++) {
			rows.getView(0, null, null);
		}
		// Leaves a margin of 25 descriptors for files the runtime opens on its own; leaking one
		// file per binding over the 50 passes would go past it.
		assertTrue(new File("/proc/self/fd").list().length < open + 25);

		// each category reads its own slice of the table's 210 rows
		for (int id = 6; id <= 210; id++) {
			// Ids 6 to 210 bring the table up to 210 rows, with only id and hanyu_info filled.
			SystemInfo.database.execSQL("insert into animals (id, hanyu_info) values (?, ?)", new Object[] {id, "兽" + id});
		}
		// The five sizes sum to the table's 210 rows: 70 + 28 + 46 + 23 + 43.
		int[] sizes = {70, 28, 46, 23, 43};
		for (int dr = 1; dr <= 5; dr++) {
			assertEquals(sizes[dr - 1], ((ListView) Screens.category(dr).findViewById(R.id.mListView)).getAdapter().getCount());
		}
	}

	@Test
	public void typingFiltersTheTableAndNoMatchOffersTheWebSearch() {
		BeastActivity beast = Screens.category(1);
		EditText edit = beast.findViewById(R.id.edit);
		ListView list = beast.findViewById(R.id.mListView);

		// One character narrows category 1 to a single row.
		edit.setText("马");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("ئات", ((TextView) list.getAdapter().getView(0, null, null).findViewById(R.id.weiyu)).getText().toString());

		// With no matching row the screen shows a toast, fills the web-search panel with the typed
		// text and hides the list.
		edit.setText("麒麟");
		assertEquals("无此记录", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, beast.findViewById(R.id.search_web_layout).getVisibility());
		assertEquals("麒麟", ((TextView) beast.findViewById(R.id.search_info)).getText().toString());
		assertEquals(View.GONE, list.getVisibility());

		// A match again must bring the list back and hide the panel.
		edit.setText("马");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, beast.findViewById(R.id.search_web_layout).getVisibility());

		// Empty text restores all five rows of the category.
		edit.setText("");
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, beast.findViewById(R.id.search_web_layout).getVisibility());
	}

	@Test
	public void webSearchPanelListsTheServersWords() throws Exception {
		// The pair is posted to the server first so the web search has a word to find.
		Screens.submit("骆驼", "تۆگە");
		BeastActivity beast = Screens.category(1);
		((EditText) beast.findViewById(R.id.edit)).setText("骆驼");
		beast.findViewById(R.id.search_web).performClick();

		final ListView words = beast.findViewById(R.id.nListView);
		// The server's answer arrives asynchronously, so the test waits until the adapter is set.
		Screens.waitFor(() -> words.getAdapter() != null);
		assertEquals(View.VISIBLE, words.getVisibility());
		assertEquals(1, words.getAdapter().getCount());
		View row = words.getAdapter().getView(0, null, null);
		// The rows use the ids car_license and time as they stand: the first holds the Chinese
		// text, the second the Uyghur.
		assertEquals("骆驼", ((TextView) row.findViewById(R.id.car_license)).getText().toString());
		assertEquals("تۆگە", ((TextView) row.findViewById(R.id.time)).getText().toString());
	}

	@Test
	public void dragFromTheLeftEdgePastTheThresholdFinishesAndBuzzes() {
		BeastActivity beast = Screens.category(1);
		// The down at x = 5 lies inside the edge strip; the moves to 100 and 200 give dx 95 and
		// then 195, which carries the content past the 0.3 threshold, so it slides out and finish
		// is called.
		drag(beast, 200);
		assertTrue(beast.isFinishing());
		Vibrator vibrator = (Vibrator) beast.getSystemService(Context.VIBRATOR_SERVICE);
		// A pattern of 0 ms delay followed by 20 ms of vibration.
		assertArrayEquals(new long[] {0, 20}, shadowOf(vibrator).getPattern());

		// y = 300 is below the feedback form: no view there takes the touch
		CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class).setup().get();
		// Finishes even where no child takes the down, because SwipeBackLayout.dispatchTouchEvent
		// returns true for a down inside the edge strip, so the moves that follow still reach it.
		drag(customer, 200);
		assertTrue(customer.isFinishing());
	}

	@Test
	public void shortOrDisabledDragsLeaveTheScreenAndScrollToFinishEndsIt() {
		BeastActivity beast = Screens.category(1);
		// Moves to 20 and 40 give dx 15 and then 35 from the down at 5, short of the threshold, so
		// the content ends at translation 0 and the activity stays open.
		drag(beast, 40);
		assertFalse(beast.isFinishing());
		assertEquals(0f, beast.getSwipeBackLayout().getChildAt(0).getTranslationX(), 0f);

		// With the gesture disabled, swipe is never called, so even the long drag only reaches the
		// children.
		beast.setSwipeBackEnable(false);
		drag(beast, 200);
		assertFalse(beast.isFinishing());

		// Settles with finish set to true; finish is only called in the 200 ms animation's end
		// action, hence the looper idle.
		beast.scrollToFinishActivity();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(beast.isFinishing());
	}

	/** Drags from (5, 300) to x = toX and lets the content settle. */
	private static void drag(Activity screen, float toX) {
		long t = SystemClock.uptimeMillis();
		// Every event shares down time t and goes through the activity, so it passes the decor
		// view where SwipeBackLayout is attached.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
		// The midway move lets the slop check and the drag start happen before the last move sets
		// the final translation.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX / 2, 300, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 300, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 300, 0));
		// Lets the settle animation and its end action run, and that end action may finish the
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
