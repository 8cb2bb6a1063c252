/*
 * Hosts the native game in a Cocos2d-x activity and gives the rest of the engine static access to
 * Android services through the one running instance. The static helpers read device IDs, key/value
 * pairs from the "asjad" attribute table, string resources, manifest metadata, version data and
 * total memory, or start an APK install. Key events go to the Manager only while the game is not
 * paused. The lifecycle callbacks pause and resume the Manager unless CMediaPlayer reports that it
 * handled the event for video playback.
 */
package com.game.Engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Midlet extends Cocos2dxActivity 
{    	
	/**
	 * Set in onCreate. Every static helper below dereferences it, so they need onCreate to have
	 * run first.
	 */
	public static Midlet instance = null;

	private Manager m_Manager = null;
	/**
	 * Gates key forwarding and makes Manager.Pause and Manager.Resume run once per pause cycle.
	 */
	private boolean isPause = false;
	static
    {
        // Runs when the class is initialized, so the native "game" library is loaded before any
        // activity instance exists.
        System.loadLibrary("game"); 
    }
 
	/**
	 * Filled lazily by getJadInfo. If the load returns null, the next call tries again.
	 */
	private static Hashtable AsJad = null;

	public Midlet()
	{
	}

	public static String getAppProperty(String key)
	{
		return getJadInfo(key);
	}
	public static Context getContext()
	{
		return instance;
	}

	public static String getImei( )
	{
		String ret = "";
		try
		{
			try
			{
				// A null or empty device ID becomes "0". If an exception is thrown, ret keeps its
				// initial "".
				ret = ((TelephonyManager)instance.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
				if (ret==null || ret.length() == 0)
					ret = "0";
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		finally
		{
			Log.d("Debug ", "imei="+ret);
			// Returning from finally means the caller always gets ret and never sees an exception.
			return ret;
		}
	}
	public static String getImsi( )
	{
		String ret = "";
		try
		{
			try
			{
				ret = ((TelephonyManager)instance.getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
				if (ret==null || ret.length() == 0)
					ret = "0";
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		finally
		{
			Log.d("Debug ", "imei="+ret);
			return ret;
		}
	}
	public static String getJadInfo(String key)
	{
		String sReturn = null;
		//load jad info
		if (AsJad == null)
		{
			AsJad = CUtility.getAttributeTable(instance.getApplicationContext(), "asjad");
		}
		if (AsJad != null)
		{
			// Returns null for a missing key or when the table could not be loaded.
			if (AsJad.containsKey(key))
				sReturn = AsJad.get(key).toString();
		}
		return sReturn;
	}
	public static String getManifestField(String fieldName, String defType)
	{		
		String ret = null;
		try 
		{		    
			// An unknown name yields id 0. getString then throws, and the catch leaves ret null.
			int result = instance.getResources().getIdentifier(fieldName, "string", instance.getPackageName());
		    ret = instance.getString(result);
		} 
		catch(Exception e) {}
		return ret;
	}
	public static String getMetaData(String key, int iVariableType)
	{	
		String ret = null;
		try 
		{		    
			ApplicationInfo ai = instance.getPackageManager().getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);		    
		    // Type 0 returns the string, with null mapped to "". Type 1 returns the int as text,
		    // for example "0" when the key is absent. Any other type, or an exception such as
		    // missing metaData, returns null.
		    if (iVariableType == 0)
		    {
		    	ret = ai.metaData.getString(key);
			    if ( ret == null)
			    	ret = "";
		    }
		    else if (iVariableType == 1)
		    {
		    	ret = "" + ai.metaData.getInt(key, 0);
		    }
		} 
		catch (Exception e) {}
		return ret;
	}
	public static long getNativeHeapSize()
    {
    	long ret = 0;
		try
		{
			// Any exception from reading or parsing /proc/meminfo makes this return 0.
			ret = getmem_TOLAL();
		}
		catch(Exception e)
		{
		}
		return ret;
    }

	public static int getVersionCode()
	{
		int iRet = 0;
		try
		{			
			iRet = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionCode;		
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();		
		}
		catch(Exception e)
		{
		}
		return iRet;
	}
	public static String getVersionName()
	{
		// "1.0.0" is kept when the package lookup fails.
		String szName = "1.0.0";
		try
		{
			szName = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			szName = "1.0.0";
		}
		catch(Exception e)
		{
		}
		return szName;
	}
	// parses the first line of /proc/meminfo ("MemTotal: ... kB")
	public static long getmem_TOLAL()
    {	
        BufferedReader br = null;
        String str2 = null;
        try
        {
        	// Only the first line is read.
        	br = new BufferedReader(new FileReader("/proc/meminfo"), 8);
        	str2 = br.readLine();
        } 
        catch (FileNotFoundException e) 
        {
        	e.printStackTrace();
		}
        catch (IOException e) 
        {
        	e.printStackTrace();
		}
    	finally
    	{
    		if (br != null) 
    		{ 
    			try 
    			{
    				br.close();
    			}
    			catch (IOException e)
    			{
    				e.printStackTrace();
    			}
    		}
    	}
        // For example, "MemTotal:  2048000 kB" is cut between ':' and the first 'k', giving "
        // 2048000 ", which trims to 2048000 (kB).
        return Integer.parseInt(str2.substring(str2.indexOf(':') + 1, str2.indexOf('k')).trim());
    }
	public static void installApk(String path, String name) 
	{  
	   Intent intent = new Intent(Intent.ACTION_VIEW);  
	   intent.putExtra("installapk", true);
	   intent.setDataAndType(Uri.fromFile(new File(path, name)),  "application/vnd.android.package-archive");  
	   // NEW_TASK lets the installer start as its own task, separate from the game's.
	   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	   instance.startActivity(intent);
	 } 

	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
			case 0:
				break;

			default:			
				break;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		instance = this;	
		//init manager
		m_Manager = Manager.getInstance(this);
		isPause = false;
    }
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		Debug.write_log(100, "onDestroy");
		//destroy manager
		if (m_Manager != null)
			m_Manager.Destory();
		m_Manager = null;
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent msg)
	{
		// The event always reaches super as well, so default key handling still runs.
		if(!isPause)
			m_Manager.keyPressed(keyCode);
		return super.onKeyDown(keyCode, msg);
	}
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent msg)
	{
		if(!isPause)
			m_Manager.keyReleased(keyCode);
		return super.onKeyUp(keyCode, msg);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		if (instance != null)
		{
			Debug.write_log(100, "onPause");
			// If pause_video returns true, the video path handles the pause and the Manager is
			// left running.
			if ( CMediaPlayer.pause_video() == false)
			{	
				if (isPause == false)
				{
					isPause = true;
					if (m_Manager != null)
						m_Manager.Pause();
				}
			}
		}
	}	
	@Override
	public void onResume()
	{
		super.onResume();
		// If resume_video returns true, the Manager is not resumed here and isPause stays as it
		// was.
		if (CMediaPlayer.resume_video() == false)
		{		
			if (isPause)
			{
				Debug.write_log(100, "onResume");
				if (m_Manager != null)
					m_Manager.Resume();
				isPause = false;
			}
		}
	}
	@Override
	public void onStart(){
		super.onStart();
	}
	@Override
	public void onStop(){
		super.onStop();
		Debug.write_log(100, "onStop");
		// Sets the flag without calling Manager.Pause. The next onResume will then call
		// Manager.Resume.
		isPause = true;
	}
}
