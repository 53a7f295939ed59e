package app.core.client.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;

import java.util.List;

import app.modules.base.common.DialogStyles;
import i.p.app.ui.dialog.MenuDialog;

/**
 * A list of choices under an optional title, with a cancel button; placed where the caller's
 * gravity says (bottom by default).
 */
public final class ListDialog {

    private ListDialog() {
    }

    public interface OnListDialogListener<T> {

        void onSelected(BaseDialog dialog, int position, T item);

        default void onCancel(BaseDialog dialog) {
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static class Builder extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener, View.OnClickListener {

        private final TextView mTitleView;
        private final MenuDialog.MenuAdapter mAdapter;
        private OnListDialogListener mListener;

        public Builder(Context context) {
            this(context, R.layout.list_dialog, R.id.rv_list_list, R.id.tv_list_cancel);
            setAnimStyle(DialogStyles.DEFAULT_STYLE);
            setTitle(null);
        }

        /** The same list and cancel button in another layout (which has a title row only if it has tv_list_title). */
        protected Builder(Context context, int layoutId, int listId, int cancelId) {
            super(context);
            setContentView(layoutId);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mTitleView = findViewById(R.id.tv_list_title);
            RecyclerView listView = findViewById(listId);
            listView.setLayoutManager(new LinearLayoutManager(context));
            mAdapter = new MenuDialog.MenuAdapter(context);
            mAdapter.setOnItemClickListener(this);
            listView.setAdapter(mAdapter);
            setOnClickListener(cancelId);
        }

        /**
         * @param title null or empty hides the title row
         */
        public Builder setTitle(CharSequence title) {
            mTitleView.setText(title);
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setList(List<?> data) {
            mAdapter.setData((List) data);
            return this;
        }

        public <T> Builder setListener(OnListDialogListener<T> listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (isAutoDismiss()) {
                dismiss();
            }
            if (mListener != null) {
                mListener.onSelected(getDialog(), position, mAdapter.getItem(position));
            }
        }

        @Override
        public void onClick(View view) {
            if (isAutoDismiss()) {
                dismiss();
            }
            if (mListener != null) {
                mListener.onCancel(getDialog());
            }
        }
    }
}
