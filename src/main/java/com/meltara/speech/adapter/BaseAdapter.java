package com.meltara.speech.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-layout list adapter of the ad SDK: rows from dataList, bound by convert().
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {
    private final int layoutRes;
    /**
     * Public and mutable. After changing it, the caller must notify the adapter.
     */
    public List<T> dataList = new ArrayList<>();

    public BaseAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public abstract void convert(ViewHolder holder, T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position comes from getItemCount, so dataList must not change without a notify in
        // between.
        convert(holder, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // The field is public and may be set to null; a null list shows as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Returns null when the row has no such id. A wrong type V fails with ClassCastException
         * where the result is assigned.
         */
        public <V extends View> V getView(int id) {
            return itemView.findViewById(id);
        }

        /**
         * An id missing from the row is skipped. Returns this so calls can chain.
         */
        public ViewHolder setText(int id, CharSequence text) {
            TextView view = itemView.findViewById(id);
            if (view != null) {
                view.setText(text);
            }
            return this;
        }
    }
}
