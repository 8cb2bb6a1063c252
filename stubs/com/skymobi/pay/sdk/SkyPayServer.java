/*
 * Stand-in for the SkyPay SDK. It signs orders (MD5 of the key=value pairs and the merchant key),
 * logs each order it is asked to pay under the tag "SkyPayServer", and answers through the handler
 * from init with message 1000: unpaid (pay_status 101, fail) unless a test called setPaid(true)
 * (102 with the order's price).
 */
package com.skymobi.pay.sdk;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class SkyPayServer {
	private static final String TAG = "SkyPayServer";
	private static SkyPayServer mInstance;
	private static boolean paid = false;
	private Handler mHandler;

	public static SkyPayServer getInstance() {
		if (mInstance == null)
			mInstance = new SkyPayServer();
		return mInstance;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public int init(Handler handler) {
		mHandler = handler;
		return 0;
	}

	public String getSignature(String merchantPasswd, Object[] params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < params.length; i += 2)
			if (params[i + 1] != null)
				sb.append(params[i]).append('=').append(params[i + 1]).append('&');
		sb.append("key=").append(merchantPasswd);
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getSignOrderString(SkyPaySignerInfo info) {
		Object[] params = { "merchantId", info.merchantId, "appId", info.appId,
				"appName", info.appName, "appVersion", info.appVersion, "payType", info.payType,
				"price", info.price, "orderId", info.orderId };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.length; i += 2)
			sb.append(params[i]).append('=').append(params[i + 1]).append('&');
		return sb.append("merchantSign=").append(getSignature(info.merchantPasswd, params)).toString();
	}

	public int startActivityAndPay(Context context, String orderInfo) {
		if (mHandler == null)
			return 2;
		Log.d(TAG, orderInfo);
		Map<String, String> order = new HashMap<String, String>();
		for (String pair : orderInfo.split("&")) {
			String[] kv = pair.split("=", 2);
			order.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		String price = order.get("price");
		if (price == null || order.get("orderId") == null || order.get("merchantSign") == null)
			return -1;
		String result = "msg_code=100&pay_status=" + (paid ? "102" : "101&error_code=1")
				+ "&pay_price=" + price;
		mHandler.sendMessage(mHandler.obtainMessage(1000, result));
		return 0;
	}
}
