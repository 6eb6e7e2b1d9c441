package solmezo.com.animal.utils;

/**
 * One word of the server's "obj" array, filled by Gson.
 */
public class Word {
	private String id;
	private String hanyu_info;
	private String weiyu_info;

	public String getHanyu_info() {
		return hanyu_info;
	}

	public String getWeiyu_info() {
		return weiyu_info;
	}
}
