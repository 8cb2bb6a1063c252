/*
 * Stand-in for the Cooee more-pay SDK's exit callback type.
 */
package com.cooee.morepay;

import android.os.Bundle;

public interface ExitCMPSdkCallBack {
	void onResult(int resultCode, Bundle data);
}
