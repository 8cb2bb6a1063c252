/*
 * Stand-in for the uucun fee SDK's callback type.
 */
package com.google.pay;

public interface FeeCallBack {
	void onStart();

	void onSuccess();

	void onError(int errorType, String msg);
}
