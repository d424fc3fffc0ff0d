/*
 * Runs Android UI helpers under Robolectric, with an Activity set up for each test instance. The
 * first test checks ThreadUtils' main-thread detection and AlertHelper toasts from the main thread
 * and from a worker; a worker's toast appears only after the main looper runs. The second checks
 * the immersive flags and the text dumps of view trees. The third checks that disabled lockable
 * layouts keep touches from their children and that SquareLayout measures square.
 */
package aljx.android.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aljx.android.ui.view.LockableFrameLayout;
import aljx.android.ui.view.LockableLinearLayout;
import aljx.android.ui.view.LockableRelativeLayout;
import aljx.android.ui.view.SquareLayout;
import aljx.android.util.thread.ThreadUtils;
import aljx.android.util.ui.view.ViewHelper;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiJobsTest {
    /**
     * setup() drives the activity to resumed and visible, so it has the window and decor view that
     * the status-bar and dump checks read.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void mainThreadChecksAndToasts() throws Exception {
        assertTrue(ThreadUtils.isMainThread());
        ThreadUtils.checkIsMainThread();
        // The toast helper needs a context set first; the application context is used here.
        AlertHelper.setContext(RuntimeEnvironment.getApplication());
        // On the main thread the toast is shown at once, so the shadow sees it without idling the
        // looper.
        AlertHelper.toast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        List<Object> seen = new ArrayList<>();
        Thread worker = new Thread(() -> {
            // From the worker, isMainThread must be false and checkIsMainThread must throw a
            // RuntimeException, recorded as "refused".
            seen.add(ThreadUtils.isMainThread());
            try {
                ThreadUtils.checkIsMainThread();
            } catch (RuntimeException e) {
                seen.add("refused");
            }
            // from another thread the toast is posted to the main thread
            AlertHelper.toast(android.R.string.ok, Toast.LENGTH_LONG);
        });
        worker.start();
        // join makes the worker's entries in seen visible here and ensures its toast was posted
        // before the checks.
        worker.join();
        assertEquals(List.of(false, "refused"), seen);
        // The posted toast has not run yet, so the latest toast is still "hello".
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // Idling runs the tasks queued on the main looper, among them the posted toast.
        shadowOf(Looper.getMainLooper()).idle();
        // android.R.string.ok resolves to "OK" in the framework resources Robolectric loads.
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void statusBarAndViewDumps() {
        // The equality shows that exactly these two flags end up set on the decor view.
        StatusBarHelper.hideImmersiveSticky(activity);
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN,
                activity.getWindow().getDecorView().getSystemUiVisibility());

        LockableLinearLayout layout = new LockableLinearLayout(activity);
        TextView text = new TextView(activity);
        text.setId(android.R.id.text1);
        text.setText("Hi");
        View hidden = new View(activity);
        hidden.setVisibility(View.GONE);
        layout.addView(text);
        layout.addView(hidden);
        activity.setContentView(layout);
        // Each view takes one line, indented two spaces per level. The line holds the simple class
        // name, then "(id/<entry name>)" when an id is set, the quoted text for a TextView, and
        // the visibility when it is not VISIBLE.
        assertEquals("LockableLinearLayout\n  TextView(id/text1) \"Hi\"\n  View GONE\n", ViewHelper.dumpViewHierarchy(layout));
        String screen = ViewHelper.dumpViewHierarchy(activity);
        // The activity dump starts at the window's DecorView and reaches the content frame with id
        // content.
        assertTrue(screen, screen.startsWith("DecorView\n") && screen.contains("(id/content)\n"));
        assertEquals("TextView(id/text1)", ViewHelper.getViewName(text));
        // getViewState writes one line per view passed, starting with the name, visibility and
        // enabled state, with more fields after them.
        assertTrue(ViewHelper.getViewState(text, hidden).matches("TextView\\(id/text1\\) visibility=VISIBLE enabled=true .*\nView visibility=GONE .*"));
    }

    @Test
    public void lockedLayoutsKeepTouchesFromChildrenAndSquareLayoutIsSquare() {
        // The same touch check runs for each of the three lockable layouts.
        for (ViewGroup layout : new ViewGroup[] {new LockableFrameLayout(activity), new LockableLinearLayout(activity), new LockableRelativeLayout(activity)}) {
            List<Integer> touches = new ArrayList<>();
            View child = new View(activity);
            child.setOnTouchListener((v, event) -> touches.add(event.getAction()));
            layout.addView(child, new ViewGroup.LayoutParams(100, 100));
            // An exact 100x100 measure and layout make the child cover the point 50,50 that the
            // events hit.
            layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            layout.layout(0, 0, 100, 100);
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0);
            layout.dispatchTouchEvent(down);
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
            // Once disabled, dispatching the same DOWN again returns true, so the layout takes it,
            // yet the child's listener gets nothing and touches still holds only DOWN and UP.
            layout.setEnabled(false);
            assertTrue(layout.dispatchTouchEvent(down));
            assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), touches);
        }

        SquareLayout square = new SquareLayout(activity);
        // With 300 EXACTLY wide and 500 AT_MOST high, both sides come out 500.
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(500, square.getMeasuredWidth());
        assertEquals(500, square.getMeasuredHeight());
        // With 400 and 200 both EXACTLY, the height becomes 400, the larger of the two sides.
        square.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(400, square.getMeasuredHeight());
    }
}
