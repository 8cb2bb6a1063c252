/*
 * Checks CFile against the packaged asset asjad. The reference bytes come straight from
 * AssetManager. The tests cover CFile's position-moving reads, seek, reset and closing, its open
 * return codes, and copying an asset and a directory tree. They also check getPathEx on external
 * storage. Each test calls AppLauncher.launch first so the engine's statics start fresh.
 */
package com.aldanex.cfsoul;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.game.Engine.CFile;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's asset files through CFile, and its file copies. */
@RunWith(RobolectricTestRunner.class)
public class AssetFilesTest {
	static byte[] asset(String name) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void cfileReadsAnAssetThroughOneStream() throws Exception {
		// Launching first sets up the engine state that CFile reads assets through.
		AppLauncher.launch();
		CFile file = new CFile("asjad", CFile.READ);
		assertEquals(asset("asjad").length, file.length());
		assertEquals('S', file.readByte());
		byte[] bytes = new byte[4];
		assertEquals(4, file.read(bytes, 4));
		assertEquals("MS-A", new String(bytes, StandardCharsets.US_ASCII));
		// Seek moves relative to the current position: after 5 bytes, seek(2) lands on offset 7,
		// the 'i' in "SMS-Active".
		file.seek(2);
		assertEquals('i', file.readByte());
		file.reset();
		assertEquals('S', file.readByte());
		// "MS" read as a UTF length runs past the end
		assertEquals("", file.readUTF());
		file.close();
		// After close, length reports -1.
		assertEquals(-1, file.length());
	}

	@Test
	public void cfileOpensOnceAndReadsNothingWhenClosed() throws Exception {
		AppLauncher.launch();
		CFile file = new CFile();
		// open returns 0 for a missing asset, and the reads then give -1, 0 and the empty string.
		assertEquals(0, file.open("missing", CFile.READ));
		assertEquals(-1, file.readByte());
		assertEquals(0, file.read(new byte[4], 4));
		assertEquals("", file.readUTF());
		assertEquals(1, file.open("asjad", CFile.READ));
		file.readByte();
		// A second open on an already open CFile returns 0 and keeps the stream where it was, so
		// the next byte is 'M', the second one.
		assertEquals(0, file.open("asjad", CFile.READ));
		assertEquals('M', file.readByte());
	}

	@Test
	public void copiesAnAssetAFolderTreeAndMakesTheStoragePath() throws Exception {
		AppLauncher.launch();
		Context app = RuntimeEnvironment.getApplication();
		File copy = new File(app.getFilesDir(), "asjad.copy");
		CFile.copyFile("asjad", copy.getPath());
		assertArrayEquals(asset("asjad"), Files.readAllBytes(copy.toPath()));

		File from = new File(app.getFilesDir(), "from");
		new File(from, "sub").mkdirs();
		Files.write(new File(from, "a.txt").toPath(), "a".getBytes());
		Files.write(new File(from, "sub/b.txt").toPath(), "b".getBytes());
		// The source path is tried both without and with a trailing slash.
		for (String source : new String[] { from.getPath(), from.getPath() + "/" }) {
			// Target names differ by the source path's length, so the two copies don't overwrite
			// each other.
			File to = new File(app.getFilesDir(), "to" + source.length());
			CFile.copyFolder(source, to.getPath());
			assertEquals("a", Files.readString(new File(to, "a.txt").toPath()));
			assertEquals("b", Files.readString(new File(to, "sub/b.txt").toPath()));
		}

		String path = CFile.getPathEx();
		// The path is external storage plus "/.data/", the package name and a trailing slash; the
		// directory gets created.
		assertEquals(Environment.getExternalStorageDirectory() + "/.data/com.aldanex.cfsoul/", path);
		assertTrue(new File(path).isDirectory());
	}
}
