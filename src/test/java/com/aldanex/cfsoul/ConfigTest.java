/*
 * Checks the configuration and device values the Java side passes to the native game. The first
 * test covers asjad, string resources, manifest meta-data and the package version, plus the heap
 * size and the APK install intent. The second covers how IMEI, IMSI and the device id fall back
 * under Robolectric's telephony, wifi and settings. The third covers how a forced charge mode, or
 * an IMSI prefix, picks the charge type and how that result is cached.
 */
package com.aldanex.cfsoul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.game.Engine.Midlet;
import com.game.Other.JEvent;
import com.velrizo.smsones.EntryActivity;
import com.velrizo.smsones.GetImsi;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** What the native game reads of config and device. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
	@Test
	public void configComesFromAsjadStringsMetaDataAndManifest() throws Exception {
		// Meta-data has to be set before launch; PopPointTextWindow goes in as an int.
		AppLauncher.metaData("channel", "c1", "PopPointTextWindow", 1);
		AppLauncher.launch();
		// The asjad value comes back exactly as stored in the file, still Base64.
		assertEquals("MQ==", Midlet.getAppProperty("SMS-Active"));
		assertNull(Midlet.getJadInfo("SMS-Billing9"));
		assertEquals("Aldanex", Midlet.getManifestField("cp_name", "string"));
		assertNull(Midlet.getManifestField("no_such_field", "string"));
		// The second argument picks the kind: with 0 a missing key gives "", with 1 an int comes
		// back as text and a missing key as "0", and with 2 the string-valued channel gives null.
		assertEquals("c1", Midlet.getMetaData("channel", 0));
		assertEquals("", Midlet.getMetaData("missing", 0));
		assertEquals("1", Midlet.getMetaData("PopPointTextWindow", 1));
		assertEquals("0", Midlet.getMetaData("missing", 1));
		assertNull(Midlet.getMetaData("channel", 2));
		assertEquals("c1", EntryActivity.getMetaData("channel"));
		assertEquals("000-00000000", EntryActivity.getManifestField("cp_telephone"));
		assertNull(EntryActivity.getManifestField("no_such_field"));
		assertEquals(1, Midlet.getVersionCode());
		assertEquals("1.0.0", Midlet.getVersionName());

		try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
			// Compared with the digits of the first /proc/meminfo line as the test's own JVM reads
			// it.
			assertEquals(meminfo.readLine().replaceAll("\\D", ""), "" + Midlet.getNativeHeapSize());
		}
		Midlet.installApk("/sdcard/update", "game.apk");
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// installApk joins the directory and the file name into a file URI.
		assertEquals(Uri.parse("file:///sdcard/update/game.apk"), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getBooleanExtra("installapk", false));
	}

	@Test
	public void phoneIdsFallBackAsTheLookupAllows() throws Exception {
		AppLauncher.launch();
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Without READ_PHONE_STATE, every id comes back empty and the device info is null.
		shadowOf(phone).setReadPhoneStatePermission(false);
		assertEquals("", Midlet.getImei());
		assertEquals("", Midlet.getImsi());
		assertEquals("", GetImsi.getImsi(app));
		assertNull(JEvent.getDeviceInfo(app));

		shadowOf(phone).setReadPhoneStatePermission(true);
		// With the permission but no ids set, Midlet reports "0".
		assertEquals("0", Midlet.getImei());
		assertEquals("0", Midlet.getImsi());
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// device_id falls back in order: the IMEI, else the wifi MAC, else ANDROID_ID; here there
		// is no IMEI, so the MAC is used, and once the MAC is emptied ANDROID_ID takes over.
		JSONObject info = new JSONObject(JEvent.getDeviceInfo(app));
		assertEquals("00:11:22:33:44:55", info.getString("mac"));
		assertEquals("00:11:22:33:44:55", info.getString("device_id"));
		shadowOf(wifi).setMacAddress("");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d");
		assertEquals("a1d", new JSONObject(JEvent.getDeviceInfo(app)).getString("device_id"));

		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSubscriberId("460011234567890");
		assertEquals("860000000000001", Midlet.getImei());
		assertEquals("460011234567890", Midlet.getImsi());
		assertEquals("460011234567890", GetImsi.getImsi(app));
		assertEquals("860000000000001", new JSONObject(JEvent.getDeviceInfo(app)).getString("device_id"));
	}

	@Test
	public void chargeTypeIsForcedByMetaDataOrDetectedFromTheImsi() throws Exception {
		AppLauncher.launch();
		Field chargeType = EntryActivity.class.getDeclaredField("mChargeType");
		chargeType.setAccessible(true);
		String[] names = { "CMCC", "CUCC", "CUCC_NET", "CTCC", "Tencent", "Cooee", "MM", "MMSMS", "UUCUN", "WIYUN",
				"SKYPAY", "RENREN", "UUCSKY", "CTES", "ASNET", "Ourpalm", "XiaoMi", "Auto", "MMSmsOCU" };
		// Runs parallel to names; both arrays hold 19 entries.
		int[] types = { 1, 2, 13, 3, 4, 5, 6, 12, 7, 8, 9, 10, 14, 17, 18, 19, 15, -1, -2 };
		for (int i = 0; i < names.length; i++) {
			AppLauncher.metaData("forceChargeMode", names[i]);
			// Once a mode is forced, setChargeType(3) is overridden by it.
			EntryActivity.setChargeType(3);
			assertEquals(names[i], types[i], chargeType.getInt(null));
		}
		// an unknown name keeps the type, but for unknown (255, as the app starts) and MMSmsOCU (-2)
		AppLauncher.metaData("forceChargeMode", "Unknown");
		assertEquals(-1, chargeType.getInt(null));
		EntryActivity.setChargeType(-2);
		assertEquals(-2, chargeType.getInt(null));
		EntryActivity.setChargeType(3);
		assertEquals(-2, chargeType.getInt(null));

		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A null value removes the forced mode, so the type is detected from the IMSI.
		AppLauncher.metaData("forceChargeMode", null);
		String[] prefixes = { "46000", "46002", "46007", "46001", "46003", "46020" };
		// In each row, the first value is the type set before detection, and the rest are the
		// expected results for the six prefixes in order; for example 46003 gives 3 after -1 or
		// -3, but 255 after -2.
		int[][] detected = { { -1, 12, 12, 12, 2, 3, 255 }, { -2, 12, 12, 12, 2, 255, 255 }, { -3, 1, 1, 1, 2, 3, 255 } };
		for (int[] table : detected)
			for (int i = 0; i < prefixes.length; i++) {
				// Clears the cached detection so each prefix is detected anew.
				AppLauncher.set("com.velrizo.smsones.EntryActivity", "mAutoChargeType", -1);
				EntryActivity.setChargeType(table[0]);
				shadowOf(phone).setSubscriberId(prefixes[i] + "1234567890");
				// With no context there is nothing to detect from, so 255 is returned.
				assertEquals(table[0] + " " + prefixes[i], 255, EntryActivity.getChargeType(null));
				assertEquals(table[0] + " " + prefixes[i], table[i + 1], EntryActivity.getChargeType(app));
				shadowOf(phone).setSubscriberId("460031234567890");
				// The IMSI changed, yet the earlier result stays, since the detected type is
				// cached in mAutoChargeType.
				assertEquals(table[i + 1], EntryActivity.getChargeType(app));
			}
	}
}
