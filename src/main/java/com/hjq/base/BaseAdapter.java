package com.hjq.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose view holders bind themselves ({@link ViewHolder#onBindView(int)}) and
 * report item, long and child clicks to the adapter's listeners.
 *
 * @param <VH> the view holder type
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * @return true if the long click was handled
         */
        boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position);
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView recyclerView, View childView, int position);
    }

    private final Context mContext;

    /** The list this adapter is attached to; item views are inflated against it. */
    private RecyclerView mRecyclerView;

    @Nullable
    private OnItemClickListener mItemClickListener;
    @Nullable
    private OnItemLongClickListener mItemLongClickListener;
    /** Child click listeners by the id of the child view. */
    @Nullable
    private SparseArray<OnChildClickListener> mChildClickListeners;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This is kept so ViewHolder(int) inflates with this list as parent and listeners receive
        // it.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // From now on, holders made with ViewHolder(int) inflate without a parent, and listeners
        // get a null list.
        mRecyclerView = null;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Listeners may be set after the holder was made, so they are attached on every bind.
        if (mItemClickListener != null) {
            // The holder is the click listener and calls whatever item listener is set at click
            // time. After the listener is set to null, the item stays clickable but nothing is
            // called.
            holder.itemView.setOnClickListener(holder);
        }
        if (mItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(holder);
        }
        if (mChildClickListeners != null) {
            for (int i = 0; i < mChildClickListeners.size(); i++) {
                // Child ids not present in this item view are skipped.
                View childView = holder.findViewById(mChildClickListeners.keyAt(i));
                if (childView != null) {
                    // One holder serves every child, and onClick tells the children apart by view
                    // id.
                    childView.setOnClickListener(holder);
                }
            }
        }
        // This runs after the listeners are attached, so a subclass may still replace them for
        // this item.
        holder.onBindView(position);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    /**
     * There is one listener per id, and a later call replaces it. Passing null keeps the id, so
     * the child still gets a click handler but nothing is called.
     */
    public void setOnChildClickListener(@IdRes int id, @Nullable OnChildClickListener listener) {
        if (mChildClickListeners == null) {
            mChildClickListeners = new SparseArray<>();
        }
        mChildClickListeners.put(id, listener);
    }

    /**
     * View holder of this adapter; being an inner class it reaches the adapter's context and
     * listeners.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Inflates the item layout for the list the adapter is attached to.
         */
        public ViewHolder(@LayoutRes int id) {
            // Inflating against the attached list keeps the root's layout attributes. With no list
            // attached they are dropped. The list adds the view itself, hence false.
            this(LayoutInflater.from(getContext()).inflate(id, mRecyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Fills the item view for the item at this position.
         */
        public abstract void onBindView(int position);

        public final View getItemView() {
            return itemView;
        }

        public final <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }

        /**
         * @return the position of this holder's item, or RecyclerView.NO_POSITION while unknown
         */
        public final int getViewHolderPosition() {
            // This is the position in this adapter, which can differ from the list position when
            // adapters are concatenated.
            return getBindingAdapterPosition();
        }

        @Override
        public void onClick(View view) {
            int position = getViewHolderPosition();
            // The position is unknown while an update is pending, and the click is dropped then.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Clicks on the item view go only to the item listener, never to the child map.
            if (view == itemView) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mRecyclerView, view, position);
                }
                return;
            }
            if (mChildClickListeners != null) {
                // The lookup is by the clicked view's id, so children sharing an id share one
                // listener.
                OnChildClickListener listener = mChildClickListeners.get(view.getId());
                if (listener != null) {
                    listener.onChildClick(mRecyclerView, view, position);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getViewHolderPosition();
            // Returning false reports the long click as not consumed.
            if (position == RecyclerView.NO_POSITION || mItemLongClickListener == null || view != itemView) {
                return false;
            }
            return mItemLongClickListener.onItemLongClick(mRecyclerView, view, position);
        }
    }
}
