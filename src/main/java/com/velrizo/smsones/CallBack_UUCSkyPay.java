/*
 * Bridges the game's smsones object to the SkyPayServer billing service. A lazily created
 * singleton registers a private Handler with the server. initSdk stores merchant credentials, and
 * doPay signs an order, joins it into an ampersand-separated key=value string and opens the
 * payment screen. Results come back as message 1000 on that Handler, which parses them into a map
 * and reports to context.sendOver with 1 for success and 2 for failure. doPay itself reports 3
 * when credentials are missing, so initSdk must run with non-null credentials before doPay.
 */
package com.velrizo.smsones;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CallBack_UUCSkyPay {
	private smsones context = null;
	private PayHandler mPayHandler = null;
	private SkyPayServer mSkyPayServer = null;
	private String merchantPasswd = null;//初始化需要的参数
	private String merchantId = null;//初始化需要的参数
	private String reserved1 = null;
	private String reserved2 = null;
	private String reserved3 = null;
	public static final String ORDER_INFO_CHANNEL_ID = "channelId";
	public static final String ORDER_INFO_TOKEN = "token";
	private static final String ORDER_INFO_PAY_POINT_NUM = "payPointNum";
	private static final String ORDER_INFO_GAME_TYPE = "gameType";
	public static final String ORDER_INFO_MERCHANT_ID = "merchantId";
	public static final String ORDER_INFO_APP_ID = "appId";
	public static final String ORDER_INFO_ORDER_ID = "orderId";
	public static final String ORDER_INFO_CARD_TYPE_INDEX = "cardTypeIndex";
	public static final String ORDER_INFO_PRODUCT_NAME = "productName";
	public static final String ORDER_INFO_ORDER_DESC = "orderDesc";
	public static final String ORDER_INFO_PRICE = "price";
	public static final String ORDER_INFO_APP_VER = "appVersion";
	public static final String ORDER_INFO_MERCHANT_SIGN = "merchantSign";
	public static final String ORDER_INFO_RESERVED1 = "reserved1";
	public static final String ORDER_INFO_NOTIFY_ADDRESS = "notifyAddress";
	public static final String ORDER_INFO_APP_NAME = "appName";
	public static final String ORDER_INFO_PAY_TYPE = "payType";
	public static final String ORDER_INFO_SYSTEM_ID = "systemId";
	public static final String ORDER_INFO_RESERVED2 = "reserved2";
	public static final String ORDER_INFO_RESERVED3 = "reserved3";
	public static final String ORDER_INFO_PAY_METHOD = "payMethod";
	public static final String ORDER_INFO_SKY_ID = "skyId";
	public static final String ORDER_INFO_PORTAL_ID = "portalId";
	public static final String ORDER_INFO = "orderInfo";
	public static final String STRING_PAY_STATUS = "pay_status";
	public static final String STRING_PAY_PRICE = "pay_price";
	public static final String STRING_ERROR_CODE = "error_code";
	public static final String STRING_CHARGE_STATUS = "3rdpay_status";
	public static final String STRING_MSG_CODE = "msg_code";
	/**
	 * Shared instance. Only the first getInstance call uses its context argument; later calls
	 * return this object unchanged.
	 */
	static CallBack_UUCSkyPay mSelf = null ;
	private String notifyAddress;
	private static String mOrderInfo = null;
	
	
	static CallBack_UUCSkyPay getInstance(smsones context) {
		if (mSelf == null) {
			mSelf = new CallBack_UUCSkyPay(context);
		}
		return mSelf;
	}
	
	private CallBack_UUCSkyPay(smsones context){
		this.context = context;
		// The handler must exist before init, because the server is given it for delivering
		// payment results.
		mPayHandler = new PayHandler();
		
		mSkyPayServer = SkyPayServer.getInstance();
		int iRet = mSkyPayServer.init(mPayHandler);
		// 0 表示成功，1 表示服务正忙
		if (iRet == 0) {
			
		} else if (1 == iRet) {
			// Any return other than 0 or 1 passes without a message, and the instance is kept
			// either way.
			Toast.makeText(this.context.getContext(), "初始化失败！服务正处于付费状态！", Toast.LENGTH_LONG).show();
		}
	
		
	}
	
	
	/**
	 * Created with the no-argument Handler constructor, so it handles messages on the Looper of
	 * the thread that built the singleton.
	 */
	private class PayHandler extends Handler {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (msg.what == 1000) {
				//得到支付结果
				String strPayStatusInfo = (String) msg.obj;
				Map<String, String> payStatusMap = new HashMap<String, String>();
				// The regex splits on both '&' and '=', so
				// "msg_code=100&pay_status=102&pay_price=500" yields six tokens, paired as key at
				// even index and value at odd index. This relies on every key having exactly one
				// value that contains neither character.
				String value[] = strPayStatusInfo.split("&|=");
				for (int i = 0; i < value.length; i += 2) {
					payStatusMap.put(value[i], value[i+1]);
				}
				
				
				// msg_code must be present and numeric, or parseInt throws; 100 means a status was
				// returned.
				int iMsgCode = Integer.parseInt(payStatusMap.get(STRING_MSG_CODE));
				
				if (iMsgCode == 100) {
					// A result with pay_status is handled here and one with 3rdpay_status in the
					// next branch; a message with neither reaches no sendOver call.
					if(payStatusMap.get(STRING_PAY_STATUS)!=null){
//						获取支付状态
						int iPayStatus = Integer.parseInt(payStatusMap.get(STRING_PAY_STATUS));
//						获取用户支付的价格
						int iPayPrice = Integer.parseInt(payStatusMap.get(STRING_PAY_PRICE));
//						获取错误码,可能为null
						String strErrorCode = payStatusMap.get(STRING_ERROR_CODE);
						int iErrorCode = 0;
						
						if (strErrorCode != null) {
							iErrorCode = Integer.parseInt(strErrorCode);
						}
						
						
						// pay_price is divided by 100 with integer division for the yuan shown, so
						// 550 displays 5元. Status 102 with a zero price, or any status other than
						// 101 and 102, reports nothing to the game.
						if (iPayStatus == 102 && iPayPrice > 0) {
							
//							支付成功
							Toast.makeText(context.getContext(), "付费成功"+iPayPrice/100+"元", Toast.LENGTH_LONG).show();
							context.sendOver(1);
						}
						else if (iPayStatus == 101) {
							
//							支付失败
							Toast.makeText(context.getContext(), "付费失败！原因："+iErrorCode, Toast.LENGTH_LONG).show();
							context.sendOver(2);
						}
					}
					else if(payStatusMap.get(STRING_CHARGE_STATUS)!=null){
//						获取第三方计费状态，201表示提交订单成功，202表示提交订单失败，203表示计费成功，204表示计费失败
						int iPayStatus = Integer.parseInt(payStatusMap.get(STRING_CHARGE_STATUS));
//						获取用户支付的价格
						int iPayPrice = Integer.parseInt(payStatusMap.get(STRING_PAY_PRICE));
//						提交订单成功
						if(iPayStatus == 201){
							// Submission results 201 and 202 only show a toast; the game hears a
							// result only on 203 or 204.
							Toast.makeText(context.getContext(), "用户第三方订单提交成功！", Toast.LENGTH_LONG).show();
						}
//						支付成功
						else if(iPayStatus == 203){
							Toast.makeText(context.getContext(), "用户第三方付费成功！"+iPayPrice/100+"元", Toast.LENGTH_LONG).show();
							context.sendOver(1);
							
						}
//						提交订单失败
						else if(iPayStatus == 202){
							Toast.makeText(context.getContext(), "用户第三方订单提交失败！", Toast.LENGTH_LONG).show();
						}
						
//						支付失败
						else if(iPayStatus == 204){
							Toast.makeText(context.getContext(), "用户第三方付费失败！", Toast.LENGTH_LONG).show();
							context.sendOver(2);
						}
					}
					
					
				}
				else {
//					支付状态获取失败
					String strErrorCode = payStatusMap.get(STRING_ERROR_CODE);
					
					if (strErrorCode != null) {
						int iErrorCode = Integer.parseInt(strErrorCode);
						Toast.makeText(context.getContext(), "付费失败！原因："+iErrorCode, Toast.LENGTH_LONG).show();
					}
					else {
						Toast.makeText(context.getContext(), "付费失败！", Toast.LENGTH_LONG).show();
					}
					// Reached whenever msg_code is not 100, whether or not an error code came with
					// it.
					context.sendOver(2);
				}
			
			}
			
		}

	}
	
	/**
	 * 初始化
	 * 
	 * @param merchantPasswd		商户密钥，不能为空
	 * @param merchantId			商户编号，不能为空
	 * @param reserved1				商户保留字段，为null时使用默认值
	 * @param reserved2				商户保留字段，为null时使用默认值
	 * @param reserved3				商户保留字段，为null时使用默认值
	 */
	public void initSdk(String merchantPasswd, String merchantId, String reserved1, String reserved2, String reserved3){
		
		this.merchantPasswd = merchantPasswd;
		this.merchantId = merchantId;
		this.reserved1 = reserved1;
		this.reserved2 = reserved2;
		this.reserved3 = reserved3;
		// Null reserved values fall back to the strings "1", "2" and "3". The merchant fields get
		// no default, and doPay checks exactly those two for null.
		if(reserved1 == null){
			this.reserved1 = "1";
		}
		if(reserved2 == null){
			this.reserved2 = "2";
		}
		if(reserved3 == null){
			this.reserved3 = "3";
		}
		
	}
	/**
	 * 第三方的通知地址，可以不设置
	 * @param notifyAddress
	 */
	public void set3rdNotifyAddress(String notifyAddress){
		this.notifyAddress = notifyAddress;
	}
	
	
	public void doPay(String price, String appName, String systemId, String channelId, String appId, 
			int appVersion,boolean isSMS, String payPointNum, String payType){
		
		
		// isSMS chooses the payMethod value, which also decides which product fields are appended
		// below.
		String strPay_type = "3rd";
	        if(isSMS){
	        	strPay_type ="sms";
	        }
	        
//			检查初始化所需参数是否为空，为空，则支付终止
			if (merchantId == null || merchantPasswd == null) {
				Toast.makeText(this.context.getContext(), "商户号或商户密钥未填写！付费终止！", Toast.LENGTH_LONG).show();
				// Aborts before contacting the server and reports code 3 to the game.
				context.sendOver(3);
			}
			else {
//				获得订单号
				String strOrderID = SystemClock.elapsedRealtime()+ "";
		
//				签名订单
			
				SkyPaySignerInfo signerInfo = new SkyPaySignerInfo();
				// The order id is milliseconds since boot as text, for example 123456789 becomes
				// "123456789". The signer receives merchant and app data, and its signed output is
				// appended to the order string below.
				signerInfo.setMerchantPasswd(merchantPasswd);
				signerInfo.setMerchantId(merchantId);
				signerInfo.setAppId(appId);
				signerInfo.setAppName(appName);
				signerInfo.setAppVersion(Integer.toString(appVersion));
				signerInfo.setPayType(payType);
				signerInfo.setPrice(price);
				signerInfo.setOrderId(strOrderID);
				if(notifyAddress!=null){
					try {
						URLEncoder.encode(notifyAddress,"utf-8");
					} catch (UnsupportedEncodingException e) {
					}
				}
				
				// Produces, for example,
				// payMethod=sms&systemId=S&channelId=C&payPointNum=P&gameType=0& followed by the
				// signed fields. Values are joined without URL encoding, so they must not contain
				// '&' or '='.
				String strOrderInfo = ORDER_INFO_PAY_METHOD+"="+strPay_type+
									     "&"+ORDER_INFO_SYSTEM_ID+"="+systemId+
									     "&"+ORDER_INFO_CHANNEL_ID+"="+channelId+
									     "&"+ORDER_INFO_PAY_POINT_NUM+"="+payPointNum+
									     "&"+ORDER_INFO_GAME_TYPE+"="+0+
									     "&"+mSkyPayServer.getSignOrderString(signerInfo);

				// Third-party orders add a product name and a description; SMS orders add only a
				// description.
				if(strPay_type.equals("3rd")){
					strOrderInfo+="&"+ORDER_INFO_PRODUCT_NAME+"=金豆"+
					"&"+ORDER_INFO_ORDER_DESC+"="+"第三方支付描述";
				}
				else{
					strOrderInfo+="&"+ORDER_INFO_ORDER_DESC+"=流畅的操作体验，劲爆的超控性能，无与伦比的超级必杀，化身斩妖除魔的英雄，开启你不平凡的游戏人生！！需花费N.NN元。";
				}
				int iRet = mSkyPayServer.startActivityAndPay(context.getContext(), strOrderInfo) ;

				// Start-up failures only show a toast and never call sendOver, so the game
				// receives no result for them. An unlisted nonzero code shows nothing at all.
				if(iRet != 0){
					
					if(2 == iRet){
		//				提示
						Toast.makeText(context.getContext(), "未初始化", Toast.LENGTH_LONG).show();
					}
					else if(-1 == iRet){
		//				提示
						Toast.makeText(context.getContext(), "传入参数有误", Toast.LENGTH_LONG).show();
					}
					else if(1 == iRet){
		//				提示
						Toast.makeText(context.getContext(), "服务正处于付费状态" , Toast.LENGTH_LONG).show();
					}
				}
			}
			
	}

}
