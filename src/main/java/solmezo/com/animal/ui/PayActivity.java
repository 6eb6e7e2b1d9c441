package solmezo.com.animal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import billing.BillingService;

/**
 * Asks the payment service to pay for the recordings pack and returns its answer as the String
 * extra pay_result: PAY_SUS when paid, PAY_FAIL when refused, NOT_PAY when the user leaves first.
 */
public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// What Back returns while the service has not answered yet.
		setPayResult("NOT_PAY");
		BillingService.pay(this, "res.zip", new BillingService.Callback() {
			@Override
			public void onResult(boolean paid) {
				setPayResult(paid ? "PAY_SUS" : "PAY_FAIL");
				finish();
			}
		});
	}

	private void setPayResult(String payResult) {
		setResult(RESULT_OK, new Intent().putExtra("pay_result", payResult));
	}
}
