/*
 * Connects the game to the GameInterface billing API. getInstance creates the singleton and
 * initialises the API once; pay starts a billing request with this object as callback. onResult
 * then maps the result code to context.sendOver: 1 for success, 2 for failure, 3 for anything
 * else.
 */
package com.velrizo.smsones;

import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

public class CallBack_cmcc implements GameInterface.IPayCallback{
	private smsones context = null;
	static CallBack_cmcc mSelf = null;
	
	
	static CallBack_cmcc getInstance(smsones context) {
		if (mSelf == null) {
			mSelf = new CallBack_cmcc(context);
			GameInterface.initializeApp(context.getContext());
		}
		return mSelf;
	}

	private CallBack_cmcc(smsones context){
		this.context = context;
	}
	
	public void pay(Context mContext,boolean money, boolean isSingle, String paycode) {
		// The mContext parameter is not read; billing uses the context stored at construction.
		GameInterface.doBilling(this.context.getContext(), money, isSingle, paycode, null, this);
	}
	
	public void onBillingFail(String arg0) {
	}
	
	public void onBillingSuccess(String arg0) {
	}
	

	@Override
	public void onResult(int resultCode, String tradeCode, Object obj) {
		String p = "购买道具：[" + tradeCode + "] ";
		// 1 成功，2 失败，其余为取消
		switch (resultCode) {
		case 1:
			p += "成功！";
			context.sendOver(1);
			break;
		case 2:
			p += "失败！";
			context.sendOver(2);
			break;
		default:
			p += "取消！";
			context.sendOver(3);
			break;
		}
	}
	
	
	public void onUserOperCancel(String obj) {
	}


	
}
