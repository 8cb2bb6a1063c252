/*
 * Launcher activity that settles on a billing mode, opens the next activity for that mode, and
 * passes lifecycle and exit events on to the shared smsones object. getChargeType works out the
 * mode. A value stored by setChargeType wins when it is non-negative, and that value may be
 * replaced by the forceChargeMode meta-data. Otherwise the IMSI prefix is matched once and the
 * result is cached. onCreate does its setup only for the first instance in the process. It stores
 * that instance in mSelf, which the static helpers read, and starts EntryEx's class for a result.
 * When that activity returns, this one finishes, and onDestroy posts Exit, which ends the process.
 */
package com.velrizo.smsones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.api.GameOpenActivity;

import com.cooee.morepay.CMPayment;
import com.google.pay.AppConnect;
import com.renren.games.sms.RenRenJavaGame;
import com.renren.games.sms.activity.RenRenLogoActivity;

public class EntryActivity extends Activity
{
	public static final String TAG = "smsones";
	public static final String Ver = "108";
	public static final int Telephony_CMCC = 1;
	public static final int Telephony_CUCC = 2;
	public static final int Telephony_CTCC = 3;
	public static final int Telephony_Tencent = 4;
	public static final int Telephony_Cooee = 5;
	public static final int Telephony_MM = 6;
	public static final int Telephony_UUCUN = 7;
	public static final int Telephony_WiYun = 8;
	public static final int Telephony_SkyPay = 9;
	public static final int Telephony_Renren = 10;
	public static final int Telephony_TouchPay = 11;	
	public static final int Telephony_MMSms = 12;
	public static final int Telephony_CUCC_Net = 13;
	public static final int Telephony_UUCSKY = 14;
	public static final int Telephony_XiaoMiNet = 15;
	public static final int Telephony_91SDK = 16;
	public static final int Telephony_CTES = 17;
	public static final int Telephony_ASNet = 18;
	public static final int Telephony_Ourpalm = 19;
	/**
	 * Negative, so getChargeType never returns it as is; it instead picks the IMSI rules that map
	 * to Telephony_MMSms or Telephony_CUCC.
	 */
	public static final int Telephony_MMSmsOCU = -2;
	/**
	 * Telephony_UNKNOW and Telephony_Auto are both 255, so an unrecognised IMSI and Auto give the
	 * same value, and being non-negative it is cached and returned unchanged.
	 */
	public static final int Telephony_UNKNOW = 255;
	public static final int Telephony_Auto = 255;
	/**
	 * Cache of the detected type; -1 means not yet detected, and any other value, including 255,
	 * stops detection for the rest of the process.
	 */
	private static  int mAutoChargeType = -1;
	
	private static ExitCallback mExitCallback;
	/**
	 * Static, so only the first EntryActivity created in the process sets mSelf and starts the
	 * next activity.
	 */
	private static boolean mFirstRun = true;
	private static boolean debugOut = false;
	
	/**
	 * Set once in onCreate and not cleared here; static helpers use it, and getManifestField
	 * returns null while it is unset.
	 */
	static EntryActivity mSelf;
	
	/**
	 * Logs only after setDebug(true) has been called.
	 */
	public static void DebugOutputStr(String msg)
	{
		if(debugOut)
			Log.d(TAG,msg);
	}

	public static final int Telephony_Cooee_SMS = 254;
	private static int m_CurrentOrientation = 0;	
	
	public static int mCooeeType = Telephony_CMCC;
	
	/**
	 * -1 means no explicit mode, which sends getChargeType to IMSI detection; written only by
	 * setChargeType.
	 */
	private static int mChargeType = -1;
	
	public boolean ConfirmExit()
	{
		return false;
	}
	/**
	 * The work is posted to the main looper, so the callback fires after Release returns. With no
	 * mSelf the callback gets -1. Ourpalm and Cooee pass the exit to their own callback classes.
	 * TouchPay, 91SDK and ASNet do nothing. Any other type not named in the switch hands its type
	 * straight to the callback.
	 */
	public static void Release(final ExitCallback callback)
	{
		DebugOutputStr("EntryActivity.Release()..");
		Runnable runnable = new Runnable() {
			public void run() {
				if(mSelf == null) {
					if(callback != null) {
						callback.SmsonesExitGame(-1);
					}
					return;
				}
				final int type = getChargeType(mSelf);
				switch (type) {
				case Telephony_TouchPay:
					break;
				case Telephony_CMCC:
					String status = getMetaData("cmcc_ExitUrlstatus");
					EntryActivity.DebugOutputStr("exit....");
					// Absent meta-data counts as show, so the exit dialog appears; the callback
					// then gets the type only on confirm, and cancel does nothing. Any other
					// value, such as hide, reports -1 at once.
					if (status == null || status.compareTo("show") == 0) {
						GameInterface.exit(smsones.getInstance().getContext(),
								new GameInterface.GameExitCallback() {
									public void onConfirmExit() {
										callback.SmsonesExitGame(type);
									}

									public void onCancelExit() {
									}
								});
					} else
						callback.SmsonesExitGame(-1);
					break;
				case Telephony_Ourpalm:
					CallBack_Ourpalm.getInstance(smsones.getInstance()).Exit();
					break;
				case Telephony_91SDK:
					break;
				case Telephony_Cooee:
					CallBack_cooee.getInstance(smsones.getInstance()).Exit();
					break;
				case Telephony_ASNet:
					break;
				default:
					callback.SmsonesExitGame(type);
					break;
				}
			}
		};
		Looper mainLooper = Looper.getMainLooper();
		Handler handler = new Handler(mainLooper);
		handler.post(runnable);
	}
	/**
	 * Called from onDestroy. Renren and UUCUN, the latter only after a successful init, shut their
	 * SDKs down first. The process is then ended.
	 */
	private void Exit()
	{
		Runnable runnable = new Runnable() {
			public void run() {
				int type = getChargeType(mSelf);
				switch (type) {
				case Telephony_UUCSKY:
					break;
				case Telephony_SkyPay:
					break;
				case Telephony_TouchPay:
					break;
				case Telephony_Renren:
					RenRenJavaGame.exitApp();
					break;
				case Telephony_CMCC:
					break;
				case Telephony_Ourpalm:
					break;
				case Telephony_XiaoMiNet:
					break;
				case Telephony_Cooee_SMS:
					break;
				case Telephony_91SDK:
					break;
				case Telephony_Tencent:
					break;
				case Telephony_MM:
					break;
				case Telephony_UUCUN:
					try {
						if (CallBack_uucun.isInitOK()) {
							AppConnect.getInstance(mSelf).finalize();
						}
					} catch (Exception e) {
					}
					break;
				case Telephony_Cooee:
					break;
				case Telephony_WiYun:
					break;
				default:
					break;
				}
				// For Telephony_Cooee the process is left running.
				if (type != Telephony_Cooee)
					System.exit(0);
			}
		};
		Looper mainLooper = Looper.getMainLooper();
		Handler handler = new Handler(mainLooper);
		handler.post(runnable);
	}
	/**
	 * Any result from the activity launched with request code 0 finishes this one, which leads to
	 * onDestroy and Exit.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		finish();
		Log.d("Debug", "EntryActivity exit!!");
	}	
	
	

	/**
	 * If EntryEx resolves no class, nothing is launched and this activity stays open; exceptions
	 * are printed and swallowed.
	 */
	void startNextActivity() {
		try {
			Class nextClass = EntryEx(this);
			if (nextClass == null)
				return;
			Intent intent = new Intent();
			intent.setClass(EntryActivity.this, nextClass);
			Bundle bundle = new Bundle();
			Log.d("Debug", "nextClass=" + nextClass);
			intent.putExtras(bundle);
			// Started for a result so that the end of the game activity also finishes this entry
			// activity.
			startActivityForResult(intent, 0);
		} catch (Exception e) {e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A later instance only runs super.onCreate, which keeps mSelf pointing at the first
		// instance.
		if(!mFirstRun)
			return;

		mSelf = this;
		// Window features must be requested before any content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mFirstRun = false;

		Log.d("Debug", "smsones ver " + Ver);
		startNextActivity();
		// Reads the field, not getChargeType, so the Cooee SDK starts only if setChargeType chose
		// Cooee before this point; IMSI detection never yields Cooee.
		if (mChargeType == Telephony_Cooee) {
			try {
				CMPayment.getInstance().initCMPSdk(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The activity argument is ignored and mSelf is passed instead, as in Pause and Destory.
	 */
	public static void Restart(Activity activity)
	{
		if(smsones.m_self!=null)
			smsones.m_self.Restart(mSelf);		
	}	
	@Override
	public void onDestroy()
	{
		// smsones is told first, then Exit posts the shutdown that runs after this returns.
		Log.d("Debug", "EntryActivity onDestroy!!");
		super.onDestroy();
		if(smsones.m_self != null)
			smsones.m_self.Destory(mSelf);
		Exit();
	}
	
	public static void Pause(Activity activity)
	{
		if(smsones.m_self!=null)
			smsones.m_self.Pause(mSelf);
	}
	/**
	 * The switch has no effect for any type; only the call to smsones does anything.
	 */
	public static void Resume(Activity activity)
	{
		switch (getChargeType(mSelf)) {
		case Telephony_SkyPay:
			break;
		case Telephony_TouchPay:
			break;
		case Telephony_Renren:
			break;
		case Telephony_Ourpalm:
			break;	
		case Telephony_XiaoMiNet:
			break;
		case Telephony_UNKNOW:
			break;
		case Telephony_Cooee_SMS:
			break;
		case Telephony_91SDK:
			break;
		case Telephony_Tencent:
			break;
		case Telephony_MM:
			break;
		case Telephony_UUCUN:
			break;
		case Telephony_Cooee:
			break;
		case Telephony_WiYun:
			break;
		default:
			break;
		}

		if(smsones.m_self!=null)
			smsones.m_self.Resume(mSelf);	

	}	
	/**
	 * Renren opens RenRenLogoActivity, and CMCC opens GameOpenActivity unless cmcc_logostatus is
	 * set to something other than show. TouchPay, XiaoMiNet and 91SDK return null, so nothing is
	 * launched. Every other type, and CMCC with the logo hidden, loads the class named by the
	 * string resource _game_entry_activity_, and returns null if that lookup fails.
	 */
	private Class EntryEx(Context context)
	{
		Class nextClass = null;
		int chargeType = getChargeType(context);		
		switch (chargeType) {
		case Telephony_TouchPay:
			break;
		case Telephony_Renren:
			nextClass = RenRenLogoActivity.class;
			break;
		case Telephony_CMCC:
			String statusStr = getMetaData("cmcc_logostatus");
			if (statusStr == null || statusStr.compareTo("show") == 0)
				nextClass = GameOpenActivity.class;
			else
				chargeType = -1;
			break;
		case Telephony_XiaoMiNet:
			break;
		case Telephony_91SDK:
			break;
		default:
			chargeType = -1;
			break;
		}
		// fall back to the game's own entry activity named in the string resources
		if (chargeType == -1)
			try {
				nextClass = Class.forName(this.getString(this.getResources()
						.getIdentifier("_game_entry_activity_", "string",
								this.getPackageName())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		return nextClass;
	}
	
	/**
	 * Uses the context stored in IInitSmsones, so it works once the application has set it. It
	 * returns null if the context, the meta-data bundle or the key is missing, or if anything
	 * throws.
	 */
	public static String getMetaData(String name)
	{
		ApplicationInfo appInfo;
		try {
			Context context = IInitSmsones.getContext();
			appInfo = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			return appInfo.metaData.getString(name);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * False when no Wi-Fi network is reported or it is not connected.
	 */
	public boolean isWifiConnected()
	{
		ConnectivityManager connectivityManager 
		= (ConnectivityManager)  getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo 
		= connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo != null && networkInfo.isConnected();
	}
	
	public boolean isMobileConnected()
	{
		ConnectivityManager connectivityManager 
		= (ConnectivityManager)  getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo 
		= connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return networkInfo != null && networkInfo.isConnected();
	}	
	/**
	 * Reads the string resource called name, not the manifest, through mSelf; returns null before
	 * onCreate has run or when the resource is missing.
	 */
	public static String getManifestField(String name)
	{
		try {
			int id =mSelf.getResources().getIdentifier(name,"string",mSelf.getPackageName());
			return mSelf.getString(id);
		} catch (Exception e) {
		}
		return null;
	}
	public static Activity getInstance()
	{
		return mSelf;
	}
	
	public static void Destory(Activity activity)
	{
		if(smsones.m_self!=null)
			smsones.m_self.Destory(mSelf);
	}	
	public static void setDebug(boolean isDebug)
	{
		debugOut = isDebug;
	}
	public static int getOrientation()
	{
		return m_CurrentOrientation;
	}
	/**
	 * The value is always stored, but it is applied to the screen only when mSelf exists.
	 */
	public static void setOrientation(int orient)
	{
		m_CurrentOrientation = orient;
		if(mSelf!=null)
		{
			mSelf.setRequestedOrientation(orient);
		}
	}
	
	/**
	 * With no forceChargeMode meta-data the argument is stored as given. Otherwise a known name,
	 * matched by exact case, decides the mode, and Auto stores -1 to force detection. For an
	 * unknown name, such as cmcc, the argument is used only if it is Telephony_UNKNOW, which
	 * stores -1, or Telephony_MMSmsOCU. For any other argument mChargeType keeps its old value.
	 */
	public static void setChargeType(int chargeType)
	{
		String forceStr = getMetaData("forceChargeMode");
		if (null == forceStr) {
			mChargeType = chargeType;
		} else {
			if (forceStr.compareTo("CMCC") == 0)
				mChargeType = Telephony_CMCC;
			else if (forceStr.compareTo("CUCC") == 0)
				mChargeType = Telephony_CUCC;
			else if (forceStr.compareTo("CUCC_NET") == 0)
				mChargeType = Telephony_CUCC_Net;
			else if (forceStr.compareTo("CTCC") == 0)
				mChargeType = Telephony_CTCC;
			else if (forceStr.compareTo("Tencent") == 0)
				mChargeType = Telephony_Tencent;
			else if (forceStr.compareTo("Cooee") == 0)
				mChargeType = Telephony_Cooee;
			else if (forceStr.compareTo("MM") == 0)
				mChargeType = Telephony_MM;
			else if (forceStr.compareTo("MMSMS") == 0)
				mChargeType = Telephony_MMSms;
			else if (forceStr.compareTo("UUCUN") == 0)
				mChargeType = Telephony_UUCUN;
			else if (forceStr.compareTo("WIYUN") == 0)
				mChargeType = Telephony_WiYun;
			else if (forceStr.compareTo("SKYPAY") == 0)
				mChargeType = Telephony_SkyPay;
			else if (forceStr.compareTo("RENREN") == 0)
				mChargeType = Telephony_Renren;
			else if (forceStr.compareTo("UUCSKY") == 0)
				mChargeType = Telephony_UUCSKY;
			else if (forceStr.compareTo("CTES") == 0)
				mChargeType = Telephony_CTES;
			else if (forceStr.compareTo("ASNET") == 0)
				mChargeType = Telephony_ASNet;
			else if (forceStr.compareTo("Ourpalm") == 0)
				mChargeType = Telephony_Ourpalm;
			else if (forceStr.compareTo("XiaoMi") == 0)
				mChargeType = Telephony_XiaoMiNet;
			else if (forceStr.compareTo("Auto") == 0)
				mChargeType = -1;
			else if (forceStr.compareTo("MMSmsOCU") == 0)
				mChargeType = Telephony_MMSmsOCU;			
			else if (chargeType == Telephony_UNKNOW) {
				mChargeType = -1;
			} else if (chargeType == Telephony_MMSmsOCU) {
				mChargeType = Telephony_MMSmsOCU;
			}
		}
		}
	
	/**
	 * An explicit non-negative mode wins, then the cached detection. Otherwise the IMSI prefix
	 * picks the type according to which negative value mChargeType holds. For example, with -1 an
	 * IMSI beginning 46000 gives Telephony_MMSms (12) and one beginning 46001 gives Telephony_CUCC
	 * (2). Any negative mode not listed in the switch leaves 255.
	 */
	public static int getChargeType(Context context)
	{
		int type = mChargeType;
		if (mChargeType > -1)
			return mChargeType;
		if (mAutoChargeType != -1)
			return mAutoChargeType;
		type = Telephony_UNKNOW;
		// A null context returns 255 without caching, so a later call that passes a context still
		// runs detection.
		if (null != context) {
			TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
			String imsi = phoneMgr.getSubscriberId();
			// With no IMSI the type stays 255, and that value is cached.
			if (null != imsi) {
				// detect the carrier from the IMSI prefix
				switch (mChargeType) {
				// Mode -3 differs from -1 only in mapping the first prefix group to Telephony_CMCC
				// instead of Telephony_MMSms.
				case -3:
					if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
						EntryActivity.DebugOutputStr("运营商:中国移动 " + imsi);
						type = Telephony_CMCC;
					} else {
						if (imsi.startsWith("46001")) {
							EntryActivity.DebugOutputStr("运营商:中国联通 "+ imsi);
							type = Telephony_CUCC;
						} else {
							if (imsi.startsWith("46003")) {
								EntryActivity.DebugOutputStr("运营商:中国电信 "+ imsi);
								type = Telephony_CTCC;
							} else {
								EntryActivity.DebugOutputStr("运营商:无法识别 "+ imsi);
								type = Telephony_Auto;
							}
						}
					}
					break;
				// This mode has no 46003 branch, so that prefix falls to Telephony_Auto.
				case Telephony_MMSmsOCU:
					if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
						EntryActivity.DebugOutputStr("运营商:中国移动 " + imsi);
						type = Telephony_MMSms;
					} else {
						if (imsi.startsWith("46001")) {
							EntryActivity.DebugOutputStr("运营商:中国联通 "+ imsi);
							type = Telephony_CUCC;
						} else {
							EntryActivity.DebugOutputStr("运营商:无法识别 "+ imsi);
							type = Telephony_Auto;
						}
					}
					break;
				case -1:
					if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
						EntryActivity.DebugOutputStr("运营商:中国移动 " + imsi);
						type = Telephony_MMSms;
					} else {
						if (imsi.startsWith("46001")) {
							EntryActivity.DebugOutputStr("运营商:中国联通 "+ imsi);
							type = Telephony_CUCC;
						} else {
							if (imsi.startsWith("46003")) {
								EntryActivity.DebugOutputStr("运营商:中国电信 "+ imsi);
								type = Telephony_CTCC;
							} else {
								EntryActivity.DebugOutputStr("运营商:无法识别 "+ imsi);
								type = Telephony_Auto;
							}
						}
					}
					break;
				default:
					break;
				}
			}
			// Cached even when it is 255, so the IMSI is read at most once after a context is
			// supplied.
			mAutoChargeType = type;
		}
		return type;
	}

}
