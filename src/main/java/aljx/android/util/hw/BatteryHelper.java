/*
 * Keeps the latest battery snapshot decoded from the extras of a battery broadcast and hands it to
 * readers. update builds an immutable BatteryState from a Bundle and swaps it into an
 * AtomicReference, so getState returns a complete snapshot, starting from DEFAULT_STATE before any
 * update. BatteryState turns the raw extras into derived values such as charging, whole-degree
 * temperature and percentage. getInstance returns one shared instance created lazily by the holder
 * class, though the public constructor also allows separate instances.
 */
package aljx.android.util.hw;

import aljx.java.util.debug.Tracer;

import android.os.BatteryManager;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 电池状态获取帮助类
 */
public class BatteryHelper {
	
	private static final boolean PRINT_LOG = false;
	/**
	 * Holds a whole BatteryState so a reader never sees fields from two different updates; every
	 * field of the state is final, so replacing this reference is the only way the state changes.
	 */
	private final AtomicReference<BatteryState> mState;
	
	/**
	 * 获取BatteryHelper单例
	 * @return BatteryHelper单例
	 */
	public static BatteryHelper getInstance(){
		return SingletonHolder.HOLDER_INSTANCE;
	}
	
	public BatteryHelper(){
		mState = new AtomicReference<BatteryHelper.BatteryState>(BatteryState.DEFAULT_STATE);
	}
	
	/**
	 * 根据电池广播的附加数据更新电池状态
	 * @param bundle 接受到的电池广播的附加数据
	 */
	public void update(Bundle bundle) {
		// A null bundle leaves the previous snapshot in place rather than resetting it to
		// defaults.
		if(bundle == null) {
			Tracer.e("No battery info!");
			return;
		}
		
		mState.set(new BatteryState(bundle));
	}
	
	/**
	 * 获取当前电池状态
	 * @return 电池状态。不会为null。
	 */
	public BatteryState getState() {
		return mState.get();
	}
	
	/**
	 * 电池基本信息类
	 */
	public static final class BatteryState{
		/**
		 * Default for any integer extra missing from the bundle, so a missing level or scale shows
		 * up as -1.
		 */
		private static final int UNKNOWN = -1;
		
		private static final int DEFAULT_TEMPERATURE = 300;
		private static final int DEFAULT_VOLTAGE = 5000;
		private static final String DEFAULT_TECHNOLOGY = "Li-ion";
		private static final boolean DEFAULT_BATTERY_PRESENT = true;
		private static final int DEFAULT_SCALE = 100;
		private static final int DEFAULT_LEVEL = 100;

		/**
		 * Used until the first update; it reports a full battery on USB, so isCharging returns
		 * true and batteryPercentage returns 100.
		 */
		public static final BatteryState DEFAULT_STATE = new BatteryState();
		
		private final int mHealth;// "health"
		private final int mIconSmall;// "icon-small"=>int
		private final int mLevel;// "level"=>int
		private final int mPlugged; //"plugged"=>int
		/**
		 * {@link BatteryManager#EXTRA_PRESENT} indicating whether a battery is present.<br>
		 * 属性BatteryManager.EXTRA_PRESENT的值指示电池是否存在
		 */
		private final boolean mPresent; //"present"=>boolean
		private final int mScale; //"scale"=>int
		
		/**
		 * {@link BatteryManager#EXTRA_STATUS} integer containing the current status constant.
		 */
		private final int mStatus;//"status"=>int
		private final String mTechnology; //"technology"=>String
		private final int mTemperature; // "temperature"=>int
		private final int mVoltage;// "voltage"=>int
		
		/**
		 * 获取当前电池状态
		 */
		public BatteryState(Bundle bundle) {
			mHealth = bundle.getInt(BatteryManager.EXTRA_HEALTH, UNKNOWN);
			mIconSmall = bundle.getInt(BatteryManager.EXTRA_ICON_SMALL, UNKNOWN);
			mLevel = bundle.getInt(BatteryManager.EXTRA_LEVEL, UNKNOWN);
			mPlugged = bundle.getInt(BatteryManager.EXTRA_PLUGGED, UNKNOWN);
			// getBoolean yields false when the extra is absent, so a bundle without it reports no
			// battery.
			mPresent = bundle.getBoolean(BatteryManager.EXTRA_PRESENT);// 不加判断了，即便不知道
			mScale = bundle.getInt(BatteryManager.EXTRA_SCALE, UNKNOWN);
			mStatus = bundle.getInt(BatteryManager.EXTRA_STATUS, UNKNOWN);
			// Null when the bundle has no technology extra.
			mTechnology = bundle.getString(BatteryManager.EXTRA_TECHNOLOGY);
			mTemperature = bundle.getInt(BatteryManager.EXTRA_TEMPERATURE, UNKNOWN);
			mVoltage = bundle.getInt(BatteryManager.EXTRA_VOLTAGE, UNKNOWN);
		}
		
		/**
		 * 当前电池额定状态
		 */
		public BatteryState(){
			mHealth = BatteryManager.BATTERY_HEALTH_GOOD;// "health"
			mIconSmall = UNKNOWN;// "icon-small"=>int
			mLevel = DEFAULT_LEVEL;// "level"=>int
			mPlugged = BatteryManager.BATTERY_PLUGGED_USB;//"plugged"=>int
			mPresent = true;// 不加判断了，即便不知道
			mScale = DEFAULT_SCALE;
			mStatus = BatteryManager.BATTERY_STATUS_FULL;
			mTechnology = DEFAULT_TECHNOLOGY;
			mTemperature = DEFAULT_TEMPERATURE;
			mVoltage = DEFAULT_VOLTAGE;
		}

		@Override
		public String toString() {
			return "BatteryState [health=" + mHealth + ", iconSmall="+ mIconSmall + ", level=" + mLevel + ", plugged="
					+ mPlugged + ", present=" + mPresent	+ ", scale=" + mScale + ", status=" + mStatus
					+ ", technology=" + mTechnology	+ ", temperature=" + mTemperature + ", voltage=" + mVoltage + "]";
		}
		
		/**
		 * 判断设备是否处于充电状态
		 * @return boolean 若设备处于充电状态则返回true
		 */
		public boolean isCharging(){
			// A full battery counts as charging too.
			return (mStatus == BatteryManager.BATTERY_STATUS_CHARGING
					|| mStatus == BatteryManager.BATTERY_STATUS_FULL);
		}

		/**
		 * @return 更改温度单位后的电池显示温度
		 */
		public int getTemperature() {
			// The extra is in tenths of a degree Celsius; integer division truncates, so 300 gives
			// 30 and 257 gives 25.
			return mTemperature/10;
		}
		
		/**
		 * 获取电池电量百分比
		 * @return [0, 100]
		 */
		public int batteryPercentage() {
			// Computed in float then truncated: level 45 of scale 100 gives 45, and level 2 of
			// scale 3 gives 66.
			return (int) (mLevel * 100.0f / mScale);
		}
	}
	
	/**
	 * The JVM initializes this holder on the first getInstance call, so the shared instance is
	 * created lazily and once.
	 */
	private static class SingletonHolder {
		public static final BatteryHelper HOLDER_INSTANCE = new BatteryHelper();  
	}
}
