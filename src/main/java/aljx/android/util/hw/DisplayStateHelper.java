/*
 * Reports whether the device is locked: a screen that is off counts as locked, and a screen that
 * is on counts as locked only while the keyguard restricts input. Both system services are looked
 * up on each call, and a missing one raises IllegalStateException.
 */
package aljx.android.util.hw;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * 获取设备各屏幕状态
 */
public class DisplayStateHelper {
	private static final boolean PRINT_LOG = false;
	
	public boolean isScreenLocked(Context context){
		PowerManager pm = getPowerManager(context);
		if(!pm.isScreenOn()){
			return true;
		}
		
		KeyguardManager km = getKeyguardManager(context);
		if(!km.inKeyguardRestrictedInputMode()){
			return false;
		}
		
		return true;
	}

	private PowerManager getPowerManager(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if(pm == null){
			throw new IllegalStateException("Filed get system service");
		}
		return pm;
	}
	
	private KeyguardManager getKeyguardManager(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (km == null) {
			throw new IllegalStateException("Filed get system service");
		}
		return km;
	}
}
