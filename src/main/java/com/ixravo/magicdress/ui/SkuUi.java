/*
 * Pairs a billing Sku with the token of its purchase; a non-null token is what marks the item as
 * purchased. The nested comparator orders items by their full, uncut title.
 */
package com.ixravo.magicdress.ui;

import java.util.Comparator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.solovyev.android.checkout.Sku;

public class SkuUi {
    public final Sku sku;
    @Nullable
    public final String token;

    private SkuUi(Sku sku, @Nullable String token) {
        this.sku = sku;
        this.token = token;
    }

    @Nonnull
    public static SkuUi create(Sku sku, @Nullable String token) {
        return new SkuUi(sku, token);
    }

    /**
     * Cuts the title before its first '(' and drops one space just before it, so "Coins (App)"
     * gives "Coins"; with no '(' or a '(' at index 0 the title is returned whole.
     */
    @Nonnull
    static String getTitle(@Nonnull Sku sku) {
        final int i = sku.title.indexOf("(");
        if (i > 0) {
            if (sku.title.charAt(i - 1) == ' ') {
                return sku.title.substring(0, i - 1);
            } else {
                return sku.title.substring(0, i);
            }
        }
        return sku.title;
    }

    public boolean isPurchased() {
        return token != null;
    }

    public static class SkuComparator implements Comparator<SkuUi> {
        @Override
        public int compare(@Nonnull SkuUi lhs, @Nonnull SkuUi rhs) {
            return lhs.sku.title.compareTo(rhs.sku.title);
        }
    }
}
