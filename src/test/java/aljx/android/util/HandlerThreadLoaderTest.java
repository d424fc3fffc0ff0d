/*
 * Checks that HandlerThreadLoader runs tasks one at a time in order, drops keyed tasks that are
 * cleared before they run, and hands results to the main looper. In each test the first task
 * blocks on a gate, so other tasks can be added and cleared while it waits.
 */
package aljx.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HandlerThreadLoaderTest {
    private final List<String> results = new ArrayList<>();

    private HandlerThreadLoader.DataRunnable<String> collect() {
        return new HandlerThreadLoader.DataRunnable<String>() {
            @Override
            public void run() {
                // A result that reaches its runnable off the main looper is recorded as a marker
                // string instead, so the equality checks catch it.
                results.add(Looper.myLooper() == Looper.getMainLooper() ? data : "off the main thread");
            }
        };
    }

    private class Task extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return params[0] + "!";
        }

        @Override
        protected void onPostExecute(String result) {
            results.add(result);
        }
    }

    /** Opens the gate that holds the queue, waits until every queued task has run and delivers the results. */
    private static void release(HandlerThreadLoader loader, CountDownLatch gate) throws InterruptedException {
        // The last task counts done down, and since the queue runs in order, that means every
        // earlier task has finished. Idling the main looper then runs the result runnables that
        // were posted to it.
        CountDownLatch done = new CountDownLatch(1);
        loader.addTask(() -> {
            done.countDown();
            return null;
        });
        gate.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void runsTasksInOrderAndDeliversResultsOnTheMainThread() throws Exception {
        HandlerThreadLoader loader = new HandlerThreadLoader("test");
        loader.initThread();
        CountDownLatch gate = new CountDownLatch(1);
        loader.addTask(() -> {
            gate.await();
            return "first";
        }, collect());
        // This task is cleared while the gate still holds the queue, so "cleared" never reaches
        // results.
        loader.addTask("closed screen", () -> "cleared", collect());
        loader.clearTasks("closed screen");
        loader.addTask(new Task(), "second");
        release(loader, gate);
        // "second!" comes from the AsyncTask's onPostExecute, after the first task's result.
        assertEquals(Arrays.asList("first", "second!"), results);
        loader.quit();
    }

    @Test
    public void twoKeysClearedOneAfterTheOtherDeliverNothing() throws Exception {
        HandlerThreadLoader loader = new HandlerThreadLoader();
        loader.initThread();
        CountDownLatch gate = new CountDownLatch(1);
        loader.addTask(() -> {
            gate.await();
            return null;
        });
        loader.addTask("A", () -> "a", collect());
        loader.addTask("B", () -> "b", collect());
        // Clearing B right after A must not bring A back: neither result arrives.
        loader.clearTasks("A");
        loader.clearTasks("B");
        release(loader, gate);
        assertEquals(Arrays.asList(), results);
        loader.quit();
    }
}
