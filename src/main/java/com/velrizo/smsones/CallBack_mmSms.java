/*
 * Bridges an SMS purchase SDK to smsones. doPay places an order through the shared SMSPurchase
 * instance and passes this object as the listener. onBillingFinish later maps the result code onto
 * smsones.sendOver, 1 for the two accepted codes and 2 for every other code, then hides the
 * progress dialog. One instance is kept in mSelf, so the dialog, the handler and the purchase
 * object are built once, for the first smsones passed in. MMIAPHandler lets an INIT_FINISH message
 * show a toast and close that same dialog.
 */
package com.velrizo.smsones;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class CallBack_mmSms implements OnSMSPurchaseListener {

   /**
    * Set by the first getInstance call; later calls return it and ignore their argument.
    */
   static CallBack_mmSms mSelf = null;

   private smsones context;

   private MMIAPHandler mhandle;

   private CallBack_mmSms(smsones _ctx)
   {
      context = _ctx;
      purchase = SMSPurchase.getInstance();

      mProgressDialog = new ProgressDialog(context.getContext());
      mProgressDialog.setIndeterminate(true);
      String cueStr = "请稍候...";

      mProgressDialog.setMessage(cueStr);
      // Handler's no-argument constructor binds to the calling thread's Looper, so the first
      // getInstance call must come from a thread that has one, such as the main thread.
      mMMHandler = new MMIAPHandler(this);
   }

   static CallBack_mmSms getInstance(smsones _ctx)
   {
      if (mSelf == null) mSelf = new CallBack_mmSms(_ctx);
      return mSelf;
   }

   private ProgressDialog mProgressDialog;
   /**
    * Rebuilds the dialog only if the field is null, and calls show only when it is not already
    * showing, so repeated calls leave a single dialog on screen.
    */
   private void showProgressDialog() {
      if (mProgressDialog == null) {
         mProgressDialog = new ProgressDialog(context.getContext());
         mProgressDialog.setIndeterminate(true);
         String cueStr = "请稍候.....";

         mProgressDialog.setMessage(cueStr);
      }
      if (mProgressDialog.isShowing() == false) {
         mProgressDialog.show();
      }
   }

   /**
    * Does nothing when the dialog is absent or already hidden, so both onBillingFinish and the
    * INIT_FINISH message can call it without checking first.
    */
   void dismissProgressDialog() {
      if (mProgressDialog != null && mProgressDialog.isShowing()) {
         mProgressDialog.dismiss();
      }
   }

   public class MMIAPHandler extends Handler
   {
      private CallBack_mmSms mContext;
      public static final int INIT_FINISH = 10000;
      public static final int BILL_FINISH = 10001;
      public static final int QUERY_FINISH = 10002;
      public static final int UNSUB_FINISH = 10003;

      public MMIAPHandler(CallBack_mmSms _ctx) {
         this.mContext = _ctx;
      }

      private void initShow(String result) {
         Toast.makeText(EntryActivity.getInstance(), "初始化：" + result, Toast.LENGTH_LONG).show();
      }

      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);

         // Only INIT_FINISH is acted on; the other declared codes reach default and are ignored.
         switch (msg.what) {
         case INIT_FINISH:
            initShow((String) msg.obj);
            mContext.dismissProgressDialog();
            break;
         default:
            break;
         }
      }

      public void showDialog(String title, final String message)
      {
         AlertDialog.Builder builder = new AlertDialog.Builder(EntryActivity.getInstance());
         builder.setTitle(title);
         if (message == null)
            builder.setMessage("Undefined error");
         else
            builder.setMessage(message);
         builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
         {
            public void onClick(DialogInterface dialog, int which)
            {
               dialog.dismiss();
            }
         });
         builder.create().show();
      }
   }

   /**
    * Like all instance field initializers, these = null assignments run before the constructor
    * body, so they do not undo the values the constructor sets.
    */
   private MMIAPHandler mMMHandler = null;

   private SMSPurchase purchase = null;

   public void onBillingFinish(int code, HashMap arg1) {
      // Only these two codes count as success; an arg1 that is null or lacks Paycode or TradeID
      // still reports 1.
      if (code == 1001 || code == 1214) {
         // 此次操作为测试账号购买或者订购的游戏包月的道具则发放道具。

         if (arg1 != null)
         {
            String payCode = (String) arg1.get("Paycode"); // 获取paycode
            if (payCode != null) {
               payCode.trim().length();
            }
            String TradeID = (String) arg1.get("TradeID"); // 获取sdk交易id
            if (TradeID != null) {
               TradeID.trim().length();
            }
         }

         // 计费成功。发放道具。
         context.sendOver(1);
      } else {
         context.sendOver(2);
      }

      // Runs after either branch, so the dialog closes whether billing succeeded or not.
      dismissProgressDialog();
   }

   public void onInitFinish(int code) {
   }

   public void doPay(Context curContext, String payCode, String tradeID)
   {
      try
      {
         // The result normally arrives later through onBillingFinish, because this listener is
         // passed in. Only an exception thrown here reports 2 at once, and on that path the
         // progress dialog is left as it is.
         purchase.smsOrder(curContext, payCode, this, tradeID);
      }
      catch (Exception e)
      {
         context.sendOver(2);
      }
   }

   public void onAfterApply() {}

   public void onAfterDownload() {}

   public void onBeforeApply() {}

   public void onBeforeDownload() {}
}
