/*
 * Wraps AppConnect payments with a retry step. pay stores its arguments and starts a payment with
 * this object as FeeCallBack. The callbacks record progress in m_state: 1 after initSdk, 3 on
 * onStart, 2 on onSuccess, 4 on onError and 5 on onResult. Resume reads that state: after an
 * onResult with 89002 it repeats the stored payment on the main thread; otherwise it reports 3 and
 * runs initSdk again. onSuccess reports 1.
 */
package com.velrizo.smsones;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.pay.AppConnect;
import com.google.pay.FeeCallBack;

class CallBack_uucun implements FeeCallBack {

   private smsones context;
   /**
    * For example, onStart sets 3, then onResult(89002, ...) sets 5 and mPayAgain, and the next
    * Resume retries and sets 0. A further Resume before onStart returns at once, because states 0
    * and 2 are ignored.
    */
   private int m_state = -1;
   private boolean mPayAgain = false;

   static CallBack_uucun mSelf = null;
   private String mS1;

   private int mPric;
   private int mFeeType;

   private String mSecretKey;

   private CallBack_uucun(smsones _ctx)
   {
      context = _ctx;
      m_state = 0;
   }

   static CallBack_uucun getInstance(smsones _ctx)
   {
      if (mSelf == null) mSelf = new CallBack_uucun(_ctx);
      return mSelf;
   }

   public void pay(String s1, int pric, int feetype, String seckey)
   {
      // Kept in fields so reCharge can repeat the exact same payment.
      mS1 = s1;
      mSecretKey = seckey;
      mFeeType = feetype;
      mPric = pric;
      AppConnect.getInstance(context.getContext()).pay(mS1, mPric, mFeeType, mSecretKey, null, this);
   }

   /**
    * True once getInstance has run, whatever the state of the SDK's own initialization.
    */
   public static boolean isInitOK()
   {
      return (mSelf != null);
   }

   private void reCharge()
   {
      Runnable runnable = new Runnable() {
         public void run() {
            AppConnect.getInstance(context.getContext()).pay(mS1, mPric, mFeeType, mSecretKey, null, CallBack_uucun.getInstance(context));
         }
      };

      Looper looper = Looper.getMainLooper();
      Handler handler = new Handler(looper);
      // Message.obtain with a Runnable makes the main-thread handler run it, so the repeated pay
      // call runs on the UI thread whichever thread Resume came from.
      handler.sendMessage(Message.obtain(handler, runnable));
   }

   public void Resume(String appid, String channel) {
      if (m_state == 0 || m_state == 2) return;
      if (mPayAgain) {
         mPayAgain = false;
         m_state = 0;
         reCharge();
      } else {
         context.sendOver(3);
         AppConnect.getInstance(context.getContext()).initSdk(appid, channel);
      }
   }

   public void initSdk(String appid, String channel)
   {
      m_state = 1;
      AppConnect.getInstance(context.getContext()).initSdk(appid, channel);
   }

   public void onError(int errorType, String msg)
   {
      // With the flag cleared, the next Resume reports 3 and re-inits instead of retrying.
      mPayAgain = false;
      m_state = 4;
      showText("结果类型:" + errorType + " " + msg);
      EntryActivity.DebugOutputStr("MainActivity.getBack().new FeeCallBack() {...}.onError()" + "errorType: " + errorType + " msg: " + msg);
   }

   public void onResult(int errorType, String msg)
   {
      EntryActivity.DebugOutputStr("MainActivity.getBack().new FeeCallBack() {...}.onResult()" + "errorType: " + errorType + " msg: " + msg);
      // Only this code marks a retry; any other result leaves mPayAgain as it was.
      if (errorType == 89002) {
         mPayAgain = true;
      }

      m_state = 5;
      showText("结果类型:" + errorType + " " + msg);
   }

   public void onStart()
   {
      EntryActivity.DebugOutputStr("MainActivity.getBack().new FeeCallBack() {...}.onStart()");
      m_state = 3;
   }

   public void onSuccess()
   {
      // State 2 makes later Resume calls return without acting.
      m_state = 2;
      mPayAgain = false;
      EntryActivity.DebugOutputStr("MainActivity.getBack().new FeeCallBack() {...}.onSuccess()");
      context.sendOver(1);
   }

   private void showText(String _msg)
   {
      Runnable runnable = new Runnable() {
         public void run() {
            Toast.makeText(smsones.getInstance().getContext(), _msg, Toast.LENGTH_SHORT).show();
         }
      };

      Looper looper = Looper.getMainLooper();
      Handler handler = new Handler(looper);
      handler.sendMessage(Message.obtain(handler, runnable));
   }

}
