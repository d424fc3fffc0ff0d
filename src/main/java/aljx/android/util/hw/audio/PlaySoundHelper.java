/*
 * Plays one queued sound through a MediaPlayer that it creates and owns. setAudioTask queues a
 * task, and play takes it out so each task plays at most once, releases any earlier player, then
 * prepares and starts a new one; releaseMp and onError tear the player down and drop any queued
 * task. A loop count of 0 loops forever through setLooping, and counts above 1 restart the player
 * from its completion listener. Failures while setting the source, preparing or starting are
 * logged and swallowed.
 */
package aljx.android.util.hw.audio;

import aljx.java.util.debug.Tracer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 简易的声音播放工具包<br>
 * 非线程安全
 * 
 */
public class PlaySoundHelper implements MediaPlayer.OnErrorListener {
	
	private static final boolean PRINT_LOG = true;
	
	private final AtomicReference<AudioTask> mAudioTask;
	/**
	 * Null until the first play and after releaseMp.
	 */
	private MediaPlayer mMp;
	
	public PlaySoundHelper(){
		mAudioTask = new AtomicReference<PlaySoundHelper.AudioTask>(null);
	}
	
	/**
	 * 设置播放任务
	 * @param task 播放任务
	 */
	public void setAudioTask(AudioTask task){
		mAudioTask.set(task);
	}
	
	/**
	 * 释放mp。请确保在onDestroy将其释放
	 */
	public void releaseMp(){
		Tracer.print();
		
		// clear task
		mAudioTask.set(null);
		
		if(mMp != null){
			// Listeners are cleared before release so no callback reaches this helper for the
			// released player.
			mMp.setOnCompletionListener(null);
			mMp.setOnPreparedListener(null);
			mMp.setOnErrorListener(null);
			mMp.release();
			mMp = null;
		}
	}
	
	/**
	 * 播放声音<br>
	 * <pre>
	 * 
	 * 注意：
	 * 这里的perpare是同步阻塞方式，请勿在UI线程中调用，避免ANR
	 * 
	 * </pre>
	 * @param context 业务activity的上下文
	 */
	public void play(Context context){
		Tracer.print();
		
		//取走任务
		AudioTask task = mAudioTask.getAndSet(null);
		// Without a queued task, play leaves any current player running.
		if(task == null) return;
		
		// 释放old mMp
		if(mMp != null){
			mMp.setOnCompletionListener(null);
			mMp.setOnPreparedListener(null);
			mMp.setOnErrorListener(null);
			mMp.release();
		}
		
		mMp = new MediaPlayer();
		
		// 播放参数
		setDataSource(context, task, mMp);
		mMp.setAudioStreamType(task.streamType);
		// Only a count of 0 loops natively; a count of 1 gets neither looping nor a listener and
		// plays once.
		mMp.setLooping(task.loopCount == 0);//无限循环
		
		// 播放期间可能contextView在释放，所以监听异常，防止崩溃
		mMp.setOnErrorListener(this);
		
		//当循环次数大于1时需要特殊处理onCompletion，以达到可以整数形式循环几次
		if(task.loopCount>1){
			// With loopCount 3 the listener restarts after the first two completions and stops
			// after the third, giving three plays.
			mMp.setOnCompletionListener(new LoopOnCompletionListener(task.loopCount, mMp));
		}
		
		// 这里的perpare是同步阻塞方式，请勿在UI线程中调用，避免ANR
		try {
			// A failure here leaves the new player unstarted but still held in mMp until the next
			// play or releaseMp.
			mMp.prepare();
			mMp.start();
		} catch (IllegalStateException e) {
			if(PRINT_LOG) Tracer.e(e);
		} catch (IOException e) {
			if(PRINT_LOG) Tracer.e(e);
		}
	}
	
	private void setDataSource(Context context, AudioTask task, MediaPlayer mp){
		// A null path selects the raw resource given by resId, opened as a file descriptor range.
		if(task.path==null){
			try {
				AssetFileDescriptor afd = context.getResources().openRawResourceFd(task.resId);
				mp.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
				afd.close();
			} catch (IllegalArgumentException e) {
				if(PRINT_LOG) Tracer.e(e);
			} catch (IllegalStateException e) {
				if(PRINT_LOG) Tracer.e(e);
			} catch (IOException e) {
				if(PRINT_LOG) Tracer.e(e);
			}
		}else{
			try {
				mp.setDataSource(task.path);
			} catch (IllegalArgumentException e) {
				if(PRINT_LOG) Tracer.e(e);
			} catch (IllegalStateException e) {
				if(PRINT_LOG) Tracer.e(e);
			} catch (IOException e) {
				if(PRINT_LOG) Tracer.e(e);
			}
		}
	}
	
	/**
	 * 播放任务
	 */
	public static final class AudioTask{
		public final int resId;//path为null时使用resId
		public final String path;//path不为null时使用path
		public final int streamType;//声音播放的type
		public final int loopCount;

		/**
		 * 无限循环播放
		 * @param resId
		 * @param streamType
		 */
		public AudioTask(int resId, int streamType) {
			this.resId = resId;
			this.streamType = streamType;
			this.loopCount = 0;//无限循环
			this.path = null;
		}

		/**
		 * 循环播放次数<br>
		 * <li><b>loopCount = 0</b> means infinite loop.<br>
		 * <li><b>loopCount = 1</b> means play only 1 time.<br>
		 * <li><b>loopCount = n</b> means play n times.<br>
		 * @param resId
		 * @param streamType
		 * @param loopCount
		 */
		public AudioTask(int resId, int streamType, int loopCount) {
			this.resId = resId;
			this.streamType = streamType;
			this.loopCount = loopCount;
			this.path = null;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if(PRINT_LOG) Tracer.print("mp = " + mp + " what = " + what + " extra = " + extra);
		releaseMp();
		
		// Returning true marks the error handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
	
	private static class LoopOnCompletionListener implements MediaPlayer.OnCompletionListener{
		private int mLoopCount;
		private final MediaPlayer mMp;
		
		public LoopOnCompletionListener(int loopCount, MediaPlayer mp){
			mLoopCount = loopCount;
			mMp = mp;
		}
		
		@Override
		public void onCompletion(MediaPlayer mp){
			mLoopCount--;
			// The mMp check keeps the listener from restarting any player other than the one it
			// was made for; a failed restart sets the count to 0 so later completions do nothing.
			if(mLoopCount>0 && mMp == mp){
				try{
					mp.seekTo(0);
					mp.start();
				}catch(IllegalStateException e){
					mLoopCount = 0;
					if(PRINT_LOG) Tracer.e(e);
				}
			}
		}
	}
}
