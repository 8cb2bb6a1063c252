/*
 * Stand-in for the SkyPay SDK's application hook: nothing to set up here.
 */
package com.skymobi.pay.app;

import android.content.Context;

public class PayApplication {
	public void applicationOnCreat(Context context) {
	}
}
