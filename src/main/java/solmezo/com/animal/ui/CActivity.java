/*
 * Searches words online only: each edit of the box, when a network is available, posts the text to
 * a server on a worker thread and shows the returned entries in a list. initView wires the edit
 * box and the clear button. post sends the request and, back on the UI thread, hands the reply to
 * praseFromJosn, which fills the list field that MyListViewAdapter reads. A reply is shown only if
 * the box still holds the text it was sent for. An empty box hides the list and shows the
 * placeholder layout instead.
 */
package solmezo.com.animal.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solmezo.com.animal.R;
import solmezo.com.animal.utils.NetWorkUtil;
import solmezo.com.animal.utils.Word;

public class CActivity extends Activity {
    private static String TAG = CActivity.class.getSimpleName();

    private ListView mListView;
    private EditText mEditText;
    AllViewHolder holder;
    MyListViewAdapter myListViewAdapter;
    /**
     * Replaced by each accepted reply; the adapter reads it directly, so it must be filled before
     * a MyListViewAdapter is made.
     */
    ArrayList<Word> list;
    Word word;
    /**
     * post_msg carries the raw obj text from the worker thread to the UI-thread runnable.
     */
    String post_msg, salute;
    String string;
    private LinearLayout no_search_Layout;
    private ImageView clear_edt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c);

        initView();
    }


    private void initView() {
        mListView = (ListView) findViewById(R.id.list_cActivity);

        mEditText = (EditText) findViewById(R.id.edit);
        string = mEditText.getText().toString();
        no_search_Layout = (LinearLayout) findViewById(R.id.no_search_Layout);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The list is shown before any request, so earlier results stay visible until a
                // newer reply replaces them.
                if (mEditText.getText().toString().length() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    no_search_Layout.setVisibility(View.GONE);
                    // Without a usable network a toast is shown and no request is made; the early
                    // return skips the empty-text branch, which could not match here anyway.
                    if (!NetWorkUtil.networkCanUse(CActivity.this)) {
                        Toast.makeText(CActivity.this, "请检查您的网络连接", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Every change starts its own request thread; a response replaces the list only
                    // while the text is still the one it was sent for.
                    post();
                }
                // Reached for an empty box, including after the clear button; the list is hidden,
                // but its adapter and data are kept.
                if (mEditText.getText().toString().length() == 0) {
                    mListView.setVisibility(View.GONE);
                    no_search_Layout.setVisibility(View.VISIBLE);
                }
            }
        });

        // 实现清空编辑框点击事件
        clear_edt = (ImageView) findViewById(R.id.clear_edtText);
        // Setting empty text fires afterTextChanged, which hides the list and shows the
        // placeholder.
        clear_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });

    }


    /**
     * Sends the captured text as a UTF-8 form POST. Unlike the request in BeastActivity, this one
     * also names the app in soft_name.
     */
    public void post() {
        // Read here on the UI thread, then compared with the text when the response comes back.
        final String text = mEditText.getText().toString();
        new Thread() {
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                // 请求地址
                HttpPost httpPost = new HttpPost("http://service.example/software/whsycd/php/whsycd.php");
                // 请求参数
                List<NameValuePair> parameters = new ArrayList<NameValuePair>();

                parameters.add(new BasicNameValuePair("action_num", "getstring"));
                parameters.add(new BasicNameValuePair("post_string", text));
                parameters.add(new BasicNameValuePair("soft_name", "维汉动物词汇"));
                try {
                    // 编码请求参数
                    HttpEntity entity = new UrlEncodedFormEntity(parameters, "utf-8");
                    httpPost.setEntity(entity);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    int responseCode = httpResponse.getStatusLine().getStatusCode();
                    // A non-200 reply is dropped without notice, leaving the current list as it
                    // was.
                    if (responseCode == HttpStatus.SC_OK) {
                        StringBuilder stringBuilder = new StringBuilder();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                        String str = bufferedReader.readLine();
                        while (str != null) {
                            stringBuilder.append(str);
                            str = bufferedReader.readLine();
                        }
                        JSONObject mJsonObject = new JSONObject(stringBuilder.toString());
                        JSONArray jsonArray=new JSONArray(mJsonObject.getString("obj"));
                        // This loop only logs each entry; the list itself is built later from
                        // post_msg by Gson.
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject temp=(JSONObject)jsonArray.get(i);
                            String id=temp.getString("id");
                            String hanyu_info=temp.getString("hanyu_info");
                            String weiyu_info=temp.getString("weiyu_info");
                            Log.e("shooe",id+"-"+hanyu_info+"-"+weiyu_info);
                        }

                        post_msg = mJsonObject.getString("obj");
                        final String msg = mJsonObject.getString("msg");
                        final String success = mJsonObject.getString("success");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For example, typing "a" then "ab" quickly sends two requests; if
                                // the reply for "a" arrives while the box reads "ab", it returns
                                // here and is not shown.
                                if (!text.equals(mEditText.getText().toString())) {
                                    return;
                                }
                                Log.e("post_msg", post_msg + "->>>" + msg + "->>>" + success);
                                praseFromJosn(post_msg);
                                myListViewAdapter = new MyListViewAdapter(CActivity.this);
                                mListView.setAdapter(myListViewAdapter);
                            }
                        });

                    }
                } catch (
                        UnsupportedEncodingException e

                        ) {
                    e.printStackTrace();
                } catch (
                        ClientProtocolException e

                        ) {
                    e.printStackTrace();
                } catch (
                        IOException e

                        ) {
                    e.printStackTrace();
                } catch (
                        JSONException e

                        ) {
                    e.printStackTrace();
                }
                // Placed after the try, so connections are released after success, a non-200
                // status or any caught exception.
                httpClient.getConnectionManager().shutdown();
            }

        }.

                start();

    }

    /**
     * The TypeToken subclass preserves ArrayList<Word> at run time so Gson builds Word objects;
     * the result is stored in list as well as returned.
     */
    public List praseFromJosn(String jsonData) {
        Type ListType = new TypeToken<ArrayList<Word>>() {
        }.getType();
        Gson gson = new Gson();
        list = gson.fromJson(jsonData, ListType);
        return list;
    }

    private List<Word> items = new ArrayList<Word>();

    /**
     * Reads the list field directly without keeping a copy, so a new adapter is set for every
     * accepted reply.
     */
    class MyListViewAdapter extends BaseAdapter {
        LayoutInflater myInflater;

        public MyListViewAdapter(Context context) {
            this.context = context;
            myInflater = LayoutInflater.from(context);
        }

        private Context context;

        public int getCount() {
            // list is set by praseFromJosn before this adapter is created in post, so it is filled
            // when the count is first read.
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates the item layout only for a new row and keeps its views in a holder stored as
         * the tag; recycled rows read the holder back, and a null weiyu_info shows as the text
         * null.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            Word word = list.get(position);
            if (convertView == null) {
                convertView = myInflater.inflate(R.layout.word_listitem, null);
                holder = new AllViewHolder();

                holder.myHanyu = (TextView) convertView.findViewById(R.id.car_license);
                holder.myWeiyu = (TextView) convertView.findViewById(R.id.time);
                holder.next_layout = (RelativeLayout) convertView.findViewById(R.id.next_layout);
            } else {
                holder = (AllViewHolder) convertView.getTag();
            }
            convertView.setTag(holder);
            // 为控件添加事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.myHanyu.setText(word.getHanyu_info());
            holder.myWeiyu.setText("" + word.getWeiyu_info());

            return convertView;
        }
    }

    class AllViewHolder {
        TextView myHanyu;
        TextView myWeiyu;
        RelativeLayout next_layout;
    }

}
