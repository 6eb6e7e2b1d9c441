/*
 * Tests the lookup tab. Typing sends the text to the server and fills the list with the words it
 * returns, and the clear button empties the field and brings back the placeholder. With no network
 * a toast appears, and a reply already on its way is ignored.
 */
package solmezo.com.animal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import solmezo.com.animal.R;

@RunWith(RobolectricTestRunner.class)
public class CActivityTest {
	@Test
	public void lookupListsTheServersWordsAndClearShowsThePlaceholder() throws Exception {
		// Seeds the server with one pair so the prefix search has a single hit.
		Screens.submit("斑马", "زېبرا");
		CActivity lookup = Robolectric.buildActivity(CActivity.class).setup().get();
		EditText edit = lookup.findViewById(R.id.edit);
		final ListView words = lookup.findViewById(R.id.list_cActivity);
		edit.setText("斑");
		// The reply is delivered asynchronously, so poll until the adapter is set.
		Screens.waitFor(() -> words.getAdapter() != null);
		assertEquals(View.VISIBLE, words.getVisibility());
		assertEquals(View.GONE, lookup.findViewById(R.id.no_search_Layout).getVisibility());
		assertEquals(1, words.getAdapter().getCount());
		View row = words.getAdapter().getView(0, null, null);
		assertEquals("斑马", ((TextView) row.findViewById(R.id.car_license)).getText().toString());
		assertEquals("زېبرا", ((TextView) row.findViewById(R.id.time)).getText().toString());

		// Clearing must reset both the field and the visibility swap the search made.
		lookup.findViewById(R.id.clear_edtText).performClick();
		assertEquals("", edit.getText().toString());
		assertEquals(View.GONE, words.getVisibility());
		assertEquals(View.VISIBLE, lookup.findViewById(R.id.no_search_Layout).getVisibility());
	}

	@Test
	public void withoutANetworkNothingIsSentAndAnEarlierReplyIsDropped() throws Exception {
		Screens.submit("斑马", "زېبرا");
		CActivity lookup = Robolectric.buildActivity(CActivity.class).setup().get();
		EditText edit = lookup.findViewById(R.id.edit);
		edit.setText("斑");
		ConnectivityManager manager = (ConnectivityManager) lookup.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network for the text change that follows.
		shadowOf(manager).setActiveNetworkInfo(null);
		edit.setText("狗");
		assertEquals("请检查您的网络连接", ShadowToast.getTextOfLatestToast());

		// the reply for "斑" comes back after the text changed, and leaves the list alone
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Polls up to 500 times at 20 ms, about ten seconds, until the earlier reply is queued on
		// the main looper; idle then runs it.
		for (int i = 0; i < 500 && main.isIdle(); i++) {
			Thread.sleep(20);
		}
		main.idle();
		// The reply for the old text must not have set an adapter.
		assertNull(((ListView) lookup.findViewById(R.id.list_cActivity)).getAdapter());
	}
}
