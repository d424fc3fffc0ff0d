/*
 * Reads the charger state on demand from the sticky battery-changed broadcast, without keeping any
 * state. getPluggedCode fetches the raw plugged extra, isPlugged tests it for AC, USB or, on API
 * 17 and later, wireless, and getPluggedType maps it onto PluggedType.
 */
package aljx.android.util.hw;

import aljx.android.util.OsVersionHelper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

/**
 * 提供Power相关的信息获取<br>
 * 该类不存储任何数据，不需要单例
 */
public class PowerUtil {
	
	/**
	 * 获取当前设备的插入状态<br>
	 * 该方法是同步的，显示调用者线程可能会阻塞一段时间。
	 * @param context 上下文
	 * @return 当电池插入时返回true，否则false
	 */
	public static boolean isPlugged(Context context){
		final int plugged = getPluggedCode(context);
		
		final boolean pluggedAcUsb = plugged == BatteryManager.BATTERY_PLUGGED_AC
		|| plugged == BatteryManager.BATTERY_PLUGGED_USB;
		// Before API 17 a code of 4 is not treated as wireless, so isPlugged returns false for it.
		if(!OsVersionHelper.have(Build.VERSION_CODES.JELLY_BEAN_MR1)) return pluggedAcUsb;
		
		return pluggedAcUsb || plugged == BATTERY_PLUGGED_WIRELESS;
	}
	
	/**
	 * 获取plugged code详见Intent属性{@link BatteryManager#EXTRA_PLUGGED}
	 * 详见枚举值：{@link PluggedType}
	 * @param context
	 * @return integer containing plugged type 
	 */
	public static int getPluggedCode(Context context){
		// Registering a null receiver returns the last sticky battery broadcast without
		// subscribing to later ones; a missing plugged extra gives -1.
		final Intent batteryIntent = context.registerReceiver(
				null, 
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
	}
	
	/**
	 * 获取插入类型
	 * @param context
	 * @return 插入类型
	 */
	public static PluggedType getPluggedType(Context context){
		return PluggedType.getType(getPluggedCode(context));		
	}
	
	//android 4.2 = 17
	private static final int BATTERY_PLUGGED_WIRELESS = 1 << 2;
	
	static enum PluggedType{
		BATTERY_PLUGGED_AC,
		BATTERY_PLUGGED_USB,
		BATTERY_PLUGGED_WIRELESS,
		UNKNOWN;
		
		static PluggedType getType(int plugged){
			// Any code not matched below, such as -1, or 4 before API 17, stays UNKNOWN.
			PluggedType type = UNKNOWN;
			switch(plugged){
			case BatteryManager.BATTERY_PLUGGED_AC:{
				type = BATTERY_PLUGGED_AC;
				break;
			}
			case BatteryManager.BATTERY_PLUGGED_USB:{
				type = BATTERY_PLUGGED_USB;
				break;
			}
			case PowerUtil.BATTERY_PLUGGED_WIRELESS:{
				if(OsVersionHelper.have(Build.VERSION_CODES.JELLY_BEAN_MR1))	type = BATTERY_PLUGGED_WIRELESS;
				break;
			}
			default:
				break;
			}
			
			return type;
		}
	}
}
