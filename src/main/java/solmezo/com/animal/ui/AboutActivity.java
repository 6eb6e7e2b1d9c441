/*
 * Shows the about screen; onCreate only inflates the activity_about layout and adds no other
 * behavior.
 */
package solmezo.com.animal.ui;

import android.app.Activity;
import android.os.Bundle;

import solmezo.com.animal.R;

public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
