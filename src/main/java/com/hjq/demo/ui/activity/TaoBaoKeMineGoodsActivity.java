package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKFootprintFavoritesDeleteApi;
import com.hjq.demo.http.api.tbk.TBKFootprintFavoritesListApi;
import com.hjq.demo.http.entity.TaoBaoKeFavoritesFootprintInfo;
import com.hjq.demo.http.entity.TaoBaoKeMineFootprintMultipleItem;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.adapter.TaoBaoKeFavoritesFootprintAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved goods of one kind (favorites or footprints): the list from the server, a tap
 * opens the goods, and "manage" in the title bar lets the user pick rows (or all) and delete them.
 */
public abstract class TaoBaoKeMineGoodsActivity extends AppActivity {

    private RecyclerView mRecyclerView;
    private TextView mEmptyView;
    private View mEditLayout;
    private TextView mSelectAllView;
    private TextView mDeleteView;

    private final ArrayList<TaoBaoKeMineFootprintMultipleItem> mDataList = new ArrayList<>();
    private TaoBaoKeFavoritesFootprintAdapter mAdapter;

    /** "F" favorites, "Z" footprints: the memberType the list and delete requests carry. */
    protected abstract String getMemberType();

    /** Whether the goods are grouped under date headers. */
    protected abstract boolean isGroupedByDate();

    /** Opens the goods page of a row. */
    private void openGoods(TaoBaoKeFavoritesFootprintInfo info) {
        Intent intent = new Intent(this, TaoBaoKeGoodDetailActivity.class);
        intent.putExtra("id", info.getTaoId());
        intent.putExtra("platType", info.getUserType());
        intent.putExtra("itemUrl", info.getItemUrl());
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.taobaoke_mine_goods_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.rv_goods_list);
        mEmptyView = findViewById(R.id.tv_goods_empty);
        mEditLayout = findViewById(R.id.ll_goods_edit);
        mSelectAllView = findViewById(R.id.tv_goods_select_all);
        mDeleteView = findViewById(R.id.tv_goods_delete);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TaoBaoKeFavoritesFootprintAdapter(mDataList);
        mAdapter.setOnItemClickListener((adapter, view, position) -> onRowClick(position));
        mRecyclerView.setAdapter(mAdapter);
        setOnClickListener(mSelectAllView, mDeleteView);
    }

    @Override
    protected void initData() {
        // Resets the title bar and edit bar to browsing state before the list arrives.
        setEditMode(false);
        requestList();
    }

    private void requestList() {
        EasyHttp.post(this)
                .api(new TBKFootprintFavoritesListApi().setMemberType(getMemberType()))
                .request(new HttpCallback<HttpData<List<TaoBaoKeFavoritesFootprintInfo>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<TaoBaoKeFavoritesFootprintInfo>> data) {
                        showGoods(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showGoods(null);
                    }
                });
    }

    /**
     * Rebuilds the rows from the server list. Null means no goods, and null entries are skipped. A
     * date header is added only when the date differs from the previous row, so dates A, A, B, A
     * give headers A, B, A.
     */
    private void showGoods(List<TaoBaoKeFavoritesFootprintInfo> goods) {
        mDataList.clear();
        String lastDate = null;
        if (goods != null) {
            for (TaoBaoKeFavoritesFootprintInfo info : goods) {
                if (info == null) {
                    continue;
                }
                if (isGroupedByDate()) {
                    String date = dateOf(info.getCreateTime());
                    if (!TextUtils.equals(date, lastDate)) {
                        mDataList.add(new TaoBaoKeMineFootprintMultipleItem(TaoBaoKeMineFootprintMultipleItem.HEADER, date));
                        lastDate = date;
                    }
                }
                mDataList.add(new TaoBaoKeMineFootprintMultipleItem(TaoBaoKeMineFootprintMultipleItem.ITEM, info));
            }
        }
        mAdapter.notifyDataSetChanged();
        boolean empty = goodsCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Once no goods are left, edit mode ends, since there is nothing to pick.
        if (empty) {
            setEditMode(false);
        }
    }

    /**
     * The day part of "yyyy-MM-dd HH:mm:ss"; other forms are kept whole.
     */
    private static String dateOf(String time) {
        // Goods without a time share one header with empty text.
        if (time == null) {
            return "";
        }
        // For "yyyy-MM-dd HH:mm:ss" the first 10 characters are the day; shorter strings stay
        // whole.
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    /**
     * Counts goods rows only; headers are left out of the empty and "all selected" checks.
     */
    private int goodsCount() {
        int count = 0;
        for (TaoBaoKeMineFootprintMultipleItem item : mDataList) {
            if (item.getItemType() == TaoBaoKeMineFootprintMultipleItem.ITEM) {
                count++;
            }
        }
        return count;
    }

    private ArrayList<TaoBaoKeFavoritesFootprintInfo> selectedGoods() {
        ArrayList<TaoBaoKeFavoritesFootprintInfo> selected = new ArrayList<>();
        for (TaoBaoKeMineFootprintMultipleItem item : mDataList) {
            if (item.getItemType() == TaoBaoKeMineFootprintMultipleItem.ITEM && item.getItem().getIsSelect()) {
                selected.add(item.getItem());
            }
        }
        return selected;
    }

    private void onRowClick(int position) {
        // Header rows ignore taps.
        TaoBaoKeMineFootprintMultipleItem item = mDataList.get(position);
        if (item.getItemType() != TaoBaoKeMineFootprintMultipleItem.ITEM) {
            return;
        }
        if (mAdapter.isEditMode()) {
            item.getItem().setIsSelect(!item.getItem().getIsSelect());
            mAdapter.notifyItemChanged(position);
            updateEditBar();
        } else {
            openGoods(item.getItem());
        }
    }

    private void setEditMode(boolean edit) {
        // Leaving edit mode clears every selection, so entering it again starts with none.
        if (!edit) {
            for (TaoBaoKeMineFootprintMultipleItem item : mDataList) {
                if (item.getItem() != null) {
                    item.getItem().setIsSelect(false);
                }
            }
        }
        mAdapter.setEditMode(edit);
        mEditLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
        if (getTitleBar() != null) {
            getTitleBar().setRightTitle(edit ? R.string.appui_goods_done : R.string.appui_goods_manage);
        }
        updateEditBar();
    }

    private void updateEditBar() {
        int selected = selectedGoods().size();
        // Needs at least one selection, so an empty list still offers "select all".
        boolean all = selected > 0 && selected == goodsCount();
        mSelectAllView.setText(all ? R.string.appui_goods_select_none : R.string.appui_goods_select_all);
        mDeleteView.setText(getString(R.string.appui_goods_delete, selected));
        mDeleteView.setEnabled(selected > 0);
    }

    @Override
    public void onRightClick(View view) {
        // "Manage" does nothing while there are no goods.
        if (goodsCount() == 0) {
            return;
        }
        setEditMode(!mAdapter.isEditMode());
    }

    @Override
    public void onClick(View view) {
        if (view == mSelectAllView) {
            // Selects every row unless all are already selected, in which case it clears them: 3
            // of 5 chosen becomes 5 of 5.
            boolean select = selectedGoods().size() != goodsCount();
            for (TaoBaoKeMineFootprintMultipleItem item : mDataList) {
                if (item.getItem() != null) {
                    item.getItem().setIsSelect(select);
                }
            }
            // Every row may have changed, so the whole list is redrawn.
            mAdapter.notifyDataSetChanged();
            updateEditBar();
        } else if (view == mDeleteView) {
            deleteSelected();
        }
    }

    private void deleteSelected() {
        ArrayList<String> ids = new ArrayList<>();
        for (TaoBaoKeFavoritesFootprintInfo info : selectedGoods()) {
            ids.add(info.getTaoId());
        }
        if (ids.isEmpty()) {
            return;
        }
        EasyHttp.post(this)
                .api(new TBKFootprintFavoritesDeleteApi().setIds(ids).setMemberType(getMemberType()))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast(R.string.appui_goods_deleted);
                        // After a delete the list is loaded again from the server rather than
                        // trimmed locally.
                        setEditMode(false);
                        requestList();
                    }
                });
    }
}
