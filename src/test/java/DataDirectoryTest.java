/*
 * Tests how constructing DataDirectory sets up the data folder: a first run, later runs with and
 * without a preferences file, an upgrade from an older version, and moving the save folder. The
 * constructor fills static fields as a side effect, so each test checks those fields and the files
 * on disk after it runs.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//Every test points user.home and the path fields at a temporary folder.
public class DataDirectoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String home;

	@Before
	public void pointAtTemporaryHome(){
		home = tmp.getRoot().getPath();
		System.setProperty("user.home", home);
		// The path fields are static, so without this reset they would keep whatever an earlier
		// test set.
		DataDirectory.dirPath = home+"/.snippingtool++";
		DataDirectory.dirDataPath = home+"/.snippingtool++/data/";
		DataDirectory.defaultCapturePath = home+"/pictures/SnippingTool++/Captures/";
		DataDirectory.defaultUploadPath = home+"/pictures/SnippingTool++/Uploads/";
	}

	private String read(String name) throws Exception{
		// trim drops the line break that write adds through println.
		return new String(Files.readAllBytes(new File(DataDirectory.dirDataPath+name).toPath())).trim();
	}

	private void write(String name, String text) throws Exception{
		PrintWriter writer = new PrintWriter(DataDirectory.dirDataPath+name);
		writer.println(text);
		writer.close();
	}

	@Test
	public void firstRunCreatesTheFolderAndLoadsDefaults() throws Exception{
		// Set to true first, so the check below shows that the defaults reset it to false.
		DataDirectory.SAVE_ON_UPLOAD = true;
		new DataDirectory();

		assertEquals(DataDirectory.VERSION, read("version.txt"));
		assertTrue(new File(DataDirectory.dirDataPath+"preferences.txt").exists());
		assertEquals(home+"/pictures/SnippingTool++/Captures/", DataDirectory.defaultCapturePath);
		assertEquals(home+"/pictures/SnippingTool++/Uploads/", DataDirectory.defaultUploadPath);
		File captures = new File(DataDirectory.defaultCapturePath);
		assertTrue(captures.isDirectory());
		assertTrue(new File(DataDirectory.defaultUploadPath).isDirectory());
		assertEquals(0, captures.list().length);
		assertEquals("Snipping Tool++ Paste", DataDirectory.PASTEBIN_TITLE);
		assertTrue(DataDirectory.PASTEBIN_GUEST);
		assertFalse(DataDirectory.SAVE_ON_UPLOAD);
	}

	@Test
	public void laterRunLoadsThePreferencesFile() throws Exception{
		new File(DataDirectory.dirDataPath).mkdirs();
		write("version.txt", DataDirectory.VERSION);
		// The capture value itself holds a colon, and the test expects all text after the key's
		// colon to be kept; the username line has an empty value.
		write("preferences.txt", "captureDirectory:"+home+"/D:/shots\n"
				+"multiSnippet:true\nsnippetPen:true\nautoSave:true\neditingTool:2\n"
				+"pastebinTitle:Mine\npastebinType:code\npastebinFormat:Java\npastebinExpires:1D\n"
				+"pastebinPrivacy:1\npastebinPostAsGues:false\npastebinUsername:\npastebinPassword:secret");
		// Given a value first, so the check below shows that the empty username line leaves it
		// unchanged.
		DataDirectory.PASTEBIN_USERNAME = "earlier";
		// Counting the entries under /proc/self/fd before and after the constructor shows whether
		// it leaves file handles open; this needs a system that provides that folder.
		int openFiles = new File("/proc/self/fd").list().length;
		new DataDirectory();
		//version.txt and preferences.txt are closed again
		assertEquals(openFiles, new File("/proc/self/fd").list().length);

		// captureDirectory becomes saveDirectory unchanged, and the default capture path appends
		// SnippingTool++/Captures/ to it, so home/D:/shots gives
		// home/D:/shots/SnippingTool++/Captures/.
		assertEquals(home+"/D:/shots", DataDirectory.saveDirectory);
		assertEquals(home+"/D:/shots/SnippingTool++/Captures/", DataDirectory.defaultCapturePath);
		assertTrue(new File(home+"/D:/shots/SnippingTool++/Uploads/").isDirectory());
		assertTrue(DataDirectory.MULTI_SNIPPET);
		assertTrue(DataDirectory.SNIPPET_PEN);
		assertTrue(DataDirectory.SAVE_ON_UPLOAD);
		assertEquals(2, DataDirectory.EDITING_TOOL);
		assertEquals("Mine", DataDirectory.PASTEBIN_TITLE);
		assertEquals("code", DataDirectory.PASTEBIN_TYPE);
		assertEquals("Java", DataDirectory.PASTEBIN_FORMAT);
		assertEquals("1D", DataDirectory.PASTEBIN_EXPIRATION);
		assertEquals(1, DataDirectory.PASTEBIN_PRIVACY);
		assertFalse(DataDirectory.PASTEBIN_GUEST);
		assertEquals("earlier", DataDirectory.PASTEBIN_USERNAME);
		assertEquals("secret", DataDirectory.PASTEBIN_PASSWORD);
	}

	@Test
	public void laterRunWithoutPreferencesWritesDefaults() throws Exception{
		new File(DataDirectory.dirDataPath).mkdirs();
		write("version.txt", DataDirectory.VERSION);
		// With a matching version but no preferences file, the constructor writes one whose
		// capture folder defaults to home/pictures.
		new DataDirectory();

		assertTrue(read("preferences.txt").startsWith("captureDirectory:"+home+"/pictures\n"));
	}

	@Test
	public void upgradeWipesAndRebuildsTheFolder() throws Exception{
		new File(DataDirectory.dirDataPath).mkdirs();
		// A version other than VERSION counts as an upgrade, and the stray file in dirPath shows
		// that the whole folder is deleted before it is rebuilt.
		write("version.txt", "1.0");
		File stray = new File(DataDirectory.dirPath, "stray.txt");
		stray.createNewFile();
		new DataDirectory();

		assertFalse(stray.exists());
		assertEquals(DataDirectory.VERSION, read("version.txt"));
		assertTrue(new File(DataDirectory.dirDataPath+"preferences.txt").exists());
	}

	@Test
	public void newCapturePathMovesTheSaveFolder(){
		DataDirectory.defaultCapturePath = home+"/shots/SnippingTool++/Captures/";
		DataDirectory.defaultUploadPath = home+"/shots/SnippingTool++/Uploads/";
		// As the assertion shows, saveDirectory becomes the new paths cut back to their
		// SnippingTool++ folder.
		DataDirectory.updateDefaultsPaths();
		assertEquals(home+"/shots/SnippingTool++", DataDirectory.saveDirectory);

		// Neither folder exists yet under the temporary home, so this call must create both.
		DataDirectory.checkDirectories();
		assertTrue(new File(DataDirectory.defaultCapturePath).isDirectory());
		assertTrue(new File(DataDirectory.defaultUploadPath).isDirectory());
	}
}
