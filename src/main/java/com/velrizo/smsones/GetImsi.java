/*
 * Finds the IMSI of the default SIM on single- and dual-SIM phones. getImsi asks getDefaultSimId
 * for a slot, and getDefaultSimId first counts ready SIMs through getSimSize. Each step tries
 * hidden TelephonyManager methods by reflection, such as getDefault(int), getSimStateGemini,
 * getDefaultSim and getSubscriberIdGemini. When a method is missing or throws, it moves on to the
 * next one or to the standard single-SIM call. Errors are swallowed throughout, so the slot
 * defaults to 0 and getImsi returns "" rather than null when nothing is found.
 */
package com.velrizo.smsones;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class GetImsi {  
	  /**
	   * Counts ready SIMs, giving 0 to 2. Each of three probes runs only if the one before it
	   * counted none: getDefault per slot, then getSimStateGemini per slot, then the plain
	   * getSimState, which can count at most 1.
	   */
	  private  static int getSimSize(Context context) {  
	        int nSimCount = 0;       
	        try{  
	            TelephonyManager telManager =  (TelephonyManager) context  
	                    .getSystemService(Context.TELEPHONY_SERVICE);  
	            if(telManager!=null)  
	            {           
	                try{  
	                    // dual SIM: count the slots whose state is SIM_STATE_READY (5)
	                    Class<?> classzz = telManager.getClass();//获得对象的类   
	                    // getDeclaredMethod finds only methods declared on the runtime class
	                    // itself; where there is none, NoSuchMethodException is caught and the
	                    // count stays 0.
	                    Method methodzz = classzz.getDeclaredMethod(  
	                            "getDefault", int.class);  
	                    if (methodzz != null) {  
	                        methodzz.setAccessible(true);  
	                        TelephonyManager teleMgrzz = (TelephonyManager) methodzz  
	                                .invoke(classzz, 0);  
	                        if (teleMgrzz != null  
	                                && teleMgrzz.getSimState() == TelephonyManager.SIM_STATE_READY) {  
	                            nSimCount++;  
	                        }  
	                        TelephonyManager teleMgrzzzz = (TelephonyManager) methodzz  
	                                .invoke(classzz, 1);  
	                        if (teleMgrzzzz != null  
	                                && teleMgrzzzz.getSimState() == TelephonyManager.SIM_STATE_READY) {  
	                            nSimCount++;  
	                        }  
	                    }  
	                }catch(Exception e){}  
	                // Reset before the next probe so that counts from different probes never add
	                // up.
	                if(nSimCount <1)  
	                {  
	                    nSimCount = 0;  
	                    try{  
	                        Class<?> classz = telManager.getClass();//获得对象的类   
	                        Method methodz = classz.getDeclaredMethod(  
	                                "getSimStateGemini", int.class);  
	                        if (methodz != null) {  
	                            methodz.setAccessible(true);  
	                            Integer simState0 = (Integer) methodz  
	                                    .invoke(telManager, 0);  
	                            if (simState0 != null  
	                                    && simState0.intValue() == TelephonyManager.SIM_STATE_READY)  
	                                nSimCount++;  
	                            Integer simState1 = (Integer) methodz  
	                                    .invoke(telManager, 1);  
	                            if (simState1 != null  
	                                    && simState1.intValue() == TelephonyManager.SIM_STATE_READY)  
	                                nSimCount++;  
	                        }  
	                    }catch(Exception e){}  
	                    if(nSimCount<1)  
	                    {  
	                        nSimCount = 0;  
	                        if(telManager.getSimState()== TelephonyManager.SIM_STATE_READY)  
	                            nSimCount++;  
	                    }  
	                }
	            }  
	        }catch(Exception e){  
	        }  
	        return nSimCount;  
	    }  
	  
	    /**
	     * Returns 0 when no SIM is ready. With two SIMs it takes the first non-negative answer
	     * from getDefaultSim(context, 1), then from getSmsDefaultSim. For example, -1 followed by
	     * 1 selects slot 1. With one SIM it returns the ready slot, checking slot 0 first. Every
	     * failed path ends at 0.
	     */
	    private static int getDefaultSimId(Context context)  
	    {  
	        int nSimId = -1;  
	        final int nSimCount = getSimSize(context);  
	        if(nSimCount<=0)  
	        {  
	            return 0;  
	        }  
	        else  
	        {  
	            TelephonyManager telManager =  (TelephonyManager) context  
	                    .getSystemService(Context.TELEPHONY_SERVICE);  
	            if(telManager!=null)  
	            {  
	                if(nSimCount>1)  
	                {  
	                    int nDefaultSim= -1;  
	                    try {   
	                        Class<?> classzz = telManager.getClass();//获得对象的类   
	                        Method methodzz = classzz.getDeclaredMethod(  
	                                "getDefaultSim", Context.class, int.class);  
	                        if (methodzz != null) {  
	                            methodzz.setAccessible(true);  
	                            Integer integer = (Integer) methodzz  
	                                    .invoke(telManager,context, 1);  
	                            // A null result is treated as -1, so the SMS default below is
	                            // tried.
	                            if(integer == null)  
	                                nDefaultSim = -1;  
	                            else  
	                                nDefaultSim = integer.intValue();  
                                if(nDefaultSim>=0)  
                                {  
                                    nSimId = nDefaultSim;  
                                    return nSimId;  
                                }  
	                              
	                        }  
	                    } catch (Exception e) {  
	                        nDefaultSim = -1;  
	                    }  
                    // fall back to the default SMS SIM
                    try{   
                        Class<?> classz = telManager.getClass();//获得对象的类   
                        Method methodz = classz.getDeclaredMethod(  
                                "getSmsDefaultSim");  
                        if (methodz != null) {  
                            methodz.setAccessible(true);  
                            Integer integer = (Integer) methodz  
                                    .invoke(telManager);  
                            if(integer == null)  
                                nDefaultSim = -1;  
                            else  
                                nDefaultSim = integer.intValue();  
                        }  
                    } catch (Exception e) {  
                        nDefaultSim = -1;  
                    }   
                    // A negative answer falls through to the final default of slot 0.
                    if(nDefaultSim>=0)  
                    {  
                        nSimId = nDefaultSim;  
                        return nSimId;  
                    }  
                }  
                else if(nSimCount==1)  
                {   
                    // single SIM: return the slot that is ready
                    try {   
                        Class<?> classzz = telManager.getClass();//获得对象的类   
                        Method methodzz = classzz.getDeclaredMethod(  
                                "getDefault", int.class);  
                        if (methodzz != null) {  
                            methodzz.setAccessible(true);  
                            TelephonyManager teleMgrzz = (TelephonyManager) methodzz  
                                    .invoke(classzz, 0);  
                            if (teleMgrzz != null  
                                    && teleMgrzz.getSimState() == TelephonyManager.SIM_STATE_READY) {  
                                nSimId = 0;  
                                return nSimId;  
                            }  
                            TelephonyManager teleMgrzzzz = (TelephonyManager) methodzz  
                                    .invoke(classzz, 1);  
                            if (teleMgrzzzz != null  
                                    && teleMgrzzzz.getSimState() == TelephonyManager.SIM_STATE_READY) {  
                                nSimId = 1;  
                                return nSimId;  
                            }  
                        }  
                    } catch (Exception e) {  
                    }    
                    try {                                     
                        Class<?> classz = telManager.getClass();//获得对象的类   
                        Method methodz = classz.getDeclaredMethod(  
                                "getSimStateGemini", int.class);  
                        if (methodz != null) {  
                            methodz.setAccessible(true);  
                            Integer simState0 = (Integer) methodz  
                                    .invoke(telManager, 0);  
                            if (simState0 != null  
                                    && simState0.intValue() == TelephonyManager.SIM_STATE_READY)  
                            {  
                                nSimId = 0;  
                                return nSimId;  
                            }  
                            Integer simState1 = (Integer) methodz  
                                    .invoke(telManager, 1);  
                            if (simState1 != null  
                                    && simState1.intValue() == TelephonyManager.SIM_STATE_READY)  
                            {  
                                nSimId = 1;  
                                return nSimId;  
                            }  
                        }  
                    }catch(Exception e){}  
                }          
            }  
        }  
        // Reached when no probe gave an index, including when there is no TelephonyManager.
        nSimId = 0;  
        return nSimId;  
    }  
      
    /**
     * Tries three sources in order and returns the first that is non-null and non-empty: the
     * per-slot manager from getDefault, then getSubscriberIdGemini, both for the chosen slot, and
     * then the plain getSubscriberId.
     */
    public static String getImsi(Context context)  
    {  
        String imsi = null;  
          
        int nSimId = getDefaultSimId(context);  
        try{  
        TelephonyManager telManager =  (TelephonyManager) context  
                .getSystemService(Context.TELEPHONY_SERVICE);  
      
        if(telManager!=null)  
        {  
            try{  
                Class<?> classzz = telManager.getClass();//获得对象的类   
                Method methodzz = classzz.getDeclaredMethod(  
                        "getDefault", int.class);  
                if (methodzz != null) {  
                    methodzz.setAccessible(true);  
                    TelephonyManager teleMgrzz = (TelephonyManager) methodzz  
                            .invoke(classzz, nSimId);  
                    if(teleMgrzz!=null)  
                    {  
                        imsi = teleMgrzz.getSubscriberId();  
                    }  
                }  
            }catch(Exception e){}  
              
            if(imsi != null && imsi.length()>0)  
            {  
                return imsi;  
            }  
            try{  
                Class<?> classz = telManager.getClass();//获得对象的类   
                Method methodz = classz.getDeclaredMethod(  
                        "getSubscriberIdGemini", int.class);  
                if (methodz != null) {  
                    methodz.setAccessible(true);  
                    imsi = (String) methodz.invoke(telManager, nSimId);  
                }  
            }catch(Exception e){}  
            if(imsi != null && imsi.length()>0)  
            {  
                return imsi;  
            }                
            // This last call takes no slot argument, so nSimId does not affect it.
            imsi = telManager.getSubscriberId();  
            if(imsi != null && imsi.length()>0)  
            {  
                return imsi;  
            }  
        }  
        }catch(Exception e){  
        }  
        // Also returned when any exception escapes, so callers always get a non-null string.
        return "";          
    } 
  	
}
