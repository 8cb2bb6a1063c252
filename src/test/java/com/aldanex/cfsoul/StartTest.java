/*
 * Checks the start sequence: the manifest's Application class, then EntryActivity, then the
 * activities it starts until Midlet runs. By default there are two activities, and the Midlet
 * instance ends up in the statics of Midlet, Manager and smsones. The CMCC and RENREN modes put
 * their own logo activity between the two, which makes three.
 */
package com.aldanex.cfsoul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.cmgame.billing.api.GameOpenActivity;

import com.game.Engine.Manager;
import com.game.Engine.Midlet;
import com.game.Other.Charge20;
import com.renren.games.sms.activity.RenRenLogoActivity;
import com.velrizo.smsones.EntryActivity;
import com.velrizo.smsones.SmsApplicationEx;
import com.velrizo.smsones.smsones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: Application, launcher EntryActivity, then the activity it starts for result. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void entryActivityBringsUpMidletWithItsManager() throws Exception {
		// The application object comes from the manifest before any launch.
		assertTrue(RuntimeEnvironment.getApplication() instanceof SmsApplicationEx);
		AppLauncher app = AppLauncher.launch();
		StringBuilder chain = new StringBuilder(RuntimeEnvironment.getApplication().getClass().getName());
		for (ActivityController<? extends Activity> controller : app.chain)
			chain.append(" -> ").append(controller.get().getClass().getName());
		// Prints the start chain, for example the Application class name followed by each activity
		// joined by " -> ".
		System.out.println("Started: " + chain);

		// With no forced mode, only EntryActivity and Midlet start.
		assertEquals(2, app.chain.size());
		assertTrue(app.chain.get(0).get() instanceof EntryActivity);
		Midlet midlet = app.controller(Midlet.class).get();
		assertSame(midlet, Midlet.instance);
		// Manager and smsones must point at the same Midlet that was started.
		assertSame(midlet, Manager.m_midp);
		assertNotNull(Manager.manager);
		assertNotNull(Manager.m_event);
		assertSame(midlet, smsones.getInstance().getContext());
		// With no forced mode and no detection, the charge type stays at 255.
		assertEquals(255, Charge20.getInitstance().getChargeType());
	}

	@Test
	public void cmccAndRenrenGoThroughTheirLogoScreen() throws Exception {
		AppLauncher.metaData("forceChargeMode", "CMCC");
		AppLauncher app = AppLauncher.launch();
		// CMCC puts GameOpenActivity between EntryActivity and Midlet.
		assertEquals(3, app.chain.size());
		assertTrue(app.chain.get(1).get() instanceof GameOpenActivity);
		assertSame(Midlet.instance, app.chain.get(2).get());

		AppLauncher.metaData("forceChargeMode", "RENREN");
		app = AppLauncher.launch();
		assertTrue(app.chain.get(1).get() instanceof RenRenLogoActivity);
		assertSame(Midlet.instance, app.chain.get(2).get());
		// RENREN gives charge type 10, as in ConfigTest's mode table.
		assertEquals(10, Charge20.getInitstance().getChargeType());
	}
}
