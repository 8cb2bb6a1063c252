/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not here): onCreate puts the
 * engine's GL view in a frame layout as the content view, and GetFramelayout hands that layout on.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	private FrameLayout mFramelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFramelayout = new FrameLayout(this);
		mFramelayout.addView(new Cocos2dxGLSurfaceView(this));
		setContentView(mFramelayout);
	}

	public FrameLayout GetFramelayout() {
		return mFramelayout;
	}
}
