/*
 * Singleton whose init, pay, Login and Logout methods all have empty bodies, so calls to them have
 * no effect.
 */
package com.velrizo.smsones;

public class CallBack_91SDK_net {
	static CallBack_91SDK_net mSelf = null;
	/**
	 * Creates the instance on the first call; the argument c is never stored.
	 */
	public static CallBack_91SDK_net getInstance(smsones c) {
		if(mSelf == null) {
			mSelf = new CallBack_91SDK_net();
		}
		return mSelf;
	}
	
    public void init(String AndroidId, String Phoneno) {	
    }
    
    public void pay(String jettonOneApi, String CPID, String OrderID, final String OrderInfo,
			String Money, String UserID) {
    }
    
    public void Login(Object callback) {
    }
    
    public void Logout(Object callback) {
    }
    
}
