/*
 * Typed reads and writes of Android SharedPreferences with a per-key cache in front. Each getter
 * returns the cached value when it is non-null, otherwise reads the preferences with the given
 * default and caches what it got. Objects are stored as Gson JSON strings, remove and clearAll
 * drop cached entries as well, and getAll reads the preferences alone.
 */
package aljx.android.util.pref;

import aljx.java.util.state.ConcurrentCache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Read-through cache over the default SharedPreferences, or the ones named in the constructor. Saves update the cache first, then commit
 * synchronously and return the commit result.
 */
public class Storage {
	
	/**
	 * Values of every type share this cache by key, so reading a key through a getter of another
	 * type than the cached value throws ClassCastException.
	 */
	private final ConcurrentCache mCache;
	private final AtomicReference<Context> mContextRef;
	/**
	 * Null selects the default preferences; otherwise the named file opened in private mode.
	 */
	private final String mName;
	
	public Storage(Context context) {
		this(context, null);
	}
	
	public Storage(Context context, String name) {
		super();
		this.mCache = new ConcurrentCache();
		this.mContextRef = new AtomicReference<Context>();
		mContextRef.set(context);
		mName = name;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getObject(String key, String defaultValue, Type type) {
		Object object = mCache.get(key);
		// A null cached value counts as a miss, so null results are read from the preferences
		// again on each call.
		if (object != null) {
			return (T) object;
		}
		object = new Gson().fromJson(getPrefs().getString(key, defaultValue), type);
		mCache.put(key, object);
		return (T) object;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getObject(String key, Type type) {
		// The cast to Object selects the overload that takes a default object, here null.
		return (T) getObject(key, (Object) null, type);
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getObject(String key, T defaultObject, Type type) {
		Object object = mCache.get(key);
		if (object != null) {
			return (T) object;
		}
		// A missing key reads as the empty string, which Gson parses to null, so the default
		// object is used and cached.
		final T result = new Gson().fromJson(getPrefs().getString(key, ""), type);
		object = result != null ? result : defaultObject;
		mCache.put(key, object);
		return (T) object;
	}
	
	public String getString(String key) {
		return getString(key, "");
	}

	public String getString(String key, String defaultValue) {
		String value = (String) mCache.get(key);		
		if (value != null) {
			return value;
		}
		// The default is cached like a stored value, so until a save or remove the first default
		// wins; e.g. getString(k, "a") then getString(k, "b") gives "a" for a missing k.
		value = getPrefs().getString(key, defaultValue);
		mCache.put(key, value);
		return value;	
	}
	
	public int getInt(String key) {
		return getInt(key, 0);
	}
	
	public int getInt(String key, int defaultValue) {
		Integer value = (Integer) mCache.get(key);
		if (value != null) {
			return value.intValue();			
		}
		value = getPrefs().getInt(key, defaultValue);
		mCache.put(key, value);
		return value.intValue();	
	}
	
	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}
	
	public boolean getBoolean(String key, boolean defValue) {
		Boolean value = (Boolean) mCache.get(key);
		if (value != null) {
			return value.booleanValue();			
		}
		value =  getPrefs().getBoolean(key, defValue);
		mCache.put(key, value);
		return value.booleanValue();
	}
	
	public long getLong(String key) {
		return getLong(key, 0L);
	}
	
	public long getLong(String key, long defValue) {
		Long value = (Long) mCache.get(key);
		if (value != null) {
			return value.longValue();			
		}
		value =  getPrefs().getLong(key, defValue);
		mCache.put(key, value);
		return value.longValue();
	}
	
	public float getFloat(String key) {
		return getFloat(key, 0f);
	}
	
	public float getFloat(String key, float defValue) {
		Float value = (Float) mCache.get(key);
		if (value != null) {
			return value.floatValue();			
		}
		value =  getPrefs().getFloat(key, defValue);
		mCache.put(key, value);
		return value.floatValue();
	}
	
	public  HashSet<String> getStringSet(String key) {
		return getStringSet(key, new HashSet<String>());
	}

	@SuppressWarnings("unchecked")
	public  HashSet<String> getStringSet(String key, HashSet<String> defValue) {
		HashSet<String> value = (HashSet<String>) mCache.get(key);
		if (value != null) {
			return value;			
		}
		// The preferences set is copied; the cached copy is then handed to every later caller, so
		// changes to it show up in later reads.
		value =  new HashSet<String>(getPrefs().getStringSet(key, defValue));
		mCache.put(key, value);
		return value;
	}
	
	public HashMap<String, ?> getAll() {
		return new HashMap<String, Object>(getPrefs().getAll());
	}
	
	public boolean contains(String key) {
		return mCache.get(key) != null || getPrefs().contains(key);
	}
	
	public boolean saveObject(String key, Object value) {
		mCache.put(key, value);
		// The cache keeps the live object while the preferences keep its JSON, so later changes to
		// the object show in reads until the entry is dropped.
		return getPrefs().edit().putString(key, new Gson().toJson(value)).commit();		
	}
	
	public boolean saveString(String key, String value) {
		mCache.put(key, value);
		// The return value is the commit result; the cache keeps the new value even when the
		// commit fails.
		return getPrefs().edit().putString(key, value).commit();
	}
	
	public boolean saveInt(String key, int value) {
		mCache.put(key, value);
		return getPrefs().edit().putInt(key, value).commit();
	}
	
	public boolean saveBoolean(String key, boolean value) {
		mCache.put(key, value);
		return getPrefs().edit().putBoolean(key, value).commit();	
	}
	
	public boolean saveLong(String key, long value) {
		mCache.put(key, value);
		return getPrefs().edit().putLong(key, value).commit();
	}
	
	public boolean saveFloat(String key, float value) {
		mCache.put(key, value);
		return getPrefs().edit().putFloat(key, value).commit();
	}
	
	public boolean saveStringSet(String key, HashSet<String> value) {
		mCache.put(key, value);
		return getPrefs().edit().putStringSet(key, value).commit();
	}
	
	public boolean remove(String key) {
		mCache.remove(key);
		return getPrefs().edit().remove(key).commit();
	}

	public void clearAll() {
		mCache.clear();
		getPrefs().edit().clear().commit();
	}
	
	public Context getContext() {
		return mContextRef.get();
	}
	
	public SharedPreferences getPrefs() {
		// Looks up the preferences from the stored context on every call.
		return mName == null ? PreferenceManager.getDefaultSharedPreferences(getContext())
				: getContext().getSharedPreferences(mName, Context.MODE_PRIVATE);
	}
	
	/**
	 * Edits made to the same preferences outside this object do not refresh the cache; a listener
	 * sees them but stale entries remain.
	 */
	public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		getPrefs().registerOnSharedPreferenceChangeListener(listener);
	}
	
	public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		getPrefs().unregisterOnSharedPreferenceChangeListener(listener);
	}
	
}
