/*
 * Shows one fixed slice of the local animals table as a word list, filters the whole table as the
 * user types, and offers an online lookup when nothing matches. onCreate wires the views, then
 * CursorToList and search both clear and refill the shared items list behind the NAdapter on
 * mListView. When search finds no rows it shows the web-search panel. Tapping that panel runs post
 * on a worker thread, whose reply is parsed into the list field and shown through
 * MyListViewAdapter in nListView. The database handle comes from SystemInfo.database and must
 * already be set when onCreate runs.
 */
package solmezo.com.animal.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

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
import solmezo.com.animal.adapter.NAdapter;
import solmezo.com.animal.eneity.NEneity;
import solmezo.com.animal.swipeback.SwipeBackLayout;
import solmezo.com.animal.swipeback.app.SwipeBackActivity;
import solmezo.com.animal.utils.SystemInfo;
import solmezo.com.animal.utils.Word;

/**
 * Extends SwipeBackActivity so that getSwipeBackLayout is available for the edge-swipe listener
 * set up in onCreate.
 */
public class BeastActivity extends SwipeBackActivity {

    private TextView mTextView, mTextView2;
    private LinearLayout exit_Layout, mLinearLayout, nLinearLayout;
    private SwipeBackLayout mSwipeBackLayout;
    private ListView mListView, nListView;
    private EditText mEditText;
    private ArrayAdapter<NEneity> adapter;
    /**
     * Backing list for the NAdapter; CursorToList and search clear and refill this same object, so
     * notifyDataSetChanged is all the adapter needs to show new rows.
     */
    private List<NEneity> items = new ArrayList<NEneity>();
    /**
     * Shared handle taken from SystemInfo.database; this class only reads from it with rawQuery
     * and does not close it.
     */
    private SQLiteDatabase db;

    /**
     * Reassigned on every getView call in MyListViewAdapter, so it refers only to the row
     * currently being bound.
     */
    AllViewHolder holder;
    MyListViewAdapter myListViewAdapter;
    /**
     * Filled by praseFromJosn from the server reply; MyListViewAdapter reads it directly, so it
     * must be set before that adapter is created.
     */
    ArrayList<Word> list;
    Word word;
    String post_msg;
    String string;
    public static final int REFRESH_DELAY = 2000;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        db = SystemInfo.database;
        mTextView = (TextView) findViewById(R.id.change_title);
        mTextView2 = (TextView) findViewById(R.id.search_info);
        exit_Layout = (LinearLayout) findViewById(R.id.exit);
        mLinearLayout = (LinearLayout) findViewById(R.id.search_web_layout);
        nLinearLayout = (LinearLayout) findViewById(R.id.search_web);
        mListView = (ListView) findViewById(R.id.mListView);
        nListView = (ListView) findViewById(R.id.nListView);
        mEditText = (EditText) findViewById(R.id.edit);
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
                // Any non-empty text searches the whole table, not just the category slice that
                // was shown on entry.
                if (mEditText.getText().toString().length() > 0) {
                    search(mEditText.getText().toString());
                }
                // Clearing the box hides the online results and the web panel and reloads the
                // category slice, undoing whatever the last search showed.
                if (mEditText.getText().toString().length() == 0) {
                    mListView.setVisibility(View.VISIBLE);
                    nListView.setVisibility(View.GONE);
                    mLinearLayout.setVisibility(View.GONE);
                    CursorToList();
                }
            }
        });
        // Keeps the soft keyboard hidden when the screen opens, even though the edit box is on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        string = mEditText.getText().toString();


        mSwipeBackLayout = getSwipeBackLayout();

        // Gives a 20 ms vibration when the swipe-back gesture starts at the edge and again when it
        // passes the finish threshold.
        mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {}

            @Override
            public void onEdgeTouch(int edgeFlag) {
                vibrate(VIBRATE_DURATION);
            }

            @Override
            public void onScrollOverThreshold() {
                vibrate(VIBRATE_DURATION);
            }

        });

        // The adapter wraps items itself, so later changes to items appear once
        // notifyDataSetChanged is called.
        adapter = new NAdapter(this, android.R.layout.simple_list_item_1, items);

        mListView.setAdapter(adapter);

        // Must run after setAdapter, because CursorToList ends by notifying this adapter.
        CursorToList();



        exit_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The web-search panel is visible only after a search with no rows; tapping it sends the
        // current text to the server.
        nLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(v);
            }
        });
    }

    /**
     * Quick and dirty way to vibrate the device for a short time.
     */
    private static final int VIBRATE_DURATION = 20;

    /**
     * The pattern {0, duration} means no delay and then vibrate for duration ms, and repeat index
     * -1 plays it once; with VIBRATE_DURATION 20 that is a single 20 ms pulse.
     */
    private void vibrate(final long duration) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        long[] pattern = {0, duration};

        vibrator.vibrate(pattern, -1);
    }

    /**
     * Reads the "dr" extra as an integer and loads a fixed window of the animals table with LIMIT
     * offset,count: 1 gives rows 0-69, 3 gives 70-115, 2 gives 116-143, 4 gives 144-166 and 5
     * gives 167-209. The five windows cover 210 rows without overlap, and each case also sets the
     * matching title.
     */
    private void CursorToList() {
        Cursor cur = null;
        String dr = getIntent().getStringExtra("dr");
        int result = Integer.valueOf(dr);
        try {
            if (result == 1) {
                mTextView.setText(R.string.main_beast);
                cur = db.rawQuery("select id,hanyu_info,weiyu_info,weiyu_sound_id from animals limit 0,70", null);
            }
            if (result == 2) {
                mTextView.setText(R.string.main_fish);
                cur = db.rawQuery("select id,hanyu_info,weiyu_info,weiyu_sound_id from animals limit 116,28", null);
            }
            if (result == 3) {
                mTextView.setText(R.string.main_bird);
                cur = db.rawQuery("select id,hanyu_info,weiyu_info,weiyu_sound_id from animals limit 70,46", null);
            }
            if (result == 4) {
                mTextView.setText(R.string.main_insect);
                cur = db.rawQuery("select id,hanyu_info,weiyu_info,weiyu_sound_id from animals limit 144,23", null);
            }
            if (result == 5) {
                mTextView.setText(R.string.main_other);
                cur = db.rawQuery("select id,hanyu_info,weiyu_info,weiyu_sound_id from animals limit 167,43", null);
            }
            // Cleared in place so that the adapter, which holds this same list, sees only the new
            // rows.
            items.clear();
            while (cur.moveToNext()) {
                NEneity animal = new NEneity();
                animal.setId(cur.getInt(0));
                animal.setWeiyu_info(cur.getString(1));
                animal.setHanyu_info(cur.getString(2));
                animal.setWeiyu_sound_id(cur.getString(3));
                Log.e("数据库", cur.getString(1));
                items.add(animal);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor whether or not reading it threw.
            if (cur != null) {
                try {
                    cur.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Matches the text anywhere in either language column with LIKE. The text is passed as bound
     * parameters, so quotes in it do not break the query, but % and _ typed by the user still act
     * as wildcards. For example "ca" becomes "%ca%" and matches any row containing ca in either
     * column.
     */
    protected void search(String info) {
        Cursor cur = null;
        try {
            cur = db.rawQuery(
                    "select id,hanyu_info,weiyu_info  from animals where (hanyu_info like ? or weiyu_info like ?)",
                    new String[]{"%" + info + "%", "%" + info + "%"});
            items.clear();
            // With no rows, the typed text is echoed into the web-search panel and the local list
            // is swapped for that panel. The empty list is still committed below. With rows, the
            // list comes back in the panel's place.
            if (cur.getCount() == 0) {
                Toast.makeText(BeastActivity.this, "无此记录", Toast.LENGTH_SHORT).show();
                mTextView2.setText(mEditText.getText().toString());
                mListView.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                mLinearLayout.setVisibility(View.GONE);
            }
            // Only three columns are selected here, so rows built from a search carry no sound id.
            while (cur.moveToNext()) {
                NEneity animal = new NEneity();
                animal.setId(cur.getInt(0));
                animal.setWeiyu_info(cur.getString(1));
                animal.setHanyu_info(cur.getString(2));
                Log.e("Search", cur.getString(1));
                items.add(animal);
            }

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                try {
                    cur.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Runs the HTTP request on a new thread so the UI thread is not blocked; only the list update
     * is posted back with runOnUiThread. The view argument is not used.
     */
    public void post(View v) {

        new Thread() {
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                // 请求地址
                HttpPost httpPost = new HttpPost("http://service.example/software/whsycd/php/whsycd.php");
                // 请求参数
                List<NameValuePair> parameters = new ArrayList<NameValuePair>();

                parameters.add(new BasicNameValuePair("action_num", "getstring"));
                // The text is read when the thread runs, so it is whatever the box holds at that
                // moment.
                parameters.add(new BasicNameValuePair("post_string", mEditText.getText().toString()));
                try {
                    // 编码请求参数
                    HttpEntity entity = new UrlEncodedFormEntity(parameters, "utf-8");
                    httpPost.setEntity(entity);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    int responseCode = httpResponse.getStatusLine().getStatusCode();
                    // Any status other than 200 skips parsing, so the screen does not change.
                    if (responseCode == HttpStatus.SC_OK) {
                        StringBuilder stringBuilder = new StringBuilder();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                        String str = bufferedReader.readLine();
                        // readLine drops line breaks, so the body is rebuilt as one string before
                        // JSON parsing.
                        while (str != null) {
                            stringBuilder.append(str);
                            str = bufferedReader.readLine();
                        }
                        JSONObject mJsonObject = new JSONObject(stringBuilder.toString());
                        // The obj value is read as text and parsed again as an array; this loop
                        // only logs each entry and does not feed the list.
                        JSONArray jsonArray=new JSONArray(mJsonObject.getString("obj"));
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject temp=(JSONObject)jsonArray.get(i);
                            String id=temp.getString("id");
                            String hanyu_info=temp.getString("hanyu_info");
                            String weiyu_info=temp.getString("weiyu_info");
                            Log.e("shooe",id+"-"+hanyu_info+"-"+weiyu_info);
                        }

                        // Kept in a field so the UI-thread runnable can read it; msg and success
                        // are only logged.
                        post_msg = mJsonObject.getString("obj");
                        final String msg = mJsonObject.getString("msg");
                        final String success = mJsonObject.getString("success");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("post_msg", post_msg + "->>>" + msg + "->>>" + success);
                                // Must parse before the new adapter is built, because
                                // MyListViewAdapter reads the list field for its count and rows.
                                praseFromJosn(post_msg);
                                nListView.setVisibility(View.VISIBLE);
                                myListViewAdapter = new MyListViewAdapter(BeastActivity.this);
                                nListView.setAdapter(myListViewAdapter);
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
                // Placed after the try, so the client's connections are released whether the
                // request succeeded, returned a non-200 status or ended in one of the caught
                // exceptions.
                httpClient.getConnectionManager().shutdown();
            }

        }.

                start();

    }
    /**
     * The anonymous TypeToken subclass keeps the generic type ArrayList<Word> at run time, so Gson
     * builds Word objects rather than plain maps. The result is both stored in list and returned.
     */
    public List praseFromJosn(String jsonData) {
        Type ListType = new TypeToken<ArrayList<Word>>() {
        }.getType();
        Gson gson = new Gson();
        list = gson.fromJson(jsonData, ListType);
        return list;
    }

    /**
     * Paired with the call in onPause so the analytics agent can time each visit to this screen.
     */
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

    /**
     * Shows the online results straight from the list field without keeping a copy, so a new
     * result set needs a new adapter or a notify to appear.
     */
    class MyListViewAdapter extends BaseAdapter {
        LayoutInflater myInflater;

        public MyListViewAdapter(Context context) {
            this.context = context;
            myInflater = LayoutInflater.from(context);
        }

        private Context context;

        public int getCount() {
            // list is null until praseFromJosn has run, which is why post creates this adapter
            // only after parsing.
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable across different result sets.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Word word = list.get(position);
            // A new row inflates the item layout once and keeps its views in a holder stored as
            // the view's tag. A recycled row reads the holder back, so findViewById runs only on
            // inflation.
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
            // Concatenating with an empty string means a null weiyu_info shows as the text null.
            holder.myWeiyu.setText("" + word.getWeiyu_info());

            return convertView;
        }
    }

    /**
     * Holds the views found when a row is inflated, so recycled rows skip the lookups.
     */
    class AllViewHolder {
        TextView myHanyu;
        TextView myWeiyu;
        RelativeLayout next_layout;
    }
}
