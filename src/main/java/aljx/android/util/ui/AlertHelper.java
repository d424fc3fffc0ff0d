/*
 * Shows toasts using a Context stored through setContext in a shared static reference. Each public
 * overload takes a string or resolves a resource id, defaults the duration to Toast.LENGTH_SHORT
 * where none is given, and then passes everything to the private three-argument method. That
 * method shows the toast right away on the main thread or posts it to a main-looper Handler
 * otherwise. setContext must be called before any toast.
 */
package aljx.android.util.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicReference;

public class AlertHelper {
    /**
     * The AtomicReference lets a Context set on one thread be seen by toast calls made from other
     * threads.
     */
    private static AtomicReference<Context> mContextRef = new AtomicReference<Context>();
    
    public static void toast(int resId, final int toastDuration) {
        toast(getContext(), getContext().getString(resId), toastDuration);
    }

    public static void setContext(Context context) {
        mContextRef.set(context);
    }
    
    private static Context getContext() {
        return mContextRef.get();
    }

    public static void toast(final String message, final int toastDuration) {
        toast(getContext(), message, toastDuration);
    }

    public static void toast(int resId) {
        toast(getContext(), getContext().getString(resId), Toast.LENGTH_SHORT);
    }
    
    public static void toast(final String message) {
        toast(getContext(), message, Toast.LENGTH_SHORT);
    }

    private static void toast(final Context context, final String message, final int toastDuration) {
        // Matching loopers means the caller is on the main thread. Otherwise the toast is posted
        // so that it is created and shown there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(context, message, toastDuration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    Toast.makeText(context, message, toastDuration).show();
                }
            });
        }
    }
}
