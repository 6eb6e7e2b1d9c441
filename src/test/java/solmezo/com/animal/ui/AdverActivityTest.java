/*
 * Drives the splash screen on Robolectric's paused main looper. It checks the image shown, that
 * each launch raises the count0 preference by one, and that MainActivity starts exactly when two
 * seconds of looper time have passed.
 */
package solmezo.com.animal.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import solmezo.com.animal.R;
import solmezo.com.animal.utils.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class AdverActivityTest {
	@Test
	public void splashCountsLaunchesAndOpensMainAfterTwoSeconds() {
		ActivityController<AdverActivity> first = Robolectric.buildActivity(AdverActivity.class).setup();
		AdverActivity splash = first.get();
		ImageView image = splash.findViewById(R.id.img_adver);
		assertEquals(R.drawable.img_adver_ehe, shadowOf(image.getDrawable()).getCreatedFromResId());
		// The first setup counts as launch 1; the second build below must raise the count to 2.
		assertEquals(1, PrefUtils.getInt("count0", 0, splash));

		// 1900 ms and then 100 more: the splash must still be running just before the 2000 ms mark
		// and must start MainActivity right at it.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(splash.isFinishing());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// onPause reports to the real analytics package, which has no network here
		first.pause().stop().destroy();

		// A fresh instance. The count is still read through the old splash, which works because
		// both share the same app preferences file.
		Robolectric.buildActivity(AdverActivity.class).setup();
		assertEquals(2, PrefUtils.getInt("count0", 0, splash));
	}
}
