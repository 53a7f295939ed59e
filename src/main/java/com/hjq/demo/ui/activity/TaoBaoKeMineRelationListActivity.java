/*
 * Lists linked accounts fetched with a GET to TBKRelationListApi, showing either the list or an
 * empty view. Tapping a row's ll_bottom area opens a confirmation dialog. Confirming posts
 * TBKRelationUnbindApi with that row's relation type, and a successful response reloads the whole
 * list by calling initData again.
 */
package com.hjq.demo.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKRelationListApi;
import com.hjq.demo.http.api.tbk.TBKRelationUnbindApi;
import com.hjq.demo.http.entity.TaoBaoKeRelationInfo;
import com.hjq.demo.http.model.HttpData;

import app.base.common.ui.dialog.MessageDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 关联列表
 */
public final class TaoBaoKeMineRelationListActivity extends AppActivity {

	private LinearLayout mLlNoRelation;
	private RecyclerView mRv;

	private RelationAdapter mAdapter;
	/**
	 * Handed to the adapter and changed in place, so the adapter always shows its current
	 * contents.
	 */
	private ArrayList<TaoBaoKeRelationInfo> mDataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke_mine_relation_list;
    }

    @Override
    public void initView() {
    	mLlNoRelation = findViewById(R.id.ll_no_relation);
        mRv = findViewById(R.id.rv);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RelationAdapter(mDataList);
        mRv.setAdapter(mAdapter);
        // Child clicks come only from ll_bottom, which convert registers for each row.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    @Override
    public void initData() {
	    // Unlike the other requests in these screens, this uses EasyHttp.f rather than EasyHttp.j.
	    EasyHttp.get(this)
			    .api(new TBKRelationListApi())
			    .request(new HttpCallback<HttpData<ArrayList<TaoBaoKeRelationInfo>>>(this) {

				    @Override
				    public void onSucceed(HttpData<ArrayList<TaoBaoKeRelationInfo>> data) {
					    // A null payload leaves the backing list empty and shows the empty view.
					    mDataList.clear();
					    if (data.getData() != null) {
						    mDataList.addAll(data.getData());
					    }
					    mAdapter.notifyDataSetChanged();

					    // Both views switch together, so either the list or the empty view shows,
					    // never both.
					    mRv.setVisibility(mDataList.isEmpty() ? View.GONE : View.VISIBLE);
					    mLlNoRelation.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
				    }
			    });
    }

	private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		// position indexes mDataList directly because the adapter wraps that same list.
		showUnBindDialog(mDataList.get(position));
	}

	private void showUnBindDialog(TaoBaoKeRelationInfo info) {
		new MessageDialog.Builder(this)
				.setTitle("解除授权")
				.setMessage("解绑后，该账号不能重新被绑定，只能绑定其他淘宝账号")
				.setListener(dialog -> confirmUnbind(info, dialog))
				.show();
	}

	private void confirmUnbind(TaoBaoKeRelationInfo info, BaseDialog dialog) {
		unbind(info);
	}

	/**
	 * The unbind request identifies the account only by the row's relation type.
	 */
	private void unbind(TaoBaoKeRelationInfo info) {
		EasyHttp.post(this)
				.api(new TBKRelationUnbindApi()
						.setRelationType(info.getRelationType()))
				.request(new HttpCallback<HttpData<String>>(this) {

					@Override
					public void onSucceed(HttpData<String> data) {
						toast("解绑成功");
						// Reloading refetches the whole list, so the row's status and date come
						// from the server, not from a local edit.
						initData();
					}

				});
	}

	public class RelationAdapter extends BaseQuickAdapter<TaoBaoKeRelationInfo, BaseViewHolder> {

		public RelationAdapter(@Nullable List<TaoBaoKeRelationInfo> data) {
			super(R.layout.item_taobaoke_mine_relation_list, data);
		}

		@Override
		public void convert(@NonNull BaseViewHolder helper, TaoBaoKeRelationInfo item) {
			// Only relation type "tb" sets the icon and the account-name text.
			if ("tb".equals(item.getRelationType())) {
				helper.setImageResource(R.id.iv_icon, R.drawable.taobao);
				helper.setText(R.id.tv_name, "淘宝账号：" + item.getAccountName());
			}

			// Status "F" is shown as authorized with the auth time; any other status, including
			// null, is shown as unbound with the unbind time.
			if ("F".equals(item.getStatus())) {
				helper.setText(R.id.tv_status, "已授权");
				helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.color_5495FF));
				helper.setText(R.id.tv_date, "授权时间：" + item.getAuthTime());
			} else {
				helper.setText(R.id.tv_status, "已解绑");
				helper.setTextColor(R.id.tv_status, getResources().getColor(R.color.color_FF6632));
				helper.setText(R.id.tv_date, "解绑时间：" + item.getUnbindTime());
			}

			helper.setGone(R.id.ll_bottom, item.isUnbindable());

			// Registers ll_bottom so that its taps reach the item-child listener set in initView.
			helper.addOnClickListener(R.id.ll_bottom);
		}
	}

}
