/*
 * Stand-in for the WiYun game SDK's payment callback type.
 */
package com.wiyun.game;

public interface WiGamePaymentCallback {
	void onBuyProductOK(String productId);

	void onBuyProductFailed(String productId);
}
