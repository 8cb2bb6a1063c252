/*
 * Routes payments and game exit through the CMPayment SDK. init clears the stored order id and
 * sends an order whose result listener maps SDK codes to context.sendOver (1 success, 2 failure, 3
 * cancel). onResult applies the same mapping to callbacks delivered to this object, and
 * paymentResult does likewise for a second result path while recording the order id. Exit lazily
 * builds one confirmation dialog whose exit button asks the SDK to shut down and closes both
 * activities once it answers -1.
 */
package com.velrizo.smsones;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.cooee.morepay.CMPayment;
import com.cooee.morepay.CMPaymentInfo;
import com.cooee.morepay.ExitCMPSdkCallBack;
import com.cooee.morepay.PayResultCMPSdkCallBack;
import com.cooee.shell.pay.CooeePaymentInfo;
import com.game.Engine.Midlet;

public class CallBack_cooee implements PayResultCMPSdkCallBack{
	static CallBack_cooee mSelf = null;
	private smsones context = null;
	private AlertDialog.Builder m_QuitAlertDialog = null;
	/**
	 * True while the quit dialog is on screen, so repeated Exit calls do not show it twice.
	 */
	private boolean isShow = false;
	private String OrderId;//订单号
	
	/**
	 * 取得实例
	 * @param context
	 * @return
	 */
	static CallBack_cooee getInstance(smsones context) {
		if (mSelf == null) {
			mSelf = new CallBack_cooee(context);
		}
		return mSelf;
	}

	/**
	 * 私有构造函数
	 * @param context 游戏Activity的引用
	 */
	private CallBack_cooee(smsones context) {
		this.context = context;
	}
	/**
	 * 显示退出确认框
	 */
	public void Exit() {
		if (m_QuitAlertDialog == null)
			fastQuitInit();
		if (!isShow) {
			isShow = true;
			m_QuitAlertDialog.show();
		}
	}
	
	/**
	 * 退出框显示内容
	 */
	public void fastQuitInit() {
		if (m_QuitAlertDialog == null) {
			m_QuitAlertDialog = new AlertDialog.Builder(mSelf.context.getContext());
			m_QuitAlertDialog.setTitle("警告");
			m_QuitAlertDialog.setMessage("是否退出游戏？");
			// Not cancelable, so only the two buttons close the dialog, and both reset isShow so
			// Exit can show it again.
			m_QuitAlertDialog.setCancelable(false);
			m_QuitAlertDialog.setPositiveButton("退出",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface di, int i) {
							di.dismiss();
							isShow = false;

							CMPayment.getInstance().exitCMPSdk(context.getContext(),
									new ExitCMPSdkCallBack() {
										@Override
										public void onResult(int resultCode,
												Bundle arg1) {
											// -1 is the only result that closes the game; any
											// other code leaves it running.
											if (resultCode == -1) {
												mSelf.context.getContext().finish();
												EntryActivity.getInstance().finish();
											}
										}
									});
						}
					});
			m_QuitAlertDialog.setNeutralButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface di, int which) {
							di.dismiss();
							isShow = false;
						}
					});
		}
	}

	/**
	 * 获得订单号
	 * @return
	 */
	public String getOrderId() {
		return OrderId;
	}

	
	/**
	 * 计费初始化
	 * @param Price 计费价格
	 * @param ProductName 道具名称
	 * @param PaymentId 计费代码
	 * @param Type true为短代方式计费
	 */
	public void init(String Price, String ProductName, String PaymentId, boolean Type){
		resetOrderId();
		CMPaymentInfo cmp = new CMPaymentInfo();
		// This listener handles results for this order only. Codes outside 0, -1, -2, -300 and
		// -400 are ignored, so the game gets no sendOver call for them.
		cmp.setPayResultCMPSdkCallBack(new PayResultCMPSdkCallBack() {
			public void onResult(int rslt, CMPaymentInfo cmpif) {
				switch (rslt) {
				case 0:
					context.sendOver(1);
					break;
				case -2:
					context.sendOver(3);
					break;
				case -1:
				case -300:
				case -400: 
					context.sendOver(2);
					break;
				default:
					break;
				}
			}
		});
		
		cmp.setPayId(PaymentId);
		// Type true selects pay type 0, which the Javadoc describes as SMS billing; false selects
		// 1.
		if(Type){
			cmp.setPayType(0);
		}
		else{
			cmp.setPayType(1);
		}
		// The order is sent against Midlet.instance rather than the stored game context.
		CMPayment.getInstance().sendOrder(Midlet.instance, cmp);
	}
	
	/**
	 * 计费结果
	 */
	public void onResult(int rslt, CMPaymentInfo cmpif){
		switch (rslt) {
		case -2:
			//pay cancled
			context.sendOver(3);
			break;
		case -1:
			//order fail
			context.sendOver(2);
			break;
		case 0:
			//order success
			context.sendOver(1);
			break;
		case -300:
			context.sendOver(2);
			break;
		case -400:
			context.sendOver(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 异网计费结果回调
	 */
	public void paymentResult(int errorCode, CooeePaymentInfo payInfo) {
		try {
			// A null payInfo or a failing getter is swallowed, leaving OrderId as init reset it or
			// as an earlier result set it.
			OrderId = payInfo.getOrderId();//获取计费的订单号，流水号
		} catch (Exception e) {
		}
		

		// 0, 1 (free by configuration) and 2 (already paid) all report success; 3 and -1 report
		// failure, -2 reports cancel, and other codes report nothing.
		switch (errorCode) {
		case 0:
			context.sendOver(1);
			break;
		case 2:
			context.sendOver(1);
			Toast.makeText(context.getContext(), "不需要重复计费", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			context.sendOver(1);
			Toast.makeText(context.getContext(), "配置免费", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			context.sendOver(2);
			Toast.makeText(context.getContext(), "无可用指令", Toast.LENGTH_SHORT).show();
			break;
		case -1:
			context.sendOver(2);
			break;
		case -2:
			context.sendOver(3);
			break;
		default:	
			break;
		}
	}
	
	/**
	 * 重置订单号
	 */
	public void resetOrderId(){
		// getOrderId returns this value until paymentResult records a new id.
		OrderId="";
	}
}
