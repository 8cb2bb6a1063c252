/*
 * Application startup. It loads the native library megjb if it exists, then creates the
 * IInitSmsones subclass named by the string resource _sms_init_class_, gives it the application
 * context and runs it. Afterwards it starts the SkyPay or Ourpalm SDK when getChargeType selects
 * one of them. Failures in loading or init are printed or ignored so that startup continues.
 */
package com.velrizo.smsones;

import android.app.Application;
import android.util.Log;

import com.skymobi.pay.app.PayApplication;

import ourpalm.android.channels.Info.Ourpalm_Channels_Application;

public class SmsApplicationEx extends Application {
	private static IInitSmsones mInitSmsones;
	private PayApplication skyApplication = null;

	@Override
	public void onCreate() {
		Log.d("debug", "SmsApplicationEx init.....");
		super.onCreate();
		try {
			System.loadLibrary("megjb");
		} catch (UnsatisfiedLinkError e) {
		}
		try {	
			mInitSmsones = (IInitSmsones) Class
					.forName(this.getString(this.getResources().getIdentifier("_sms_init_class_",
									"string", this.getPackageName()))).newInstance();			
			if (mInitSmsones != null) {
				mInitSmsones.SetContext(this.getApplicationContext());
				mInitSmsones.InitSmsones();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the instance is dropped; the context stays in the static field of IInitSmsones.
		mInitSmsones = null;

		// No EntryActivity exists yet at application start, so the context is null and only a mode
		// set during InitSmsones, or the forceChargeMode meta-data, can select an SDK here;
		// otherwise 255 comes back uncached and no SDK is started.
		int type = EntryActivity.getChargeType(EntryActivity.getInstance());
		switch (type) {
		case EntryActivity.Telephony_SkyPay:
		case EntryActivity.Telephony_UUCSKY:
			// Kept in a field so the PayApplication instance lives as long as the application.
			skyApplication = new PayApplication();
			skyApplication.applicationOnCreat(this.getApplicationContext());
			break;
		case EntryActivity.Telephony_CMCC:
			break;
		case EntryActivity.Telephony_Ourpalm:
			Ourpalm_Channels_Application.Init(this);
			break;
		case EntryActivity.Telephony_91SDK:
			break;
		case EntryActivity.Telephony_XiaoMiNet:
			break;
		case EntryActivity.Telephony_CTCC:
			break;		
		}

		Log.d("debug", "SmsApplicationEx over.....");
	}

	@Override
	public void onTerminate() {
		// The switch has no effect for any type; only super.onTerminate runs.
		int chargeType = EntryActivity.getChargeType(EntryActivity.getInstance());
		switch (chargeType) {
		case EntryActivity.Telephony_SkyPay:
		case EntryActivity.Telephony_UUCSKY:
			break;
		case EntryActivity.Telephony_MM:
			break;
		case EntryActivity.Telephony_CMCC:
			break;
		case EntryActivity.Telephony_CUCC:
			break;
		case EntryActivity.Telephony_UUCUN:
			break;
		case EntryActivity.Telephony_MMSms:
			break;
		case EntryActivity.Telephony_MMSmsOCU:	
			break;
		case EntryActivity.Telephony_Cooee:
			break;
		case EntryActivity.Telephony_Renren:
			break;
		case EntryActivity.Telephony_Tencent:
			break;
		case EntryActivity.Telephony_TouchPay:
			break;
		case EntryActivity.Telephony_WiYun:
			break;
		default:
			break;
		}
		super.onTerminate();
	}
}
