/*
 * Stand-in for the Ourpalm SDK's application hook: nothing to set up here.
 */
package ourpalm.android.channels.Info;

import android.app.Application;

public class Ourpalm_Channels_Application {
	public static void Init(Application application) {
	}
}
