/*
 * Singleton that turns SMS payment outcomes into context.sendOver codes: 1 for success, 2 for
 * failure, 3 for cancel. The order id and the error code are ignored.
 */
package com.velrizo.smsones;

public class CallBack_cmcc_net {
	static CallBack_cmcc_net mSelf = null;
	private smsones context = null;
	
	static CallBack_cmcc_net getInstance(smsones context) {
		if (mSelf == null) {
			mSelf = new CallBack_cmcc_net(context);
		}
		return mSelf;
	}

	private CallBack_cmcc_net(smsones context){
		this.context = context;
	}
	public void smsOK(String orderId) {
		//支付成功处理逻辑
		context.sendOver(1);
	}
	
	public void smsFail(String orderId, int errorCode) {
		//支付失败处理逻辑
		context.sendOver(2);
	}

	public void smsCancel(String orderId, int errorCode) {
		//支付取消处理逻辑
		context.sendOver(3);
	}
	
	
	
	
}
