/*
 * Checks JsonTokener, the JSON wrapper used by the native game, and the Debug logging switch. JSON
 * tests parse a source, read each value type, take defaults for missing keys and keep data after a
 * bad source. Debug tests count the lines logged under tags starting with "Debug" as the switch
 * and the level change.
 */
package com.aldanex.cfsoul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.Engine.Debug;
import com.game.Other.JsonTokener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The JSON wrapper and the logging switch the native game uses. */
@RunWith(RobolectricTestRunner.class)
public class JsonAndDebugTest {
	@Test
	public void jsonTokenerParsesAndReadsEachType() throws Exception {
		AppLauncher.launch();
		JsonTokener json = new JsonTokener();
		// coins is above the int range, so it can only be read with getLong.
		json.setSourceData("{\"name\":\"soul\",\"on\":true,\"level\":3,\"coins\":5000000000,\"player\":{\"id\":7},\"items\":[1,2]}");
		assertEquals("soul", json.getString("name"));
		assertTrue(json.getBoolean("on"));
		assertEquals(3, json.getInt("level"));
		assertEquals(5000000000L, json.getLong("coins"));
		assertEquals(7, json.getObject("player").getInt("id"));
		assertEquals(2, json.getArray("items").length());

		// Missing keys give null, false or 0, not an exception.
		assertNull(json.getString("none"));
		assertFalse(json.getBoolean("none"));
		assertEquals(0, json.getInt("none"));
		assertEquals(0, json.getLong("none"));
		assertNull(json.getObject("none"));
		assertNull(json.getArray("none"));

		json.setSourceData("{\"name\":");
		// A source that fails to parse leaves the earlier parsed data in place.
		assertEquals("soul", json.getString("name"));
	}

	static List<String> logged() {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.tag.startsWith("Debug"))
				lines.add(item.tag + ": " + item.msg);
		return lines;
	}

	@Test
	public void debugLogsOnlyWhileOnAndUpToItsLevel() throws Exception {
		AppLauncher.launch();
		ShadowLog.clear();
		// While switched off, nothing is logged, even at levels within the limit.
		Debug.setDebug(false, 103);
		Debug.write_log(100, "off");
		Debug.write_log("off");
		Debug.setDebug(true, 101);
		// At limit 101, levels 100 and 101 are logged and 102 is not; the call without a level
		// logs under the plain "Debug" tag.
		Debug.write_log(100, "a");
		Debug.write_log(101, "b");
		Debug.write_log(102, "c");
		Debug.write_log("d");
		Debug.setDebug(false);
		Debug.write_log("off");
		// After switching on again with no level given, level 101 is logged again.
		Debug.setDebug(true);
		Debug.write_log(101, "e");
		assertEquals(List.of("Debug 100: a", "Debug 101: b", "Debug: d", "Debug 101: e"), logged());
	}
}
