/*
 * A placeholder network billing interface: a lazily created singleton whose init, Login, pay and
 * Logout methods accept their arguments and do nothing, so calls complete without side effects or
 * callbacks.
 */
package com.velrizo.smsones;

public class CallBack_XiaoMi_net {
	
	static CallBack_XiaoMi_net mSelf = null ;
	
	/**
	 * 取得SDK-NET类的接口
	 * @param context　游戏activity
	 * @return 返回所取得的本类
	 */
	public static CallBack_XiaoMi_net getInstance(smsones context) {
		// The context argument is ignored; the first call creates the shared instance.
		if (mSelf == null) {
			mSelf = new CallBack_XiaoMi_net();
		}
	    return mSelf;
	}
	
	/**
	 * SDK计费初始化（空实现）
	 * @param strAppid   APPID
	 * @param strAppKey  APPKEY
	 */
	public void init(String strAppid, String strAppKey){

	
	}
	
	
	
	/**
	 *SDK计费登录（空实现）
	 */
		public void Login(Object Callback){



		}
		
	
	
	/**
     * 支付调用接口（空实现）
     */
	public void pay(	String coo_APP_ID,String coo_APP_KEY,String coo_APP_Name,
            	    	String  coo_APP_VER,String coo_pricepoint,String coo_cpparam,
            	    	String coo_skyid,String  coo_skysign,String coo_cpchannel,
            			String mobile
			){

	
	}
	
	
	
	
	/**
     * 退出游戏操作（空实现）
     */
    public void Logout(Object Callback){



	}

}
