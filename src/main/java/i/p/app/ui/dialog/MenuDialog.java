package i.p.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

import app.core.client.ui.dialog.ListDialog;
import app.modules.base.common.DialogStyles;

/**
 * A list of choices at the bottom of the screen with a cancel button under it.
 */
public final class MenuDialog {

    /**
     * Only a holder of the builder, listener and adapter; never created.
     */
    private MenuDialog() {
    }

    /** The listener of {@link ListDialog} under this dialog's name. */
    public interface OnListener<T> extends ListDialog.OnListDialogListener<T> {
    }

    /** {@link ListDialog.Builder} without a title, in the bottom layout. */
    public static final class Builder extends ListDialog.Builder {

        public Builder(Context context) {
            // The bottom-menu layout with its list and cancel views.
            super(context, R.layout.menu_dialog, R.id.rv_menu_list, R.id.tv_menu_cancel);
            setAnimStyle(DialogStyles.SECONDARY_STYLE);
            // Opens at the bottom of the screen with the secondary animation.
            setGravity(Gravity.BOTTOM);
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
            // Every row is the same kind, so viewType is not looked at.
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
                // String.valueOf shows any item by its toString, and a null item as "null".
                mTextView.setText(String.valueOf(getItem(position)));
            }
        }
    }
}
