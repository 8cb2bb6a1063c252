/*
 * Stand-in for the MM SMS purchase SDK's listener type.
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onBillingFinish(int code, HashMap result);
}
