/*
 * Stand-in for China Unicom's pay SDK. pay answers unpaid (status 2, fail) through the listener
 * it is handed, unless a test called setPaid(true) (status 9, success).
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String paycode, int status, String code);
	}

	private static Utils mInstance;
	private static boolean paid = false;

	public static Utils getInstances() {
		if (mInstance == null)
			mInstance = new Utils();
		return mInstance;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void init(Context context, String appId, String cpCode, String cpId, String cpName,
			String cpTel, String appName, String uid, UnipayPayResultListener listener) {
	}

	public void setBaseInfo(Context context, boolean otherPays, boolean local, String channelId) {
	}

	public void pay(Context context, String payCode, String goodsName, String goodsInfo,
			String price, String tradeNo, UnipayPayResultListener listener) {
		listener.PayResult(payCode, paid ? 9 : 2, tradeNo);
	}
}
