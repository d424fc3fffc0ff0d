/*
 * Checks the tracing debug classes by driving an activity, a fragment, an image view and the app's
 * lifecycle callbacks, then searching the combined output. Standard output goes to a buffer during
 * the run and is restored in finally even if a step throws. Robolectric's captured log is appended
 * afterwards, so one string holds both trace sources. Unregistering before pause shows that
 * AppCallbackTracer stops reporting once it is removed.
 */
package aljx.android.util.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class DebugTracingTest {

    @Test
    public void tracesActivityFragmentViewAndAppCallbacks() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer without an explicit flush.
        System.setOut(new PrintStream(out, true));
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppCallbackTracer.register(app);
            ActivityController<DebugFragmentActivity> controller = Robolectric.buildActivity(DebugFragmentActivity.class).setup();
            DebugFragmentActivity activity = controller.get();
            // commitNow runs the transaction at once, so the fragment reaches onResume before the
            // trace is read.
            activity.getSupportFragmentManager().beginTransaction().add(new DebugFragment(), "traced").commitNow();
            new DebugImageView(activity).setImageDrawable(new ColorDrawable());
            // Unregistering before pause is why onActivityPaused is absent while
            // onActivityResumed, reported during setup, is present.
            AppCallbackTracer.unregister(app);
            controller.pause();
        } finally {
            System.setOut(stdout);
        }
        // Tracer writes to standard output, AppCallbackTracer to the Android log
        StringBuilder trace = new StringBuilder(out.toString());
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            trace.append(item.msg).append('\n');
        String text = trace.toString();
        assertTrue(text.contains("DebugFragmentActivity.onCreate()"));
        assertTrue(text.contains("DebugFragment.onResume()"));
        // The expected text shows a traced argument as name = value; only the prefix is matched
        // because the drawable's printed form may continue after its class name.
        assertTrue(text.contains("DebugImageView.setImageDrawable() drawable = android.graphics.drawable.ColorDrawable"));
        assertTrue(text.contains(".onActivityResumed()"));
        assertFalse(text.contains(".onActivityPaused()"));
    }
}
