package com.meltara.speech.emoji;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment bar's input helper: an emoji grid (in the given container) that takes the
 * keyboard's place and types into the input view.
 */
public class AdPageHolder {
    private final Activity activity;
    private final List<String> emojis = new ArrayList<>();
    private EmojiAdapter adapter;

    public EditText inputView;
    public View placeholderView;
    public View emojiPanelView;
    /** The bar shown when not typing (an empty anchor unless the page gives one). */
    public View actionView;
    /** The area scrolled to keep the input in sight. */
    public View contentView;

    public AdPageHolder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds the grid, hidden and 220 dp high, then a 0×0 anchor used as actionView, and makes the
     * container the content view. inputView and placeholderView are set by the caller.
     */
    public AdPageHolder attach(ViewGroup container) {
        Context context = container.getContext();
        RecyclerView grid = new RecyclerView(context);
        // Eight emojis per row.
        grid.setLayoutManager(new GridLayoutManager(context, 8));
        adapter = new EmojiAdapter();
        grid.setAdapter(adapter);
        grid.setVisibility(View.GONE);
        container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));
        emojiPanelView = grid;
        View anchor = new View(context);
        container.addView(anchor, new ViewGroup.LayoutParams(0, 0));
        actionView = anchor;
        contentView = container;
        return this;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    /**
     * null and blank entries are dropped and the rest are trimmed. This can run before attach,
     * because the adapter reads this same list once it exists.
     */
    public void setEmojiList(List<String> list) {
        emojis.clear();
        if (list != null) {
            for (String emoji : list) {
                if (emoji != null && !emoji.trim().isEmpty()) {
                    emojis.add(emoji.trim());
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void toggleEmojiPanel() {
        // With no grid attached, showEmojiPanel returns at once.
        showEmojiPanel(emojiPanelView == null || emojiPanelView.getVisibility() != View.VISIBLE);
    }

    /** Shows the grid in place of the keyboard, or hides it. */
    public void showEmojiPanel(boolean show) {
        if (emojiPanelView == null) {
            return;
        }
        if (show) {
            // The keyboard is hidden before the grid shows, so the two never take the space
            // together.
            hideKeyboard();
            emojiPanelView.setVisibility(View.VISIBLE);
            // The placeholder is only hidden here; hiding the grid does not bring it back.
            if (placeholderView != null) {
                placeholderView.setVisibility(View.GONE);
            }
        } else {
            emojiPanelView.setVisibility(View.GONE);
        }
    }

    /** The window resizes for the keyboard again. */
    public void resetInput() {
        // Puts the window back to resizing for the keyboard after another mode was set elsewhere.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** true: typing with the keyboard (the grid goes away); false: the keyboard goes away. */
    public void setInputMode(boolean keyboard) {
        if (keyboard) {
            showEmojiPanel(false);
            if (inputView != null) {
                // The keyboard is shown for the focused view, so focus comes first.
                inputView.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(inputView, 0);
                }
            }
        } else {
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && inputView != null) {
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    private void insert(String emoji) {
        if (inputView == null) {
            return;
        }
        // selectionStart is -1 with no cursor, which becomes 0, the start of the text. With a
        // range selected, the emoji goes before it and nothing is replaced.
        int start = Math.max(inputView.getSelectionStart(), 0);
        inputView.getText().insert(start, emoji);
    }

    private class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String emoji = emojis.get(position);
            ((TextView) holder.itemView).setText(emoji);
            // Holders are reused, so the click listener is set again on each bind with the current
            // emoji.
            holder.itemView.setOnClickListener(v -> insert(emoji));
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }
    }
}
