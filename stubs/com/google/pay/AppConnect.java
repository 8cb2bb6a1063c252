/*
 * Stand-in for the uucun fee SDK. pay starts and then answers unpaid (onError) unless a test
 * called setPaid(true) (onSuccess); initSdk and finalize only log under the tag "AppConnect".
 */
package com.google.pay;

import android.content.Context;
import android.util.Log;

public class AppConnect {
	private static final String TAG = "AppConnect";
	private static AppConnect mInstance;
	private static boolean paid = false;

	public static AppConnect getInstance(Context context) {
		if (mInstance == null)
			mInstance = new AppConnect();
		return mInstance;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void initSdk(String appId, String channel) {
		Log.d(TAG, "initSdk " + appId + " " + channel);
	}

	public void pay(String name, int price, int feeType, String secretKey, String extra,
			FeeCallBack callBack) {
		callBack.onStart();
		if (paid)
			callBack.onSuccess();
		else
			callBack.onError(feeType, "unpaid " + name + " " + price);
	}

	public void finalize() {
		Log.d(TAG, "finalize");
	}
}
