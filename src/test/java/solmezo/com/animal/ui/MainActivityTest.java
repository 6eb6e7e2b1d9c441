package solmezo.com.animal.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import solmezo.com.animal.utils.SystemInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void categoriesOpenBeastActivityAndTabsHoldTheScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 5; i++) {
			main.findViewById(Screens.CATEGORIES[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(BeastActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(String.valueOf(i + 1), intent.getStringExtra("dr"));
		}
		TabHost tabHost = main.getTabHost();
		String[] tags = {"B", "C", "D"};
		Class<?>[] screens = {BActivity.class, CActivity.class, DActivity.class};
		for (int i = 0; i < tags.length; i++) {
			Intent content = shadowOf(shadowOf(tabHost).getSpecByTag(tags[i])).getContentAsIntent();
			assertEquals(screens[i].getName(), content.getComponent().getClassName());
		}
	}

	@Test
	public void databaseIsCreatedOnceWithTheShippedRows() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// a later start reuses the database instead of running the SQL file again
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("狮子|شىر|w1|h1", row("select hanyu_info, weiyu_info, weiyu_sound_id, hanyu_sound_id from animals where id = 1"));
		assertEquals("5", row("select count(*) from animals"));
		assertEquals("你好|ياخشىمۇسىز", row("select hanyu_info, weiyu_info from userful_data"));
	}

	private static String row(String sql) {
		Cursor cursor = SystemInfo.database.rawQuery(sql, null);
		cursor.moveToFirst();
		StringBuilder row = new StringBuilder(cursor.getString(0));
		for (int i = 1; i < cursor.getColumnCount(); i++) {
			row.append('|').append(cursor.getString(i));
		}
		cursor.close();
		return row.toString();
	}
}
