/*
 * Lists in-app billing products through the Checkout library and lets the user buy or consume the
 * first of them. onActivityCreated starts an activity-bound checkout, registers the purchase flow
 * and loads the inventory. loadSku runs again on pull-to-refresh and after a consume. Each
 * inventory response refills two lists: text dumps for the adapter, and SkuUi entries sorted by
 * title, which the two buttons read. onActivityResult hands purchase results to the checkout, and
 * onDestroy stops it.
 */
package com.ixravo.magicdress.ui.fragment;

import aljx.java.util.debug.Dumper;
import aljx.java.util.debug.Tracer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixravo.magicdress.App;
import com.ixravo.magicdress.PurchaseDumper;
import com.ixravo.magicdress.R;
import com.ixravo.magicdress.ui.SkuUi;
import com.ixravo.magicdress.ui.adapter.SkuAdapter;

import java.util.ArrayList;
import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.ResponseCodes;
import org.solovyev.android.checkout.Sku;

public class SkuListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private TextView textView;
    private SwipeRefreshLayout swipeRefresh;
    private SkuAdapter mSkuAdapter;

    /**
     * Set in onActivityCreated and stopped in onDestroy; purchase, consume, loadSku and
     * onActivityResult dereference it directly, so they depend on onActivityCreated having run
     * first.
     */
    @Nullable
    private ActivityCheckout checkout;

    /**
     * The inventory most recently requested by loadSku; handleResponse compares against it to drop
     * responses from earlier requests.
     */
    @Nullable
    private Inventory inventory;

    /**
     * Shared by reference with SkuAdapter, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<String> mSkuItems = new ArrayList<>();
    /**
     * Holds the same products as mSkuItems but sorted by title, so index 0 here need not be the
     * first row on screen.
     */
    private ArrayList<SkuUi> mSkuUiItems = new ArrayList<>();


    public static Fragment newInstance() {
        return new SkuListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Tracer.print();
        return inflater.inflate(R.layout.fragment_sku_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize the View
        textView = view.findViewById(R.id.textView);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSkuAdapter = new SkuAdapter(mSkuItems);
        recyclerView.setAdapter(mSkuAdapter);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);

        view.findViewById(R.id.purchaseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracer.print();
                // Only the first entry after sorting can be bought, and only while it has no
                // purchase token; an empty list does nothing.
                if (mSkuUiItems.size() > 0) {
                    SkuUi skuUi = mSkuUiItems.get(0);
                    if (!skuUi.isPurchased()) {
                        purchase(skuUi.sku);
                    }
                }
            }
        });

        view.findViewById(R.id.consumeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracer.print();
                // Consumes the first sorted entry only when it holds a purchase token, which the
                // consume request needs.
                if (mSkuUiItems.size() > 0) {
                    SkuUi skuUi = mSkuUiItems.get(0);
                    if (skuUi.isPurchased()) {
                        consume(skuUi.token, new ConsumeListener());
                    }
                }
            }
        });
    }

    private void purchase(@Nonnull final Sku sku) {
        // whenReady defers the request until the billing service is connected; the outcome goes to
        // the purchase flow created in onActivityCreated, by way of onActivityResult.
        checkout.whenReady(new Checkout.ListenerAdapter() {
            @Override
            public void onReady(@Nonnull BillingRequests requests) {
                requests.purchase(sku, null, checkout.getPurchaseFlow());
            }
        });
    }

    private void consume(@Nonnull final String token, @Nonnull final RequestListener<Object> onConsumed) {
        checkout.whenReady(new Checkout.ListenerAdapter() {
            @Override
            public void onReady(@Nonnull BillingRequests requests) {
                requests.consume(token, onConsumed);
            }
        });
    }

    /**
     * Reloads the inventory after a consume, so the first item shows as unpurchased again and can
     * be bought again.
     */
    private class ConsumeListener implements RequestListener<Object> {
        @Override
        public void onSuccess(@Nonnull Object result) {
            onConsumed();
        }

        private void onConsumed() {
            Toast.makeText(getActivity(), R.string.msg_item_consumed, Toast.LENGTH_SHORT).show();
            loadSku();
        }

        @Override
        public void onError(int response, @Nonnull Exception e) {
            // ITEM_NOT_OWNED is handled like success, because the item is not owned either way;
            // every other error is only logged.
            if (response == ResponseCodes.ITEM_NOT_OWNED) {
                onConsumed();
            } else {
                Tracer.print("response = " + response + " e = " + Dumper.dump(e));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Tracer.print();
        super.onActivityCreated(savedInstanceState);

        checkout = Checkout.forActivity(getActivity(), App.get().getCheckout());
        checkout.start();
        // This listener only logs, so a successful purchase shows in the list only after a pull to
        // refresh or a consume reloads it.
        checkout.createPurchaseFlow(new RequestListener<Purchase>() {
            @Override
            public void onSuccess(@Nonnull Purchase result) {
                Tracer.print("result = " + PurchaseDumper.dumpPurchase(result));
            }

            @Override
            public void onError(int response, @Nonnull Exception e) {
                Tracer.print("response = " + response + " e = " + Dumper.dump(e));
            }
        });

        loadSku();
    }

    private void loadSku() {
        textView.setText("");

        // The new inventory is stored before waiting on it. An earlier, slower load that finishes
        // after a refresh then fails the identity check in handleResponse, and its results are not
        // shown.
        final Inventory tmpInventory = checkout.loadInventory();
        inventory = tmpInventory;
        tmpInventory.whenLoaded(new Inventory.Listener() {
            @Override
            public void onLoaded(@Nonnull Inventory.Products products) {
                handleResponse(tmpInventory, products);
            }
        });
    }

    private void handleResponse(Inventory inventoryCheck, @Nonnull Inventory.Products products) {
        if (inventoryCheck != inventory) {
            Tracer.print("Old response");
            return;
        }

        Tracer.print("mSkuItems size = " + mSkuItems.size());
        Tracer.print(PurchaseDumper.dumpProducts(products));
        mSkuItems.clear();
        // Only the in-app product type is read; subscriptions are ignored.
        final Inventory.Product product = products.get(ProductTypes.IN_APP);
        if (product.supported) {
            for (Sku sku : product.getSkus()) {
                mSkuItems.add(PurchaseDumper.dumpSku(sku));
            }
        }
        Tracer.print("mSkuItems size = " + mSkuItems.size());
        mSkuAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh spinner, which onRefresh started.
        swipeRefresh.setRefreshing(false);

        textView.setText(PurchaseDumper.dumpProducts(products));

        mSkuUiItems.clear();
        if (product.supported) {
            for (Sku sku : product.getSkus()) {
                // A token is kept only for a purchase in state PURCHASED; a purchase in any other
                // state leaves the item unpurchased, so the purchase button can offer it.
                final Purchase purchase = product.getPurchaseInState(sku, Purchase.State.PURCHASED);
                mSkuUiItems.add(SkuUi.create(sku, purchase != null ? purchase.token : null));
            }
            Collections.sort(mSkuUiItems, new SkuUi.SkuComparator());
        } else {
            // Replaces the product dump written above when billing is unsupported, leaving both
            // lists empty.
            textView.setText("billing_not_supported");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tracer.print();
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the checkout match the result to its purchase flow and call that flow's listener.
        checkout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        Tracer.print();
        // Stopped before super.onDestroy to release the billing connection tied to this fragment's
        // activity.
        checkout.stop();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        Tracer.print();
        loadSku();
    }
}
