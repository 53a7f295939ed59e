package com.yj.zbsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import base.common.support.media.image.loader.ImageLoader;
import sdk.core.base.ApiUrls;

/** Shared base of the SDK's list adapters: holds the rows (the list passed in) and inflates one row layout. */
public abstract class ZbBaseAdapter<T> extends RecyclerView.Adapter<ZbBaseAdapter.Holder> {

    protected final Context context;
    /**
     * The caller's list itself, not a copy. setList and addData change it in place, so it must be
     * mutable.
     */
    private final List<T> datas;

    protected ZbBaseAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setList(List<? extends T> list) {
        // The list is cleared first, so a null list, or getDatas() itself, leaves it empty.
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<? extends T> list) {
        // A null list adds nothing but still redraws.
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The default row layout. Subclasses with other layouts override this.
     */
    protected int layoutId(int viewType) {
        return com.yj.zbsdk.R.layout.zb_item_list_row;
    }

    protected abstract void bind(Holder holder, T item, int position);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the parent's layout params apply.
        return new Holder(LayoutInflater.from(context).inflate(layoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        bind(holder, datas.get(position), position);
    }

    /** An image address from the server: relative paths hang off the image root. */
    public static String imageUrl(String path) {
        // Null, empty and anything starting with http (https too) come back unchanged.
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        // One leading slash is dropped before joining. Example: "/a/b.png" gives the image root
        // followed by "a/b.png".
        return ApiUrls.getImageBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }

        public <V extends View> V get(int id) {
            return itemView.findViewById(id);
        }

        /** Sets a text view of the row; hides it when text is empty. */
        public void text(int id, CharSequence text) {
            TextView view = get(id);
            // Rows whose layout lacks the id are skipped.
            if (view != null) {
                view.setText(text);
                // Null or empty text hides the view, so binding "" clears a slot.
                view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
            }
        }

        public void image(int id, String path) {
            ImageView view = get(id);
            // Rows without this image view are skipped, and the path is resolved through imageUrl.
            if (view != null) {
                ImageLoader.getInstance().load(imageUrl(path), view);
            }
        }
    }
}
