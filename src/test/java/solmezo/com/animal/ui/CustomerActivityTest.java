/*
 * Tests the feedback form: the contact field is checked first, then the question, and once both
 * are filled the post to the local web service on port 80 succeeds.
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
public class CustomerActivityTest {
	@Test
	public void feedbackNeedsContactAndQuestionThenIsSent() throws Exception {
		WebService.start(80);
		CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class).setup().get();
		customer.findViewById(R.id.go).performClick();
		assertEquals("联系方式为空", ShadowToast.getTextOfLatestToast());
		((EditText) customer.findViewById(R.id.addr_et)).setText("test@example.com");
		customer.findViewById(R.id.go).performClick();
		assertEquals("请填写您遇到的问题", ShadowToast.getTextOfLatestToast());
		((EditText) customer.findViewById(R.id.ques_et)).setText("没有声音");
		customer.findViewById(R.id.go).performClick();
		// Waits for the asynchronous success toast, then taps the same button again through
		// Screens.tapWhileTheServiceIsDown.
		Screens.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		Screens.tapWhileTheServiceIsDown(customer.findViewById(R.id.go));
	}
}
