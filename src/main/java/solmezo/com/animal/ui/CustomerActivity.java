/*
 * Collects a contact and a problem description and sends them as a URL-encoded form POST on a
 * background thread, then reports the outcome with a toast. The button handler checks that neither
 * field is empty before calling post. post reads both fields again inside its worker thread and
 * parses the JSON reply. It then hops back to the UI thread for the toast, either directly or
 * through failed when the status is not 200 or an exception is caught.
 */
package solmezo.com.animal.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import solmezo.com.animal.swipeback.app.SwipeBackActivity;

public class CustomerActivity extends SwipeBackActivity {
	private EditText edtAddr,edtQus;
	private Button postBtn;
	private LinearLayout exit_Layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);
		
		edtAddr = (EditText)findViewById(R.id.addr_et);
		edtQus = (EditText)findViewById(R.id.ques_et);
		postBtn = (Button)findViewById(R.id.go);
		postBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String addr = edtAddr.getText().toString();
				String ques = edtQus.getText().toString();
				// The contact is checked first, so when both fields are empty only the contact
				// toast appears and nothing is sent.
				if(TextUtils.isEmpty(addr)){
					Toast.makeText(CustomerActivity.this, "联系方式为空", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(ques)){
					Toast.makeText(CustomerActivity.this, "请填写您遇到的问题", Toast.LENGTH_SHORT).show();
				}else{
					post();
				}
			}
		});
		
		exit_Layout = (LinearLayout) findViewById(R.id.exit);
		exit_Layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Each call starts a new thread with its own HttpClient, so every tap that passes validation
	 * sends its own request.
	 */
	public void post(){
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("http://service.vendor.example/software/whsycd/php/after_service.php");
				// 创建名值对
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("soft_name", "维汉动物词汇"));
				// The fields are read on the worker thread, so the request carries whatever text
				// they hold when this line runs.
				params.add(new BasicNameValuePair("soft_reason", edtQus.getText().toString()));
				params.add(new BasicNameValuePair("contact", edtAddr.getText().toString()));

				// 创建请求体
				HttpEntity entity;
				try {
					entity = new UrlEncodedFormEntity(params, "utf-8");
					httpPost.setEntity(entity);
					// 执行请求
					HttpResponse response = client.execute(httpPost);
					// Only HTTP 200 is parsed; any other status goes straight to failed without
					// reading the body.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						StringBuilder builder = new StringBuilder();

						// 获取服务器响应的文本信息
						BufferedReader bufferedReader = new BufferedReader(
								new InputStreamReader(response.getEntity().getContent()));
						// Lines are joined without separators; JSON treats newlines as whitespace
						// between tokens, so parsing is unaffected.
						String str = bufferedReader.readLine();
						while (str != null) {
							builder.append(str);
							str = bufferedReader.readLine();
						}

						// 通过json解析获取值
						JSONObject json = new JSONObject(builder.toString());

						// 赋值
						final String msg = json.getString("msg");
						// getString throws JSONException when either key is absent, which lands in
						// the catch below and shows the failure toast.
						final String success = json.getString("success");
						
						// Toasts must be shown from the UI thread, so the result is posted back
						// with runOnUiThread.
						CustomerActivity.this.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								Log.e("post_msg", msg+"->>>"+success);
								// Success requires the text "true"; a JSON boolean true also reads
								// back as "true" through getString, while any other value shows
								// the failure toast.
								if(success.equals("true")){
									Toast.makeText(CustomerActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(CustomerActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
								}
							}});
					} else {
						failed();
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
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
				// Reached after the success path and after each caught exception, releasing the
				// client's connections.
				client.getConnectionManager().shutdown();
			}
		}.start();
	}

	/** Tells the user, on the UI thread, that the feedback did not go through. */
	private void failed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CustomerActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
}
