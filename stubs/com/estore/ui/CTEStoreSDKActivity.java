/*
 * Stand-in for China Telecom's e-store pay screen: it finishes at once with resultCode 1 (fail)
 * in its result extras, unless a test called setPaid(true) (0, success).
 */
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {
	private static boolean paid = false;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("resultCode", paid ? 0 : 1));
		finish();
	}
}
