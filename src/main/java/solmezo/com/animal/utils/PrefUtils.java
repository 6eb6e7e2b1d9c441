/*
 * Reads and writes integers in the private "config" preferences file; putInt uses commit, so the
 * value is written before the call returns.
 */
package solmezo.com.animal.utils;

import android.content.Context;

public class PrefUtils {
	private static final String PREF_NAME = "config";

	public static int getInt(String key, int defValue, Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void putInt(String key, int value, Context context) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}
}
