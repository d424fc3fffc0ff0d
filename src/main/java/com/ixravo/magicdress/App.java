/*
 * Sets up in-app billing once for the process. onCreate stores the instance for App.get() and
 * builds the single Checkout that getCheckout hands out.
 */
package com.ixravo.magicdress;

import android.app.Application;

import java.util.Arrays;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Products;

public class App extends Application {

    private static App sInstance;

    private Checkout mCheckout;

    /**
     * Returns null until onCreate has run; the storage value in Utils depends on that order.
     */
    public static App get() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Purchases are verified against the billing_public_key setting; the in-app products sold
        // are the in_app_skus setting.
        final Billing billing = new Billing(this, new Billing.DefaultConfiguration() {
            @Nonnull
            @Override
            public String getPublicKey() {
                return getString(R.string.billing_public_key);
            }
        });
        // The product list holds in-app items only. getCheckout returns null if it is called
        // before this line has run.
        mCheckout = Checkout.forApplication(billing,
                Products.create().add(ProductTypes.IN_APP, Arrays.asList(getResources().getStringArray(R.array.in_app_skus))));
    }

    public Checkout getCheckout() {
        return mCheckout;
    }
}
