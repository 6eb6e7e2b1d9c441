/*
 * Splash screen that shows one of two drawables, picked by a launch counter kept in preferences,
 * then after two seconds starts MainActivity and closes itself; Umeng analytics is told of each
 * resume and pause.
 */
package solmezo.com.animal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import solmezo.com.animal.R;
import solmezo.com.animal.utils.PrefUtils;

public class AdverActivity extends Activity {
	private ImageView iv;
	int[] ImageID = {R.drawable.img_adver_ehe, R.drawable.img_adver_ehe};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adver);
		
		iv = (ImageView) findViewById(R.id.img_adver);
		
		// The stored count picks the image by parity and is saved incremented: a count of 3 shows
		// ImageID[1] and stores 4.
		int i = PrefUtils.getInt("count0", 0, AdverActivity.this);
		if (i == 0) {
			iv.setImageResource(ImageID[i % 2]);
			i++;
			PrefUtils.putInt("count0", i, AdverActivity.this);
		} else {
			iv.setImageResource(ImageID[i % 2]);
			i++;
			PrefUtils.putInt("count0", i, AdverActivity.this);
		}
		Handler handler = new Handler();
	    handler.postDelayed(new Splashhandler(), 2000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	class Splashhandler implements Runnable {
		public void run() {
			startActivity(new Intent(getApplication(), MainActivity.class));
			// Finishing removes the splash from the back stack, so Back from MainActivity does not
			// return here.
			AdverActivity.this.finish();
		}
	}


}
