/*
 * Logs application-wide events to logcat under the tag "Tracer". Once register hands the single
 * shared instance to an Application, it receives every activity lifecycle callback, memory-trim,
 * low-memory and configuration callbacks, and assist-data requests. Each activity callback formats
 * the activity through Dumper and appends the callback name from Tracer.getMethodName(1).
 * Callbacks that carry a Bundle also dump it and shorten the text with TextHelper.ellipsize.
 * register and unregister should receive the same Application, and the assist-data listener is
 * attached only on JELLY_BEAN_MR2 or later.
 */
package aljx.android.util.debug;

import aljx.android.util.OsVersionHelper;
import aljx.java.util.debug.Dumper;
import aljx.java.util.debug.Tracer;
import aljx.java.util.text.TextHelper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.util.Log;

/**
 * <h3>用法</h3>
 * <p>
 * 在{@link android.app.Application#onCreate Application.onCreate}中注册或取消注册本类实例的逻辑:<br><pre>{@code
 *
 *   @Override public void onCreate() {
 *       super.onCreate();
 *       if (BuildConfig.DEBUG) {
 *           DebugHelper.onAppCreate(this);
 *       }
 *   }
 *
 *
 *   ......
 *
 *   public class DebugHelper {
 *       public static void onAppCreate(Application app) {
 *           AppCallbackTracer.register(app);
 *       }
 *
 *       public static void onAppTerminate(Application app) {
 *           AppCallbackTracer.unregister(app);
 *       }
 *   }
 *
 * }</pre>
 */
public class AppCallbackTracer
        implements Application.ActivityLifecycleCallbacks
        , ComponentCallbacks2
        , Application.OnProvideAssistDataListener {

    /**
     * Used by both register and unregister. The Application's unregister calls must receive the
     * same object that was registered, so both go through this one instance instead of creating
     * new ones.
     */
    private static final AppCallbackTracer INSTANCE = new AppCallbackTracer();

    /**
     * Length limit passed to TextHelper.ellipsize for every Bundle dump in this class
     * (savedInstanceState, outState and assist data), so a large bundle does not fill a single log
     * line.
     */
    public static final int BUNDLE_DUMP_MAX_LENGTH = 15;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The callback name comes from Tracer.getMethodName(1) rather than a literal, so the same
        // formatting code works in every callback. savedInstanceState is null when the activity is
        // created fresh and non-null when it is re-created from saved state.
        String methodName = Tracer.getMethodName(1);
        String dumpString = Dumper.dump(savedInstanceState);
        dumpString = TextHelper.ellipsize(dumpString, BUNDLE_DUMP_MAX_LENGTH);
        Log.i("Tracer", Dumper.dump(activity) + "." + methodName + "() savedInstanceState = " + dumpString);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.i("Tracer", Dumper.dump(activity) + "." + Tracer.getMethodName(1) + "()");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.i("Tracer", Dumper.dump(activity) + "." + Tracer.getMethodName(1) + "()");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.i("Tracer", Dumper.dump(activity) + "." + Tracer.getMethodName(1) + "()");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.i("Tracer", Dumper.dump(activity) + "." + Tracer.getMethodName(1) + "()");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        String methodName = Tracer.getMethodName(1);
        String dumpString = Dumper.dump(outState);
        dumpString = TextHelper.ellipsize(dumpString, BUNDLE_DUMP_MAX_LENGTH);
        Log.i("Tracer", Dumper.dump(activity) + "." + methodName + "() outState = " + dumpString);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.i("Tracer", Dumper.dump(activity) + "." + Tracer.getMethodName(1) + "()");
    }

    /**
     * level is logged as the raw ComponentCallbacks2 constant value, not its name.
     */
    @Override
    public void onTrimMemory(int level) {
        Log.i("Tracer", "App." + Tracer.getMethodName(1) + "() level = " + level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // newConfig is formatted by its own toString through string concatenation, not through
        // Dumper.
        Log.i("Tracer", "App." + Tracer.getMethodName(1) + "() newConfig = " + newConfig);
    }

    @Override
    public void onLowMemory() {
        // Unlike the other callbacks, the name here is a literal and Tracer is not consulted.
        Log.i("Tracer", "App.onLowMemory()");
    }

    @Override
    public void onProvideAssistData(Activity activity, Bundle data) {
        // Applies the same dump-and-ellipsize steps as the activity callbacks to the assist-data
        // Bundle this listener receives.
        String methodName = Tracer.getMethodName(1);
        String dumpString = Dumper.dump(data);
        dumpString = TextHelper.ellipsize(dumpString, BUNDLE_DUMP_MAX_LENGTH);
        Log.i("Tracer", Dumper.dump(activity) + "." + methodName + "() outState = " + dumpString);
    }

    /**
     * 在{@link android.app.Application#onCreate Application.onCreate}中注册本类的实例
     *
     * @param application 调用{@link android.app.Application#registerActivityLifecycleCallbacks registerActivityLifecycleCallbacks()}、{@link android.app.Application#registerComponentCallbacks registerComponentCallbacks()}和{@link Application#registerOnProvideAssistDataListener registerOnProvideAssistDataListener()}的对象
     */
    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(INSTANCE);
        application.registerComponentCallbacks(INSTANCE);
        // Application offers OnProvideAssistDataListener registration only from API level 18
        // (JELLY_BEAN_MR2), so this check keeps older devices from calling a method they lack.
        if (OsVersionHelper.have(VERSION_CODES.JELLY_BEAN_MR2)) {
            application.registerOnProvideAssistDataListener(INSTANCE);
        }
    }

    /**
     * 在{@link android.app.Application#onTerminate onTerminate}中取消注册本类的实例<br>
     * 在正常生命周期中, Application.onTerminate()只在仿真器上运行, 但是为了代码完整性
     *
     * @param application 调用{@link android.app.Application#unregisterActivityLifecycleCallbacks unregisterActivityLifecycleCallbacks()}、{@link android.app.Application#unregisterComponentCallbacks unregisterComponentCallbacks()}和{@link Application#unregisterOnProvideAssistDataListener unregisterOnProvideAssistDataListener()}的对象
     */
    public static void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(INSTANCE);
        application.unregisterComponentCallbacks(INSTANCE);
        // Mirrors the version check in register, so removal is attempted only where the listener
        // could have been attached.
        if (OsVersionHelper.have(VERSION_CODES.JELLY_BEAN_MR2)) {
            application.unregisterOnProvideAssistDataListener(INSTANCE);
        }
    }
}
