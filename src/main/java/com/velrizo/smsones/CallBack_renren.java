/*
 * Connects RenRenJavaGame's SMS charging to smsones. dopay checks the network and then starts
 * chargeMoney. Results come back through chargeMoneySuccess, cancelCharge, chargeMoneyFail or
 * getMessageCallBack, which pass 1 on success and 3 for the other handled outcomes to
 * smsones.sendOver and clear isCharge. toBackground and toForeground forward visibility changes to
 * the SDK unless its own charge screen is on top. Tips are prepared on the calling thread but
 * shown through MyHandler on the main Looper.
 */
package com.velrizo.smsones;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.List;

import com.renren.games.sms.JavaGameCallBack;
import com.renren.games.sms.RenRenJavaGame;

public class CallBack_renren implements JavaGameCallBack {
    /**
     * Static, so it is shared by every instance and set by each constructor call, though
     * getInstance constructs only once.
     */
    private static smsones context;
    private Activity activity;

    private boolean isCharge = false;
    private boolean isFirst = true;
    private int curSmsId = -1;

    static CallBack_renren mSelf = null;

    private CallBack_renren(smsones _context)
    {
        context = _context;
        // The Activity from smsones.getContext is stored here; toBackground, toForeground and
        // dopay all use this field.
        activity = context.getContext();
        if (mHandler == null) {
            // Bound to the main Looper so fastMsgTip can be called from any thread and the dialog
            // still shows on the UI thread.
            Looper looper = Looper.getMainLooper();
            mHandler = new MyHandler(looper);
        }
    }

    static CallBack_renren getInstance(smsones _ctx)
    {
        if (mSelf == null) mSelf = new CallBack_renren(_ctx);
        return mSelf;
    }

    public AlertDialog m_TipAlertDialog = null;
    private MyHandler mHandler;

    @Override
    /**
     * 顶层界面不是充值界面时通知sdk切到后台
     */
    public void toBackground() {
        ActivityManager activityManager = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTask = activityManager
                .getRunningTasks(1);
        // getRunningTasks(1) asks for at most one task, the top one, and only its top activity is
        // checked.
        ComponentName cn = appTask.get(0).topActivity;
        if (cn != null) {
            Log.d("activity", cn.getClassName());
            // changeToBackground is skipped while the SDK's own ShowChargeActivity is on top.
            if ((!(cn.getClassName())
                    .equals("com.renren.games.sms.ShowChargeActivity")))
            {
                Log.d("chargeToBackground", "chargeToBackground");
                RenRenJavaGame.changeToBackground();
            }
        }
    }

    @Override
    /**
     * 顶层界面不是充值界面或选择界面时通知sdk切到前台
     */
    public void toForeground() {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(1);
        ComponentName cn = appTask.get(0).topActivity;
        if (cn != null) {
            Log.d("activity", cn.getClassName());
            // Unlike toBackground, this also skips the call when the system ChooserActivity is on
            // top, not only the charge screen.
            if (!(cn.getClassName()).equals("com.renren.games.sms.ShowChargeActivity")
                    && !(cn.getClassName())
                            .equals("com.android.internal.app.ChooserActivity"))
            {
                Log.d("chargeToForeground", "chargeToForeground");
                RenRenJavaGame.changeToForeground();
            }
        }
    }

    @Override
    /**
     * 无网络时提示，否则发起充值
     */
    public void dopay(int amount, int rate, String des) {
        // With neither Wi-Fi nor mobile data connected, no charge starts; the tip's OK button
        // reports 3 instead.
        if ((!((EntryActivity) EntryActivity.getInstance()).isWifiConnected())
                && (!((EntryActivity) EntryActivity.getInstance()).isMobileConnected()))
        {
            fastMsgTip("请检查网络连接..");
        } else {
            isFirst = true;
            // The outcome arrives later through the result callbacks, not as a return value.
            RenRenJavaGame.chargeMoney(activity, des);
            isCharge = true;
        }
    }

    @Override
    /**
     * 启动sdk
     */
    public void init(Activity activity, int sdkVersion)
    {
        // The activity argument, not the stored field, is passed to startApp.
        RenRenJavaGame.startApp(activity, sdkVersion, this);
    }

    public void tryGameTimeExitApp()
    {
    }

    public void tryGameTimeCallBack(String des)
    {
    }

    public void chargeMoneySuccess(String payRechargeSn)
    {
        context.sendOver(1);
        isCharge = false;
    }

    public void cancelCharge(String payRechargeSn)
    {
        context.sendOver(3);
        isCharge = false;
    }

    public void chargeMoneyFail(String payRechargeSn)
    {
        context.sendOver(3);
        isCharge = false;
    }

    /**
     * 按状态码通知支付结果
     */
    public void getMessageCallBack(int statusId, String statusStr) {
        EntryActivity.DebugOutputStr("状态 id=" + statusId + " str=" + statusStr);
        // Codes 1001 and 9001 report 1, and every other listed code reports 3; each listed code
        // clears isCharge. An unlisted code, say 1007, only logs, so smsones hears nothing and
        // isCharge keeps its value.
        switch (statusId) {
        case 1001:
        {
            context.sendOver(1);
            isCharge = false;
            Log.d("com.sdk.demo", "支付成功");
            break;
        }
        case 1002:
        {
            context.sendOver(3);
            isCharge = false;
            Log.d("com.sdk.demo", "支付失败");
            break;
        }
        case 1003:
        {
            context.sendOver(3);
            isCharge = false;
            Log.d("com.sdk.demo", "支付取消");
            break;
        }
        case 1004:
        {
            context.sendOver(3);
            isCharge = false;
            Log.d("com.sdk.demo", "关卡关闭");
            break;
        }
        case 1005:
        {
            context.sendOver(3);
            isCharge = false;
            Log.d("com.sdk.demo", "支付信息获取失败");
            break;
        }
        case 1006:
        {
            context.sendOver(3);
            isCharge = false;
            Log.d("com.sdk.demo", "支付无网络提示");
            break;
        }
        case 2001:
        {
            context.sendOver(3);
            isCharge = false;
            Log.d("com.sdk.demo", "试玩游戏窗口弹出返回码"); //失败
            break;
        }
        case 2002:
        {
            context.sendOver(3);
            isCharge = false;
            Log.d("com.sdk.demo", "试玩取消");
            break;
        }
        case 9001:
        {
            context.sendOver(1);
            isCharge = false;
            Log.d("com.sdk.demo", "游戏关卡或计费点开通");
            break;
        }
        case 9002:
        {
            context.sendOver(3);
            isCharge = false;
            Log.d("com.sdk.demo", "游戏关卡或计费点未开通");
            break;
        }
        case 9003:
        {
            context.sendOver(3);
            isCharge = false;
            Log.d("com.sdk.demo", "游戏关卡或计费点未获取到数据");
            break;
        }
        default:
            Log.d("com.sdk.demo", "其它状态 id=" + statusId + " str=" + statusStr);
        }
    }

    private AlertDialog.Builder m_Builder = null;

    /**
     * The builder is made once and reused; it is not cancelable, and its OK button reports 3 each
     * time a tip is dismissed.
     */
    public void fastMsgTip(String message)
    {
        if (m_Builder == null) {
            m_Builder = new AlertDialog.Builder(context.getContext());
            m_Builder.setCancelable(false);
            m_Builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    context.sendOver(3);
                }

            });
        }
        m_Builder.setMessage(message);
        // Drops any show request still queued. The handler reads the builder's message only when
        // it creates the dialog, so two quick calls give one dialog showing the second message.
        mHandler.removeMessages(0);
        Message msg = mHandler.obtainMessage(0, 1, 1, null);
        mHandler.sendMessage(msg);
    }

    private class MyHandler extends Handler
    {
        public MyHandler(Looper looper)
        {
            super(looper);
        }

        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 0:
                // Each message creates a new dialog from the shared builder; m_TipAlertDialog
                // keeps only the latest one.
                m_TipAlertDialog = m_Builder.create();
                m_TipAlertDialog.show();
                break;
            default:
                break;
            }
        }
    }
}
