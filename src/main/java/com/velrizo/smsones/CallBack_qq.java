/*
 * Receives WebNetInterface events. getInstance creates a single instance and registers it through
 * Init on a background thread. SendSMSCB turns an SMS result id into smsones.sendOver, 1 for id
 * 1040 and 2 for any other id. SyncMicBlogCB keeps the latest blog flag and response for
 * getBlogMsg.
 */
package com.velrizo.smsones;

import com.tencent.webnet.WebNetEvent;
import com.tencent.webnet.WebNetInterface;

public class CallBack_qq implements WebNetEvent {

   private smsones context;
   private boolean SendSmsOK = false;
   private String[] mTencentBlogMsg = null;

   static CallBack_qq mSelf = null;

   private CallBack_qq(smsones _context)
   {
      context = _context;
   }

   static CallBack_qq getInstance(smsones _ctx)
   {
      if (mSelf == null) {
         mSelf = new CallBack_qq(_ctx);
         // mSelf is assigned before initQQ starts the thread, so the thread registers this fully
         // built instance.
         mSelf.initQQ();
      }
      return mSelf;
   }

   public boolean SendSMSCB(int SmsId, String sSmstoNumber)
   {
      if (SmsId == 1040) {
         context.sendOver(1);
      } else {
         context.sendOver(2);
      }
      return true;
   }

   public boolean SyncMicBlogCB(int iFlag, String strResp)
   {
      mTencentBlogMsg = null;
      mTencentBlogMsg = new String[2];
      mTencentBlogMsg[0] = iFlag + "";
      mTencentBlogMsg[1] = strResp;
      return true;
   }

   /**
    * Returns null until SyncMicBlogCB has run once; index 0 holds the flag as text and index 1
    * holds the response.
    */
   public String[] getBlogMsg()
   {
      return mTencentBlogMsg;
   }

   public void initQQ() {
      try {
         new Thread() {
            public void run() {
               try {
                  if (context != null)
                     WebNetInterface.Init(context.getContext(), mSelf);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

         }.start();
      } catch (Exception e) {
      }

   }

}
