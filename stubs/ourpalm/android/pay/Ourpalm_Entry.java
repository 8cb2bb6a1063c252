/*
 * Stand-in for the Ourpalm SDK. Ourpalm_Pay_Console answers unpaid (Ourpalm_PaymentFail) unless a
 * test called setPaid(true) (Ourpalm_PaymentSuccess); Ourpalm_ExitGame confirms the exit to the
 * listener from Ourpalm_Init; the lifecycle calls only log under the tag "Ourpalm_Entry". Music is
 * on.
 */
package ourpalm.android.pay;

import android.content.Context;
import android.util.Log;

import ourpalm.android.callback.Ourpalm_CallBackListener;
import ourpalm.android.callback.Ourpalm_PaymentCallBack;

public class Ourpalm_Entry {
	private static final String TAG = "Ourpalm_Entry";
	private static Ourpalm_Entry mInstance;
	private static boolean paid = false;
	private Ourpalm_CallBackListener mListener;

	public static Ourpalm_Entry getInstance(Context context) {
		if (mInstance == null)
			mInstance = new Ourpalm_Entry();
		return mInstance;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void Ourpalm_Init(String gameType, String version, String extra,
			Ourpalm_CallBackListener listener) {
		mListener = listener;
		listener.Ourpalm_InitSuccess();
	}

	public void Ourpalm_Pay_Console(String orderId, String roleId, String chatId, String productId,
			String serverId, String payAmount, String extra, Ourpalm_PaymentCallBack callBack) {
		if (paid)
			callBack.Ourpalm_PaymentSuccess(0, orderId, productId);
		else
			callBack.Ourpalm_PaymentFail(1, orderId, productId);
	}

	public void Ourpalm_ExitGame(boolean confirm) {
		mListener.Ourpalm_ExitGame();
	}

	public boolean Ourpalm_EnableMusic() {
		return true;
	}

	public void Ourpalm_onResume() {
		Log.d(TAG, "onResume");
	}

	public void Ourpalm_onRestart() {
		Log.d(TAG, "onRestart");
	}

	public void Ourpalm_onPause() {
		Log.d(TAG, "onPause");
	}

	public void Ourpalm_onDestroy() {
		Log.d(TAG, "onDestroy");
	}
}
