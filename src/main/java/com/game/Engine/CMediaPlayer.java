/*
 * Shows a video view above the Cocos2d-x GL surface and tells native code when playback starts and
 * when it ends. play stores the loop value and posts setup to the main looper, where one shared
 * CMediaPlayerView is created or reused, attached to the activity's frame layout, given the file
 * named by load (through an asset descriptor when one can be opened, otherwise as a path) and
 * started. playfinish posts the reverse: it detaches and stops the view, closes the descriptor and
 * returns focus and visibility to the GL view. The view, pause position and skip flag are static,
 * so every instance drives the same player.
 */
package com.game.Engine;

import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CMediaPlayer {
	private static final int SCREEN_FULL = 0;
	private static final int SCREEN_DEFAULT = 1;
	/**
	 * Shared by all instances and changed only inside runnables posted to the main looper; while
	 * it is null, pause_video and resume_video return false.
	 */
	private static CMediaPlayerView  videoView = null;
	private int m_loop = 0;
	private static boolean m_isPlaying=false;
	private static FrameLayout m_framelayout=null;
	private String filename;
	/**
	 * Playback position in milliseconds, saved by pause_video and restored by resume_video.
	 */
	private static int playedTime;
	/**
	 * Kept so playfinish can close it after the view is released; null when the file was played by
	 * path.
	 */
	private AssetFileDescriptor m_videoFD;
//播放开始时的本地回调方法
	private static native void nativePlayStartsCallback();

	//播放完成时的本地回调方法
	private static native void nativePlayFinishCallback();
	
	/**
	 * Skipping starts enabled, and the frame layout is taken from Midlet.instance, so that layout
	 * must exist before a player is built.
	 */
	public  CMediaPlayer(){
		setVideoSkip(true);
		m_instance=this;
		m_framelayout=Midlet.instance.GetFramelayout();
	}
	
	public void load(String filename) {
		this.filename = filename;
	}
	public void loadFD(AssetFileDescriptor fD) {
		try {
			// Passes the descriptor's start offset and length so the player reads only this
			// asset's slice of the package; both long values are cast to int.
			videoView.setVideoFileDescriptor(m_videoFD.getFileDescriptor(), (int)m_videoFD.getStartOffset(), (int)m_videoFD.getLength());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public  void load_video(String path) {
		try {
			Debug.write_log(100,"sound path="+path);
			try {
			// openFd works only for assets stored uncompressed; for others it throws and the path
			// fallback below is used.
			m_videoFD = Midlet.instance.getAssets().openFd(path);	
			} catch (java.io.IOException e) {
				// not an uncompressed asset: play it from its path
				m_videoFD = null;
			}
			if( m_videoFD ==null){
				videoView.setVideoPath(path);
			}else{
			loadFD(m_videoFD);
			}
		} catch (Exception e) {
		e.printStackTrace();
		}
	}
	
	public void play(int loop) {
		m_loop = loop;
		init_video();
	}

	public void play_video(int loop) {
		 // Native code is told before start() runs on the view.
		 nativePlayStartsCallback();
		videoView.start();

	}

	/**
	 * Static, so lifecycle code can pause the shared view without holding a player instance.
	 */
	public static boolean pause_video() {
		if (videoView == null) {
			return false;
		}
		playedTime = videoView.getCurrentPosition();
		 videoView.pause();
		 return true;
		}

	public static boolean resume_video() {
		if (videoView == null) {
			return false;
		}
		videoView.seekTo(playedTime);
		videoView.start();
		
		return true;
	}
	
	/**
	 * View removal is posted to the main thread; because the runnable checks for a null view, a
	 * repeated call neither touches the layout nor notifies native code a second time.
	 */
	public void  playfinish(){
		Runnable op=new Runnable() {
			@Override
			public void run() {
				if (videoView != null) {
					m_framelayout.removeView(videoView);
					videoView.stopPlayback();
					videoView.setVisibility(View.GONE);
					// Clearing the static makes the next play build a fresh view.
					videoView=null;
					try{
					if (CMediaPlayer.this.m_videoFD != null) {
						CMediaPlayer.this.m_videoFD.close();
					}
					}catch(Exception e){}
				    Cocos2dxGLSurfaceView.getInstance().requestFocus();
				    Cocos2dxGLSurfaceView.getInstance().setVisibility(View.VISIBLE);
					// Reverses the overlay z-order set in init_video so the GL surface draws
					// normally again.
					Cocos2dxGLSurfaceView.getInstance().setZOrderMediaOverlay(false);
					nativePlayFinishCallback();
				}
			}
		};
		Looper looper=Looper.getMainLooper();
		Handler handler=new Handler(looper);
		handler.post(op);
	}
	
	/**
	 * SCREEN_FULL stretches the video to the display size and sets the fullscreen window flag;
	 * SCREEN_DEFAULT fits it inside the display with its aspect ratio kept and clears that flag.
	 */
	private void setVideoScale(final int flag) {  
	       switch(flag){
	         case SCREEN_FULL:
	            Display d= Midlet.instance.getWindowManager().getDefaultDisplay();
	            int diswidth=d.getWidth();
	            int disheight=d.getHeight();
	            Midlet.instance.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	            videoView.setVideoScale(diswidth, disheight);
	          break;
	        case SCREEN_DEFAULT:
	           // fit the video into the display while keeping its aspect ratio
	           int videoWidth = videoView.getVideoWidth();
	           int videoHeight = videoView.getVideoHeight();
	           Display dDefault= Midlet.instance.getWindowManager().getDefaultDisplay();
	           int diswidth1=dDefault.getWidth();
	           int disheight1=dDefault.getHeight();
	           if(videoWidth>0&&videoHeight>0){
	           // Example: a 1920x1080 video on a 1280x1024 display gives 1920*1024 > 1280*1080, so
	           // the height becomes 1280*1080/1920 = 720 and the result is 1280x720.
	           if(videoWidth*disheight1>diswidth1*videoHeight){
	        	   disheight1=diswidth1*videoHeight/videoWidth;
	        	}else if(videoWidth*disheight1<diswidth1*videoHeight){
	                    diswidth1=disheight1*videoWidth/videoHeight;
	             }
	            }	            
	            videoView.setVideoScale(diswidth1, disheight1);
	            Midlet.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	          break;
	          }
	      }

	private void init_video() {
		
		// Creating and attaching a view must happen on the UI thread, so this work is posted to
		// the main looper, and loading and starting run only after the view is in the layout.
		Runnable op=new Runnable() {
			
			@Override
			public void run() {
				if (videoView == null) {
					videoView = new CMediaPlayerView(Midlet.instance);
					
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					

					videoView.setLayoutParams(lp);
				}
				// Lets the video view be drawn above the GL surface until playfinish resets this.
				Cocos2dxGLSurfaceView.getInstance().setZOrderMediaOverlay(true);
				
				// Playing again before playfinish keeps the view where it is.
				if (videoView.getParent() == null)
					m_framelayout.addView(videoView);
				videoView.setZOrderOnTop(true);
				videoView.setVisibility(View.VISIBLE);
				// Each time the view reports a size change it is rescaled to fill the whole
				// display.
				videoView.setMySizeChangeLinstener(new CMediaPlayerView.MySizeChangeLinstener() {
					@Override
					public void doMyThings() {
						CMediaPlayer.this.setVideoScale(CMediaPlayer.SCREEN_FULL);
					}
				});
				CMediaPlayer.this.load_video(CMediaPlayer.this.filename);
				CMediaPlayer.this.play_video(CMediaPlayer.this.m_loop);
			}
		};
		Looper looper=Looper.getMainLooper();
		Handler handler=new Handler(looper);
		handler.post(op);
		
	}
	
	//设置是否可以关闭播放视频
		public void setVideoSkip(boolean bEnable){
			// Only stores the flag; getVideoSkip exposes it statically so other code can decide
			// whether playback may be closed.
			mEnableVideoSkip = bEnable;
		}

		//取得是否可以关闭播放视频
		public static boolean getVideoSkip(){
			return mEnableVideoSkip;
		}
		
    	/**
    	 * Set by the constructor, so it holds the most recently built player.
    	 */
    	public static CMediaPlayer m_instance = null;	
		private static boolean mEnableVideoSkip;
		
}
