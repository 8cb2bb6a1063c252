/*
 * Initialization hook that sets EntryActivity's charge type to 255 and its orientation to 0.
 */
package com.game.Other;

import com.velrizo.smsones.EntryActivity;
import com.velrizo.smsones.IInitSmsones;

public class SmsInstance extends IInitSmsones
{

	@Override
	public void InitSmsones()
	{
		// 付费渠道
		EntryActivity.setChargeType(255);
		// 屏幕方向
		EntryActivity.setOrientation(0);
	}

}
