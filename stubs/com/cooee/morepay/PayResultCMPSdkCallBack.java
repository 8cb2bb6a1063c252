/*
 * Stand-in for the Cooee more-pay SDK's pay result callback type.
 */
package com.cooee.morepay;

public interface PayResultCMPSdkCallBack {
	void onResult(int rslt, CMPaymentInfo info);
}
