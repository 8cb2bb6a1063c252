/*
 * Robolectric routes the named classes' native methods here: purchase results on JavaCallCpp, exit
 * on Manager, and video start and finish on CMediaPlayer. Each adds a short string to calls and
 * does nothing else, so a test checks what the Java side told the native game by reading or
 * polling that queue. A test class turns these on through @Config shadows, and AppLauncher.reset
 * empties the queue before each launch.
 */
package com.aldanex.cfsoul;

import com.game.Engine.CMediaPlayer;
import com.game.Engine.Manager;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native game's side of the JNI callbacks: each records what the Java side tells it. */
public class NativeGame {
	/**
	 * The queue is concurrent so calls added from the app's other threads can be polled by the
	 * test.
	 */
	public static final Queue<String> calls = new ConcurrentLinkedQueue<>();

	/**
	 * The class is named by a string rather than a class literal.
	 */
	@Implements(className = "com.game.Other.JavaCallCpp")
	public static class Purchases {
		@Implementation
		protected static void iapResultSuccess(int smsId) {
			calls.add("success " + smsId);
		}

		@Implementation
		protected static void iapResultFailed(int smsId) {
			calls.add("failed " + smsId);
		}

		@Implementation
		protected static void iapResultCancel(int smsId) {
			calls.add("cancel " + smsId);
		}
	}

	@Implements(Manager.class)
	public static class Exit {
		@Implementation
		protected static void nativeExitGameCallback() {
			calls.add("exit");
		}
	}

	@Implements(CMediaPlayer.class)
	public static class Video {
		@Implementation
		protected static void nativePlayStartsCallback() {
			calls.add("video start");
		}

		@Implementation
		protected static void nativePlayFinishCallback() {
			calls.add("video finish");
		}
	}
}
