/*
 * Checks the submit form's validation order and its success path against the local web service on
 * port 80.
 */
package solmezo.com.animal.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import solmezo.com.animal.R;
import web.WebService;

@RunWith(RobolectricTestRunner.class)
public class BActivityTest {
	@Test
	public void fieldsAreCheckedInOrderThenThePairIsSubmitted() throws Exception {
		WebService.start(80);
		BActivity form = Robolectric.buildActivity(BActivity.class).setup().get();
		// Each click must report the first empty field, and filling that field moves the toast on
		// to the next one, so entries at the same index in toasts and fields must match.
		String[] toasts = {"中文为空", "维文为空", "联系方式为空"};
		int[] fields = {R.id.ch, R.id.uy, R.id.addr};
		for (int i = 0; i < fields.length; i++) {
			form.findViewById(R.id.btn_post).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			((EditText) form.findViewById(fields[i])).setText(i == 0 ? "熊" : "ئېيىق");
		}
		form.findViewById(R.id.btn_post).performClick();
		// The post completes asynchronously, so the test polls until the success toast appears.
		Screens.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		Screens.tapWhileTheServiceIsDown(form.findViewById(R.id.btn_post));
	}
}
