/*
 * Stand-in for the WiYun game SDK. buy answers unpaid (onBuyProductFailed) unless a test called
 * setPaid(true) (onBuyProductOK).
 */
package com.wiyun.game;

import android.content.Context;

public class WiGame {
	private static boolean paid = false;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Context context, String appId, String appKey, String appName) {
	}

	public static void buy(String productId, String productName, WiGamePaymentCallback callback) {
		if (paid)
			callback.onBuyProductOK(productId);
		else
			callback.onBuyProductFailed(productId);
	}
}
