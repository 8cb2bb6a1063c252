/*
 * Stand-in for the Renren SMS SDK's logo screen: the same plain logo stand-in as China Mobile's,
 * going straight on to the game's entry activity.
 */
package com.renren.games.sms.activity;

import cn.cmgame.billing.api.GameOpenActivity;

public class RenRenLogoActivity extends GameOpenActivity {
}
