/*
 * Stand-in for the Tencent web-net SDK: Init only keeps the game's event listener.
 */
package com.tencent.webnet;

import android.content.Context;

public class WebNetInterface {
	private static WebNetEvent mEvent;

	public static void Init(Context context, WebNetEvent event) {
		mEvent = event;
	}
}
