/*
 * Stand-in for the Tencent web-net SDK: Init has nothing to set up here.
 */
package com.tencent.webnet;

import android.content.Context;

public class WebNetInterface {
	public static void Init(Context context, WebNetEvent event) {
	}
}
