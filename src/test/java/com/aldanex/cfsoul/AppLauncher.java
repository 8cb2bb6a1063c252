/*
 * Test helper that starts the app through Robolectric the way the system would and resets the
 * app's static state between tests. launch follows the manifest's launcher intent, builds each
 * activity through create, start and resume, then follows whatever intent that activity started
 * next until there is none. metaData rewrites the package's manifest meta-data and reruns
 * Application.onCreate, so tests call it before launch. idleUntil alternates main-looper idling
 * with real sleeps. reset sets static fields back through reflection and clears each billing SDK's
 * setPaid flag.
 */
package com.aldanex.cfsoul;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches the app as Android would: the launcher activity, then each activity it starts in turn.
 * The app's statics outlive a test in this JVM, so a launch first puts back the ones a fresh
 * process starts with.
 */
public class AppLauncher {
	/**
	 * Controllers in start order; index 0 is the launcher activity.
	 */
	public final List<ActivityController<? extends Activity>> chain = new ArrayList<>();

	public static AppLauncher launch() throws Exception {
		reset();
		AppLauncher app = new AppLauncher();
		Application application = RuntimeEnvironment.getApplication();
		Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		while (intent != null) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup takes the activity through create, start, post-create, resume and becoming
			// visible, so any activity it starts is already recorded.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			app.chain.add(controller);
			// Removes the next intent this activity started, for result or not; null ends the
			// chain.
			intent = shadowOf(controller.get()).getNextStartedActivity();
		}
		return app;
	}

	/** Sets meta-data as the manifest would hold it, then runs the Application's start again. */
	public static void metaData(Object... keysAndValues) {
		Application application = RuntimeEnvironment.getApplication();
		ApplicationInfo info = shadowOf(application.getPackageManager())
				.getInternalMutablePackageInfo(application.getPackageName()).applicationInfo;
		// The bundle is null when the manifest declares no meta-data.
		if (info.metaData == null)
			info.metaData = new Bundle();
		// Arguments come in key, value pairs; an Integer is stored as an int and anything else is
		// cast to String, so a null value stores a null string, and an odd count throws
		// ArrayIndexOutOfBoundsException on the missing value.
		for (int i = 0; i < keysAndValues.length; i += 2)
			if (keysAndValues[i + 1] instanceof Integer)
				info.metaData.putInt((String) keysAndValues[i], (Integer) keysAndValues[i + 1]);
			else
				info.metaData.putString((String) keysAndValues[i], (String) keysAndValues[i + 1]);
		// Application.onCreate runs again so the app re-reads the meta-data just written.
		application.onCreate();
	}

	/** Runs the main looper until done holds, while the app's timer threads go on. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// 500 rounds with 20 ms sleeps give roughly 10 seconds, plus idling time, before the
		// assertion fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			// The real sleep lets other threads post work, which the next idle then runs.
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** What a stand-in logged under tag, oldest first. */
	public static List<String> logs(String tag) {
		List<String> msgs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			msgs.add(item.msg);
		return msgs;
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> ActivityController<T> controller(Class<T> cls) {
		// Returns the first started activity that is an instance of cls, or null when the chain
		// has none.
		for (ActivityController<? extends Activity> controller : chain)
			if (cls.isInstance(controller.get()))
				return (ActivityController<T>) controller;
		return null;
	}

	static void reset() throws Exception {
		// Empties the queue of recorded native callbacks so each test sees only its own.
		NativeGame.calls.clear();
		set("com.velrizo.smsones.EntryActivity", "mFirstRun", true);
		set("com.velrizo.smsones.EntryActivity", "mAutoChargeType", -1);
		set("com.velrizo.smsones.EntryActivity", "mSelf", null);
		set("com.velrizo.smsones.smsones", "m_self", null);
		set("com.velrizo.smsones.CallBack_Ourpalm", "isInit", false);
		for (String wrapper : new String[] { "cmcc", "cucc", "cucc_net", "ctcc", "qq", "uucun", "wiyun",
				"SkyPay", "UUCSkyPay", "renren", "mmSms", "cooee", "Ourpalm" })
			set("com.velrizo.smsones.CallBack_" + wrapper, "mSelf", null);
		set("com.game.Engine.Manager", "manager", null);
		set("com.game.Engine.Midlet", "AsJad", null);
		set("com.game.Engine.CMediaPlayer", "videoView", null);
		set("com.game.Other.Charge20", "ch", null);
		// Each class listed here must have a static setPaid(boolean), or reflection throws and the
		// launch fails.
		for (String sdk : new String[] { "cn.cmgame.billing.api.GameInterface", "com.unicom.dcLoader.Utils",
				"com.cooee.morepay.CMPayment", "com.google.pay.AppConnect", "com.wiyun.game.WiGame",
				"com.skymobi.pay.sdk.SkyPayServer", "com.renren.games.sms.RenRenJavaGame",
				"mm.sms.purchasesdk.SMSPurchase", "ourpalm.android.pay.Ourpalm_Entry",
				"com.estore.ui.CTEStoreSDKActivity" })
			Class.forName(sdk).getMethod("setPaid", boolean.class).invoke(null, false);
	}

	static void set(String cls, String name, Object value) throws Exception {
		Field field = Class.forName(cls).getDeclaredField(name);
		field.setAccessible(true);
		// A null target works only for static fields, so every name passed here must be static.
		field.set(null, value);
	}
}
