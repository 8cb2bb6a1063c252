/*
 * Adapts EgamePayListener callbacks into context.sendOver codes: paySuccess reports 1, payFailed 2
 * and payCancel 3, ignoring the maps and the failure reason. getInstance keeps one shared
 * instance, and its Activity argument is accepted but not stored. The String overloads and pay do
 * nothing.
 */
package com.velrizo.smsones;

import android.app.Activity;

import cn.egame.terminal.smspay.EgamePayListener;

import java.util.Map;

public class CallBack_ctcc implements EgamePayListener{
	static CallBack_ctcc mSelf = null;
	private smsones context = null;
	
	/**
	 * 取得实例
	 * @param context
	 * @param mCon
	 * @return
	 */
	static CallBack_ctcc getInstance(smsones context, Activity mCon) {
		if (mSelf == null) {
			mSelf = new CallBack_ctcc(context, mCon);
		}
		return mSelf;
	}

	/**
	 * 私有构造函数
	 * @param mCon 游戏Activity的引用
	 */
	private CallBack_ctcc(smsones context, Activity mCon) {
		this.context = context;
	}

	@Override
	public void paySuccess(Map<String, String> arg0) {
		context.sendOver(1);
	}
	
	@Override
	public void payFailed(Map<String, String> arg0, int arg1) {
		context.sendOver(2);
	}
	
	@Override
	public void payCancel(Map<String, String> arg0) {
		context.sendOver(3);
	}
	
	/**
	 * 计费（空实现）
	 */
	public void pay(Activity activity, String[] product_id){
	}
	
	   /**
	    * These String overloads are separate from the Map versions above and do not report to the
	    * game.
	    */
	   public void paySuccess(String productInfo) {
	    }

	    /**
	     * 支付失败
	     * 
	     * @param productInfo
	     * @param reason
	     */
	    public void payFailed(String productInfo, int reason) {
	    }

	    /**
	     * 支付取消
	     * 
	     * @param productInfo
	     */
	    public void payCancel(String productInfo) {
	    }
}
