/*
 * Bridges native purchase requests to Charge20. iapRequest starts a charge plus a Timer that polls
 * update2 every 50 ms, then reports the final result to native code through one of three
 * callbacks. Only one purchase is tracked at a time, since a new request cancels the previous
 * timer and overwrites saveCurrentId.
 */
package com.game.Other;

import android.util.Log;

import com.game.Engine.CUtility;

import java.util.Timer;
import java.util.TimerTask;

class JavaCallCpp
{
	static private Timer m_Timer = null;
	static private TimerTask m_TimeTask = null;
	static private Charge20 m_charge = null;
	static private int saveCurrentId = -1;
	
	static private native void iapResultSuccess(int smsId);
	static private native void iapResultFailed(int smsId);
	static private native void iapResultCancel(int smsId);	
	static public void iapRequest(int currentId)
	{
		Log.d("JavaCallCpp", "iapRequest-- "+ currentId);
		saveCurrentId = currentId;
		m_charge = Charge20.getInitstance();
		int activeId = -1;
		String activeIdstr = null; 
		// A point whose id equals the decoded SMS-Active entry is charged with once set to true.
		// For example, an entry decoding to "3" gives true for request 3 and false for request 5.
		// A non-numeric entry throws NumberFormatException out of iapRequest.
		activeIdstr = Charge20.getInitstance().getKeyString(Charge20.getInitstance().getChargeType(),Charge20.SMS_ACTIVE_ID, -1);
		if(activeIdstr != null)
		{
			activeIdstr = (CUtility.Base64.Decode(activeIdstr))[0];
			if(activeIdstr != null)
				activeId = Integer.parseInt(activeIdstr);
		}
		
		if(activeId != -1){
			if(activeId == currentId){
				m_charge.doCharge(currentId, true);
			}else {
				m_charge.doCharge(currentId, false);
			}
		}else {
			m_charge.doCharge(currentId, false);
		}
			
		if(m_TimeTask != null)
		{	
			m_TimeTask.cancel();
			m_TimeTask = null;
		}
		TimerTask task = new TimerTask()
		{
		    public void run()
		    {
		    	// Runs on the Timer thread. Results 0 and 1 keep polling, while 2, 3 and 4 stop
		    	// the timer before calling native code and clearing the saved id.
		    	if (m_charge != null)
		    	{
		    		int charge_result = m_charge.update2();
		    		switch(charge_result) {
		    		case Charge20.SMS_SEND_WAIT:
		    			break;
		    		case 1:
		    			break;
		    		case Charge20.SMS_SEND_OK:
	    			{
	    				m_Timer.cancel();
	    				iapResultSuccess(saveCurrentId);
	    				saveCurrentId = -1;
	    			}
	    				break;
		    			// 成功
		    		case Charge20.SMS_SEND_FAILE:
		    		{
		    			m_Timer.cancel();
	    				iapResultFailed(saveCurrentId);
	    				saveCurrentId = -1;
		    		}	    				
    				break;
    				// 失败
		    		case Charge20.SMS_SEND_CANCEL:
    				{
	    				m_Timer.cancel();
	    				iapResultCancel(saveCurrentId);			
	    				saveCurrentId = -1;
					}
    				break;
    				// 取消
		    		}					
		    	}
		    }
		};
		
		if(m_Timer != null)
		{
			m_Timer.cancel();
			m_Timer = null;
		}
		m_Timer = new Timer();
		// First poll after 1 ms, then every 50 ms.
		m_Timer.schedule(task,1,50);
	}
	
	public static int isSoundState()
	{
		// 查询声音模式
		return Charge20.getInitstance().checkSoundMode();
	}
}
