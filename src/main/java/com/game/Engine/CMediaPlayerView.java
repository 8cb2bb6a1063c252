/*
 * Plays one video on its own surface through a single MediaPlayer that is created with the view
 * and released by stopPlayback. A source is loaded with setVideoPath or setVideoFileDescriptor,
 * which prepare synchronously, and the picture appears only once surfaceCreated has attached the
 * player's display. The control methods pass straight through to the player and so follow
 * MediaPlayer's state rules: prepare before start, and nothing after release. Completion, or a
 * touch release while CMediaPlayer.getVideoSkip() is true, calls
 * CMediaPlayer.m_instance.playfinish(). Each change in the video's size calls the optional
 * listener.
 */
package com.game.Engine;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.FileDescriptor;

/**
 * SurfaceView that plays one video through a MediaPlayer for CMediaPlayer; at completion, or on a
 * touch while skipping is enabled, it hands back to CMediaPlayer.m_instance.playfinish().
 */
public class CMediaPlayerView extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener
{
	/**
	 * Called with no arguments on each video size change, so an implementer reads the new size
	 * back through getVideoWidth and getVideoHeight.
	 */
	public interface MySizeChangeLinstener
	{
		public void doMyThings();
	}

	/**
	 * Shared by every method here; once stopPlayback has released it, it cannot be used again.
	 */
	private MediaPlayer m_player = new MediaPlayer();
	private MySizeChangeLinstener m_sizeListener = null;

	public CMediaPlayerView(Context context)
	{
		super(context);
		// Without this callback surfaceCreated never runs, and the player would have no display to
		// draw into.
		getHolder().addCallback(this);
		m_player.setOnCompletionListener(this);
		m_player.setOnVideoSizeChangedListener(this);
	}

	public void setVideoFileDescriptor(FileDescriptor fd, int offset, int length)
	{
		try
		{
			// reset returns the player to idle so a new source can be set even after an earlier
			// one was prepared; a failure is only printed, which leaves the player unprepared.
			m_player.reset();
			m_player.setDataSource(fd, offset, length);
			m_player.prepare();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setVideoPath(String path)
	{
		try
		{
			// Same sequence as setVideoFileDescriptor, but the player opens the path itself.
			m_player.reset();
			m_player.setDataSource(path);
			m_player.prepare();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setVideoScale(int width, int height)
	{
		// Requires the view to already hold layout params, such as after being added to a parent;
		// the new size is applied by setting them back.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		lp.height = height;
		setLayoutParams(lp);
	}

	public void setMySizeChangeLinstener(MySizeChangeLinstener listener)
	{
		m_sizeListener = listener;
	}

	public void start()
	{
		m_player.start();
	}

	public void pause()
	{
		m_player.pause();
	}

	public void seekTo(int msec)
	{
		m_player.seekTo(msec);
	}

	public int getCurrentPosition()
	{
		return m_player.getCurrentPosition();
	}

	public int getVideoWidth()
	{
		return m_player.getVideoWidth();
	}

	public int getVideoHeight()
	{
		return m_player.getVideoHeight();
	}

	public void stopPlayback()
	{
		// stop comes before release, and after release the player must not be touched by any other
		// method here.
		m_player.stop();
		m_player.release();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Binds output to the surface only once it exists; a player started earlier plays with no
		// picture.
		m_player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	{
		if (m_sizeListener != null)
			m_sizeListener.doMyThings();
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		CMediaPlayer.m_instance.playfinish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning true claims the whole gesture, so the ACTION_UP reaches this view; only that
		// final event can skip, and only while skipping is enabled.
		if (event.getAction() == MotionEvent.ACTION_UP && CMediaPlayer.getVideoSkip())
			CMediaPlayer.m_instance.playfinish();
		return true;
	}
}
