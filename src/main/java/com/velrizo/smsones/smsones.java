/*
 * Routes in-game purchase requests to one of several billing SDK callbacks, chosen by an integer
 * charge type that EntryActivity supplies at init. It also records each purchase point's outcome
 * in a small key/value file in the app's files directory. init must run first: it sets the context
 * and charge type, loads saved outcomes, fills the app and cp info, and posts a what=0 message to
 * a main-looper handler that initialises the chosen SDK. doBwPay stores the point name in mResult
 * and posts what=1, so the per-type pay dispatch runs on the main thread. Outcomes come back
 * through sendOver, which updates mResult and persists the code.
 */
package com.velrizo.smsones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.game.Engine.Manager;
import com.google.pay.type.FeeType;

import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

import mm.sms.purchasesdk.SMSPurchase;

import org.apache.http.conn.util.InetAddressUtils;

import ourpalm.android.pay.Ourpalm_Entry;

public class smsones {
	/**
	 * Lazily created single instance returned by getInstance; the handler and the helper methods
	 * pass it to every CallBack_* getInstance call.
	 */
	static smsones m_self = null;

	public static final int ChargeType_SMS = 0;
	public static final int ChargeType_Net = 1;

	/**
	 * File layout: an int count followed by that many writeUTF key/value pairs, matching what
	 * readData expects.
	 */
	private static final String mSmsFile = "_charge_data_.db";
	private static String uucunAppid;
	private static String uucunChannel;
	private static String uucunSecretKey;
	private static String wiyunAppid;
	private static String wiyunSecretKey;
	private static String wiyunVer;
	private Activity mContext; // 上下文
	/**
	 * Set from EntryActivity.getChargeType in init and stays -1 before that; it selects the branch
	 * of almost every switch in this class.
	 */
	private int mSimType = -1;// 运营商
	private boolean mCmccChargeMode = true;
	/**
	 * Set by doBwPay; for charge type 1, a once-only point whose activation flag is already set is
	 * reported as success without calling the SDK.
	 */
	private boolean mOnce = false;
	/**
	 * Shared by readData and writeData, and opened only for the duration of one of those calls.
	 */
	private RandomAccessFile mfile = null;
	/**
	 * Maps a point name to the last outcome code as text; checkChargePoint treats only "1" as
	 * paid.
	 */
	private HashMap<String, String> mDatabase = null;
	/**
	 * Keyed by the charge type digits followed by the point name, so type 2 and point "5" gives
	 * key "25".
	 */
	private HashMap<String, String[]> mPointDatabase = null;
	private MyHandler mHandler = null;
	/**
	 * [0] is the status ("0" while pending, then "2", "3" or "4" from sendOver codes 1, 2 and 3),
	 * [1] is the current point name and [2] is reset to "0". update returns this same array, so
	 * callers see later changes.
	 */
	private String[] mResult = { "0", "0", "0" };
	private SMSPurchase purchase_sms;
	/**
	 * Filled in init from the caller's data first, then from manifest fields or package info for
	 * any slot still null.
	 */
	private String[] mStaticInfo; // app_name, app_version, cp_name, cp_phone;
	/**
	 * cooeeOrderId, orderId, paynum and chargeNode are set by CooeePay.
	 */
	String cooeeOrderId;
	String orderId;
	String paymentType;
	String paynum;
	String chargeNode;

	/**
	 * Bound to the main looper in init, so SDK setup and pay calls run on the UI thread whatever
	 * thread calls doBwPay; arg1 carries the charge type.
	 */
	private class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Reads the meta-data each SDK needs and initialises it; charge types without a case, such
		 * as 5, 15, 16 and 17, do nothing here.
		 */
		private void InitInterface(Object game, int simType) {
			switch (simType) {
			case 1:
				CallBack_cmcc.getInstance(m_self);
				break;
			case 2:
				String AppId = EntryActivity.getMetaData("AppId");
				String cpId = EntryActivity.getMetaData("cpId");
				String cpCode = EntryActivity.getMetaData("cpCode");
				if ((AppId != null) && (cpId != null) && (cpCode != null)) {
					// The fixed prefix lengths 6, 5 and 7 mean each value must be at least that
					// long, because a shorter one throws outside any try block.
					AppId = AppId.substring(6); // 取出id:
					cpId = cpId.substring(5);
					cpCode = cpCode.substring(7);
					CallBack_cucc.getInstance(m_self).init(AppId, cpCode,
							cpId, mStaticInfo[2], mStaticInfo[3],
							mStaticInfo[0], null);
				}
				break;
			case 3:
				CallBack_ctcc.getInstance(m_self, mContext);
				break;
			case 4:
				CallBack_qq.getInstance(m_self);
				break;
				
			case 7: // uucun
			// Kept in static fields because ChargeForUI re-initialises uucun with these values
			// before each payment and Resume reuses them.
			uucunAppid = EntryActivity.getMetaData("uucun_appid");
			uucunChannel = EntryActivity.getMetaData("uucun_channel");
			uucunSecretKey = EntryActivity.getMetaData("uucun_secretkey");
				CallBack_uucun.getInstance(m_self).initSdk(uucunAppid,
						uucunChannel);
				break;

			case 8: // wiyun
				wiyunAppid = EntryActivity.getMetaData("wiyun_appid");
				wiyunSecretKey = EntryActivity.getMetaData("wiyun_secretkey");
				wiyunVer = EntryActivity.getMetaData("wiyun_ver");
				// A missing version defaults to "1.0", and a leading 'v' is dropped, so "v2.1"
				// becomes "2.1".
				if (wiyunVer == null) {
					wiyunVer = "1.0";
				} else if (wiyunVer.charAt(0) == 'v') {
					wiyunVer = wiyunVer.substring(1);
				}
				CallBack_wiyun.getInstance(m_self).initSdk(wiyunAppid,
						wiyunSecretKey, wiyunVer);
				break;

			case 9:// sky 天易
				String merchantPasswd = EntryActivity
						.getMetaData("sky_merchantPasswd");
				String merchantId = EntryActivity.getMetaData("sky_merchantId");
				// sky_merchantId is read outside the try, so it must exist and be at least three
				// characters long.
				merchantId = merchantId.substring(3);
				String id1 = null;
				String id2 = null;
				String id3 = null;
				try {
					id1 = EntryActivity.getMetaData("sky_id1");
					id2 = EntryActivity.getMetaData("sky_id2");
					id3 = EntryActivity.getMetaData("sky_id3");
					// Each optional id keeps only the text after its first three characters when
					// it is longer than three; otherwise it becomes null, so "abc123" gives "123"
					// and "abc" gives null.
					if (id1 != null && id1.length() > 3)
						id1 = id1.substring(3);
					else
						id1 = null;
					if (id2 != null && id2.length() > 3)
						id2 = id2.substring(3);
					else
						id2 = null;
					if (id3 != null && id3.length() > 3)
						id3 = id3.substring(3);
					else
						id3 = null;
				} catch (Exception tt) {

				}
				System.out.print("id1=" + id1 + " id2=" + id2 + " id3=" + id3);
				CallBack_SkyPay.getInstance(m_self).initSdk(merchantPasswd,
						merchantId, id1, id2, id3);
				break;

			case 10:// renren
				CallBack_renren.getInstance(m_self).init(getContext(), 0);
				break;

			case 12: // Mmsms
				// The instance is kept in purchase_sms; AppID drops three leading characters and
				// AppKey four, and any failure is printed, not rethrown.
				purchase_sms = SMSPurchase.getInstance();
				try {
					String AppID = EntryActivity.getMetaData("cmm_appid");
					String AppKey = EntryActivity.getMetaData("cmm_appkey");
					if ((AppID != null) && (AppKey != null)) {
						AppID = AppID.substring(3);
						AppKey = AppKey.substring(4);
						purchase_sms.setAppInfo(AppID, AppKey, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 13:
				// Same meta-data handling as case 2, but passed to the network variant with ""
				// instead of null as the last argument.
				String cucc_AppId = EntryActivity.getMetaData("AppId");
				String cucc_cpId = EntryActivity.getMetaData("cpId");
				String cucc_cpCode = EntryActivity.getMetaData("cpCode");
				if ((cucc_AppId != null) && (cucc_cpId != null)
						&& (cucc_cpCode != null)) {
					cucc_AppId = cucc_AppId.substring(6); // 取出id:
					cucc_cpId = cucc_cpId.substring(5);
					cucc_cpCode = cucc_cpCode.substring(7);
					CallBack_cucc_net.getInstance(m_self).init(cucc_AppId,
							cucc_cpCode, cucc_cpId, mStaticInfo[2],
							mStaticInfo[3], mStaticInfo[0], "");
				}
				break;
				
			case 14:// sky 天易XDo
				String merchantPasswdUUC = EntryActivity
						.getMetaData("sky_merchantPasswd");
				String merchantIdUUC = EntryActivity.getMetaData("sky_merchantId");
				// Mirrors case 9 with the same meta-data keys, but initialises CallBack_UUCSkyPay.
				merchantIdUUC = merchantIdUUC.substring(3);
				String id1UUC = null;
				String id2UUC = null;
				String id3UUC = null;
				try {
					id1UUC = EntryActivity.getMetaData("sky_id1");
					id2UUC = EntryActivity.getMetaData("sky_id2");
					id3UUC = EntryActivity.getMetaData("sky_id3");
					if (id1UUC != null && id1UUC.length() > 3)
						id1UUC = id1UUC.substring(3);
					else
						id1UUC = null;
					if (id2UUC != null && id2UUC.length() > 3)
						id2UUC = id2UUC.substring(3);
					else
						id2UUC = null;
					if (id3UUC != null && id3UUC.length() > 3)
						id3UUC = id3UUC.substring(3);
					else
						id3UUC = null;
				} catch (Exception tt) {

				}
				System.out.print("id1=" + id1UUC + " id2=" + id2UUC + " id3=" + id3UUC);
				CallBack_UUCSkyPay.getInstance(m_self).initSdk(merchantPasswdUUC,
						merchantIdUUC, id1UUC, id2UUC, id3UUC);
				break;

			case 18:
				String chid = EntryActivity.getMetaData("users_chid");
				String channel = EntryActivity.getMetaData("users_channel");
				CallBack_Velrizo_net.getInstance(m_self).init("", chid,
						channel);
				break;

			case 19:
				CallBack_Ourpalm.getInstance(getInstance()).init(mContext);
				break;
			}
		}

		// Object: smsones
		private void ChargeForUI(Object game, int simType) {
			// info is the array stored by setPointInfo for this charge type and the current point;
			// most cases index it directly, so an entry must exist before doBwPay.
			String[] info = getPointInfo(simType, mResult[1]);
			switch (simType) {
			case 1:
				if (mOnce && checkChargePoint(mResult[1])) {
					// sendOver(1) sets mResult[0] to "2" and records code 1 for this point.
					sendOver(1);
				} else {
					CallBack_cmcc.getInstance(m_self).pay(mContext,
							mCmccChargeMode, !mOnce, info[0]);
				}
				break;

			case 2: // 联通计费
				try {
					// The channel id is optional and is read only when info has a fifth element.
					String ChannelID = (info.length > 4) ? info[4] : "";
					CallBack_cucc.getInstance(m_self).pay(info[2], info[3],
							info[0], info[1], ChannelID);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3: // 电信计费
				CallBack_ctcc.getInstance(m_self, mContext).pay(mContext, info);
				break;

			case 5:
				String[] info_cooee = getPointInfo(5, mResult[1]);
				CooeePay(info, info_cooee);
				break;

			case 7: // uucun支付
				try {
					// The point name and info[2] must parse as integers; when they match, the
					// registration fee type is used. Any failure calls sendOver(2), which sets
					// status "3".
					int orderid = Integer.parseInt(mResult[1]);
					int dttcode = Integer.parseInt(info[2]);
					int price = Integer.parseInt(info[1]);
					int paycode = FeeType.FEE_TYPE_PROPS;
					if (orderid == dttcode)
						paycode = FeeType.FEE_TYPE_REGEDIT; // 注册

					CallBack_uucun.getInstance(m_self).initSdk(uucunAppid,
							uucunChannel);
					// uucun计费，单位是分所以
					CallBack_uucun.getInstance(m_self).pay(info[0], price * 100,
							paycode, uucunSecretKey);
				} catch (Exception e) {
					e.printStackTrace();
					sendOver(2);
				}
				break;

			case 8: // wiyun支付
				CallBack_wiyun.getInstance(m_self).dopay(info[0], info[1]);
				break;

			case 9:// 天易
			{
				// Multiplies info[0] by 100, so "6" becomes "600". Null info slots fall back to
				// meta-data, so info needs at least six elements.
				String merchantYuan = String.valueOf(Integer
						.parseInt(info[0]) * 100);

				if (info[1] == null)// merchantName
					info[1] = mStaticInfo[0];

				String merchantOrderId = (info[2] == null ? EntryActivity
						.getMetaData("sky_sysid").substring(3) : info[2]);// merchantOrderId

				String merChantParam = (info[3] == null ? EntryActivity
						.getMetaData("sky_channelid") : info[3]);// merchantParam

				String merchantContractId = (info[4] == null ? EntryActivity
						.getMetaData("sky_appid").substring(3) : info[4]);// merchantContractId

				// info is the stored array itself, so the defaults written into info[1] and
				// info[5] stay in mPointDatabase for later payments.
				if (info[5] == null)
					info[5] = getAppVersion();// merchantVersion

				// Must be numeric; getAppVersion keeps only digits, so versionName "1.2.3" gives
				// 123.
				int merchantVersion = Integer.parseInt(info[5]);
				// A merchant parameter beginning with "id:" has those three characters removed.
				if (merChantParam != null && merChantParam.indexOf("id:") == 0)
					merChantParam = merChantParam.substring(3);
				CallBack_SkyPay.getInstance(m_self).doPay(merchantYuan,
						info[1], merchantOrderId, merChantParam,
						merchantContractId, merchantVersion, true);
			}
				break;

			case 10:// renren
				int amount = Integer.parseInt(info[0]);
				int fee = Integer.parseInt(info[1]);
				CallBack_renren.getInstance(m_self).dopay(amount, fee, info[2]);
				break;

			case 12:// mm
				CallBack_mmSms.getInstance(m_self).doPay(mContext, info[0],
						"velrizo");
				break;

			case 13:
				// info[0] dd_appremark
				// info[1] 支付代码
				// info[2] dd_ssid
				// info[3] dd_appname
				// info[4] dd_macaddr
				// info[5] dd_imsi
				// info[6] dd_tmpid2
				// info[7] dd_ipaddr
				// info[8] Exdata 应用自定义信息
				// info[9] dd_svrcode 流程代码
				// info[10] dd_fid
				// mStaticInfo[0]-AppName; mStaticInfo[1]-AppVer;
				// mStaticInfo[2]-cpName; mStaticInfo[3]-cpTel;
				{
					// Each value comes from info when that slot is non-null; otherwise it is taken
					// from the device or meta-data, and a failure leaves it null, so info needs
					// eleven elements.
					WifiManager wifi;
					String macAddr = null;
					try {
						if (info[4] == null) {
							wifi = (WifiManager) getContext().getSystemService(
									Context.WIFI_SERVICE);
							WifiInfo cdn = wifi.getConnectionInfo();
							macAddr = cdn.getMacAddress();
						}
					} catch (Exception tt) {

					}
					if (info[4] != null) {
						macAddr = info[4];
					}

					String ipAddr = null;
					String valueAddr = null, valueAddr2 = "";
					try {
						if (info[7] == null) {
							ipAddr = getLocalIpAddress();
							if (ipAddr != null) {
								// each octet is zero-padded to three digits and concatenated
								StringBuffer info_str = new StringBuffer();
								for (int i = 0; i < ipAddr.length(); i++) {
									char tt = ipAddr.charAt(i);
									if (tt != '.')
										info_str.append(tt);
									else {
										valueAddr2 = valueAddr2
												+ String.format("%1$03d",
														Integer.parseInt(info_str.toString()));
										info_str = new StringBuffer();
									}
								}
								valueAddr = valueAddr2 + String.format("%1$03d",
										Integer.parseInt(info_str.toString()));
							}
						} else {
							valueAddr = info[7];
						}
					} catch (Exception tt) {

					}

					String IMEI = null;
					try {
						// When info[5] is null, the TelephonyManager subscriber id is used.
						if (info[5] == null) {
							TelephonyManager tm = (TelephonyManager) getContext()
									.getSystemService(Context.TELEPHONY_SERVICE);
							IMEI = tm.getSubscriberId();
						} else {
							IMEI = info[5];
						}
					} catch (Exception tt) {

					}

					String IMSI = null;
					try {
						if (info[6] == null) {
							IMSI = GetImsi.getImsi(getContext());
						} else {
							IMSI = info[6];
						}
					} catch (Exception tt) {

					}

					String fid = null;
					try {
						if (info[10] == null) {
							fid = EntryActivity.getMetaData("fidsms");
							// Drops the first seven characters of the fidsms meta-data; if it is
							// missing, the caught exception leaves fid null.
							fid = fid.substring(7);
						} else {
							fid = info[10];
						}
					} catch (Exception tt) {

					}

					CallBack_cucc_net.getInstance(m_self).pay(mStaticInfo[0],
							mStaticInfo[1], macAddr, getAppVersion(), IMEI,
							IMSI, valueAddr, info[2], info[3], info[0],
							info[1], info[8], info[9], fid);
				}
				break;
			case 14:// uusun 天易XPLus
				String merchantYuanUUC = String.valueOf(Integer
						.parseInt(info[0]) * 100);

				if (info[1] == null)// merchantName
					info[1] = mStaticInfo[0];

				String merchantOrderIdUUC = (info[2] == null ? EntryActivity
						.getMetaData("sky_sysid").substring(3) : info[2]);// merchantOrderId

				String merChantParamUUC = (info[3] == null ? EntryActivity
						.getMetaData("sky_channelid") : info[3]);// merchantParam

				String merchantContractIdUUC = (info[4] == null ? EntryActivity
						.getMetaData("sky_appid").substring(3) : info[4]);// merchantContractId

				if (info[5] == null)
					info[5] = getAppVersion();// merchantVersion

				int merchantVersionUUC = Integer.parseInt(info[5]);
				if (merChantParamUUC != null && merChantParamUUC.indexOf("id:") == 0)
					merChantParamUUC = merChantParamUUC.substring(3);

				//计费档位的操作类型
				String ccodeUUC = (Integer.parseInt(mResult[1]) == Integer
						.parseInt(info[6])) ? "0" : "1";
				CallBack_UUCSkyPay.getInstance(m_self).doPay(merchantYuanUUC,
						info[1], merchantOrderIdUUC, merChantParamUUC,
						merchantContractIdUUC, merchantVersionUUC, true, info[7], ccodeUUC);
				break;
				
			case 15: // xiaomi net
				// dd_appremark, 支付代码, dd_ssid,dd_appname,info[4],info[5],info[6],info[7],info[8],info[9]
				// info[0] dd_appremark
				// info[1] dd_svrid = 支付代码
				// info[2] dd_ssid
				// info[3] dd_appname
				// info[4] desc, 产品描述，游戏名称。
				// info[5] orderid, 应用订单，支付宝订单。
				// info[6] money, 产品面值。
				// info[7] proid, 产品ID
				// info[8] transnum, 流程代码，决定了验证返回的信息
				// info[9] custom, 自定义参数
				CallBack_XiaoMi_net.getInstance(m_self).pay(info[0], info[1],
						info[2], info[3], info[4], info[5], info[6], info[7],
						info[8], info[9]);
				break;
				
			case 16: // gamecenter net
				CallBack_91SDK_net.getInstance(m_self).pay(info[0], info[1], info[2], info[3], info[4], info[5]);
				break;

			case 17:
				// The parameters are handed over statically before the CallBack_ctes activity is
				// started from Manager.m_midp.
				CallBack_ctes.setpay(m_self, info[0], info[1], info[2],
						info[3], info[4], info[5], info[6]);
				Intent intent = new Intent(Manager.m_midp,
						CallBack_ctes.class);
				Manager.m_midp.startActivity(intent);
				break;

			case 18:
				// Receives the whole shared mResult array rather than a point info array.
				CallBack_Velrizo_net.getInstance(m_self).pay(simType, mResult);
				break;

			case 19:
				CallBack_Ourpalm.getInstance(m_self).pay(info[0], info[1],
						info[2], info[3], info[4], info[5], info[6]);
				break;
			}
		}

		@Override
		public void handleMessage(Message msg) {
			Object obj = msg.obj;
			int what = msg.what;
			switch (what) {
			case 0:
				InitInterface(obj, msg.arg1);
				break;

			case 1:
				ChargeForUI(obj, msg.arg1);
				break;
			}
		}
	}

	/**
	 * Does nothing before init creates the map; the remove before put leaves the same result a
	 * plain put would.
	 */
	private void addData(String key, String val) {
		if (mDatabase != null) {
			if (mDatabase.containsKey(key) == true) {
				mDatabase.remove(key);
			}
			mDatabase.put(key, val);
		}
	}

	/**
	 * Creates the instance on first call without synchronisation, so it is expected to be called
	 * from one thread.
	 */
	public static smsones getInstance() {
		if (m_self == null) {
			m_self = new smsones();
		}
		return m_self;
	}

	/**
	 * A missing file returns silently. Keys already in mDatabase are kept, and a truncated file
	 * stops at the exception, keeping the entries read so far.
	 */
	private void readData() {

		try {
			mfile = new RandomAccessFile(
					mContext.getFilesDir() + "/" + mSmsFile, "r");
		} catch (Exception ex) {
			mfile = null;
		}
		try {
			if (mfile == null)
				return;
			int size = mfile.readInt();
			for (int i = 0; i < size; i++) {
				String sKey = mfile.readUTF();
				String sData = mfile.readUTF();

				if (mDatabase.containsKey(sKey) == false) {
					mDatabase.put(sKey, sData);
				}
			}
			mfile.close();
			mfile = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rewrites the whole map from offset 0. "rw" mode does not shorten the file, but the leading
	 * count makes readData stop at the new entries.
	 */
	private void writeData() {

		try {
			mfile = new RandomAccessFile(
					mContext.getFilesDir() + "/" + mSmsFile, "rw");
		} catch (Exception ex) {
			mfile = null;
		}
		try {
			if (mfile != null) {
				int size = mDatabase.size();
				mfile.writeInt(size);
				Set<Map.Entry<String, String>> s = mDatabase.entrySet();
				Iterator<Map.Entry<String, String>> it = s.iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					mfile.writeUTF(entry.getKey());
					mfile.writeUTF(entry.getValue());
				}
				mfile.close();
				mfile = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns a one-element vector holding the text of Integer.MIN_VALUE, whatever the arguments.
	 */
	public Vector<Object> CallUnknowFunc(int simType, Vector<Object> vec) {
		Vector<Object> vec1 = new Vector<Object>();
		vec1.add("-2147483648");
		return vec1;
	}

	/**
	 * orderId is a random UUID with its dashes removed (32 hex characters). The last init argument
	 * is true when the current point equals info_cooee[3], and both must parse as integers.
	 */
	void CooeePay(String[] info, String[] info_cooee) {
		orderId = UUID.randomUUID().toString();
		orderId = orderId.replaceAll("-", "");
		cooeeOrderId = getOrderId();
		int orderid = Integer.parseInt(mResult[1]);
		int dttcode = Integer.parseInt(info_cooee[3]);
		CallBack_cooee.getInstance(m_self).init(info_cooee[0], info_cooee[2], info_cooee[1],
				orderid == dttcode);
		paynum = info_cooee[0];
		chargeNode = info_cooee[1];
		CooeeonPayment(3);
	}

	void CooeeonPayment(int result) {
		switch (result) {
		case 1:
			return;

		case 2:
			return;

		default:
			return;
		}
	}

	/**
	 * Only charge type 19 has teardown work.
	 */
	public void Destory(Activity context) {
		int chargeType = EntryActivity.getChargeType(context);
		switch (chargeType) {
		case 19:
			CallBack_Ourpalm.getInstance(m_self).onDestory();
			break;
		}
	}

	/**
	 * Resets mResult for the new point before posting what=1. Types 4 and 18 are not listed, so
	 * nothing is posted for them. mHandler is created by init, which must therefore run first.
	 */
	public void doBwPay(String pointName, boolean useOnce) {
		mResult[0] = "0"; // payResult
		mResult[1] = pointName; // payPoint
		mResult[2] = "0";
		mOnce = useOnce;
		getPointInfo(mSimType, pointName);
		switch (mSimType) {
		case 1:// 移动计费
		case 2:// 联通计费
		case 3:// 电信计费
		case 5:
		case 6:
		case 7: // uucun计费
		case 8: // wiyun计费
		case 9:
		case 10:// renren
		case 11:
		case 12: // mm
		case 13: // cucc net
		case 14: // UUC sky pay
		case 15: // xiaomi
		case 16: // 91SDK
		case 17: // ctes
		case 19:
			Message message = mHandler
					.obtainMessage(1, mSimType, 1, smsones.this);
			mHandler.sendMessage(message);
			break;
		}
	}

	public void Login(Object game) {

	}

	public void Logout(Object game) {

	}

	public void keyPressed(int key) {

	}

	/**
	 * Errors from the renren callback are swallowed so pausing never fails.
	 */
	void Pause(Activity context) {
		int chargeType = EntryActivity.getChargeType(context);
		switch (chargeType) {
		case 10:
			try {
				CallBack_renren.getInstance(m_self).toBackground();
			} catch (Exception ttt) {

			}
			break;
		case 19:
			CallBack_Ourpalm.getInstance(m_self).onPause();
			break;
		}
	}

	public void pointerPressed(int x, int y, boolean isFirstPoint) {

	}

	public void Restart(Activity context) {
		int chargeType = EntryActivity.getChargeType(context);
		switch (chargeType) {
		case 19:
			CallBack_Ourpalm.getInstance(m_self).onRestart();
			break;
		}
	}

	/**
	 * For uucun the SDK is resumed only after InitInterface has read the app id.
	 */
	void Resume(Activity context) {
		int chargeType = EntryActivity.getChargeType(context);
		switch (chargeType) {
		case 7: // uucun
			if (uucunAppid != null)
				CallBack_uucun.getInstance(m_self).Resume(uucunAppid,
						uucunChannel);
			break;
		case 10:// renren
			try {
				CallBack_renren.getInstance(m_self).toForeground();
			} catch (Exception ttt) {

			}
			Log.d("activity", "Resume");
			break;
		case 19:
			CallBack_Ourpalm.getInstance(m_self).onResume();
			break;
		}
	}

	/**
	 * Type 1 asks GameInterface for the activation flag of info[0]; every other type reads the
	 * code recorded by sendOver, and a non-numeric stored value throws NumberFormatException.
	 */
	public boolean checkChargePoint(String pointName) {
		boolean result = false;
		switch (mSimType) {
		case 1:
			result = GameInterface.getActivateFlag(getPointInfo(1, pointName)[0]);
			break;
		case 5: {
			String temp = getData(pointName);
			if (temp != null) {
				int chargeResult = Integer.parseInt(temp);
				result = (chargeResult == 1) ? true : false;
			}
		}
			break;
		default:
			String temp = getData(pointName);
			if (temp != null) {
				int chargeResult = Integer.parseInt(temp);
				result = (chargeResult == 1) ? true : false;
			}
			break;
		}
		return result;
	}

	// -1: undefined, 0: sound close, 1: sound open
	public int checkSoundMode() {
		if (mSimType == 1)
			return GameInterface.isMusicEnabled() ? 1 : 0;
		else if (mSimType == 5) {
			// For type 5 the music setting is reported only when mCooeeType is 4, otherwise -1.
			if (EntryActivity.mCooeeType == 4) {
				return GameInterface.isMusicEnabled() ? 1 : 0;
			}
		} else if (mSimType == 19)
			return Ourpalm_Entry.getInstance(mContext).Ourpalm_EnableMusic() ? 1
					: 0;
		return -1;
	}

	public void setExitCallbackListener(Object InGame) {

	}

	/**
	 * Empties both maps; it assumes init has created them.
	 */
	protected void finalize() throws Throwable {
		super.finalize();
		mDatabase.clear();
		mDatabase = null;
		mPointDatabase.clear();
		mPointDatabase = null;
	}

	/**
	 * Keeps only the digits of versionName, so "2.0.1" gives "201"; any failure appends "100".
	 */
	String getAppVersion() {
		StringBuffer resInfo = new StringBuffer();
		try {
			PackageInfo inf = m_self.getContext().getPackageManager()
					.getPackageInfo(m_self.getContext().getPackageName(), 0);
			for (int i = 0; i < inf.versionName.length(); i++) {
				char ch = inf.versionName.charAt(i);
				if (ch >= '0' && ch <= '9') {
					resInfo.append(ch);
				}
			}
		} catch (Exception ex) {
			resInfo.append("100");
		}
		return resInfo.toString();
	}

	public Activity getContext() {
		return mContext;
	}

	public String getData(String pointName) {
		if (mDatabase != null) {
			if (mDatabase.containsKey(pointName) == true) {
				return mDatabase.get(pointName);
			}
		}

		return null;
	}

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, or null when
	 * there is none or enumeration fails.
	 */
	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}

	/**
	 * Empty for every charge type except 5, which asks CallBack_cooee.
	 */
	public String getOrderId() {
		String result = "";
		switch (mSimType) {
		case 5:
			result = CallBack_cooee.getInstance(this).getOrderId();
			break;
		}
		return result;
	}

	/**
	 * Returns the stored array itself, or null before init or for an unknown type/point pair.
	 */
	public String[] getPointInfo(int entry, String pointName) {
		String[] info = null;
		// entry: 计费分类 1=移动计费 2=联通计费 3=电信计费
		if (mPointDatabase != null) {
			String key = new StringBuilder(String.valueOf(entry)).append(
					pointName).toString();
			if (mPointDatabase.containsKey(key) == true) {
				info = mPointDatabase.get(key);
			}
		}
		return info;
	}

	/**
	 * Returns null unless the charge type is 4; otherwise returns {"0", null}, and a parse failure
	 * of the stored entry is only printed.
	 */
	public String[] getTencentSmsInfo(String key) {
		String[] chargeSms = null;

		if (mSimType != 4)
			return null;
		chargeSms = new String[2];
		chargeSms[0] = "0";
		try {
			String[] temp = getPointInfo(4, key);
			if (temp != null) {
				Integer.parseInt(temp[0]);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return chargeSms;
	}

	/**
	 * Passes through CallBack_qq's message for the instance.
	 */
	public String[] getTencentSyncMicBlogMsg() {
		return CallBack_qq.getInstance(m_self).getBlogMsg();
	}

	/**
	 * Order matters: the context and charge type must be set before readData and the manifest
	 * lookups use them, and the init message is posted last.
	 */
	public void init(Activity context, String[] data) {
		mContext = context;
		mSimType = EntryActivity.getChargeType(mContext);
		mDatabase = new HashMap<String, String>();
		mPointDatabase = new HashMap<String, String[]>();
		readData();

		mStaticInfo = new String[4];
		if (data != null) {
			// Copies at most four caller values; any extra values are ignored.
			for (int i = 0; (i < data.length) && (i < mStaticInfo.length); i++) {
				mStaticInfo[i] = data[i];
			}
		}

		// The first exception skips the remaining fallbacks, leaving those slots null.
		try {
			if (mStaticInfo[0] == null)
				mStaticInfo[0] = EntryActivity.getManifestField("app_name");
			if (mStaticInfo[1] == null) {
				PackageInfo pi = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(), 0);
				mStaticInfo[1] = pi.versionName;
			}
			if (mStaticInfo[2] == null)
				mStaticInfo[2] = EntryActivity.getManifestField("cp_name");
			if (mStaticInfo[3] == null)
				mStaticInfo[3] = EntryActivity.getManifestField("cp_telephone");
		} catch (Exception ttt) {

		}

		Looper looper = Looper.getMainLooper();
		mHandler = new MyHandler(looper);
		// Drops a pending init message from an earlier init call so only the newest one runs.
		mHandler.removeMessages(0);
		Message msg = mHandler.obtainMessage(0, mSimType, 1, context);
		mHandler.sendMessage(msg);
	}

	/**
	 * Codes 1, 2 and 3 set the status to "2", "3" and "4"; other codes leave the status alone but
	 * are still recorded under the current point and written to the file.
	 */
	void sendOver(int ctcc_errcode) {
		switch (ctcc_errcode) {
		case 1:
			mResult[0] = "2";
			break;

		case 2:
			mResult[0] = "3";
			break;

		case 3:
			mResult[0] = "4";
			break;
		}

		if (mSimType == 5)
			if (ctcc_errcode < 3) {
				CooeeonPayment(ctcc_errcode);
			} else {
				CooeeonPayment(2);
			}

		try {
			addData(mResult[1],
					new StringBuilder(String.valueOf(ctcc_errcode)).toString());
			writeData();
		} catch (Exception localException) {
		}
	}

	/**
	 * Records an outcome for any point directly, without touching mResult.
	 */
	public void sendOver(String pointName, int operator) {
		addData(pointName,
				new StringBuilder(String.valueOf(operator)).toString());
		writeData();
	}

	public void setCmccChargeMode(boolean mode) {
		mCmccChargeMode = mode;
	}

	/**
	 * Uses the same key scheme as getPointInfo, so type 1 and point "7" is stored under "17";
	 * nothing is stored before init.
	 */
	public void setPointInfo(int entry, String pointName, String[] info) {
		// entry: 计费分类 1=移动计费 2=联通计费 3=电信计费
		if (mPointDatabase != null) {
			String key = new StringBuilder(String.valueOf(entry)).append(
					pointName).toString();
			if (mPointDatabase.containsKey(key) == true) {
				mPointDatabase.remove(key);
			}
			mPointDatabase.put(key, info);
		}
	}

	/**
	 * Returns the shared array, not a copy.
	 */
	public String[] update() {
		return mResult;
	}
}
