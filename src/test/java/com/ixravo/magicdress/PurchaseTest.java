/*
 * Runs the purchase screen against an InAppBillingStandIn bound as the billing service and records
 * which billing calls the app makes. The first test opens PurchaseActivity from the drawer, waits
 * for the product list, buys the first product, tries to consume, and then triggers a
 * pull-to-refresh. The second feeds a cancelled purchase result into onActivityResult and reads
 * what the app prints. Billing answers arrive from another thread, so settle polls a condition
 * while idling the main looper.
 */
package com.ixravo.magicdress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import playbilling.InAppBillingStandIn;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /** The billing stand-in, noting what the app asks of it. */
    static class RecordingBilling extends InAppBillingStandIn {
        /**
         * Entries follow the order of calls, so index 1 is the first call after the details
         * lookup.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            // Records the product ids from ITEM_ID_LIST and then defers to InAppBillingStandIn, so
            // its answers stay the same.
            calls.add("details " + skusBundle.getStringArrayList("ITEM_ID_LIST"));
            return super.getSkuDetails(apiVersion, packageName, type, skusBundle);
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            calls.add("buy " + sku);
            return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            calls.add("consume");
            return super.consumePurchase(apiVersion, packageName, purchaseToken);
        }
    }

    /** Runs the main looper until the billing thread's answers have come back (10 s at most). */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // 500 tries of 20 ms make up the 10 s limit; the loop ends early once done holds, and on
        // timeout it returns quietly so the next assertion reports the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void bind(InAppBillingStandIn billing) {
        // This must run before an activity binds; bindService for a matching intent is then handed
        // the given object.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
    }

    @Test
    public void purchaseScreenListsTheStoresProductsAndBuysUnpaid() throws Exception {
        RecordingBilling billing = new RecordingBilling();
        bind(billing);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        // Drawer position 2 starts PurchaseActivity, and the started intent is reused to build it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());

        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        TextView text = activity.findViewById(R.id.textView);
        // The text view stays empty until the inventory arrives, so any text marks the answer.
        settle(() -> text.length() > 0);
        String inventory = text.getText().toString();
        // The inventory is passed as the message, so a failure shows the whole text.
        assertTrue(inventory, inventory.contains("donation_small donation small (com.ixravo.magicdress) $0.99"));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // One call so far, the details lookup, yet two products are listed.
        assertEquals(1, billing.calls.size());

        // sorted by title, the first is donation_large; the store ends the buy unpaid
        activity.findViewById(R.id.purchaseButton).performClick();
        // The buy request runs on the billing thread, so the test waits for a second recorded
        // call.
        settle(() -> billing.calls.size() > 1);
        assertEquals("buy donation_large", billing.calls.get(1));
        // nothing is owned, so nothing is consumed
        activity.findViewById(R.id.consumeButton).performClick();
        ShadowLooper.idleMainLooper();
        // The count stays at 2, so no consume call was made.
        assertEquals(2, billing.calls.size());

        // a pull reloads (Checkout answers SKU details from its cache)
        text.setText("stale");
        // The listener is read from SwipeRefreshLayout's private mListener field so onRefresh can
        // be called directly, as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeRefresh))).onRefresh();
        // The text was set to stale first, so matching inventory again shows the reload rewrote
        // it.
        settle(() -> text.getText().toString().equals(inventory));
        assertEquals(inventory, text.getText().toString());
        // The reload keeps two items and does not add a second copy.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void theBuyScreensResultReachesCheckoutsPurchaseFlow() {
        bind(new InAppBillingStandIn());
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // System.out is swapped for a buffer so the printed error can be checked, and the finally
        // block puts it back even if the result call throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // autoflush is on so each println reaches the buffer straight away.
        System.setOut(new PrintStream(printed, true));
        try {
            // 0xCAFE: Checkout's purchase request code; RESPONSE_CODE 1: the user cancelled
            shadowOf(activity).callOnActivityResult(0xCAFE, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
            // Idling runs any posted delivery of the result before System.out is restored.
            ShadowLooper.idleMainLooper();
        } finally {
            System.setOut(out);
        }
        // the purchase flow's listener in SkuListFragment reports the error
        assertTrue(printed.toString(), printed.toString().contains("onError() response = 1 "));
    }
}
