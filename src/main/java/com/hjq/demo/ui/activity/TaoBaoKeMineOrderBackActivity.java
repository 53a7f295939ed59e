/*
 * Recovers a missing order in two steps, switching among three panels: the search form, a
 * not-found view and a found view. check() posts the typed order number and the selected platform
 * code to TBKOrderBackCheckApi. A null or empty result shows the not-found view. Otherwise the
 * first result supplies the parent order id and the shop icon, and all results fill the list.
 * Confirming calls get(), which posts the stored parent id to TBKOrderBackFindApi and returns to a
 * cleared search form on success. A LoginException opens PddAuthDialog, and an AuthException
 * fetches an authorization URL for TbAuthDialog.
 */
package com.hjq.demo.ui.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKAuthInfoTBApi;
import com.hjq.demo.http.api.tbk.TBKOrderBackCheckApi;
import com.hjq.demo.http.api.tbk.TBKOrderBackFindApi;
import com.hjq.demo.http.entity.TaoBaoKeAuthUrlInfo;
import com.hjq.demo.http.entity.TaoBaoKeMineOrderBackInfo;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.view.ClearEditText;

import app.core.client.http.exception.AuthException;
import app.core.client.http.exception.LoginException;
import i.p.c.e.c.ImageLoader;
import app.core.client.ui.dialog.ListDialog;
import app.ui.dialog.PddAuthDialogs.PddAuthDialog;
import app.ui.dialog.TbAuthDialogs.TbAuthDialog;
import com.blankj.utilcode.util.KeyboardUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 订单找回
 */
public final class TaoBaoKeMineOrderBackActivity extends AppActivity
        implements View.OnClickListener {

	/* search */
	private LinearLayout mLlViewSearch;
	/**
	 * Opens the platform picker, and its text then shows the chosen platform's name.
	 */
	private TextView mTvPlatformType;
	private ClearEditText mEtInput;
	private LinearLayout mLlSearch;
	/* search fail */
	private LinearLayout mLlViewSearchFail;
	/**
	 * Returns from the not-found view to the search form.
	 */
	private TextView mTvResearch;
	/* search success */
	private LinearLayout mLlViewSearchSuccess;
	private ImageView mIvShopIcon;
	private TextView mTvOrderNo;
	private RecyclerView mRv;
	/**
	 * Starts recovery of the order found by the last successful check.
	 */
	private TextView mTvConfirm;
	/**
	 * Wraps mDataList, so it shows new rows only after that list is changed and
	 * notifyDataSetChanged is called.
	 */
	private OrderBackAdapter mAdapter;

	/**
	 * Platform code sent with both requests; the default "tb" matches the first picker entry.
	 */
	private String mCurrentPlatformType = "tb";
	/**
	 * The same list instance is passed to the adapter, so it is cleared and refilled in place
	 * rather than reassigned.
	 */
	private ArrayList<TaoBaoKeMineOrderBackInfo> mDataList = new ArrayList<>();
	/**
	 * Set from the first check result and sent by get(); it stays null until a check finds an
	 * order.
	 */
	private String mParentId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke_mine_order_back;
    }

    @Override
    public void initView() {
	    mLlViewSearch = findViewById(R.id.ll_view_search);
	    mTvPlatformType = findViewById(R.id.tv_platform_type);
	    mEtInput = findViewById(R.id.et_input);
	    mLlSearch = findViewById(R.id.ll_search);

	    mLlViewSearchFail = findViewById(R.id.ll_view_search_fail);
	    mTvResearch = findViewById(R.id.tv_research);

	    mLlViewSearchSuccess = findViewById(R.id.ll_view_search_success);
	    mIvShopIcon = findViewById(R.id.iv_shop);
	    mTvOrderNo = findViewById(R.id.tv_order_no);
	    mRv = findViewById(R.id.rv);
	    mTvConfirm = findViewById(R.id.tv_confirm);

	    mTvPlatformType.setOnClickListener(this);
	    mLlSearch.setOnClickListener(this);
	    mTvResearch.setOnClickListener(this);
	    mTvConfirm.setOnClickListener(this);

	    mRv.setLayoutManager(new LinearLayoutManager(this));
	    mAdapter = new OrderBackAdapter(mDataList);
	    mRv.setAdapter(mAdapter);
    }

    @Override
    public void initData() {

    }

	@Override
	public void onClick(View v) {
		if (v == mTvPlatformType) {
			showPlatformTypeDialog();
		} else if (v == mLlSearch) {
			check();
		} else if (v == mTvResearch) {
			// Every panel change sets all three visibilities, so exactly one panel shows at a
			// time.
			mLlViewSearch.setVisibility(View.VISIBLE);
			mLlViewSearchFail.setVisibility(View.GONE);
			mLlViewSearchSuccess.setVisibility(View.GONE);
		} else if (v == mTvConfirm) {
			get();
		}
	}

	private void check() {
		String input = mEtInput.getText().toString();
		// Only null or zero-length input is rejected before any request; whitespace is not
		// trimmed, so "  " is sent.
		if (TextUtils.isEmpty(input)) {
			toast("订单号不能为空");
			return;
		}
		// Hiding the keyboard lets the result panel show without being covered.
		KeyboardUtils.hideSoftInput(mEtInput);

		EasyHttp.post(this)
				.api(new TBKOrderBackCheckApi()
						.setOrderId(input)
						.setOrderType(mCurrentPlatformType))
				.request(new HttpCallback<HttpData<ArrayList<TaoBaoKeMineOrderBackInfo>>>(this) {

					@Override
					public void onSucceed(HttpData<ArrayList<TaoBaoKeMineOrderBackInfo>> data) {
						// A null payload and an empty list are both treated as not found.
						if (data.getData() == null || data.getData().isEmpty()) {
							mLlViewSearch.setVisibility(View.GONE);
							mLlViewSearchFail.setVisibility(View.VISIBLE);
							mLlViewSearchSuccess.setVisibility(View.GONE);
						} else {
							// The header uses only the first result, so with three results the
							// second and third appear only in the list rows.
							TaoBaoKeMineOrderBackInfo info = data.getData().get(0);
							mParentId = info.getTradeParentId();

							// Each known order-type name picks its drawable; any other type leaves
							// the icon as the layout or the previous search left it.
							if ("淘宝".equals(info.getOrderType())) {
								mIvShopIcon.setImageResource(R.drawable.taobaobiaoti);
							} else if ("天猫".equals(info.getOrderType())) {
								mIvShopIcon.setImageResource(R.drawable.tianmaobiaoti);
							} else if ("拼多多".equals(info.getOrderType())) {
								mIvShopIcon.setImageResource(R.drawable.pinduoduobiaoti);
							} else if ("京东".equals(info.getOrderType())) {
								mIvShopIcon.setImageResource(R.drawable.jingdongbiaoti);
							} else if ("唯品会".equals(info.getOrderType())) {
								mIvShopIcon.setImageResource(R.drawable.weipinhuibiaoti);
							} else if ("抖音".equals(info.getOrderType())) {
								mIvShopIcon.setImageResource(R.drawable.douyinbiaoti);
							}

							mTvOrderNo.setText(info.getTradeParentId());

							mDataList.clear();
							mDataList.addAll(data.getData());
							mAdapter.notifyDataSetChanged();

							mLlViewSearch.setVisibility(View.GONE);
							mLlViewSearchFail.setVisibility(View.GONE);
							mLlViewSearchSuccess.setVisibility(View.VISIBLE);
						}
					}

				});
	}

	private void get() {
		EasyHttp.post(this)
				.api(new TBKOrderBackFindApi()
						.setOrderId(mParentId)
					    .setOrderType(mCurrentPlatformType))
				.request(new HttpCallback<HttpData<String>>(this) {

					@Override
					public void onSucceed(HttpData<String> data) {
						toast("找回成功");
						// Clearing the input means the next search starts from an empty field.
						mEtInput.setText("");
						mLlViewSearch.setVisibility(View.VISIBLE);
						mLlViewSearchFail.setVisibility(View.GONE);
						mLlViewSearchSuccess.setVisibility(View.GONE);
					}

					@Override
					public void onFail(Exception e) {
						// Both special cases skip the default failure handling; only other
						// exceptions reach super.onFail.
						if (e instanceof LoginException) {
							new PddAuthDialog(TaoBaoKeMineOrderBackActivity.this).show();
						} else if (e instanceof AuthException) {
							// A second request fetches the authorization page, whose relation auth
							// URL is loaded into TbAuthDialog.
							EasyHttp.post(TaoBaoKeMineOrderBackActivity.this)
									.api(new TBKAuthInfoTBApi())
									.request(new HttpCallback<HttpData<TaoBaoKeAuthUrlInfo>>(TaoBaoKeMineOrderBackActivity.this) {

										@Override
										public void onSucceed(HttpData<TaoBaoKeAuthUrlInfo> data) {
											new TbAuthDialog(TaoBaoKeMineOrderBackActivity.this)
													.setPageUrl(data.getData().getRelationAuthUrl()).show();
										}

										@Override
										public void onFail(Exception e) {
											// When fetching the authorization URL fails, the
											// loading dialog is hidden before the default failure
											// handling runs.
											hideDialog();
											super.onFail(e);
										}
									});
						} else {
							super.onFail(e);
						}
					}

				});
	}

	private void showPlatformTypeDialog() {
		List<String> data = new ArrayList<>();
		data.add("淘宝");
		data.add("京东");
		data.add("拼多多");
		new ListDialog.Builder(this)
				.setGravity(Gravity.CENTER)
				.setTitle(null)
				.setList(data)
				.setListener(new ListDialog.OnListDialogListener<String>() {
					@Override
					public void onSelected(BaseDialog dialog, int position, String item) {
						// The position follows the order of data: 0 gives "tb", 1 gives "jd" and 2
						// gives "pdd".
						switch (position) {
							case 0:
								mCurrentPlatformType = "tb";
								break;
							case 1:
								mCurrentPlatformType = "jd";
								break;
							case 2:
								mCurrentPlatformType = "pdd";
								break;
							case 3:
								mCurrentPlatformType = "elm";
								break;
						}
						// The label shows the picked name, while the field holds the code sent to
						// the server.
						mTvPlatformType.setText(item);
					}

					@Override
					public void onCancel(BaseDialog dialog) {
					}
				})
				.show();
	}

	public class OrderBackAdapter extends BaseQuickAdapter<TaoBaoKeMineOrderBackInfo, BaseViewHolder> {

		public OrderBackAdapter(@Nullable List<TaoBaoKeMineOrderBackInfo> data) {
			super(R.layout.item_taobaoke_mine_order_back, data);
		}

		@Override
		public void convert(@NonNull BaseViewHolder helper, TaoBaoKeMineOrderBackInfo item) {
			// An image value not starting with "http" gets "http:" prepended, so one beginning
			// with "//" becomes an http URL.
			ImageLoader.with(TaoBaoKeMineOrderBackActivity.this)
					.load(item.getItemImg().startsWith("http") ? item.getItemImg() : "http:" + item.getItemImg())
					.into((ImageView) helper.getView(R.id.iv_icon));

			helper.setText(R.id.tv_name, item.getItemTitle());
			// Amounts and times are inserted with %s exactly as the server returns them, with no
			// number formatting.
			helper.setText(R.id.tv_amount, String.format("付款：¥%s", item.getPayPrice()));
			helper.setText(R.id.tv_profit, String.format("¥%s", item.getPubSharePreFee()));
			helper.setText(R.id.tv_date, String.format("下单时间：%s", item.getTkCreateTime()));
		}
	}

}
