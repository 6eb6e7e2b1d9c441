/*
 * Startup screen that opens the database, wires the category buttons and builds four tabs, in that
 * order. openDatabase must run first because it fills the shared SystemInfo.database that later
 * screens read. A new database is seeded once from a bundled SQL script inside one transaction,
 * and the schema version records that seeding is done.
 */
package solmezo.com.animal.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import java.io.IOException;
import java.io.InputStream;

import solmezo.com.animal.R;
import solmezo.com.animal.utils.SystemInfo;

/**
 * Opens the dictionary database, then shows the five categories in the first tab and BActivity,
 * CActivity and DActivity in the others.
 */
public class MainActivity extends TabActivity {
	/**
	 * Order matters: position i here becomes the dr extra i + 1, so reordering these ids changes
	 * which category each button opens.
	 */
	private static final int[] CATEGORIES = {R.id.main_beast, R.id.main_fish, R.id.main_bird,
			R.id.main_insect, R.id.main_other};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Runs before the listeners and tabs exist, so SystemInfo.database is set before any
		// category screen can be opened from here.
		openDatabase();

		// Category i + 1 opens BeastActivity with dr "1".."5".
		for (int i = 0; i < CATEGORIES.length; i++) {
			// A fresh final local on each pass, so each listener keeps its own value; the third
			// button, for example, always sends "3".
			final String dr = String.valueOf(i + 1);
			findViewById(CATEGORIES[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, BeastActivity.class);
					intent.putExtra("dr", dr);
					startActivity(intent);
				}
			});
		}

		TabHost tabHost = getTabHost();
		// Tab A shows a view from this activity's own layout, while tabs B to D each host a whole
		// activity started from an intent.
		tabHost.addTab(tabHost.newTabSpec("A").setIndicator(getString(R.string.tab_a)).setContent(R.id.categories));
		tabHost.addTab(tabHost.newTabSpec("B").setIndicator(getString(R.string.tab_b))
				.setContent(new Intent(this, BActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("C").setIndicator(getString(R.string.tab_c))
				.setContent(new Intent(this, CActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("D").setIndicator(getString(R.string.tab_d))
				.setContent(new Intent(this, DActivity.class)));
	}

	/** Creates the tables and rows of assets/animal.sql when the database is new. */
	private void openDatabase() {
		SQLiteDatabase db = openOrCreateDatabase("animal.db", MODE_PRIVATE, null);
		// Version 0 marks a newly created file; the seeding sets version 1, so later launches skip
		// the script.
		if (db.getVersion() == 0) {
			db.beginTransaction();
			try {
				// The script is split on a semicolon followed by a newline, so each statement must
				// end its line with ';'. Blank pieces, such as whitespace after the last
				// statement, are skipped.
				for (String sql : readAsset("animal.sql").split(";\n")) {
					if (sql.trim().length() > 0) {
						db.execSQL(sql);
					}
				}
				// Only reached when every statement ran; an exception skips
				// setTransactionSuccessful, so endTransaction rolls the rows back.
				db.setVersion(1);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		SystemInfo.database = db;
	}

	private String readAsset(String name) {
		try {
			InputStream in = getAssets().open(name);
			// The buffer is sized from available() and filled by one read, then decoded as UTF-8.
			byte[] data = new byte[in.available()];
			in.read(data);
			in.close();
			return new String(data, "UTF-8");
		} catch (IOException e) {
			// A missing or unreadable asset becomes an unchecked exception carrying its name, and
			// that exception ends onCreate.
			throw new IllegalStateException(name, e);
		}
	}
}
