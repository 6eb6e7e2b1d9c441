package solmezo.com.animal.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks every entry of a zip under outDir, making its folders. An existing file is replaced only
 * when replaceAll is true. A zip that can't be opened is logged and leaves outDir as it was.
 */
public class ZipExtractorTask extends AsyncTask<Void, Void, Void> {
	private static final String TAG = "ZipExtractorTask";
	private final File mInput;
	private final File mOutput;
	private final boolean mReplaceAll;

	public ZipExtractorTask(String in, String out, Context context, boolean replaceAll) {
		mInput = new File(in);
		mOutput = new File(out);
		mReplaceAll = replaceAll;
	}

	@Override
	protected Void doInBackground(Void... params) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(mInput);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File file = new File(mOutput, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				if (file.exists() && !mReplaceAll) {
					continue;
				}
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "unzip " + mInput, e);
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
