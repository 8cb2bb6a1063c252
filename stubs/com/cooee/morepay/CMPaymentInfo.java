/*
 * Stand-in for the Cooee more-pay SDK's order: what the game sets on it.
 */
package com.cooee.morepay;

public class CMPaymentInfo {
	PayResultCMPSdkCallBack callBack;
	String payId;
	int payType;

	public void setPayResultCMPSdkCallBack(PayResultCMPSdkCallBack callBack) {
		this.callBack = callBack;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}
}
