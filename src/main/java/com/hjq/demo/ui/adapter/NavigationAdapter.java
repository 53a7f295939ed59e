package com.hjq.demo.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

/**
 * Bottom navigation bar: one cell per item (icon with selected state + title), laid out in a
 * single row. A tap asks the listener, which may refuse the selection.
 */
public final class NavigationAdapter extends AppAdapter<NavigationAdapter.NavigationItem>
        implements BaseAdapter.OnItemClickListener {

    /**
     * Asked on every tap on a cell other than the selected one.
     */
    public interface OnNavigationListener {
        /**
         * @return false keeps the previous item selected
         */
        boolean onNavigationItemSelected(int position);
    }

    /**
     * The first item is selected until told otherwise.
     */
    private int mSelectedPosition = 0;
    @Nullable
    private OnNavigationListener mListener;

    public NavigationAdapter(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    public void addItem(NavigationItem item) {
        getData().add(item);
        // The column count is taken when the adapter is attached, so items added later do not
        // widen the row.
        notifyItemInserted(getData().size() - 1);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Every row is rebound so that both the old and the new selected item update their state.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnNavigationListener(@Nullable OnNavigationListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The screen sets no layout manager: all items share one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, getCount()),
                RecyclerView.VERTICAL, false));
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // A tap on the current item does nothing and does not reach the listener.
        if (position == mSelectedPosition) {
            return;
        }
        // With no listener, every selection is accepted.
        if (mListener == null || mListener.onNavigationItemSelected(position)) {
            setSelectedPosition(position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView mIconView;
        private final TextView mTitleView;

        ViewHolder() {
            super(R.layout.home_navigation_item);
            mIconView = findViewById(R.id.iv_home_navigation_icon);
            mTitleView = findViewById(R.id.tv_home_navigation_title);
        }

        @Override
        public void onBindView(int position) {
            NavigationItem item = getItem(position);
            mIconView.setImageDrawable(item.getDrawable());
            mTitleView.setText(item.getText());
            // The selected state drives the selector drawables and the title colors.
            boolean selected = position == mSelectedPosition;
            mIconView.setSelected(selected);
            mTitleView.setSelected(selected);
        }
    }

    public static class NavigationItem {

        private final String mText;
        private final Drawable mDrawable;

        /**
         * @param drawable a selector: its selected state marks the current item
         */
        public NavigationItem(String text, Drawable drawable) {
            mText = text;
            mDrawable = drawable;
        }

        public String getText() {
            return mText;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }
}
