/*
 * Runs in-game SMS purchases as a polled state machine over one shared smsones payment instance. A
 * caller starts a purchase with doCharge, then calls update or update2 repeatedly. Each call
 * advances mStatus one step: loading the point's settings, an optional confirmation dialog,
 * starting the payment, then polling its result. Per-point settings come from Midlet.getJadInfo
 * keys built by getKeyString for the active charge type, Base64-decoded by CUtility and shaped per
 * channel by loadChargeInfo. Dialogs are built off the UI thread and shown through a Handler on
 * the main looper, and their buttons write the next mStatus back into the shared state.
 */
package com.game.Other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velrizo.smsones.EntryActivity;
import com.velrizo.smsones.smsones;
import com.game.Engine.CUtility;
import com.game.Engine.Graphics;
import com.game.Engine.Manager;
import com.game.Engine.Midlet;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Vector;

public class Charge20 {   
	/**
	 * Result codes written to mResult[0]. The same numbers also serve as mStatus steps in update,
	 * where 3 starts the payment and 4 shows the unsupported-channel tip.
	 */
	public static final int SMS_SEND_WAIT =0;//等待
	public static final int SMS_SEND_OK = 2;//成功 
	public static final int SMS_SEND_FAILE = 3;//失败
	public static final int SMS_SEND_CANCEL = 4;//取消
	/**
	 * Key prefixes for Midlet.getJadInfo lookups; getKeyString adds a channel suffix and the point
	 * id to them.
	 */
	final static String SMS_Billing_BASE = "SMS-Billing" ;
	final static String SMS_CONTENT = "SMS-Content";
	final static String SMS_ACTIVE_ID = "SMS-Active";
	final static String SMS_POINT_TEXT = "SMS-Point-Text";
	
	/**
	 * Channel suffixes chosen by charge type in getKeyString. SMS_UUCUN and SMS_UUCSKY hold the
	 * same text, so types 7 and 14 read the same keys.
	 */
	final static String SMS_CMCC = "cmcc";
	final static String SMS_CUCC = "cucc";
	final static String SMS_CTCC = "ctcc";
	final static String SMS_TENCENT = "tencent";
	final static String SMS_MM = "mm";
	final static String SMS_UUCUN = "uucun";
	final static String SMS_UUCSKY = "uucun";
	final static String SMS_WIYUN = "wiyun";
	final static String SMS_SKYPAY = "skypay";
	final static String SMS_RENREN = "renren";	
	final static String SMS_CUNET = "cunet";	
	final static String SMS_ASNET = "asnet";	
	final static String SMS_XiaoMiNet = "minet";
	final static String SMS_TOUCHPAY = "touchpay";
	final static String SMS_91SDK = "91sdk";
	final static String SMS_COOEE = "cooee";
	final static String SMS_CTES = "ctes";
		
	private smsones bw_paysms = null;
	/**
	 * Set for each purchase by doCharge and passed as the second argument of doBwPay.
	 */
	private boolean bw_once = false;
	private AlertDialog.Builder m_Builder = null  ;
	
	/**
	 * Read from the PopPointTextWindow meta-data in MyHandler's constructor. A value of 1 shows a
	 * confirmation tip before every payment; 0 shows one only for charge types 4, 7 and 9.
	 */
	private int PopPointTextWindowFlag = 0;
	
	/**
	 * -1 means idle. doCharge sets it to 0 or 255, dialog buttons set it from the UI thread, and
	 * update moves it through steps 0, 1, 2, 3, 4 and 255.
	 */
	private int mStatus;	//内部计算状态
	/**
	 * The same array is returned by every update call, and only element 0 is ever written.
	 */
	private String[] mResult;	//保存返回结果

	private Object mObjectListener = null;
	private boolean mObjectListenerJni = false;	
	private Vector<Object> m_onlineGameUserInfo = null;
	private Vector<Object> m_onlineGameFuncParams = null;	
	private static boolean m_isLoginOver=false;
	private static Charge20 ch;
	
	private Charge20(){
		bw_once = false;
		bw_paysms = smsones.getInstance();
		bw_paysms.init(Midlet.instance,null);
		mStatus = -1;
		getChargeType();
		
		// 其它初始化
		mResult =new String[] {"0", "0", "0"};
		PopPointTextWindowFlag = 0;
		
		// The handler is built last, after PopPointTextWindowFlag is zeroed, because the handler's
		// constructor overwrites that flag from the app meta-data.
		Looper sLooper = Looper.getMainLooper();
		mHandler  = new MyHandler(sLooper);
		
	}
	
	/**
	 * Lazily creates the shared instance on the first call; later calls return the same object.
	 */
	public static Charge20 getInitstance(){
		if(null == ch){
			ch = new Charge20();
		}
		return ch;
	}

	
	public void paint(Graphics g)
	{
	}
	
	/**
	 * If smsones has no cached info for this point under the current charge type, it stores the
	 * loaded settings first. It then asks smsones whether the point is charged.
	 */
	public boolean checkPoint(int sms_id) {
		boolean isSuc = false;
		String ident = Integer.toString(sms_id);
		String[] info = smsones.getInstance().getPointInfo(getChargeType(), ident);
		if (info == null)
		{
			info = loadChargeInfo(sms_id);
			smsones.getInstance().setPointInfo(getChargeType(), ident, info);
		}
		isSuc = bw_paysms.checkChargePoint(ident);
		return isSuc;
	}
	
	public int checkSoundMode()
	{
		// -2 signals that no payment instance exists.
		if(bw_paysms == null)
			return -2;
		return bw_paysms.checkSoundMode();
	}

	public boolean isFreeCharge(int sms_id){
		boolean ret = false;
		// A point is free only when its smsext<id> entry exists and its String.hashCode equals the
		// fixed constant. A missing entry means the point is paid.
		String freeFlag = Midlet.getJadInfo("smsext"+sms_id);
		if(freeFlag != null && freeFlag.hashCode() == -1592575903)
			ret = true;
		return ret;
	}
	//发起支付
	public boolean doCharge(int sms_id, boolean once){
		// Only arms the state machine; no payment happens until update runs. A free point jumps to
		// step 255. A paid one blocks the pause UI until step 1 or 2 releases it. Always returns
		// true.
		curSmsId = sms_id;
		mStatus = 0;
		bw_once = once; 
		if(true == isFreeCharge(sms_id)){
			mStatus = 255;
		}else{
			Manager.manager.DisablePauseUI();
		}
		return true;
	}
	
	//获取订单号	
	public String getOrderId(){
		return bw_paysms.getOrderId();
	}
	
	/**
	 * Bound to the main looper, so AlertDialogs prepared by fastMsgTip on other threads are
	 * created and shown on the UI thread.
	 */
	private class MyHandler extends Handler  
	{  
	    public MyHandler(Looper sLooper)  
	    {  
	        super(sLooper);
			if (bw_paysms != null)
			{
				try {
					// If the app has no meta-data, getInt throws and the empty catch leaves the
					// flag at 0; a missing key also yields 0.
					ApplicationInfo appi = Midlet.instance.getPackageManager().getApplicationInfo(Midlet.instance.getPackageName(), PackageManager.GET_META_DATA);
					if(appi != null)
					{
						PopPointTextWindowFlag = appi.metaData.getInt("PopPointTextWindow");
					}
				} catch (Exception e) {	}	
			}
	    }
	 
	    public void handleMessage(Message msg)  
	    {  
	        switch(msg.what)    
	        {  
	        // Shows whatever m_Builder holds when the message is handled, so fastMsgTip finishes
	        // setting the builder before sending.
	        case 0:
				m_TipAlertDialog = m_Builder.create();				
				m_TipAlertDialog.show();
	        default:break;  
	        }
	    }  
	}  
	
	public AlertDialog m_TipAlertDialog = null;
	private int curSmsId = -1;
	private MyHandler mHandler;
 	
	/**
	 * Shows msg in a non-cancelable dialog. OK stores nextStatus into mStatus, so the next update
	 * call continues from there. When nextStatus isn't 1, a Cancel button sets mStatus to 1, which
	 * reports a cancel. With nextStatus 1 only OK is offered, since both buttons would lead to the
	 * same step.
	 */
	public void fastMsgTip(String msg, int nextStatus){
		// Each tip gets its own buttons, for its own nextStatus.
		{
			m_Builder = new AlertDialog.Builder(Manager.m_midp);
			m_Builder.setTitle("说明");
			m_Builder.setCancelable(false);            //点击两边不能隐藏的	
			
			m_Builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss(); 
					mStatus = nextStatus;
				}
			});  
			if(nextStatus!=1)
			{
				m_Builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mStatus = 1;
					}
				});
			}

		}
		
		// When smsones holds extra text for this point, its second field is appended on a new
		// line.
		String[] tencentSmsInfo = bw_paysms.getTencentSmsInfo(curSmsId+"");
		if(null != tencentSmsInfo)
		{
			msg += "\n"+tencentSmsInfo[1];
		}
		m_Builder.setMessage(msg);  
		// Dropping a still-queued show message keeps one builder from producing two dialogs.
		mHandler.removeMessages(0);
		Message message = mHandler.obtainMessage(0, 1, 1, null);
		mHandler.sendMessage(message);
	}
	
	/**
	 * Advances the purchase one step per call. The returned element 0 stays WAIT unless this step
	 * ends the purchase.
	 */
	public String[] update(){
		mResult[0] = Integer.toString(SMS_SEND_WAIT);
		switch(mStatus){
		// Step 0 loads the point's settings; with none, it moves to the unsupported-channel tip
		// (step 4). Otherwise the info is cached in smsones. Then either a confirmation tip is
		// shown, with mStatus parked at -1 until OK sets it to 3, or step 3 is entered directly.
		case 0:
		{
			String ident = Integer.toString(curSmsId);
			String[] info = loadChargeInfo(curSmsId);
			if (info == null)
			{
				mStatus = SMS_SEND_CANCEL;
			}else
			{
				String[] infoTmp = smsones.getInstance().getPointInfo(getChargeType(), ident);
				if (infoTmp == null)
				{
					smsones.getInstance().setPointInfo(getChargeType(), ident, info);
				}
				switch (PopPointTextWindowFlag) {
				case 1:
					fastMsgTip(getMsgTip(curSmsId), SMS_SEND_FAILE);
					mStatus = -1;
					break;
				case 0:
					switch (getChargeType()) {
					case 4:case 7:case 9:
						fastMsgTip(getMsgTip(curSmsId), SMS_SEND_FAILE);
						mStatus = -1;
						break;
					default:
						mStatus = SMS_SEND_FAILE;
						break;
					}
					break;
				default:
					mStatus = SMS_SEND_FAILE;
					break;
				}
			}
		}
		break;
		// Step 1 reports a cancel once and returns to idle.
		case 1:{
			mResult[0] = Integer.toString(SMS_SEND_CANCEL);
			Manager.manager.EnablePauseUI();
			mStatus = -1;
		}	     
		break;
		// Step 2 polls smsones on each call and copies its result code. Any code other than WAIT
		// ends the purchase and restores the pause UI.
		case 2:{
			String[] payRet = bw_paysms.update();
			mResult[0] = payRet[0];
			// A non-numeric code makes parseInt throw out of update; update2 turns that into WAIT.
			if(Integer.parseInt(payRet[0]) != SMS_SEND_WAIT){
				Manager.manager.EnablePauseUI();
				mStatus = -1;
			}
		}
		break;
		// Step 3 starts the payment, and the next call begins polling it.
		case 3:{
			String ident = Integer.toString(curSmsId);
			bw_paysms.doBwPay(ident, bw_once);
			mStatus = 2;
		}
		break;
		// Step 4 passes nextStatus 1, so OK leads to step 1 and a cancel result.
		case 4:{
			fastMsgTip("暂时还未支持的付费渠道", 1);
			mStatus = -1;
		}	     
		break;		
		// Step 255 completes a free point without paying. It reports success, tells smsones the
		// point is done and records the price with UMGameAgent.
		case 255:{
			mResult[0] = Integer.toString(2);
			String ident = Integer.toString(curSmsId);
			bw_paysms.sendOver(ident,1);

			String[] coin = null;
			String temp = null;
			// The price is the first decoded field of SMS-Content for type 6 and of SMS-Billing
			// for all other types.
			if(getChargeType() == 6 )
				temp = getKeyString(getChargeType(), SMS_CONTENT, curSmsId);
			else
				temp = getKeyString(getChargeType(), SMS_Billing_BASE, curSmsId);
			coin = CUtility.Base64.Decode(temp);
			int iCoin = Integer.parseInt(coin[0]); 
			int chargePoint = 0;
			// Types 1, 2 and 3 map to analytics source 5, 6 and 7; any other type passes 0.
			if(getChargeType() == 1 ){
				chargePoint = 5;
			}
			if(getChargeType() == 2 ){
				chargePoint = 6;
			}
			if(getChargeType() == 3 ){
				chargePoint = 7;
			}

			float fCoin = iCoin * 1f;
			// Only source 5 divides by 100; for example, a stored 600 is reported as 6.0. Other
			// sources pass the integer unchanged.
			if(chargePoint == 5){
				fCoin  = iCoin / 100f;
			}
      		UMGameAgent.pay(fCoin, "id"+curSmsId, 1, 0, chargePoint);
			mStatus = -1;
      	}	     
		break;
		default:
			break;
		}
		return mResult;
	}
	
	public int update2(){
		int sms_ret = SMS_SEND_WAIT;
		try{
			// Any exception from update, including a non-numeric code, leaves the result at WAIT,
			// so callers keep polling.
			sms_ret = Integer.parseInt( update()[0]);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return sms_ret;
	}
	
	//正在活动的渠道
	public int getChargeType(){
		// Read anew on each call, so every key lookup follows the currently active channel.
		return EntryActivity.getChargeType(Midlet.instance);
	}
	
	//根据不同渠道,读取对应关键语句
	public String getKeyString(int curChargeType,  String s, int sms_id){
		String ret = null;
		String ext = null; 
		
		// Types without a case here, such as 5 or 255, leave ext null and use only the plain keys.
		switch(curChargeType){
		case 1: case 11:
			ext = "-" + SMS_CMCC;
			break;
		case 2:
			ext = "-" + SMS_CUCC;
			break;
		case 3:
			ext = "-" + SMS_CTCC;
			break;
		case 4: 
			ext = "-" + SMS_TENCENT;
			break;
		case 6: case 12:
			ext = "-" + SMS_MM;
			break;
		case 7:
			ext = "-" + SMS_UUCUN;
			break;
		case 8:
			ext = "-" + SMS_WIYUN;
			break;
		case 9:
			ext = "-" + SMS_SKYPAY;
			break;
		case 10:
			ext = "-" + SMS_RENREN;
			break;
		case 13:
			ext = "-" + SMS_CUNET;
			break;
		case 14:
			ext = "-" + SMS_UUCSKY;
			break;
		case 15:
			ext = "-" + SMS_XiaoMiNet;
			break;
		case 16:
			ext = "-" + SMS_91SDK;
			break;
		case 17:
			ext = "-" + SMS_CTES;
			break;
		}		
		
		// Tries the channel key first, then the plain key. For example, type 2 with prefix
		// SMS-Billing and id 5 tries SMS-Billing-cucc5, then SMS-Billing5. An id of -1 reads the
		// bare prefix, as used for SMS-Active.
		if(sms_id != -1){
			if(ext != null){
				 ret= Midlet.getJadInfo(s+ext+sms_id);
			}
			if(ret == null){
				 ret= Midlet.getJadInfo(s+sms_id);
			}
		}else{
			ret = Midlet.getJadInfo(s);
		}						
		return ret;
	}
	
	/**
	 * Builds the confirmation text from the decoded SMS-Content entry. Field 1 is the item text,
	 * and for type 6, field 0 is added as the price in yuan. Returns an empty string when the
	 * entry or its text is missing.
	 */
	public String getMsgTip(int sms_id){
		String ret = "";
		String prefix = "";
		String temp = null;
		int iCurChargeType = 0;
		
		iCurChargeType = getChargeType();
		temp = getKeyString(iCurChargeType, SMS_CONTENT, sms_id);
		
		String[] coin = null;
		if(temp != null){
			coin = CUtility.Base64.Decode(temp);
			if(iCurChargeType == 6 ){
				ret = coin[1]+" 价格:"+ coin[0]+"元";
			}else{
				ret = coin[1];
			}
			if(ret != null){
				prefix = ret;
			}
		}
		return prefix;
	}
	
	
	/**
	 * Converts the point's Base64 settings into the array smsones expects for the active channel.
	 * Returns null when the SMS-Billing entry is missing or the type has no case, and update turns
	 * that null into the unsupported-channel tip.
	 */
	public String[] loadChargeInfo(int sms_id) {
		String[] ret = null;
		String[] pay_tip = null;
		
		// 主界面请求支付提示提示信息,转换格式为正式格式
		
		String pt = getKeyString(getChargeType(),SMS_POINT_TEXT, sms_id);
		// Without a point text, pay_tip is two empty strings, so channel cases can still read
		// indexes 0 and 1.
		if(pt == null)
		{
			pay_tip = new String[2];
			pay_tip[0] = "";
			pay_tip[1] = "";
		}
		else
			pay_tip = CUtility.Base64.Decode(pt);
		getMsgTip(sms_id);
		String[] temp = null;
		
		String temp2 = getKeyString(getChargeType(),SMS_Billing_BASE, sms_id);
		if( temp2 != null){
			switch (getChargeType()) {		
			case 1:
				temp = CUtility.Base64.Decode(temp2);
				ret = new String[] { temp[1] };
				break;
			case 2:
				temp = CUtility.Base64.Decode(temp2);
				ret = new String[] { pay_tip[0], temp[0]+".0", temp[1],""};
				break;
			case 3:
				temp = CUtility.Base64.Decode(temp2);
				ret = new String[] { temp[1], pay_tip[0], pay_tip[1] };
				break;
				
			case 4:
				ret = CUtility.Base64.Decode(temp2);
				break;
			case 7:
				ret = new String[4];
				temp = CUtility.Base64.Decode(temp2);
				ret[0] = pay_tip[0];
				ret[1] = temp[0];
				// The activity id comes from the bare SMS-Active key and defaults to "0" when
				// absent.
				temp2 = getKeyString(getChargeType(), SMS_ACTIVE_ID, -1);
				if(temp2 != null)
					ret[2] = CUtility.Base64.Decode(temp2)[0];
				else
					ret[2] = "0";
				break;
			case 8:
				temp = CUtility.Base64.Decode(temp2);
				ret = new String[] { temp[1], pay_tip[0]};
				break;
			case 9:
				temp = CUtility.Base64.Decode(temp2);
				ret = new String[6];
				ret[0] = temp[0];
				ret[1] = null;
				ret[2] = null;
				ret[3] = null;
				ret[4] = null;
				ret[5] = null;
				break;
			case 10:
				ret = new String[3];
				temp = CUtility.Base64.Decode(temp2);
				temp2 = getKeyString(getChargeType(), SMS_ACTIVE_ID, -1);
				if(temp2 != null){
					ret[0] = CUtility.Base64.Decode(temp2)[0];
				}else{
					ret[0] = "0";
				}
				ret[1] = temp[0];
				ret[2] = temp[1];
				break;
			case 6: case 12:
				ret = CUtility.Base64.Decode(temp2);
				break;
			case 13:
				temp = CUtility.Base64.Decode(temp2);
				ret = new String[]{pay_tip[0],temp[0],temp[1],"11111",null,null,null,null,
			      "http://221.130.182.170:10820/UniOL/info.ashx?serviceid=askorderid","",null};
				break;
			case 15:
				// 需要先通过 setUserInfo 提供至少8项用户信息
				if(m_onlineGameUserInfo != null && m_onlineGameUserInfo.size() >= 8)
				{
					ret = new String[m_onlineGameUserInfo.size() + 1];
					ret[0] = CUtility.Base64.Decode(temp2)[0];
					for (int i = 0; i < m_onlineGameUserInfo.size(); i++)
					{
						ret[i + 1] = (String)m_onlineGameUserInfo.elementAt(i);
					}
					break;
				}
				EntryActivity.DebugOutputStr("参数不足,请仔细检查");
				break;
			case 11:
				temp = CUtility.Base64.Decode(temp2);
				ret = new String[4];
				ret[0] = pay_tip[0];
				ret[1] = temp[0];
				ret[2] = temp[1];
				
				String[] sGid_temp =null; 
				String s_GID = null;
				// Type 11 also needs the type-2 billing entry for this point; that entry's second
				// field becomes ret[3].
				sGid_temp = CUtility.Base64.Decode(getKeyString(2,SMS_Billing_BASE, sms_id));
				s_GID = sGid_temp[1];
				
				ret[3] = s_GID;
				break;
				
			case 14:
				ret = new String[8];
				temp = CUtility.Base64.Decode(temp2);
				ret[0] = temp[0];
				ret[1] = null;
				ret[2] = null;
				ret[3] = null;
				ret[4] = null;
				ret[5] = null;
				temp2 = getKeyString(getChargeType(), SMS_ACTIVE_ID, -1);
				// The decoded activity id fills index 6, defaulting to "0", and the billing
				// entry's second field fills index 7.
				if(temp2 != null)
					ret[6] = CUtility.Base64.Decode(temp2)[0];
				else
					ret[6] = "0";
				ret[7] = temp[1];
				break;
			case 16:
			{
				temp = CUtility.Base64.Decode(temp2);
				ret = new String[6];
			}
			break;
			case 17:
			{
				temp = CUtility.Base64.Decode(temp2);
				ret = new String[]{
					temp[1],"1","1",pay_tip[0],(temp[0]+".00"),"0","0"
				};
			}
			break;	
		}
	}
		return ret;
	}
    
	public void pointerPressed(int left, int top) {
		// Forwards the touch to smsones with false as the third argument.
		bw_paysms.pointerPressed(left, top, false);
	}	
	
	public void LoginJni(){
	}
	
	public void Login(Object obj){
	}
	
	public static boolean isLoginOver(){
		return m_isLoginOver;
	}
	
	public void setUserInfo(Vector<Object> vec){
	}
	
	public void setUserInfoJni(String[] str){
	}
	
	public void CallUnknowFunc(int index, Object[] args){	
	}
	
	public void Logout(Object objectListener){	
	}
	
	public void Logout(){	
		Logout(null);
	}
	
}
