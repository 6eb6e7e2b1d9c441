/*
 * Covers the paid branch of the pay row: with BillingService.paid set, DActivity's pay flow
 * reports PAY_SUS and stores "true".
 */
package billing;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solmezo.com.animal.ui.DActivity;
import solmezo.com.animal.ui.Screens;

/** The one place where the billing stand-in answers paid. */
@RunWith(RobolectricTestRunner.class)
public class PaidTest {
	@After
	public void unpaid() {
		// The flag is static, so it is reset after each test; other tests in the same JVM then
		// start unpaid.
		BillingService.paid = false;
	}

	@Test
	public void paidPayRowStoresPay() {
		BillingService.paid = true;
		DActivity more = Robolectric.buildActivity(DActivity.class).setup().get();
		assertEquals("PAY_SUS", Screens.pay(more));
		assertEquals("true", Screens.storedPay(more));
	}
}
