package solmezo.com.animal.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTaskTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void unpacksEveryEntryAndReplacesOnlyWhenAsked() throws Exception {
		File zip = folder.newFile("res.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (String name : new String[] {"audio/w1.animal", "res/w1.png"}) {
			out.putNextEntry(new ZipEntry(name));
			out.write("new".getBytes(StandardCharsets.UTF_8));
		}
		out.close();
		File dir = folder.newFolder("animal");
		File audio = new File(dir, "audio/w1.animal");
		audio.getParentFile().mkdirs();
		Files.write(audio.toPath(), "old".getBytes(StandardCharsets.UTF_8));

		new ZipExtractorTask(zip.getPath(), dir.getPath(), RuntimeEnvironment.getApplication(), false).execute().get();
		assertEquals("old", read(audio));
		assertEquals("new", read(new File(dir, "res/w1.png")));

		new ZipExtractorTask(zip.getPath(), dir.getPath(), RuntimeEnvironment.getApplication(), true).execute().get();
		assertEquals("new", read(audio));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
