/*
 * Relays WiGame purchases to smsones. initSdk initializes WiGame with the Activity taken from
 * smsones.getContext. dopay calls WiGame.buy with this object as the callback, which reports 1 to
 * sendOver on success and 3 on failure.
 */
package com.velrizo.smsones;

import android.app.Activity;

import com.wiyun.game.WiGame;
import com.wiyun.game.WiGamePaymentCallback;

public class CallBack_wiyun implements WiGamePaymentCallback {

   static CallBack_wiyun mSelf = null;

   private smsones context;

   private Activity activity;
   private CallBack_wiyun(smsones _context)
   {
      context = _context;
      activity = context.getContext();
   }

   static CallBack_wiyun getInstance(smsones _ctx)
   {
      if (mSelf == null) mSelf = new CallBack_wiyun(_ctx);
      return mSelf;
   }

   public void onBuyProductFailed(String productId)
   {
      context.sendOver(3);
   }

   public void onBuyProductOK(String productId)
   {
      context.sendOver(1);
   }

   public void initSdk(String appId, String appKey, String appName)
   {
      WiGame.init(activity, appId, appKey, appName);
   }

   public void dopay(String productId, String productName)
   {
      // The outcome arrives later through onBuyProductOK or onBuyProductFailed.
      WiGame.buy(productId, productName, this);
   }

}
