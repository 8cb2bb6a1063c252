/*
 * Runs SkyPay payments for the game. On first use it registers a PayHandler with SkyPayServer.
 * initSdk must then supply the merchant id and key before doPay builds a signed order string and
 * starts the SDK's payment activity. The SDK later posts the outcome to PayHandler, which parses
 * it into a key/value map, shows a toast and reports to the smsones object through sendOver: 1 for
 * success, 2 for failure, and 3 when doPay stops because merchant data is missing.
 */
package com.velrizo.smsones;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.skymobi.pay.sdk.SkyPayServer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CallBack_SkyPay {

    /**
     * 支付状态
     */
    public static final String STRING_CHARGE_STATUS = "3rdpay_status";
    
    public static final String STRING_PAY_STATUS = "pay_status";
    
    public static final String STRING_PAY_PRICE = "pay_price";
    
    public static final String STRING_MSG_CODE = "msg_code";
    
    public static final String STRING_ERROR_CODE = "error_code";
    
    /**
     * 支付方式
     */
    public static final String ORDER_INFO_PAY_METHOD = "payMethod";
    
    /**
     * 商户编号
     */
    public static final String ORDER_INFO_MERCHANT_ID = "merchantId";
    
    /**
     * 订单ID
     */
    public static final String ORDER_INFO_ORDER_ID = "orderId";
    
    /**
     * 以分为单位
     */
    public static final String ORDER_INFO_PRICE = "price";
    
    /**
     * 应用id
     */
    public static final String ORDER_INFO_APP_ID = "appId";
    
    /**
     * 应用名称
     */
    public static final String ORDER_INFO_APP_NAME = "appName";
    
    /**
     * 应用版本
     */
    public static final String ORDER_INFO_APP_VER = "appVersion";
    
    /**
     * 该字段标识商户的产品、服务所属系统
     */
    public static final String ORDER_INFO_SYSTEM_ID = "systemId";
    
    /**
     * 商户方渠道号
     */
    public static final String ORDER_INFO_CHANNEL_ID = "channelId";
    
    
    /* 以下为非必选字段 */
    /**
     * 用于支付结果的通知
     */
    public static final String ORDER_INFO_NOTIFY_ADDRESS = "notifyAddress";
    
    /**
     * 商户当次交易的描述或简介
     */
    public static final String ORDER_INFO_ORDER_DESC = "orderDesc";
    
    /**
     * 商户当次交易的商品名称
     */
    public static final String ORDER_INFO_PRODUCT_NAME = "productName";
    
    /**
     * 自定义参数, 商户自己定义
     */
    public static final String ORDER_INFO_RESERVED1 = "reserved1";
    public static final String ORDER_INFO_RESERVED2 = "reserved2";
    public static final String ORDER_INFO_RESERVED3 = "reserved3";
    
    /**
     * 签名参数
     */
    public static final String ORDER_INFO_MERCHANT_SIGN = "merchantSign";
    
    /**
     * 支付类型
     */
    public static final String ORDER_INFO_PAY_TYPE = "payType";
    
    public static final String ORDER_INFO_SKY_ID = "skyId";
    
    public static final String ORDER_INFO_PORTAL_ID = "portalId";
    
    public static final String ORDER_INFO_CARD_TYPE_INDEX= "cardTypeIndex";
    
    public static final String ORDER_INFO_TOKEN = "token";
    
    public static final String ORDER_INFO = "orderInfo";
    
    /**
     * Single shared instance, created by the first getInstance call; later calls ignore their
     * argument.
     */
    static CallBack_SkyPay mSelf = null;
	private smsones context;
	private SkyPayServer mSkyPayServer;
	private PayHandler mPayHandler;
	/**
	 * Both stay null until initSdk runs, and doPay refuses to pay while either one is null.
	 */
	private String merchantId = null;
	private String merchantPasswd = null;
	private String reserved1;
	private String reserved2;
	private String reserved3;
	private String notifyAddress;
	
	private CallBack_SkyPay(smsones c) {
		context = c;
		/**
	     * 获取PayHandler实例.
	     * 1. 该实例用来接收支付结果返回消息
	     * 2. 根据msg包含的信息处理界面提示
	     */
		mPayHandler = new PayHandler();

        /**
         * 获取支付服务实例.
         */
        mSkyPayServer = SkyPayServer.getInstance();
        // Registers mPayHandler as the receiver of payment results; 0 means success, 1 shows a
        // toast, and other values are not reported.
        int ret = mSkyPayServer.init(mPayHandler);

        /* 检测初始化返回状态 */
        if (ret == 0) {
        }
        else if (1 == ret) {
        	Toast.makeText(context.getContext(), "初始化失败！服务正处于付费状态！", Toast.LENGTH_LONG).show();
        }
	}
	
	static CallBack_SkyPay getInstance(smsones c) {
		if(mSelf == null) {
			mSelf = new CallBack_SkyPay(c);
		}
		return mSelf;
	}
	
    // 初始化
    public void initSdk(String product_key,String merchant_id,String reserved1,String reserved2,String reserved3) {
    	this.merchantPasswd = product_key;
    	this.merchantId = merchant_id;
    	this.reserved1 = reserved1;
    	this.reserved2 = reserved2;
    	this.reserved3 = reserved3;
    	
    	// Missing reserved values default to "1", "2" and "3", so the signature and the order
    	// string never carry null for them.
    	if (reserved1 == null)
    		this.reserved1 = "1";
    	if (reserved2 == null)
    		this.reserved2 = "2";
    	if (reserved3 == null)
    		this.reserved3 = "3";
    }
    
    /**
     * Stored raw; doPay URL-encodes it as UTF-8 before signing and sending.
     */
    public void set3rdNotifyAddress(String addr) {
    	this.notifyAddress = addr;
    }
    
    /**
     * 组装订单并调起支付
     */
    public void doPay(String price, String appName, String SystemID, String ChannelName, String appId, int appVersion, boolean isSMS) {
    	// isSMS picks payMethod "sms" or "3rd"; payMethod is sent in the order string but is not
    	// among the signed fields.
    	String payMethod;
        if (isSMS) {
            payMethod = "sms";
        }
        else {
            payMethod = "3rd";
        }
    	
    		if (merchantId == null || merchantPasswd == null) {
        	Toast.makeText(context.getContext(), "商户号或商户密钥未填写！付费终止！", Toast.LENGTH_LONG).show();
    		context.sendOver(3);
    		return;
    	}
    	
    	/* 简单版支付请求订单组装 */
    	String orderId = String.valueOf(SystemClock.elapsedRealtime());
    	String payType = "0";
    	String notify = null;
    	if (notifyAddress != null) {
    		// If encoding throws, notify stays null and the notifyAddress field is left out of the
    		// order string.
    		try {
				notify = URLEncoder.encode(notifyAddress, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
    	}
    	
    	/* 获取到签名 */
		String sign = mSkyPayServer.getSignature(merchantPasswd, new Object[] {
			ORDER_INFO_MERCHANT_ID, merchantId,
			ORDER_INFO_APP_ID, appId,
			ORDER_INFO_NOTIFY_ADDRESS, notify,
			ORDER_INFO_APP_NAME, appName,
			ORDER_INFO_APP_VER, appVersion,
			ORDER_INFO_PAY_TYPE, payType,
			ORDER_INFO_PRICE, price,
			ORDER_INFO_ORDER_ID, orderId,
			ORDER_INFO_RESERVED1, reserved1,
			ORDER_INFO_RESERVED2, reserved2,
			ORDER_INFO_RESERVED3, reserved3,
		});

        // Fields are joined as key=value pairs with &, without URL-encoding. The signed set covers
        // merchantId, appId, notifyAddress, appName, appVersion, payType, price, orderId and
        // reserved1 to reserved3, while payMethod, systemId, channelId, productName and orderDesc
        // are sent unsigned.
        String orderInfo = "appId=" + appId +
                "&appName=" + appName + 
                "&appVersion=" + appVersion + 
                "&merchantId=" + merchantId +
                "&merchantSign=" + sign +
                "&payType=" + payType +
                "&orderId=" + orderId + 
                "&payMethod=" + payMethod +
                "&price=" + price + 
                "&reserved1=" + reserved1 +
                "&reserved2=" + reserved2 +
                "&reserved3=" + reserved3 +
                "&systemId=" + SystemID;
        
        if (notify != null) {
        	orderInfo += "&notifyAddress=" + notify;
        }
        
        if ("3rd".equals(payMethod)) {
			// Only third-party payments get a fixed product name and description appended.
			orderInfo += "&productName=金豆&orderDesc=" + "第三方支付描述";
        }
        
        if (ChannelName != null) {
			orderInfo += "&channelId=" + ChannelName;
        }

        /* 调起支付流程 */
        int ret = mSkyPayServer.startActivityAndPay(context.getContext(), orderInfo);
        // A nonzero return means the payment activity did not start: 2 means not initialised, -1
        // means bad parameters, and 1 means a payment is already running. Other codes show
        // nothing, and sendOver is not called on any of these paths.
        if (0 != ret) {
            if (2 == ret) {
            	Toast.makeText(context.getContext(), "未初始化", Toast.LENGTH_LONG).show();
            }
            else if (-1 == ret) {
            	Toast.makeText(context.getContext(), "传入参数有误", Toast.LENGTH_LONG).show();
            }
            else if (1 == ret) {
            	Toast.makeText(context.getContext(), "服务正处于付费状态", Toast.LENGTH_LONG).show();
            }
        }
    }
    
    /**
     * 该Handler用来接收支付结果返回消息
     */
	private class PayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			{
	            super.handleMessage(msg);
	
	            switch (msg.what) {
	                // Only message 1000 carries a result; every other what value is ignored.
	                case 1000:
	                    {
	                    String result = (String)msg.obj;

	            		Map<String, String> map = new HashMap<String, String>();  
	            		// Splitting on both & and = gives alternating keys and values, e.g.
	            		// "msg_code=100&pay_status=102&pay_price=150" becomes msg_code→100,
	            		// pay_status→102, pay_price→150; an odd token count makes arrStr[i+1]
	            		// throw ArrayIndexOutOfBoundsException.
	            		String[] arrStr = result.split("&|=");  
	            		for(int i=0;i<arrStr.length;i+=2){  
	            			map.put(arrStr[i], arrStr[i+1]);  
	            		}
	            		
	            		// msg_code must be present and numeric, since parseInt throws on null. A
	            		// value of 100 leads to the status checks, and any other code goes to the
	            		// failure branch.
	            		if (Integer.parseInt(map.get(STRING_MSG_CODE)) == 100) {
	            			// 支付
	            			if (map.get(STRING_PAY_STATUS) != null) {
	            				int payStatus = Integer.parseInt(map.get(STRING_PAY_STATUS));
	            				int payPrice = Integer.parseInt(map.get(STRING_PAY_PRICE));
	            				int errorCode = 0;
	            				String errorCodeStr = map.get(STRING_ERROR_CODE);
	            				if (errorCodeStr != null) {
	            					errorCode = Integer.parseInt(errorCodeStr);
	            				}
	            				
	            				// Status 102 with a positive price counts as success, and integer
	            				// division turns cents into yuan, so 150 shows 1 and 99 shows 0.
	            				// Status 101 reports failure, and any other status does nothing.
	            				if (payStatus == 102 && payPrice > 0) {
	            					/* 将当此交易所获得的钱数由分转换成元 */
	            					payPrice /= 100;
	            					Toast.makeText(context.getContext(), "付费成功" + payPrice + "元", Toast.LENGTH_LONG).show();
	            					context.sendOver(1);
		            			} else if (payStatus == 101) {
		            				Toast.makeText(context.getContext(), "付费失败！原因：" + errorCode, Toast.LENGTH_LONG).show();
		            				context.sendOver(2);
		            			}
	            			}
	            			///充值
	            			else if (map.get(STRING_CHARGE_STATUS) != null) {
	            				int chargeStatus = Integer.parseInt(map.get(STRING_CHARGE_STATUS));
	            				// pay_price must be present here too, even though only the 203
	            				// message uses it.
	            				int payPrice = Integer.parseInt(map.get(STRING_PAY_PRICE));
	            				if (chargeStatus == 201) {
	            					Toast.makeText(context.getContext(), "用户第三方订单提交成功！", Toast.LENGTH_LONG).show();
	            				}
	            				else if (chargeStatus == 203) {
	            					Toast.makeText(context.getContext(), "用户第三方付费成功！" + payPrice / 100 +"元", Toast.LENGTH_LONG).show();
	            					context.sendOver(1);
	            				}
	            				else if (chargeStatus == 202) {
	            					Toast.makeText(context.getContext(), "用户第三方订单提交失败！", Toast.LENGTH_LONG).show();
	            				}
	            				else if (chargeStatus == 204) {
	            					Toast.makeText(context.getContext(), "用户第三方付费失败！", Toast.LENGTH_LONG).show();
	            					context.sendOver(2);
	            				}
	            			}
	            		} else {
		            		/// 付费未成功时的处理
		            		String errorCode = map.get(STRING_ERROR_CODE);
		            		String strTip;
		    				if (errorCode != null) {
		    					strTip = "付费失败！原因：" + Integer.parseInt(errorCode);
		    				} else {
		    					strTip = "付费失败！";
		    				}
		    				Toast.makeText(context.getContext(), strTip, Toast.LENGTH_LONG).show();
	    					context.sendOver(2);
	            		}
	                    break;
	                    }
	
	                default:
	                    break;
	            }
	        }
		}
	}
}
