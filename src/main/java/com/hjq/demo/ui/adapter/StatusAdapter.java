/*
 * Lists plain strings as status_item rows on top of AppAdapter. onCreateViewHolder builds a
 * StatusViewHolder, whose constructor passes the layout id to the base holder and then finds the
 * text view. onBindView then shows the string at the bound position.
 */
package com.hjq.demo.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.demo.R;
import com.hjq.demo.app.AppAdapter;

public final class StatusAdapter extends AppAdapter<String> {

    public StatusAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusViewHolder();
    }

    public final class StatusViewHolder extends AppAdapter<String>.ViewHolder {

        /**
         * Resolved once in the constructor and reused on every bind.
         */
        private final TextView statusText;

        private StatusViewHolder() {
            super(R.layout.status_item);

            statusText = findViewById(R.id.tv_status_text);
        }

        /**
         * getItem comes from AppAdapter and supplies this position's string, and nothing else in
         * the row is bound.
         */
        @Override
        public void onBindView(int position) {
            statusText.setText(getItem(position));
        }
    }
}
