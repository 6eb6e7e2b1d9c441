package solmezo.com.animal.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import solmezo.com.animal.R;
import web.WebService;

/** The ways into the app's screens that the tests share, and waiting for work off the main thread. */
public class Screens {
	static final int[] CATEGORIES = {R.id.main_beast, R.id.main_fish, R.id.main_bird, R.id.main_insect,
			R.id.main_other};

	/** The main screen, which opens the database, then the category dr ("1".."5") tapped there. */
	static BeastActivity category(int dr) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(CATEGORIES[dr - 1]).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(BeastActivity.class, intent).setup().get();
	}

	/** Submits a word pair to the web service through BActivity's form. */
	static void submit(String hanyu, String weiyu) throws Exception {
		WebService.start(80);
		BActivity form = Robolectric.buildActivity(BActivity.class).setup().get();
		((EditText) form.findViewById(R.id.ch)).setText(hanyu);
		((EditText) form.findViewById(R.id.uy)).setText(weiyu);
		((EditText) form.findViewById(R.id.addr)).setText("test@example.com");
		form.findViewById(R.id.btn_post).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps button with the web service stopped and waits for the failure toast. */
	static void tapWhileTheServiceIsDown(View button) throws Exception {
		WebService.stop();
		try {
			button.performClick();
			waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			WebService.start(80);
		}
	}

	/** Taps the pay row, lets PayActivity ask the billing service, hands its answer back and returns it. */
	public static String pay(DActivity more) {
		more.findViewById(R.id.pay_Layout).performClick();
		Intent request = shadowOf(more).getNextStartedActivityForResult().intent;
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, request).setup().get();
		assertTrue(pay.isFinishing());
		shadowOf(more).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		return shadowOf(pay).getResultIntent().getStringExtra("pay_result");
	}

	public static String storedPay(Context context) {
		return context.getSharedPreferences("Animal", Context.MODE_PRIVATE).getString("pay", "");
	}

	/** Runs the main looper until done holds, for at most 10 s. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
