package i.p.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

import java.util.List;

import app.modules.base.common.DialogStyles;

/**
 * A list of choices at the bottom of the screen with a cancel button under it.
 */
public final class MenuDialog {

    private MenuDialog() {
    }

    public interface OnListener<T> {

        void onSelected(BaseDialog dialog, int position, T item);

        default void onCancel(BaseDialog dialog) {
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends BaseDialog.b<Builder>
            implements BaseAdapter.OnItemClickListener, View.OnClickListener {

        private final MenuAdapter mAdapter;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.menu_dialog);
            setAnimStyle(DialogStyles.SECONDARY_STYLE);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            RecyclerView listView = findViewById(R.id.rv_menu_list);
            listView.setLayoutManager(new LinearLayoutManager(context));
            mAdapter = new MenuAdapter(context);
            mAdapter.setOnItemClickListener(this);
            listView.setAdapter(mAdapter);
            setOnClickListener(R.id.tv_menu_cancel);
        }

        public Builder setList(List<?> data) {
            mAdapter.setData((List) data);
            return this;
        }

        public <T> Builder setListener(OnListener<T> listener) {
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

    /** Rows of the list dialogs: the text of each item. */
    public static final class MenuAdapter extends AppAdapter<Object> {

        public MenuAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        public final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView mTextView;

            ViewHolder() {
                super(R.layout.menu_item);
                mTextView = findViewById(R.id.tv_menu_text);
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(String.valueOf(getItem(position)));
            }
        }
    }
}
