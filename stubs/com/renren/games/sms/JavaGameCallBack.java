/*
 * Stand-in for the Renren SMS SDK's game callback type: the members the game implements and the
 * SDK stand-in calls.
 */
package com.renren.games.sms;

import android.app.Activity;

public interface JavaGameCallBack {
	void toBackground();

	void toForeground();

	void dopay(int amount, int rate, String des);

	void init(Activity activity, int sdkVersion);

	void getMessageCallBack(int statusId, String statusStr);
}
