package solmezo.com.animal.utils;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

/**
 * Where the app keeps its files, and the dictionary database MainActivity opens.
 */
public class SystemInfo {
	public static String animal_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/animal";
	/** The row pictures, <res_path>/<sound id>.png. */
	public static String res_path = animal_path + "/res";
	public static SQLiteDatabase database;
}
