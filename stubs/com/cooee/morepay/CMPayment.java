/*
 * Stand-in for the Cooee more-pay SDK. sendOrder answers unpaid (-1, fail) through the order's
 * callback unless a test called setPaid(true) (0, success); exitCMPSdk confirms the exit (-1) at
 * once.
 */
package com.cooee.morepay;

import android.app.Activity;

public class CMPayment {
	private static CMPayment mInstance;
	private static boolean paid = false;

	public static CMPayment getInstance() {
		if (mInstance == null)
			mInstance = new CMPayment();
		return mInstance;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void initCMPSdk(Activity activity) {
	}

	public void sendOrder(Activity activity, CMPaymentInfo info) {
		info.callBack.onResult(paid ? 0 : -1, info);
	}

	public void exitCMPSdk(Activity activity, ExitCMPSdkCallBack callBack) {
		callBack.onResult(Activity.RESULT_OK, null);
	}
}
