/*
 * Holds one app-wide set of three locks: a screen wake lock that turns the screen on bright, a
 * partial wake lock that keeps the CPU running, and a Wi-Fi lock. Each lock method creates a fresh
 * lock tagged with the package name, swaps it into its AtomicReference, releases the lock it
 * replaced if held, then acquires the new one; the matching unlock method clears the slot and
 * releases what was there. Calling a lock method twice therefore leaves one held lock in the slot,
 * and an unlock with nothing held does nothing.
 */
package aljx.android.util.hw;

import aljx.android.util.OsVersionHelper;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 屏幕锁，Wifi锁，电源锁控制类<br>
 * 其中，屏幕锁，电源锁分别对照，一一对应，但是Wifi锁有多种类型，一个mWifiLock只保存一把Wifi锁
 * 
 */
public class PowerLock {
	private static final boolean PRINT_LOG = false;
	
	private static final String ScreenLockTag = "ScreenLockTag";//need context package name
	private static final String PowerLockTag = "PowerLock";
	private static final String WifiLockTag = "WifiLock";
	
	private final AtomicReference<PowerManager.WakeLock> mScreenShowLock;
	private final AtomicReference<PowerManager.WakeLock> mPowerLock;
	private final AtomicReference<WifiManager.WifiLock> mWifiLock;
	
	//android 3.1 = 12
	private static final int WIFI_LOCK_TYPE = OsVersionHelper.have(Build.VERSION_CODES.HONEYCOMB_MR1)? WifiManager.WIFI_MODE_FULL_HIGH_PERF : WifiManager.WIFI_MODE_FULL;
	
	/**
	 * 私有构造方法，通过{@link #getInstance()}来获取一个实例
	 */
	private PowerLock(){
		mScreenShowLock = new AtomicReference<PowerManager.WakeLock>();
		mPowerLock = new AtomicReference<PowerManager.WakeLock>();
		mWifiLock = new AtomicReference<WifiManager.WifiLock>();
	}
	
	/**
	 * 获取一个PowerLock实例
	 * @return PowerLock实例
	 */
	public static PowerLock getInstance(){
		return PowerLockHolder.HOLDER_INSTANCE;
	}
	
	/**
	 * 请确保同时只被一个Acitvity使用
	 * @param context
	 */
	public void showScreen(Context context){ 
		final String lockTag = context.getPackageName() + ScreenLockTag;
		// 获取电源管理器以及wake lock 
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired instead of only
		// keeping an already lit screen on.
		PowerManager.WakeLock newLock = pm.newWakeLock(
				PowerManager.ACQUIRE_CAUSES_WAKEUP |
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				lockTag);
		final PowerManager.WakeLock oldLock = mScreenShowLock.getAndSet(newLock);
		// Checking isHeld means release is only called on a lock that is still held, for example
		// not after it was already released.
		if(oldLock!=null && oldLock.isHeld()){
			oldLock.release();
		}
		
		// 点亮屏幕 
		newLock.acquire();
	}
	
	public void releaseScreen(){
		// 释放wake lock 
		final PowerManager.WakeLock oldLock = mScreenShowLock.getAndSet(null);
		if(oldLock!=null && oldLock.isHeld()){
			oldLock.release();
		}
	}
	/**
	 * 请确保同时只被一个Acitvity使用
	 * @param context
	 */
	public void lockPower(Context context){
		final String lockTag = context.getPackageName() + PowerLockTag;
		PowerManager pm =(PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while letting the screen turn off.
		PowerManager.WakeLock newLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, lockTag);
		final PowerManager.WakeLock oldLock = mPowerLock.getAndSet(newLock);
		if(oldLock!=null && oldLock.isHeld()){
			oldLock.release();
		}
		
		newLock.acquire();
	}
	
	public void unlockPower(){
		// 释放wake lock 
		final PowerManager.WakeLock oldLock = mPowerLock.getAndSet(null);
		if(oldLock!=null && oldLock.isHeld()){
			oldLock.release();
		}
	}
	
	/**
	 * 请确保同时只被一个Acitvity使用
	 * @param context
	 */
	public void lockWifi(Context context){
		final String lockTag = context.getPackageName() + WifiLockTag;
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiManager.WifiLock newLock = wm.createWifiLock(WIFI_LOCK_TYPE, lockTag);
		final WifiManager.WifiLock oldLock = mWifiLock.getAndSet(newLock);
		if(oldLock!=null && oldLock.isHeld()){
			oldLock.release();
		}
		
		newLock.acquire();
	}
	
	public void unlockWifi(){
		final WifiManager.WifiLock oldLock = mWifiLock.getAndSet(null);
		if(oldLock!=null && oldLock.isHeld()){
			oldLock.release();
		}
	}
	
	private static class PowerLockHolder {
		private static final PowerLock HOLDER_INSTANCE = new PowerLock();
	}
}
