/*
 * Keeps one Manager per Midlet activity and routes pause, resume and key events to the JEvent
 * handler first. When the handler declines, EntryActivity handles the event instead. The
 * constructor builds a quit-confirmation dialog. SmsonesExitGame either exits at once or shows
 * that dialog. Exiting runs a native callback, destroys the event handler and finishes the
 * activity.
 */
package com.game.Engine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.velrizo.smsones.EntryActivity;
import com.velrizo.smsones.ExitCallback;
import com.game.Other.Charge20;
import com.game.Other.JEvent;

public class Manager implements ExitCallback{

	public static Midlet m_midp = null;

	/**
	 * Event Manager
	 *
	 */
	public static JEvent m_event = null;
	
	public static Manager manager = null;
	private Manager(Midlet midlet)
	{
		manager = this;
		m_midp = midlet;
		// m_midp must be assigned first because the dialog builder uses it as its context.
		fastQuitInit();
		Charge20.getInitstance();
	}
	/**
	 * Calls from the same activity return the existing instance; a new activity gets a new one.
	 */
	public static Manager getInstance(Midlet mid)
	{
		// A different activity replaces both the manager and its event handler, so the static
		// fields follow the latest activity.
		if (manager==null || m_midp != mid)
		{
			manager = new Manager(mid);
			m_event = new JEvent(mid);
		}
		
		return manager;
	}

	

	private native static void nativeExitGameCallback();
	
	private void exit()
	{
		// Runs the native callback first, then releases the event handler, and finishes the
		// activity last.
		nativeExitGameCallback();  
		Destory();
		Midlet.instance.finish();
	}

	public void DisablePauseUI() 
	{
		
	}

	public void EnablePauseUI() 
	{
		
	}

	public void Destory() 
	{
		if (m_event!=null)
		{
			m_event.Destory();
		}
	}
	public void Pause()
	{
		// A true result means the handler took the pause itself; otherwise EntryActivity pauses.
		if(m_event != null && m_event.Pause())
		{
			
		}else 
		{
			EntryActivity.Pause(Midlet.instance);
		}
		
	}

	public void Resume()
	{
		if(m_event != null && m_event.Resume())
		{
			
		}else 
		{
			EntryActivity.Resume(Midlet.instance);
		}
	}
	
	private AlertDialog.Builder m_QuitAlertDialog = null;

	public void keyPressed(int keyCode) {

			// system	event		
		if(m_event != null && m_event.keyPressed(keyCode)){
			return ;
		}
	}

	public void fastQuitInit() {
		// Builds the dialog only once per Manager instance.
		if (m_QuitAlertDialog == null) {
			m_QuitAlertDialog = new AlertDialog.Builder(m_midp);
			m_QuitAlertDialog.setTitle("\u8b66\u544a");
			m_QuitAlertDialog.setMessage("\u662f\u5426\u9000\u51fa\u6e38\u620f\uff1f");
			m_QuitAlertDialog.setPositiveButton("\u9000\u51fa",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							exit();
						}
					});
			m_QuitAlertDialog.setNeutralButton("\u53d6\u6d88",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}

					});
		}
	}

	public void keyReleased(int keyCode) {
			// system	event
		if(m_event != null && m_event.keyReleased(keyCode)){
			return ;
		}
	
	
		// Reached only when the handler did not consume the key release.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			EntryActivity.Release(this);
			
	}
	public void showNotify()
	{

	}

	@Override
	public void SmsonesExitGame(int code) {
		// these exit codes quit at once, any other asks first
		switch (code) {
		case 1:
		case 11:
		case 18:
			exit();
			return;
		}
		// The builder was created in the constructor, so it is non-null here.
		m_QuitAlertDialog.show();
	}

	
}
