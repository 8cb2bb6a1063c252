/*
 * Base for the game's init hook: SmsApplicationEx stores the application context in the static
 * field and then calls InitSmsones, and getMetaData later reads that context.
 */
package com.velrizo.smsones;

import android.content.Context;

public abstract class IInitSmsones {
	static Context context;

	public static Context getContext() {
		return context;
	}

	void SetContext(Context _context) {
		context = _context;
	}

	public abstract void InitSmsones();
}
