/*
 * An Activity that forwards a charge to CTEStoreSDKActivity. setpay must be called first, because
 * it stores the game object and every charge parameter in static fields. onCreate copies them into
 * extras and starts the store screen for a result. onActivityResult maps its resultCode to
 * context.sendOver (0 to 1, 3 to 3, anything else to 2) and then finishes itself.
 */
package com.velrizo.smsones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.estore.ui.CTEStoreSDKActivity;

public class CallBack_ctes extends Activity{
	private static smsones context = null;

	static String appchargeID;
	
	static String channelID;
	
	static String requestID;
	
	static String chargeName;
	
	static String price;
	
	static int pricetype;
	
	static boolean islandscape;
	
	/**
	 * Only logs the title; the context parameter is not read.
	 */
	private void SureDialog(Context context, String title) {		
		Log.d("123", "提示=" + title);
	}


	/**
	 * 需要传入计费参数
	 * 
	 * @param appcode
	 *            计费ID
	 * @param channel
	 *            渠道号
	 * @param reqid
	 *            请求ID
	 * @param chargeNam
	 *            计费点名称
	 * @param payinRMB
	 *            价格
	 * @param payType
	 *            计费类型
	 * @param vertical
	 *            为0时横屏
	 * @return void
	 */
	public static void setpay(smsones mContext,
			String appcode,String channel,
			String reqid, String chargeNam, String payinRMB, String payType, String vertical) {
		context = mContext;
		appchargeID = appcode;
		channelID = channel;
		requestID = reqid;
		chargeName = chargeNam;
		// payType and vertical must be decimal integer strings, or parseInt throws and the fields
		// after that point keep their old values. vertical "0" gives landscape true, and "1" gives
		// false.
		pricetype = Integer.parseInt(payType);
		price = payinRMB;
		islandscape = Integer.parseInt(vertical) == 0;
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Expects the store to return data carrying a resultCode extra; a null Intent here throws.
		Bundle bnd = data.getExtras();
		int pay_result = bnd.getInt("resultCode");
		if (pay_result == 0) {
			
			context.sendOver(1);
			
			Log.v("pay-success", "success");			
			finish();
		} else if(3==pay_result){
			
			context.sendOver(3);
			finish();
		}else {
			
			context.sendOver(2);
			Log.v("pay-faild", "faild");
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 需要计费的计费类型(此类型根据后台提供的类型而指定)
		Intent intent = new Intent();
		intent.setClass(this, CTEStoreSDKActivity.class);
		Bundle extras = new Bundle();
		extras.putString("appcode", appchargeID);
		extras.putString("channelId", channelID);
		extras.putBoolean("ScreenHorizontal", islandscape);	
		extras.putString("chargeName", chargeName);
		extras.putInt("priceType", pricetype);
		extras.putString("price", price);
		
		// 请求标识
		extras.putString("requestId", requestID);
		intent.putExtras(extras);
		startActivityForResult(intent, 0);
	}

}
