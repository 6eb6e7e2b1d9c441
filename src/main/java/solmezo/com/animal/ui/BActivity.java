/*
 * Form for sending a word pair and a contact value to a remote service. The button checks the
 * three trimmed fields in order and toasts about the first empty one, calling post() only when all
 * are filled. post() sends the form on its own thread, parses the JSON reply and shows its msg; a
 * non-200 status or any caught error goes to failed(), and every toast is posted back to the UI
 * thread.
 */
package solmezo.com.animal.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import solmezo.com.animal.R;

public class BActivity extends Activity {
	
	private static String TAG = BActivity.class.getSimpleName();
	
	private EditText edtCh;
	private EditText edtUy;
	private EditText edtAddr;
	private Button btnPost;
	
	private Typeface typeface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b);
		
		// Loaded once here and applied only to the edtUy field.
		typeface = Typeface.createFromAsset(getAssets(), "UKKA.ttf");
		
		initView();
		
	}
	
	private void initView() {
		
		edtCh = (EditText) findViewById(R.id.ch);
		edtUy = (EditText) findViewById(R.id.uy);
		edtUy.setTypeface(typeface);
		
		edtAddr = (EditText) findViewById(R.id.addr);
		
		btnPost = (Button) findViewById(R.id.btn_post);
		btnPost.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming only serves the empty checks: post() reads the fields again untrimmed,
				// so surrounding spaces are sent.
				String Chinese = edtCh.getText().toString().trim();
				String Uyghur = edtUy.getText().toString().trim();
				String Address = edtAddr.getText().toString().trim();
				
				// A field holding only spaces counts as empty here.
				if (TextUtils.isEmpty(Chinese)) {
					Toast.makeText(BActivity.this, "中文为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(Uyghur)) {
					Toast.makeText(BActivity.this, "维文为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(Address)) {
					Toast.makeText(BActivity.this, "联系方式为空", Toast.LENGTH_SHORT).show();
				} else {
					post();
				}
			}
		});
	}
	
	public void post() {
		
		// Android does not allow network calls on the main thread; each click that passes the
		// checks starts its own thread and request.
		new Thread() {
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("http://service.example/software/whsycd/php/commit.php");
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("hanyu_info", edtCh.getText().toString()));
				nvps.add(new BasicNameValuePair("weiyu_info", edtUy.getText().toString()));
				// The post_software value is a fixed label; the other three come from the form
				// fields.
				nvps.add(new BasicNameValuePair("post_software", "维汉动物词汇"));
				nvps.add(new BasicNameValuePair("post_user", edtAddr.getText().toString()));
				
				try {
					// Encodes the pairs as a form-urlencoded body with UTF-8 percent-escapes, so
					// non-Latin text survives the trip.
					HttpEntity requestHttpEntity = new UrlEncodedFormEntity(nvps, "utf-8");
					httpPost.setEntity(requestHttpEntity);
					HttpResponse response = httpClient.execute(httpPost);
					// Only status 200 is read; any other status, or a failure below, shows 提交失败.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						StringBuilder sb = new StringBuilder();
						// The reply's lines are joined without separators before parsing.
						BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
					    String line = br.readLine();
					    while (line != null) {
					    	sb.append(line);
					    	line = br.readLine();
					    }
					    
					    JSONObject jsonObject = new JSONObject(sb.toString());
					    // The result is unused, but getString throws JSONException when "obj" is
					    // absent. The reply needs obj, msg and success, or 提交失败 is shown.
					    jsonObject.getString("obj");
					    
					    final String msg = jsonObject.getString("msg");
					    final String success = jsonObject.getString("success");
					    // Toasts must be shown from the UI thread, not from this worker.
					    runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Log.e("post_msg", msg + "->>>" + success);
								Toast.makeText(BActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						failed();
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					failed();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					failed();
				} catch (IOException e) {
					e.printStackTrace();
					failed();
				} catch (JSONException e) {
					e.printStackTrace();
					failed();
				}
				// Reached after success and after each of the four caught exceptions, releasing
				// the client's connections.
				httpClient.getConnectionManager().shutdown();
			}
		}.start();
		
	}
	
	/** Tells the user, on the UI thread, that the pair did not go through. */
	private void failed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	

}
