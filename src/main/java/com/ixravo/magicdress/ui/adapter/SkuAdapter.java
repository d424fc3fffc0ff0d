/*
 * Shows a list of strings in a RecyclerView, one row per string, each inflated from item_sku and
 * bound to its TextView. Taps are passed on to an AdapterView-style item-click listener when one
 * is set. The list is held by reference, so the owner changes it in place and then calls
 * notifyDataSetChanged.
 */
package com.ixravo.magicdress.ui.adapter;

import aljx.java.util.debug.Tracer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixravo.magicdress.R;

import java.util.ArrayList;

public class SkuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class SkuViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public SkuViewHolder(View v) {
            super(v);
            this.textView = v.findViewById(R.id.textView);
        }
    }

    private ArrayList<String> mData;
    private AdapterView.OnItemClickListener mListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    public SkuAdapter(ArrayList<String> items) {
        // Keeps the caller's list, not a copy; SkuListFragment clears and refills this same list.
        mData = items;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Tracer.print();

        return new SkuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, which is what lets onBindViewHolder cast every holder to
        // SkuViewHolder.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,  int position) {
        Tracer.print("position = " + position);
        final String sku = mData.get(position);
        final SkuViewHolder skuViewHolder = (SkuViewHolder)holder;

        skuViewHolder.textView.setText(sku);

        skuViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The index is looked up by value at click time, so it follows later changes
                    // to the list; with duplicate strings indexOf returns the first match. The
                    // parent argument is null and the id is the clicked view's id.
                    mListener.onItemClick(null, v, mData.indexOf(sku), v.getId());
                }
            }
        });
    }
}
