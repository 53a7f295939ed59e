package com.hjq.demo.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.entity.IncomeDetailData;

import java.util.List;

/**
 * Rows of the income detail list: icon, title, where the income came from (channel, team level
 * and the associated user), time and amount in yuan or in coins.
 */
public final class IncomeDetailAdapter extends RecyclerView.Adapter<IncomeDetailAdapter.ViewHolder> {

    private final AppActivity mActivity;
    private final List<IncomeDetailData> mData;
    /** true: the rows are coins; false: cash in yuan. */
    private boolean mCoin;

    /**
     * The list is held as given and not copied. Changes to it need a notify call to reach the
     * screen.
     */
    public IncomeDetailAdapter(AppActivity activity, List<IncomeDetailData> data) {
        mActivity = activity;
        mData = data;
    }

    /**
     * Every row is rebound because the amount format depends on the mode.
     */
    public void setCoin(boolean coin) {
        mCoin = coin;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params, without attaching.
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.income_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IncomeDetailData item = mData.get(position);
        Glide.with(mActivity).load(item.getIcon()).placeholder(R.drawable.appui_placeholder)
                .error(R.drawable.appui_placeholder).into(holder.mIconView);
        holder.mTitleView.setText(item.getTitle());

        // Parts are joined with two spaces. For example, channel "A", an empty level and user "B"
        // give "A  B", and all parts empty hide the line.
        StringBuilder from = new StringBuilder();
        appendPart(from, item.getChannelName());
        appendPart(from, item.getLevelName());
        appendPart(from, item.getAssociatedUser());
        holder.mFromView.setText(from);
        holder.mFromView.setVisibility(from.length() == 0 ? View.GONE : View.VISIBLE);

        holder.mTimeView.setText(item.getTime());
        // Empty income shows as 0. If the format puts "+" before the amount, a value like "-3.5"
        // would read "+-3.5", and the replace turns it into "-3.5".
        String income = TextUtils.isEmpty(item.getIncome()) ? "0" : item.getIncome();
        // a record that spends (coins exchanged) carries its own minus sign
        holder.mIncomeView.setText(mActivity.getString(mCoin ? R.string.appui_income_coin : R.string.appui_income_cash, income)
                .replace("+-", "-"));
    }

    /**
     * Empty parts are skipped, and the separator goes only between two parts.
     */
    private static void appendPart(StringBuilder builder, String part) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append("  ");
        }
        builder.append(part);
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView mIconView;
        final TextView mTitleView;
        final TextView mFromView;
        final TextView mTimeView;
        final TextView mIncomeView;

        ViewHolder(View itemView) {
            super(itemView);
            mIconView = itemView.findViewById(R.id.iv_income_icon);
            mTitleView = itemView.findViewById(R.id.tv_income_title);
            mFromView = itemView.findViewById(R.id.tv_income_from);
            mTimeView = itemView.findViewById(R.id.tv_income_time);
            mIncomeView = itemView.findViewById(R.id.tv_income_amount);
        }
    }
}
