/*
 * Stand-in for the payment (billing) service behind PayActivity. No payment can be made here, so
 * it always answers unpaid; only code among the tests may set it to paid.
 */
package billing;

import android.app.Activity;

public class BillingService {
	public interface Callback {
		void onResult(boolean paid);
	}

	/** Set only by tests, from this package. */
	static boolean paid;

	public static void pay(Activity activity, String product, Callback callback) {
		callback.onResult(paid);
	}
}
