package com.game.Engine;

import android.app.ActivityManager;
import android.util.Log;

/**
 * Static-only logging switch; messages reach logcat only while debug mode is on.
 */
public class Debug {

	private static boolean m_isDebug = false;

	private static int m_level = 0;

	public final static int _DEUBG = 1;

	public final static int _ENGINE_LEVEL_0 = 100;

	public final static int _ENGINE_LEVEL_1 = 101;

	public final static int _ENGINE_LEVEL_2 = 102;

	public final static int _ENGINE_LEVEL_3 = 103;

	static boolean m_isShowDebugInfo = false;

	private static ActivityManager.MemoryInfo info = null;

	public static boolean isDebug()
	{
		return m_isDebug;
	}

	/**
	 * A message passes only when its level is at or below m_level, e.g. setDebug(true, 102) logs
	 * levels 100 to 102 but drops 103.
	 */
	private static boolean isDebug(int level)
	{
		return (isDebug() && m_level >= level);
	}

	/**
	 * Turns debug mode on or off.
	 * 
	 * @param bool
	 *            true ,false
	 */
	public static void setDebug(boolean bool)
	{
		// Leaves m_level unchanged, so with the default of 0 any positive-level write_log stays
		// silent.
		m_isDebug = bool;
	}

	/**
	 * Turns debug mode on or off and sets the log level.
	 * 
	 * @param mode
	 *            true ,false
	 * @param level
	 *            lowest level that is still logged
	 */
	public static void setDebug(boolean mode, int level)
	{
		m_isDebug = mode;
		m_level = level;
	}

	/**
	 * 
	 * @param show true show fps  false hide
	 */
	public static void setShowFps(boolean show)
	{
		m_isShowDebugInfo = show;
	}

	/**
	 * 
	 * @param msg msg
	 * @param level log level of the message
	 */
	public static void write_log(int level,String msg)
	{
		if(Debug.isDebug(level))
		Log.d("Debug "+level,msg);
	}
	
	/**
	 * This overload ignores m_level and checks only the on/off flag.
	 */
	public static void write_log(String msg)
	{
		if(Debug.isDebug())
		Log.d("Debug",msg);
	}
}
