/*
 * Connects one game Activity to platform and analytics services. Construction keeps the screen on
 * and starts UMGameAgent, and Resume and Pause forward lifecycle events to it. getDeviceInfo
 * builds a device identifier as JSON. The key and destroy handlers do nothing beyond logging and
 * return false.
 */
package com.game.Other;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.velrizo.smsones.EntryActivity;
import com.game.Engine.Debug;
import com.umeng.analytics.game.UMGameAgent;

import org.json.JSONObject;

public class JEvent {	
	private PowerManager powerManager = null; // 电源管理
	private PowerManager.WakeLock wakeLock = null; // 灭屏唤醒
	private Activity m_activity = null; // Activity引用
	private String head = null;
	
	public JEvent(Activity act){
		EntryActivity.setDebug(true);
		m_activity = act;	
		
		Debug.write_log(103,"JEvent:New");
		
		// 保持屏幕常亮 - 防止灭屏
		act.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		
		UMGameAgent.init(act);	
		UMGameAgent.updateOnlineConfig(act);
		// Counts construction as a resume, so the first session starts without a separate Resume
		// call.
		UMGameAgent.onResume(act);
	}

	/**
	 * 获取设备唯一Id
	 */
	public static String getDeviceInfo(Context context) {
		// The device id falls back from the telephony id to the Wi-Fi MAC address, then to
		// ANDROID_ID. Any exception, such as a missing permission, makes the method return null.
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi =
								(WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public boolean keyPressed(int keyCode){	
		
		return false;
	}
	
	public boolean keyReleased(int keyCode){	
		
		return false;
	}

	public boolean Resume(){
		UMGameAgent.onResume(m_activity);
		
		return false;
	}
		
	public boolean Pause(){
		UMGameAgent.onPause(m_activity);
		
		return false;
	}
	
	/**
	 * 销毁
	 */
	public boolean Destory(){
		Debug.write_log(103,"Destory()");

		return false;
	}
}
