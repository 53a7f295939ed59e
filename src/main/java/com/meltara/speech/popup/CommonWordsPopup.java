package com.meltara.speech.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Common phrases of the live room; tapping one sends it and closes the popup.
 */
public class CommonWordsPopup extends PopupWindow {
    public interface OnWordSelectedListener {
        void onWordSelected(String word);
    }

    public OnWordSelectedListener onWordSelectedListener;
    public final WordsAdapter wordsAdapter = new WordsAdapter();
    private final Activity activity;

    public CommonWordsPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(wordsAdapter);
        list.setBackgroundColor(0xFFFFFFFF);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so it takes the back key and touches outside close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background is set so outside touches can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    public class WordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced or edited by the caller, who must then notify the adapter. A null list shows as
         * empty.
         */
        public List<String> words = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(dp(16), 0, dp(16), 0);
            view.setTextColor(0xFF333333);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String word = words.get(position);
            ((TextView) holder.itemView).setText(word);
            // The word is captured per bind, since rows are reused.
            holder.itemView.setOnClickListener(v -> {
                if (onWordSelectedListener != null) {
                    onWordSelectedListener.onWordSelected(word);
                }
                // The popup closes after a tap even when no listener is set.
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return words == null ? 0 : words.size();
        }
    }
}
