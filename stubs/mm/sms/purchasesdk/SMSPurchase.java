/*
 * Stand-in for the MM SMS purchase SDK. smsOrder answers unpaid (code 1201, fail) unless a test
 * called setPaid(true) (1001, with the Paycode and TradeID).
 */
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	private static SMSPurchase mInstance;
	private static boolean paid = false;

	public static SMSPurchase getInstance() {
		if (mInstance == null)
			mInstance = new SMSPurchase();
		return mInstance;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void setAppInfo(String appId, String appKey, int type) {
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener,
			String tradeId) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		result.put("TradeID", tradeId);
		listener.onBillingFinish(paid ? 1001 : 1201, result);
	}
}
