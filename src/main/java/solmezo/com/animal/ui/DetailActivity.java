/*
 * Shows one entry's two texts from the shared database and plays its audio clip. onCreate loads a
 * font from assets, then initUI binds views and listeners. Next, initData chooses the table from
 * the "TYPE" extra and fills both text views from the row matching the "id" extra. The toggle
 * decides which of two sound ids play uses. play alternates between starting a clip from the audio
 * folder, with a duration label and progress bar, and stopping it. mPlayState records which of the
 * two a tap does, and the completion listener resets it.
 */
package solmezo.com.animal.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import solmezo.com.animal.R;
import solmezo.com.animal.swipeback.app.SwipeBackActivity;
import solmezo.com.animal.utils.SystemInfo;

public class DetailActivity extends SwipeBackActivity implements CompoundButton.OnCheckedChangeListener{
	public static final String TAG = "DetailActivity";
	private SQLiteDatabase db; 
	private Typeface typeface;
	private TextView weiyu,hanyu;
	private String word, detail;
	private ToggleButton toggleButton;
	private LinearLayout exit;
	/**
	 * Created up front so that play can always release the previous player before making a new
	 * one, and so that onDestroy can query it.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	private String weiyu_sound_id,hanyu_sound_id,audio_addr,audio_file;
	/* 当前播放语音的播放进度条 */
	private ProgressBar mDisplayVoiceProgressBar ;
	/* 显示语音长度的TextView */
	TextView voice_display_voice_time;
	/**
	 * True from a successful start until completion or a stop tap; play uses it to decide whether
	 * to start or stop.
	 */
	private boolean mPlayState;
	ImageView iv_play, iv;
	LinearLayout  voice_display_voice_layout;
	int play_state;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		typeface = Typeface.createFromAsset(getAssets(), "UKKA.ttf");
		initUI();
		initData();
	}
	private void initUI(){
		db = SystemInfo.database;
		weiyu = (TextView)findViewById(R.id.one);
		weiyu.setMovementMethod(ScrollingMovementMethod.getInstance());
		hanyu = (TextView)findViewById(R.id.two);
		weiyu.setTypeface(typeface);
		hanyu.setMovementMethod(ScrollingMovementMethod.getInstance());
		toggleButton =(ToggleButton)findViewById(R.id.tglSound); 
		toggleButton.setOnCheckedChangeListener(this);
		// This may fire onCheckedChanged before initData has loaded any sound ids, but play
		// re-reads the toggle on every tap, so the value set here does not matter.
		toggleButton.setChecked(true);
		exit = (LinearLayout)findViewById(R.id.exit);
		mDisplayVoiceProgressBar = (ProgressBar) findViewById(R.id.voice_display_voice_progressbar);
		voice_display_voice_time = (TextView) findViewById(R.id.voice_display_voice_time);
		voice_display_voice_layout = (LinearLayout)findViewById(R.id.voice_display_voice_layout);
		voice_display_voice_layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				play();
			}});
		
		iv_play = (ImageView)findViewById(R.id.voice_display_voice_play);
		iv_play.setImageResource(R.drawable. globle_player_btn_play);
		
		
		exit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked selects weiyu_sound_id and unchecked selects hanyu_sound_id; play makes the same
		// choice again before each start.
		if(isChecked){
			audio_addr = weiyu_sound_id;
		}else{
			audio_addr = hanyu_sound_id;
		}
	}
	
	/** * 将长时间格式时间转换为字符串 */   
    public String converLongTimeToStr(long time) {   
        // Splits milliseconds into hours, minutes and seconds by integer division and pads each to
        // two digits; hours appear only when nonzero. Example: 125000 ms gives hour 0, minute 2,
        // second 5, so "02:05", and 3725000 ms gives "01:02:05". Leftover milliseconds are
        // dropped.
        int ss = 1000;   
        int mi = ss * 60;   
        int hh = mi * 60;   
           
        long hour = time / hh;   
        long minute = (time - hh * hour) / mi;   
        long second = (time - hh * hour - mi * minute) / ss;   
           
        String strHour = null;   
        String strMinute = null;   
        String strSecond = null;   
           
        if (hour < 10) {   
            strHour = "0" + hour;   
        } else {   
            strHour = "" + hour;   
        }   
           
        if (minute < 10) {   
            strMinute = "0" + minute;   
        } else {   
            strMinute = "" + minute;   
        }   
           
        if (second < 10) {   
            strSecond = "0" + second;   
        } else {   
            strSecond = "" + second;   
        }     
        String time_str ;
        if(hour > 0){
        	time_str = strHour + ":" + strMinute + ":" + strSecond  ;
        }else{
        	time_str = strMinute + ":" + strSecond  ;
        }
        return time_str;   
       
    }  
	private void initData(){
		String type = getIntent().getStringExtra("TYPE");
		String id = getIntent().getStringExtra("id");
		// Matching is case-insensitive. "dict" rows carry sound ids, while "userful" rows load
		// only texts, so their sound ids stay null and play reports the clip as missing; any other
		// type leaves the views empty.
		if("dict".equalsIgnoreCase(type)){
			Cursor cursor = null,cursor1 = null;
			try{
				cursor = db.rawQuery("select hanyu_info,weiyu_info," +
						"weiyu_sound_id,hanyu_sound_id from animals where id = ?", new String[]{id});
				// If no row matches, moveToFirst returns false and getString throws; the exception
				// is caught below and the text views stay unchanged.
				cursor.moveToFirst();
				word = cursor.getString(0);
				detail = cursor.getString(1);
				weiyu_sound_id = cursor.getString(2);
				hanyu_sound_id = cursor.getString(3);
				hanyu.setText(word);
				weiyu.setText(detail);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if (cursor != null) {
					try{
					cursor.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				if (cursor1 != null) {
					try{
					cursor1.close();
						}catch(Exception e){
							e.printStackTrace();
						}
				}
			}
		}
		if("userful".equalsIgnoreCase(type)){
			converCursorToList("userful_data",id);
		}
	}
	private void play(){
		if(toggleButton.isChecked()){
			audio_addr = weiyu_sound_id;
		}else{
			audio_addr = hanyu_sound_id;
		}
		if (mPlayState == false) {// 准备播放  开始
			String recordTimeString = null;
			if (audio_addr == null) {// 没有语音编号
				Toast.makeText(DetailActivity.this, "该语音不存在", Toast.LENGTH_SHORT).show();
				return;
			}
			// The old player is released and replaced on every start, so a stopped or completed
			// player is never reused.
			mMediaPlayer.release();
			mMediaPlayer = new MediaPlayer();
		
			try {
				String audio_path = SystemInfo.animal_path+"/audio";
				// The file name is the sound id with every space removed plus ".animal"; for
				// example, id "ab 12" becomes audio/ab12.animal.
				audio_file = audio_path+"/"+audio_addr.replace(" ", "")+".animal";
				Log.e("音频地址", audio_file);
				File dir = new File(audio_path);
				// mkdir creates only the last folder level; if animal_path itself is absent, the
				// existence check below reports the clip as missing.
				if(!dir.exists()){
					dir.mkdir();
				}
				if(new File(audio_file).exists()){
					Uri uri = Uri.parse(audio_file);
					mMediaPlayer.setDataSource(DetailActivity.this, uri);
					mMediaPlayer.prepare();
				}else{
					Toast.makeText(DetailActivity.this, "该语音不存在", Toast.LENGTH_SHORT).show();
					return;
				}
				
				mMediaPlayer.start();
				// getDuration returns milliseconds, which is the unit converLongTimeToStr expects.
				recordTimeString = converLongTimeToStr(mMediaPlayer.getDuration());
				voice_display_voice_time.setText(recordTimeString);
				// The thread loops while the clip plays, copying the current position into a bar
				// whose maximum is the clip length.
				new Thread(new Runnable() { // 进度条进度跟随
					public void run() {
						mDisplayVoiceProgressBar.setMax(mMediaPlayer.getDuration());
						while (mMediaPlayer.isPlaying()) {
							mDisplayVoiceProgressBar.setProgress(mMediaPlayer.getCurrentPosition());
						}
					}
				}).start();
				mPlayState = true;
				iv_play.setImageResource(R.drawable.globle_player_btn_stop);
				// On completion, state, icon and bar are reset so that the next tap starts a fresh
				// clip.
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					@Override
					public void onCompletion(MediaPlayer mp) {
						mMediaPlayer.stop();
						mPlayState = false;
						iv_play.setImageResource(R.drawable.  globle_player_btn_play);				
						mDisplayVoiceProgressBar.setProgress(0);	
					}});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		} else {
			// A tap while mPlayState is true always ends in the stopped state, whether the clip is
			// still playing or has just finished.
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying() ) {// 停止播放本程序的语音
					mPlayState = false;
					mMediaPlayer.stop();
					mDisplayVoiceProgressBar.setProgress(0);
					iv_play.setImageResource(R.drawable.globle_player_btn_play);
				}else{
					mPlayState = false;
					iv_play.setImageResource(R.drawable.globle_player_btn_play);
					mDisplayVoiceProgressBar.setProgress(0);
				}
			}

		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is only stopped here, and only while it is still playing.
		if (mMediaPlayer.isPlaying() ) {// 停止播放本程序的语音
			mMediaPlayer.stop();
		}
	}
	
	/**
	 * The table name is concatenated into the SQL because placeholders bind only values; the id is
	 * bound. The text views are filled the same way as in the dict branch, and a missing row is
	 * handled the same way too.
	 */
	private void converCursorToList(String basedata,String id) {
		Cursor cursor = null ;
		try{
			cursor = db.rawQuery("select hanyu_info,weiyu_info from "+basedata+" where id = ?", new String[]{id});
			cursor.moveToFirst();
			word = cursor.getString(0);
			detail = cursor.getString(1);
			hanyu.setText(word);
			weiyu.setText(detail);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				try{
				cursor.close();
				}catch(Exception e){}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent session tracking; each onResume call is paired with the onPause call
		// below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
