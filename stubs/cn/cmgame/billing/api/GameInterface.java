/*
 * Stand-in for China Mobile's game billing SDK. doBilling answers unpaid (result 2, fail) unless a
 * test called setPaid(true); a paid point that is not repeatable stays activated for
 * getActivateFlag. exit asks through a plain dialog. Music is on.
 */
package cn.cmgame.billing.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashSet;
import java.util.Set;

public class GameInterface {
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static boolean paid = false;
	private static final Set<String> activated = new HashSet<String>();

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void initializeApp(Context context) {
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		if (paid && !isRepeated)
			activated.add(billingIndex);
		callback.onResult(paid ? 1 : 2, billingIndex, null);
	}

	public static boolean getActivateFlag(String billingIndex) {
		return activated.contains(billingIndex);
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("确认退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}
}
