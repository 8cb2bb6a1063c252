package com.velrizo.smsones;

import com.unicom.dcLoader.Utils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 联通网络计费: the same unicom SDK as CallBack_cucc, fed with the online order fields; its results
 * come back through CallBack_cucc's listener.
 */
public class CallBack_cucc_net {
	private smsones context = null;
	private Format dataTextFormat = null;
	/**
	 * The first context passed in is kept for good, and later getInstance calls ignore theirs.
	 */
	static CallBack_cucc_net mSelf = null;

	static CallBack_cucc_net getInstance(smsones context) {
		if (mSelf == null) {
			mSelf = new CallBack_cucc_net(context);
		}
		return mSelf;
	}

	private CallBack_cucc_net(smsones context) {
		this.context = context;
		dataTextFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	}

	public void init(String appId, String cpCode, String cpId, String cpName,
			String cpTel, String appName, String uid) {
		// The SDK reports back through CallBack_cucc's listener, so this class has no listener of
		// its own.
		Utils.getInstances().init(context.getContext(), appId, cpCode, cpId,
				cpName, cpTel, appName, uid, CallBack_cucc.getInstance(context));
		EntryActivity.DebugOutputStr("联通网络Code:" + appId + " " + cpCode + " " + cpId);
	}

	/**
	 * The order fields as smsones collects them; dd_ssid is the pay code, dd_svrid the price, fid
	 * the channel.
	 */
	public void pay(String appName, String appVer, String macAddr, String version,
			String imei, String imsi, String ipAddr, String ssid, String appname,
			String appremark, String svrid, String exdata, String svrcode, String fid) {
		try {
			// The trade number is 14 digits of local time plus ten zeros, 24 characters in all.
			String tradeNo = dataTextFormat.format(new Date()) + "0000000000";
			Utils.getInstances().setBaseInfo(context.getContext(), false, true, fid);
			Utils.getInstances().pay(context.getContext(), ssid, appname, appremark,
					svrid, tradeNo, CallBack_cucc.getInstance(context));
		} catch (Exception e) {
			// Any exception from setBaseInfo or pay is reported to smsones as sendOver(2).
			context.sendOver(2);
		}
	}
}
