/*
 * Same menu as DActivity, with an extra exit row that closes the screen. About, keyboard, customer
 * and pay rows open AboutActivity, an external download link, CustomerActivity and PayActivity
 * respectively. The pay row is forced visible when the cache folder on external storage is
 * missing. A PAY_SUS result from PayActivity stores the "pay" flag and then starts extracting the
 * zip.
 */
package solmezo.com.animal.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;

import solmezo.com.animal.R;
import solmezo.com.animal.swipeback.app.SwipeBackActivity;
import solmezo.com.animal.utils.ZipExtractorTask;

public class MoreActivity extends SwipeBackActivity {
	private LinearLayout exit_Layout;
	private final String AUDIO_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()+"/animal/cache";
	private final String AUDIO_FILENAME = "log";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		exit_Layout = (LinearLayout) findViewById(R.id.exit);
		about_Layout  = (RelativeLayout)findViewById(R.id.about_Layout);
		keyboard_Layout = (RelativeLayout)findViewById(R.id.keyboard_Layout);
		customer_Layout = (RelativeLayout)findViewById(R.id.customer_Layout);
		pay_Layout = (RelativeLayout)findViewById(R.id.pay_Layout);
		exit_Layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		File address = new File(AUDIO_PATH);
		
		// If the folder exists, the pay row keeps the visibility set in the layout, so its state
		// depends on what earlier runs left on storage.
		if(!address.exists()){
			pay_Layout.setVisibility(View.VISIBLE);
		}
		
		about_Layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MoreActivity.this,AboutActivity.class);
				startActivity(i);
			}
		});
		keyboard_Layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setAction("android.intent.action.VIEW");

				Uri content_url = Uri
						.parse("http://appcenter.badambiz.com/api/app/download/?app_id=2&source=2");
				it.setData(content_url );
				startActivity(it);
				// Closes this screen after handing the link to whichever app handles ACTION_VIEW
				// for it.
				finish();
			}
		});
		customer_Layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this,CustomerActivity.class);
				startActivity(intent);
			}
		});
		pay_Layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MoreActivity.this,PayActivity.class), 1);
			}
		});
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The outcome is read from the "pay_result" extra that PayActivity returns; "NOT_PAY" and
		// "PAY_FAIL" only reach the log.
		String pay_result = data.getExtras().getString("pay_result");
		if(pay_result.equals("NOT_PAY")){
			
		}
		if(pay_result.equals("PAY_FAIL")){
			
		}
		if(pay_result.equals("PAY_SUS")){
			SharedPreferences sp = getSharedPreferences("Animal", Context.MODE_WORLD_READABLE);
			sp.getString("pay", "");
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("pay","true");
			// commit writes synchronously, so the "true" flag is persisted before
			// doZipExtractorWork runs.
			editor.commit();
			doZipExtractorWork();
		}
		Log.e("支付结果回调", pay_result);
	}
	/**
	 * Starts ZipExtractorTask on res.zip with the app folder as the target, passing this activity
	 * and a true flag.
	 */
	public void doZipExtractorWork() {
		ZipExtractorTask task = new ZipExtractorTask(
				"/mnt/sdcard/animal/res.zip", "/mnt/sdcard/animal",
				MoreActivity.this, true);
		task.execute();
	}
	private RelativeLayout about_Layout ,keyboard_Layout,customer_Layout,pay_Layout;
	
}
