/*
 * dumpProducts writes each product's id on its own line, then that product's SKUs and purchases,
 * each indented two spaces, using dumpSku and dumpPurchase for those lines.
 */
package com.ixravo.magicdress;

import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Sku;

/**
 * Billing objects as text, for the log and the purchase screen.
 */
public class PurchaseDumper {

    public static String dumpSku(Sku sku) {
        return sku.id + " " + sku.title + " " + sku.price;
    }

    public static String dumpPurchase(Purchase purchase) {
        return purchase.sku + " " + purchase.state + " order=" + purchase.orderId + " token=" + purchase.token;
    }

    public static String dumpProducts(Inventory.Products products) {
        StringBuilder builder = new StringBuilder();
        for (Inventory.Product product : products) {
            // An unsupported product is marked after its id, and a supported one gets nothing
            // added. Every line, the last one too, ends in '\n'.
            builder.append(product.id).append(product.supported ? "" : " not supported").append('\n');
            for (Sku sku : product.getSkus()) {
                builder.append("  ").append(dumpSku(sku)).append('\n');
            }
            for (Purchase purchase : product.getPurchases()) {
                builder.append("  ").append(dumpPurchase(purchase)).append('\n');
            }
        }
        return builder.toString();
    }
}
