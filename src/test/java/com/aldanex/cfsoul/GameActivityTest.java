/*
 * Runs Midlet after a real start chain. The tests cover how pause and resume reach the analytics
 * and channel SDKs, and the back-key quit dialogs: the default one and the ones a channel shows
 * first. They also cover the full-screen video laid over the GL view. NativeGame's Exit and Video
 * replace the native callbacks, so each test reads what the game was told from NativeGame.calls.
 * Log lines written by the SDK classes show which lifecycle calls reached them.
 */
package com.aldanex.cfsoul;

import static com.aldanex.cfsoul.AppLauncher.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.game.Engine.CMediaPlayer;
import com.game.Engine.CMediaPlayerView;
import com.game.Engine.Midlet;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Midlet's lifecycle, its exit and its video, with the app started as Android does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { NativeGame.Exit.class, NativeGame.Video.class })
public class GameActivityTest {
	// The key goes straight to Midlet; idling afterwards lets any dialog it posts appear.
	static void backReleased() {
		Midlet.instance.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog press(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks a button on the latest dialog and returns that same dialog, even if the click
		// brings up another.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void lifecycleReachesManagerAnalyticsAndChannel() throws Exception {
		AppLauncher.metaData("forceChargeMode", "Ourpalm");
		ActivityController<Midlet> midlet = AppLauncher.launch().controller(Midlet.class);
		// Drops the log lines from the launch, so only the lifecycle calls below are counted.
		ShadowLog.clear();
		midlet.pause();
		// A back press while paused brings up no dialog.
		backReleased();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		midlet.resume();
		assertEquals(List.of("onPause", "onResume"), logs("UMGameAgent"));
		assertEquals(List.of("onPause", "onResume"), logs("Ourpalm_Entry"));

		// a stop marks the game paused without pausing it again; coming back resumes it once
		midlet.pause().stop().restart().resume();
		assertEquals(List.of("onPause", "onResume", "onPause", "onResume"), logs("UMGameAgent"));
	}

	@Test
	public void channelsActOnPauseAndResume() throws Exception {
		AppLauncher.metaData("forceChargeMode", "RENREN");
		ActivityController<Midlet> midlet = AppLauncher.launch().controller(Midlet.class);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(midlet.get(), Midlet.class);
		// Makes ActivityManager report a running task whose top activity is Midlet.
		shadowOf((ActivityManager) midlet.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
		midlet.pause().resume();
		assertEquals(List.of("changeToBackground", "changeToForeground"), logs("RenRenJavaGame"));

		AppLauncher.metaData("forceChargeMode", "UUCUN", "uucun_appid", "a1", "uucun_channel", "c1");
		midlet = AppLauncher.launch().controller(Midlet.class);
		ShadowLog.clear();
		midlet.pause().resume();
		// Resume initialises AppConnect again with the meta-data app id and channel.
		assertEquals(List.of("initSdk a1 c1"), logs("AppConnect"));
	}

	@Test
	public void backKeyQuitDialogExitsGameAndEntry() throws Exception {
		AppLauncher app = AppLauncher.launch();
		Midlet midlet = Midlet.instance;
		backReleased();
		AlertDialog quit = press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("警告", shadowOf(quit).getTitle().toString());
		assertEquals("退出", quit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", quit.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		// Confirming tells the native game to exit and finishes Midlet.
		assertTrue(NativeGame.calls.contains("exit"));
		assertTrue(midlet.isFinishing());

		Activity entry = app.chain.get(0).get();
		// EntryActivity finishes too when Midlet's canceled result comes back to it.
		shadowOf(entry).receiveResult(midlet.getIntent(), Activity.RESULT_CANCELED, null);
		assertTrue(entry.isFinishing());
	}

	@Test
	public void relaunchedGameGetsItsOwnManager() throws Exception {
		AppLauncher.launch().controller(Midlet.class).pause().stop().destroy();
		// Started directly, with no EntryActivity, this Midlet still keeps the screen on and can
		// quit.
		Midlet midlet = Robolectric.buildActivity(Midlet.class).setup().get();
		assertTrue((midlet.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		backReleased();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(midlet.isFinishing());
	}

	@Test
	public void quitDialogCancelLeavesTheGameRunning() throws Exception {
		AppLauncher.launch();
		backReleased();
		press(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(Midlet.instance.isFinishing());
		// Cancel reaches no native callback.
		assertTrue(NativeGame.calls.isEmpty());
	}

	@Test
	public void channelExitDialogsComeFirst() throws Exception {
		AppLauncher.metaData("forceChargeMode", "CMCC");
		AppLauncher.launch();
		backReleased();
		AlertDialog sdkExit = press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("确认退出游戏吗？", shadowOf(sdkExit).getMessage().toString());
		// No other dialog follows the CMCC confirmation.
		assertSame(sdkExit, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(Midlet.instance.isFinishing());
		assertEquals("exit", NativeGame.calls.poll());

		AppLauncher.metaData("forceChargeMode", "Cooee");
		AppLauncher app = AppLauncher.launch();
		backReleased();
		AlertDialog quit = press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("是否退出游戏？", shadowOf(quit).getMessage().toString());
		assertTrue(Midlet.instance.isFinishing());
		// With Cooee, both Midlet and EntryActivity finish.
		assertTrue(app.chain.get(0).get().isFinishing());
	}

	static int subLayer(View view) throws Exception {
		// mRequestedSubLayer is a private SurfaceView field, so it is read through reflection.
		Field field = SurfaceView.class.getDeclaredField("mRequestedSubLayer");
		field.setAccessible(true);
		return field.getInt(view);
	}

	static CMediaPlayerView play() {
		// Every source reports a 1000 ms duration with no preparation delay, so completion comes
		// after 1000 ms of looper time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		CMediaPlayer player = new CMediaPlayer();
		player.load("asjad");
		player.play(0);
		shadowOf(Looper.getMainLooper()).idle();
		FrameLayout frame = Midlet.instance.GetFramelayout();
		// The video view sits above the game view as the frame's second child.
		assertEquals(2, frame.getChildCount());
		return (CMediaPlayerView) frame.getChildAt(1);
	}

	@Test
	public void videoPlaysOverTheGameAndHandsItBack() throws Exception {
		ActivityController<Midlet> midlet = AppLauncher.launch().controller(Midlet.class);
		CMediaPlayerView video = play();
		Cocos2dxGLSurfaceView gl = Cocos2dxGLSurfaceView.getInstance();
		// The GL view's sublayer is -1 while the video plays and -2 after it finishes.
		assertEquals(-1, subLayer(gl));
		assertEquals("video start", NativeGame.calls.poll());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// Playback follows the looper clock: 300 ms of idling puts the position at 300.
		assertEquals(300, video.getCurrentPosition());

		ShadowLog.clear();
		midlet.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// Pausing Midlet holds the video at 300 ms.
		assertEquals(300, video.getCurrentPosition());
		midlet.resume();
		// While the video is showing, resume makes no analytics call.
		assertTrue(logs("UMGameAgent").isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// 300 plus 200 ms after resuming gives 500.
		assertEquals(500, video.getCurrentPosition());

		// 500 plus 600 goes past the 1000 ms duration, so completion removes the video view and
		// hands focus back to the GL view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(1, Midlet.instance.GetFramelayout().getChildCount());
		assertEquals(View.VISIBLE, gl.getVisibility());
		assertTrue(gl.isFocused());
		assertEquals(-2, subLayer(gl));
		assertEquals("video finish", NativeGame.calls.poll());
	}

	@Test
	public void touchSkipsTheVideoOnlyWhileSkippingIsOn() throws Exception {
		AppLauncher.launch();
		play();
		// play runs twice; the frame still holds two children, so the second video view takes the
		// first one's place.
		CMediaPlayerView video = play();
		CMediaPlayer.m_instance.setVideoSkip(false);
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// With skipping off, a touch release leaves the video in place.
		assertEquals(2, Midlet.instance.GetFramelayout().getChildCount());
		CMediaPlayer.m_instance.setVideoSkip(true);
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Midlet.instance.GetFramelayout().getChildCount());
	}
}
