/*
 * Tests the more tab's rows. About and feedback start their activities, and the keyboard row opens
 * a viewer on the download path. Unpaid, the pay row reports PAY_FAIL and stores nothing, and it
 * is hidden once the cache folder exists. MoreActivity's exit button is also checked.
 */
package solmezo.com.animal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solmezo.com.animal.R;

@RunWith(RobolectricTestRunner.class)
public class DActivityTest {
	@Test
	public void rowsOpenAboutTheKeyboardDownloadAndFeedback() {
		DActivity more = Robolectric.buildActivity(DActivity.class).setup().get();
		more.findViewById(R.id.about_Layout).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.customer_Layout).performClick();
		assertEquals(CustomerActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.keyboard_Layout).performClick();
		Intent browser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// Only the URI's path is compared; the host is not checked.
		assertEquals("/api/app/download/", browser.getData().getPath());
	}

	@Test
	public void unpaidPayRowStoresNothingAndIsHiddenOnceTheCacheExists() {
		DActivity more = Robolectric.buildActivity(DActivity.class).setup().get();
		assertEquals("PAY_FAIL", Screens.pay(more));
		// Unpaid, nothing is stored, and the stored value reads back as an empty string.
		assertEquals("", Screens.storedPay(more));

		// The external animal/cache folder is created before a new screen is built, and that
		// screen must then hide the pay row.
		new File(Environment.getExternalStorageDirectory(), "animal/cache").mkdirs();
		more = Robolectric.buildActivity(DActivity.class).setup().get();
		assertEquals(View.GONE, more.findViewById(R.id.pay_Layout).getVisibility());
	}

	@Test
	public void moreActivityExitFinishesIt() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.exit).performClick();
		assertTrue(more.isFinishing());
	}
}
