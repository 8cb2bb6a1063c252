/*
 * Singleton whose init, pay, login, logout, extra-function, lifecycle and exit methods all have
 * empty bodies, so every call returns without effect.
 */
package com.velrizo.smsones;

import android.app.Activity;

import java.util.Vector;

public class CallBack_Velrizo_net {
	static CallBack_Velrizo_net mSelf = null;
	/**
	 * The argument c is discarded and nothing is stored.
	 */
	private CallBack_Velrizo_net(smsones c) {
	}
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	static CallBack_Velrizo_net getInstance(smsones c) {
		if(mSelf == null) {
			mSelf = new CallBack_Velrizo_net(c);
		}
		return mSelf;
	}
	// 初始化
    public void init(String appId, String appKey, String playerServer) {
    }

    public void pay(int payType, String[] payTool) {
    }

    //账号登录功能
    public void Login(Object callback) {
    	
    }
    //账号注销功能
    public void Logout(Object callback) {
    	
    }
    
    //游戏的其他扩展功能，如果没有就不用写
    public void CallUnknowFunc(int FuncID, Vector<Object> invor,Vector<Object> outvor) {
    }
    public void onResume(android.app.Activity c, int resumeCallback) {
    }
    public void onPause(android.app.Activity c, int pauseCallback) {
    }
    public void Exit(ExitCallback After_Exit, int ExitNo) {
    }
 



}
