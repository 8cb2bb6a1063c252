/*
 * Drives purchases through JavaCallCpp.iapRequest under a forced charge mode and checks the result
 * string the game reports into NativeGame.calls, such as "failed 2" or "success 2". A test
 * launches the app with meta-data through launchWith and flips a stub SDK's static setPaid flag to
 * pick the answer. Where a channel first shows a tip or starts an activity, pressTip or runCtes
 * steps through it before awaitResult reads the queued result. Other tests call Charge20 directly,
 * or use reflection to reach the smsones pay handlers and feed them SkyPay result strings.
 */
package com.game.Other;

import static com.aldanex.cfsoul.AppLauncher.idleUntil;
import static com.aldanex.cfsoul.AppLauncher.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.cmgame.billing.api.GameInterface;

import com.aldanex.cfsoul.AppLauncher;
import com.aldanex.cfsoul.NativeGame;
import com.cooee.morepay.CMPayment;
import com.estore.ui.CTEStoreSDKActivity;
import com.game.Engine.Midlet;
import com.google.pay.AppConnect;
import com.renren.games.sms.RenRenJavaGame;
import com.skymobi.pay.sdk.SkyPayServer;
import com.unicom.dcLoader.Utils;
import com.velrizo.smsones.CallBack_ctes;
import com.velrizo.smsones.smsones;
import com.wiyun.game.WiGame;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Consumer;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ourpalm.android.pay.Ourpalm_Entry;

/** A charge point bought from JavaCallCpp.iapRequest, per channel, and its queries. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeGame.Purchases.class)
public class PurchaseTest {
	/**
	 * Alternating meta-data keys and values. The SkyPay test expects systemId=300, merchantId=1001
	 * and so on in the order, so the values reach the order without their "id:" prefix.
	 */
	static final Object[] SKY = { "sky_merchantPasswd", "key123", "sky_merchantId", "id:1001",
			"sky_sysid", "id:300", "sky_channelid", "id:daiji", "sky_appid", "id:7001" };

	/**
	 * Idles the main thread until a result is queued, then takes the head of the queue, so each
	 * result is read only once and the next call waits for a fresh one.
	 */
	static String awaitResult() throws InterruptedException {
		idleUntil(() -> !NativeGame.calls.isEmpty());
		return NativeGame.calls.poll();
	}

	/** Waits for Charge20's tip and presses one of its buttons. */
	static AlertDialog pressTip(int which) throws InterruptedException {
		// The tip is shown asynchronously, so this waits until it is both set and showing.
		idleUntil(() -> Charge20.getInitstance().m_TipAlertDialog != null
				&& Charge20.getInitstance().m_TipAlertDialog.isShowing());
		AlertDialog tip = Charge20.getInitstance().m_TipAlertDialog;
		tip.getButton(which).performClick();
		// Clearing the field makes the next pressTip wait for a new tip instead of pressing this
		// closed one again.
		Charge20.getInitstance().m_TipAlertDialog = null;
		return tip;
	}

	/**
	 * Puts the forceChargeMode pair in front of the other pairs. For example, launchWith("UUCUN",
	 * "PopPointTextWindow", 1) passes {"forceChargeMode", "UUCUN", "PopPointTextWindow", 1}.
	 */
	static AppLauncher launchWith(String mode, Object... meta) throws Exception {
		Object[] all = new Object[meta.length + 2];
		all[0] = "forceChargeMode";
		all[1] = mode;
		System.arraycopy(meta, 0, all, 2, meta.length);
		AppLauncher.metaData(all);
		return AppLauncher.launch();
	}

	/**
	 * Pays a point through smsones without iapRequest. update()[0] stays "0" while the pay is
	 * pending; the tests below expect "2" when bought and "3" when it fails.
	 */
	static String payDirect(int type, String point, String... info) throws InterruptedException {
		smsones pay = smsones.getInstance();
		pay.setPointInfo(type, point, info);
		pay.doBwPay(point, false);
		idleUntil(() -> !"0".equals(pay.update()[0]));
		return pay.update()[0];
	}

	@Test
	public void purchaseThroughIapRequestIsFailedThenBoughtAndKept() throws Exception {
		launchWith("CUCC");
		JavaCallCpp.iapRequest(2);
		assertEquals("failed 2", awaitResult());
		assertFalse(Charge20.getInitstance().checkPoint(2));

		Utils.setPaid(true);
		JavaCallCpp.iapRequest(2);
		assertEquals("success 2", awaitResult());
		assertTrue(Charge20.getInitstance().checkPoint(2));

		// Running init again shows that the bought point survives a restart of the pay layer, not
		// only the current session.
		smsones.getInstance().init(smsones.getInstance().getContext(), null);
		assertTrue(Charge20.getInitstance().checkPoint(2));
	}

	/** Brings up the e-store screen that CallBack_ctes starts and hands its result back. */
	static void runCtes() throws Exception {
		// Robolectric only records started activities. This builds each screen by hand:
		// CallBack_ctes from the intent Midlet started, then the store screen it started for a
		// result. It then hands the store's result code and intent back to CallBack_ctes as if the
		// store had returned.
		idleUntil(() -> shadowOf(Midlet.instance).peekNextStartedActivity() != null);
		Intent intent = shadowOf(Midlet.instance).getNextStartedActivity();
		Activity ctes = Robolectric.buildActivity(CallBack_ctes.class, intent).setup().get();
		ShadowActivity.IntentForResult forResult = shadowOf(ctes).getNextStartedActivityForResult();
		Activity store = Robolectric.buildActivity(CTEStoreSDKActivity.class, forResult.intent).setup().get();
		shadowOf(ctes).receiveResult(forResult.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
	}

	/**
	 * Runs one mode twice on a fresh launch, first unpaid, then paid. sdk.accept(false) is needed
	 * too: the stubs keep their flag in a static field, and an earlier round, such as SKYPAY
	 * before UUCSKY, leaves it true.
	 */
	void channel(String mode, Consumer<Boolean> sdk, String unpaid, Object... meta) throws Exception {
		for (boolean paid : new boolean[] { false, true }) {
			AppLauncher app = launchWith(mode, meta);
			sdk.accept(paid);
			JavaCallCpp.iapRequest(2);
			// These two modes show a confirm tip before paying, and nothing is charged until its
			// positive button is pressed.
			if (mode.equals("UUCUN") || mode.equals("SKYPAY"))
				pressTip(AlertDialog.BUTTON_POSITIVE);
			if (mode.equals("CTES"))
				runCtes();
			if (mode.equals("UUCUN") && !paid) {
				// the SDK's pay screen answered; coming back to the game re-inits it and cancels
				idleUntil(() -> ShadowToast.shownToastCount() > 0);
				app.controller(Midlet.class).pause().resume();
			}
			// The expected unpaid word differs by channel. For WIYUN the check reads "cancel 2"
			// unpaid and "success 2" paid, with the mode as the failure message.
			assertEquals(mode, (paid ? "success" : unpaid) + " 2", awaitResult());
		}
	}

	@Test
	public void everyCarriedChannelReachesItsResult() throws Exception {
		channel("CMCC", GameInterface::setPaid, "failed");
		channel("UUCUN", AppConnect::setPaid, "cancel", "uucun_appid", "a1", "uucun_channel", "c1", "uucun_secretkey", "s1");
		channel("WIYUN", WiGame::setPaid, "cancel");
		channel("SKYPAY", SkyPayServer::setPaid, "failed", SKY);
		channel("RENREN", RenRenJavaGame::setPaid, "cancel");
		channel("MMSMS", SMSPurchase::setPaid, "failed");
		channel("CUCC_NET", Utils::setPaid, "failed");
		channel("UUCSKY", SkyPayServer::setPaid, "failed", SKY);
		channel("CTES", CTEStoreSDKActivity::setPaid, "failed");

		// Cooee and Ourpalm are paid through payDirect with pay types 5 and 19 and their own point
		// info. Unpaid gives "3"; after setPaid(true) the same call gives "2".
		launchWith("Cooee");
		assertEquals("3", payDirect(5, "2", "4", "金币礼包", "002", "1"));
		CMPayment.setPaid(true);
		assertEquals("2", payDirect(5, "2", "4", "金币礼包", "002", "1"));
		launchWith("Ourpalm");
		assertEquals("3", payDirect(19, "2", "o1", "r1", "c1", "p2", "s1", "4", ""));
		Ourpalm_Entry.setPaid(true);
		assertEquals("2", payDirect(19, "2", "o1", "r1", "c1", "p2", "s1", "4", ""));
	}

	@Test
	public void unsupportedChannelTipOnlyCancels() throws Exception {
		AppLauncher.launch();
		JavaCallCpp.iapRequest(2);
		AlertDialog tip = pressTip(AlertDialog.BUTTON_POSITIVE);
		assertEquals("暂时还未支持的付费渠道", shadowOf(tip).getMessage().toString());
		assertEquals(View.GONE, tip.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		assertEquals("cancel 2", awaitResult());

		// after a point tip of its own, an absent point's tip still cancels
		launchWith("UUCUN", "PopPointTextWindow", 1);
		JavaCallCpp.iapRequest(2);
		tip = pressTip(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("金币礼包", shadowOf(tip).getMessage().toString());
		assertEquals("cancel 2", awaitResult());
		JavaCallCpp.iapRequest(9);
		pressTip(AlertDialog.BUTTON_POSITIVE);
		assertEquals("cancel 9", awaitResult());
	}

	@Test
	public void channelKeyComesFirstThenThePlainKey() throws Exception {
		launchWith("CMCC");
		Charge20 charge = Charge20.getInitstance();
		// Channels 1 and 255 give the same first part but different second parts for point 2.
		// SMS-Active with point -1 gives a single part.
		assertEquals("NA==,MTAy", charge.getKeyString(1, "SMS-Billing", 2));
		assertEquals("NA==,MDAy", charge.getKeyString(255, "SMS-Billing", 2));
		assertEquals("Ng==,MDAx", charge.getKeyString(1, "SMS-Billing", 1));
		assertEquals("MQ==", charge.getKeyString(1, "SMS-Active", -1));
		assertArrayEquals(new String[] { "102" }, charge.loadChargeInfo(2));
	}

	/**
	 * Once point 1 is paid it still reports success after the flag is cleared, while point 2 is
	 * charged again and fails.
	 */
	@Test
	public void activationPointIsChargedOnceAndThenStaysBought() throws Exception {
		launchWith("CMCC");
		JavaCallCpp.iapRequest(1);
		assertEquals("failed 1", awaitResult());
		GameInterface.setPaid(true);
		JavaCallCpp.iapRequest(1);
		assertEquals("success 1", awaitResult());
		JavaCallCpp.iapRequest(2);
		assertEquals("success 2", awaitResult());

		GameInterface.setPaid(false);
		JavaCallCpp.iapRequest(1);
		assertEquals("success 1", awaitResult());
		assertTrue(Charge20.getInitstance().checkPoint(1));
		JavaCallCpp.iapRequest(2);
		assertEquals("failed 2", awaitResult());
	}

	/**
	 * Reads the static mSelf of the named smsones wrapper and its private mPayHandler. This lets
	 * the test post SkyPay answers straight to the game's handler without going through the stub.
	 */
	static Handler payHandler(String wrapper) throws Exception {
		Class<?> cls = Class.forName("com.velrizo.smsones." + wrapper);
		Field self = cls.getDeclaredField("mSelf"), handler = cls.getDeclaredField("mPayHandler");
		self.setAccessible(true);
		handler.setAccessible(true);
		return (Handler) handler.get(self.get(null));
	}

	@Test
	public void skyPayOrdersAreSignedAndTheirResultsParsed() throws Exception {
		for (String mode : new String[] { "SKYPAY", "UUCSKY" }) {
			launchWith(mode, SKY);
			JavaCallCpp.iapRequest(2);
			if (mode.equals("SKYPAY"))
				pressTip(AlertDialog.BUTTON_POSITIVE);
			assertEquals("failed 2", awaitResult());
			// The last "SkyPayServer" log line is the order that was just paid, since the stub
			// logs each order before answering.
			List<String> orders = logs("SkyPayServer");
			String order = orders.get(orders.size() - 1);
			for (String field : new String[] { "payMethod=sms", "systemId=300", "channelId=daiji", "merchantId=1001",
					"appId=7001", "appVersion=100", "price=400" })
				assertTrue(order, order.contains(field));
			// The stub's MD5 signature is printed as 32 lowercase hex digits.
			assertTrue(order, order.matches(".*merchantSign=[0-9a-f]{32}.*"));
			if (mode.equals("UUCSKY"))
				assertTrue(order, order.contains("payPointNum=002") && order.contains("payType=1"));

			Handler handler = payHandler(mode.equals("SKYPAY") ? "CallBack_SkyPay" : "CallBack_UUCSkyPay");
			// The test writes result[0] and reads it back after each message, which relies on
			// update() handing out the same array the handler writes.
			String[] result = smsones.getInstance().update();
			// pay_status 102 with a price gives "2", and 101 gives "3". 102 with price 0 leaves
			// "0". 3rdpay_status 203, 204 and 201 give "2", "3" and "0". msg_code 101 gives "3".
			String[][] cases = { { "msg_code=100&pay_status=102&pay_price=400", "2" },
					{ "msg_code=100&pay_status=101&pay_price=0&error_code=4", "3" },
					{ "msg_code=100&pay_status=102&pay_price=0", "0" },
					{ "msg_code=100&3rdpay_status=203&pay_price=400", "2" },
					{ "msg_code=100&3rdpay_status=204&pay_price=400", "3" },
					{ "msg_code=100&3rdpay_status=201&pay_price=400", "0" },
					{ "msg_code=101&error_code=7", "3" } };
			for (String[] c : cases) {
				// Resetting to "0" lets a case that the handler leaves untouched read as "0".
				result[0] = "0";
				handler.sendMessage(handler.obtainMessage(1000, c[0]));
				// The message only runs once the main looper is idled, so the check has to come
				// after this.
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(mode + " " + c[0], c[1], result[0]);
			}
		}
	}

	@Test
	public void soundModeIsTheChannelsMusicFlag() throws Exception {
		AppLauncher.launch();
		// With no forced mode there is no channel flag, so the result is -1. CMCC and Ourpalm both
		// give 1.
		assertEquals(-1, JavaCallCpp.isSoundState());
		launchWith("CMCC");
		assertEquals(1, JavaCallCpp.isSoundState());
		launchWith("Ourpalm");
		assertEquals(1, JavaCallCpp.isSoundState());
	}

	@Test
	public void tipAndOrderQueries() throws Exception {
		AppLauncher.launch();
		Charge20 charge = Charge20.getInitstance();
		// Point 2's tip is its name, an unknown point 9 gives "", and no order has been made yet.
		// Under MM the tip also carries the price.
		assertEquals("金币礼包", charge.getMsgTip(2));
		assertEquals("", charge.getMsgTip(9));
		assertEquals("", charge.getOrderId());
		launchWith("MM");
		assertEquals("金币礼包 价格:4元", Charge20.getInitstance().getMsgTip(2));
	}

	@Test
	public void freePointSucceedsBehindItsCheckAndIsReported() throws Exception {
		launchWith("CUCC");
		Charge20 charge = Charge20.getInitstance();
		assertFalse(charge.isFreeCharge(2));
		// Setting curSmsId to 2 and mStatus to 255 by reflection puts Charge20 where update2 takes
		// the free-point path, without a channel being called.
		for (String[] field : new String[][] { { "curSmsId", "2" }, { "mStatus", "255" } }) {
			Field f = Charge20.class.getDeclaredField(field[0]);
			f.setAccessible(true);
			f.setInt(charge, Integer.parseInt(field[1]));
		}
		// update2 returns the point and stores "1" under key "2". It then logs pay with money 4.0,
		// item id2, number 1, price 0.0 and source 6, in UMGameAgent.pay's parameter order.
		assertEquals(2, charge.update2());
		assertEquals("1", smsones.getInstance().getData("2"));
		List<String> events = logs("UMGameAgent");
		assertEquals("pay 4.0 id2 1 0.0 6", events.get(events.size() - 1));
		// A second update2 returns 0 and logs nothing more, so the free point is reported only
		// once.
		assertEquals(0, charge.update2());
		assertEquals(events, logs("UMGameAgent"));
	}
}
