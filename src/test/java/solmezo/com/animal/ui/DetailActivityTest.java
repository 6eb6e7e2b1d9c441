/*
 * Tests the entry screen, reached from a category row or from a useful phrase: both texts are
 * shown, and the play control switches between stop and play icons. When the selected recording
 * file is missing, it shows a toast instead.
 */
package solmezo.com.animal.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import solmezo.com.animal.R;
import solmezo.com.animal.utils.SystemInfo;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
	@Test
	public void entryShowsBothTextsAndPlaysTheToggledRecording() throws Exception {
		// An empty file at audio/w1.animal makes the first row's Uyghur recording exist; its
		// length comes from the media info registered below.
		File recording = new File(SystemInfo.animal_path + "/audio/w1.animal");
		recording.getParentFile().mkdirs();
		new FileOutputStream(recording).close();

		BeastActivity beast = Screens.category(1);
		((ListView) beast.findViewById(R.id.mListView)).getAdapter().getView(0, null, null).performClick();
		Intent intent = shadowOf(beast).getNextStartedActivity();
		// A dictionary row opens the entry with TYPE set to dict.
		assertEquals("dict", intent.getStringExtra("TYPE"));
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		assertEquals("شىر", text(detail, R.id.one));
		assertEquals("狮子", text(detail, R.id.two));

		// Registers a 3000 ms duration for the file's path so the player can prepare it, and 3000
		// ms is shown as 00:03.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail, Uri.parse(recording.getPath())),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		ImageView play = detail.findViewById(R.id.voice_display_voice_play);
		detail.findViewById(R.id.voice_display_voice_layout).performClick();
		assertEquals("00:03", text(detail, R.id.voice_display_voice_time));
		// Playing shows the stop icon; the second tap stops playback and brings back the play
		// icon.
		assertEquals(R.drawable.globle_player_btn_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
		detail.findViewById(R.id.voice_display_voice_layout).performClick();
		assertEquals(R.drawable.globle_player_btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());

		// off: the Chinese recording h1, which is not there
		detail.findViewById(R.id.tglSound).performClick();
		detail.findViewById(R.id.voice_display_voice_layout).performClick();
		assertEquals("该语音不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.globle_player_btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void userfulTypeShowsAUsefulPhrase() {
		// Built first so SystemInfo.database is opened and seeded before the phrase lookup.
		Robolectric.buildActivity(MainActivity.class).setup();
		// TYPE userful with id 1 selects a phrase rather than a dictionary row.
		Intent intent = new Intent().putExtra("TYPE", "userful").putExtra("id", "1");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		assertEquals("ياخشىمۇسىز", text(detail, R.id.one));
		assertEquals("你好", text(detail, R.id.two));
		// a phrase has no recordings
		detail.findViewById(R.id.voice_display_voice_layout).performClick();
		assertEquals("该语音不存在", ShadowToast.getTextOfLatestToast());
	}

	private static String text(DetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}
}
