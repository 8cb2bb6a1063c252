package com.velrizo.smsones;

import android.util.Log;

import com.unicom.dcLoader.Utils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CallBack_cucc implements Utils.UnipayPayResultListener  {
	private smsones context = null;
	private Format dataTextFormat = null;
	static CallBack_cucc mSelf = null;
	
	
	static CallBack_cucc getInstance(smsones context) {
		if (mSelf == null) {
			mSelf = new CallBack_cucc(context);
		}
		return mSelf;
	}

	private CallBack_cucc(smsones context){
		this.context = context;
		dataTextFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	}
	
	/**
	 * 初始化，必须进行此操作
	 * @param gameCode 渠道号
	 * @param appId    应用号
	 * @param appKey   app秘钥
	 * @param soPath   so库路径
	 * @param cpId     cpid
	 * @param GameCode 渠道所需的Gamecode
	 * @param SubGameCode 渠道所需的SubGameCode
	 */
	
	public void init(String gameCode, String appId, String appKey,
			String soPath, String cpId, String GameCode, String SubGameCode) {
		Utils.getInstances().init(
				context.getContext(),//context
				gameCode,//渠道号
				appId,//cp平台提供			
				appKey,//cp平台提供
				soPath,
				cpId,//cp平台提供
				GameCode,	//cp平台提供
				SubGameCode, //cp平台提供
				this);	//返回结果 
		EntryActivity.DebugOutputStr("联通Code:"+gameCode+" "+appId+" "+soPath+" "+cpId+" "+GameCode+" "+SubGameCode);
	}

	
	/**
	 * 计费，短代或支付宝
	 * @param payCode 短代计费代码
	 * @param goodsName 道具名称
	 * @param goodsInfo 道具描述
	 * @param price     计费价格
	 * @param channelId 渠道号
	 */
	public void  pay(String payCode,String goodsName,String goodsInfo,String price,String channelId){
		try{
			// The trade number is the local time as yyyyMMddHHmmss followed by ten zeros, 24
			// characters in all. Two payments in the same second get the same number.
			String tradeNo = dataTextFormat.format(new Date())+"0000000000";
			// Base info is set again before every payment, with the given channelId.
			Utils.getInstances().setBaseInfo(context.getContext(), false, true,channelId);
			Utils.getInstances().pay(context.getContext(),payCode,goodsName,goodsInfo,price,tradeNo,
					this);
		}
		catch (UnknownError  e) {
			context.sendOver(2);
		}catch (Exception e) {
			context.sendOver(2);
		}
	}
	
	@Override
	public void PayResult(String paycode, int status, String code) {
//		成功9
//		失败2
//		取消3
		switch(status){
		case 9:
			context.sendOver(1);
			break;
		case 2:
			context.sendOver(2);
			break;
		case 3:
			context.sendOver(3);
			break;
			// Other status values are logged but not reported.
			default:
				break;
		}
		Log.d("123", "支付状态="+status);
		Log.d("123", "支付代码="+paycode);
		Log.d("123", "返回代码="+code);
	}
	
}
