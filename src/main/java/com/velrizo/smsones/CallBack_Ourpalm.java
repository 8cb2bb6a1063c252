/*
 * Bridges the Ourpalm SDK to the game. One shared instance forwards init, lifecycle, payment and
 * exit calls to Ourpalm_Entry and receives the SDK's callbacks on itself. Payment results go back
 * through sendOver on the smsones object given at first creation, 1 on success and 2 on failure,
 * each with a short toast.
 */
package com.velrizo.smsones;

import android.app.Activity;
import android.widget.Toast;

import ourpalm.android.callback.Ourpalm_CallBackListener;
import ourpalm.android.callback.Ourpalm_PaymentCallBack;
import ourpalm.android.pay.Ourpalm_Entry;

public class CallBack_Ourpalm extends Ourpalm_PaymentCallBack implements Ourpalm_CallBackListener{
	
	private smsones context;
	static CallBack_Ourpalm mSelf = null;
	/**
	 * Static flag so that Ourpalm_Init runs at most once per process; it is set before the call,
	 * so a failed init is not retried.
	 */
	private static boolean isInit = false;
	private static boolean isInitSuccess = false;
	
	private CallBack_Ourpalm(smsones c) {
		context = c;
	}
	
	/**
	 * Later calls return the first instance and ignore c, so every method keeps using the smsones
	 * object given first.
	 */
	static CallBack_Ourpalm getInstance(smsones c) {
		if(mSelf == null) {
			mSelf = new CallBack_Ourpalm(c);
		}
		return mSelf;
	}
	public void init(Activity a){
		if(!isInit) {
			isInit = true;
			Ourpalm_Entry.getInstance(a).Ourpalm_Init("2", "1.0", "", this);
		}
	}
	
	public void onResume(){
		Ourpalm_Entry.getInstance(context.getContext()).Ourpalm_onResume();
	}
    public void onRestart(){
    	Ourpalm_Entry.getInstance(context.getContext()).Ourpalm_onRestart();
    }
    public void onPause(){
    	Ourpalm_Entry.getInstance(context.getContext()).Ourpalm_onPause();		
    }
    public void onDestory(){
    	Ourpalm_Entry.getInstance(context.getContext()).Ourpalm_onDestroy();		
    }
    public void pay(String orderId, String roleId, String chatId,
			String productId, String serverId, String payAmount,
			String extra){
    	// Passing this as the payment callback routes the result to Ourpalm_PaymentSuccess or
    	// Ourpalm_PaymentFail below.
    	Ourpalm_Entry.getInstance(context.getContext()).Ourpalm_Pay_Console(orderId, roleId, chatId, productId, serverId, payAmount, extra, this);
    }
    public void Exit(){
    	Ourpalm_Entry.getInstance(context.getContext()).Ourpalm_ExitGame(true);
    }

    
    public void Ourpalm_InitSuccess() {
    	isInitSuccess = true;
    }
    public void Ourpalm_InitFail(int arg0) {
    }
	
	@Override
	public void Ourpalm_OrderSuccess(int arg0, String arg1, String arg2){
	}
	@Override
	public void Ourpalm_PaymentFail(int arg0, String arg1, String arg2) {
		context.sendOver(2);
		Toast.makeText(context.getContext(),"订单失败了", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void Ourpalm_PaymentSuccess(int arg0, String arg1, String arg2) {
		context.sendOver(1);
		Toast.makeText(context.getContext(),"下单成功了", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void Ourpalm_LoginFail(int arg0) {
		
	}

	@Override
	public void Ourpalm_LoginSuccess(String arg0, String arg1) {
		
	}

	@Override
	public void Ourpalm_LogoutFail(int arg0) {
		
	}

	@Override
	public void Ourpalm_LogoutSuccess() {
		
	}

	@Override
	public void Ourpalm_SwitchingAccount(boolean arg0, String arg1, String arg2) {
		
	}

	@Override
	public void Ourpalm_ExitGame() {
		// Closes the activity from the stored smsones object and the EntryActivity instance,
		// ending both screens.
		mSelf.context.getContext().finish();
		EntryActivity.getInstance().finish();
	}
}
