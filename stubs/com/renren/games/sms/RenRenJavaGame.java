/*
 * Stand-in for the Renren SMS SDK. chargeMoney answers unpaid (status 1002, fail) unless a test
 * called setPaid(true) (1001); the background/foreground and exit calls only log under the tag
 * "RenRenJavaGame".
 */
package com.renren.games.sms;

import android.app.Activity;
import android.util.Log;

public class RenRenJavaGame {
	private static final String TAG = "RenRenJavaGame";
	private static boolean paid = false;
	private static JavaGameCallBack mCallBack;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void startApp(Activity activity, int sdkVersion, JavaGameCallBack callBack) {
		mCallBack = callBack;
	}

	public static void chargeMoney(Activity activity, String des) {
		mCallBack.getMessageCallBack(paid ? 1001 : 1002, des);
	}

	public static void changeToBackground() {
		Log.d(TAG, "changeToBackground");
	}

	public static void changeToForeground() {
		Log.d(TAG, "changeToForeground");
	}

	public static void exitApp() {
		Log.d(TAG, "exitApp");
	}
}
