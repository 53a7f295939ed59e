/*
 * Product search screen built from a text box with debounced keyword suggestions, a stored search
 * history and a server-fed list of hot keywords, all above a five-page pager of result fragments
 * with one page per platform code. Each text change posts a delayed message to SearchHandler,
 * which calls back into handleMessage to request suggestions. Tapping a suggestion, history or hot
 * tag, pressing Enter or tapping search hides the suggestions, shows the pager and calls the
 * SearchRefreshListener registered through setListener. The isNeedSuggest flag skips one
 * suggestion lookup whenever the text is set by code. History is kept as a JSON array under one
 * SPUtils key.
 */
package com.hjq.demo.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.bar.TitleBar;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.tbk.TBKSearchHotKeywordApi;
import com.hjq.demo.http.api.tbk.TBKSearchKeywordAssociationApi;
import com.hjq.demo.http.entity.TaoBaoKeHotSearchKeywordInfo;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.fragment.TaoBaoKeSearchFragment;
import com.hjq.demo.widget.TagLayoutView;
import com.hjq.widget.view.ClearEditText;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ConvertUtils;
import i.p.c.j.ScaleTransitionPagerTitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.hjq.http.EasyHttp;

/**
 * 淘宝客搜索
 */
public final class TaoBaoKeSearchActivity extends AppActivity implements View.OnClickListener, Handler.Callback {
    private TitleBar mTitleBar;
    private ClearEditText mEtInput;
    private TextView mTvSearch;
    private RecyclerView mRv;
    private MagicIndicator mMagicIndicator;
    private LinearLayout mLlHistory;
    private TagLayoutView mTagHistory;
    private TagLayoutView mTagHot;
    private ImageView mIvClearHistory;
    private ViewPager mViewPager;
    private LinearLayout mLlSearchNo;

    /**
     * Backing list shared with mAdapter; it is cleared and refilled in place so the adapter shows
     * new suggestions after notifyDataSetChanged.
     */
    private ArrayList<String> mSuggestDataList = new ArrayList<>();
    private SuggestKeywordAdapter mAdapter;
    private FragmentPagerAdapter<TaoBaoKeSearchFragment> mFragmentAdapter;
    /**
     * Null until something calls setListener; while null, the search actions only switch
     * visibility.
     */
    private SearchRefreshListener mListener;
    /**
     * Tab titles for the indicator, in the same order as the five fragments added to
     * mFragmentAdapter, so title i labels page i.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * Platform code taken from the intent; it is only read in initData to choose the starting
     * page.
     */
    private String platType = "0";
    /**
     * Holds the activity weakly, so a pending delayed message does not keep a finished activity
     * reachable.
     */
    private SearchHandler mHandler = new SearchHandler(this);
    /**
     * One-shot flag: it is cleared just before code sets the text, and onTextChanged sets it back
     * to true after skipping a single lookup.
     */
    private boolean isNeedSuggest = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobaoke_search;
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mEtInput = findViewById(R.id.et_input);
        mTvSearch = findViewById(R.id.tv_search);
        mRv = findViewById(R.id.rv);
        mMagicIndicator = findViewById(R.id.mi);
        mLlHistory = findViewById(R.id.ll_history);
        mTagHistory = findViewById(R.id.tagHistory);
        mTagHot = findViewById(R.id.tagHot);
        mIvClearHistory = findViewById(R.id.ivClearHistory);
        mViewPager = findViewById(R.id.vp);
        mLlSearchNo = findViewById(R.id.ll_search_no);

        mTvSearch.setOnClickListener(this);
        mIvClearHistory.setOnClickListener(this);

        mDataList.add("淘宝");
        mDataList.add("京东");
        mDataList.add("拼多多");
        mDataList.add("唯品会");
        mDataList.add("抖音");

        // The order of addFragment calls fixes each code's page index, and initData relies on it:
        // "0"→0, "2"→1, "3"→2, "6"→3, "7"→4.
        mFragmentAdapter = new FragmentPagerAdapter<>(this);
        mFragmentAdapter.addFragment(TaoBaoKeSearchFragment.newInstance("0"));
        mFragmentAdapter.addFragment(TaoBaoKeSearchFragment.newInstance("2"));
        mFragmentAdapter.addFragment(TaoBaoKeSearchFragment.newInstance("3"));
        mFragmentAdapter.addFragment(TaoBaoKeSearchFragment.newInstance("6"));
        mFragmentAdapter.addFragment(TaoBaoKeSearchFragment.newInstance("7"));
        mViewPager.setAdapter(mFragmentAdapter);

        initMi();
        initHistory();
        initHot();
        initSuggestKeywordList();

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(isNeedSuggest){
                    // Debounce: each change cancels the pending message and reschedules it 300 ms
                    // out, so typing "abc" quickly sends a single request for "abc" after the last
                    // key.
                    if (mHandler.hasMessages(1002)) {
                        mHandler.removeMessages(1002);
                    }

                    mHandler.sendEmptyMessageDelayed(1002, 300);
                }

                // Reset after every change, so a code-driven setText skips exactly one lookup.
                isNeedSuggest = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Empty input falls through to return false, so the key event is handled normally.
                if(!TextUtils.isEmpty(mEtInput.getText().toString())){
                    if (KeyEvent.KEYCODE_ENTER == keyCode
                            && event.getAction() == KeyEvent.ACTION_DOWN) {

                        if(mRv != null){
                            mRv.setVisibility(View.GONE);
                        }

                        mLlSearchNo.setVisibility(View.GONE);
                        mViewPager.setVisibility(View.VISIBLE);

                        // Before the first page is shown no listener is set yet: the page searches
                        // by itself when it resumes.
                        if (mListener != null) mListener.onRefresh();
                        // Returning true consumes the Enter press; unlike the search button, this
                        // path does not record the keyword in history.
                        return true;
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void initData() {
        // Only a non-empty "content" extra triggers a preset search; otherwise the pager stays on
        // page 0.
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            // A missing or empty platType falls back to "0"; a code outside the five handled below
            // leaves the pager on its current page.
            platType = TextUtils.isEmpty(getIntent().getStringExtra("platType"))
                    ? "0"
                    : getIntent().getStringExtra("platType");

            if ("0".equals(platType)) {
                mViewPager.setCurrentItem(0);
            }
            else if ("2".equals(platType)){
                mViewPager.setCurrentItem(1);
            }
            else if ("3".equals(platType)){
                mViewPager.setCurrentItem(2);
            }
            else if ("6".equals(platType)){
                mViewPager.setCurrentItem(3);
            }
            else if ("7".equals(platType)){
                mViewPager.setCurrentItem(4);
            }

            // The text searched for is set without a suggestion lookup, whose list would cover the
            // results.
            isNeedSuggest = false;
            mEtInput.setText(content);

            mLlSearchNo.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mIvClearHistory) {
            // Null stores an empty string, which getSearchHistory reads back as an empty history.
            saveSearchHistory(null);
            mHistoryAdapter.setData(new ArrayList<>());
            mHistoryAdapter.notifyDataSetChanged();
            mLlHistory.setVisibility(View.GONE);
        }
        else if (v == mTvSearch) {
            if(mRv != null){
                mRv.setVisibility(View.GONE);
            }

            String keyword = mEtInput.getText().toString();

            if(TextUtils.isEmpty(keyword)){
                return;
            }

            // A new keyword goes to the front, while a keyword that is already stored keeps its
            // place. For example, history [b, a] becomes [c, b, a] after searching "c" and stays
            // unchanged after searching "a".
            List<String> history = getSearchHistory();
            if (!history.contains(keyword)) {
                history.add(0, keyword);
            }

            // Saved before it is displayed, because saveSearchHistory may trim this same list; the
            // tags then match what is stored.
            saveSearchHistory(history);
            updateHistory(history);

            mLlSearchNo.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);

            if (mListener != null) mListener.onRefresh();
        }
    }

    /**
     * Null wipes the history. Otherwise, when the list has more than 10 entries, the last entry is
     * removed from the caller's own list (11 entries become 10), and the list is stored as JSON
     * under "search_history".
     */
    public void saveSearchHistory(List<String> his) {
        if (his == null) {
            SPUtils.getInstance().put("search_history", "");
        }
        else {
            if (his.size() > 10) {
                his.remove(his.size() - 1);
            }

            Gson gson = new Gson();
            String historyJson = gson.toJson(his);
            SPUtils.getInstance().put("search_history", historyJson);
        }
    }

    /**
     * Returns a new empty list when nothing or an empty string is stored; otherwise Gson parses
     * the JSON array written by saveSearchHistory.
     */
    private List<String> getSearchHistory() {
        List<String> his = new ArrayList<>();

        String historyJson = SPUtils.getInstance().getString("search_history");
        if (!TextUtils.isEmpty(historyJson)) {
            Gson gson = new Gson();
            his = gson.fromJson(historyJson, new TypeToken<List<String>>() {
            }.getType());
        }

        return his;
    }

    /**
     * Fills the box with the tapped history tag and puts the cursor at the end, then runs the
     * search with no suggestion lookup and no change to the history order.
     */
    private void selectHistoryItem(int position) {
        isNeedSuggest = false;

        mEtInput.requestFocus();
        mEtInput.setText(mHistoryAdapter.getItem(position));
        mEtInput.setSelection(mEtInput.getText().length());

        mLlSearchNo.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);

        if (mListener != null) mListener.onRefresh();
    }

    /**
     * Same flow as selectHistoryItem but for a hot keyword; the keyword is not added to history.
     */
    private void selectHotItem(int position){
        isNeedSuggest = false;

        mEtInput.requestFocus();
        mEtInput.setText(mHotAdapter.getItem(position));
        mEtInput.setSelection(mEtInput.getText().length());

        mLlSearchNo.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);

        if (mListener != null) mListener.onRefresh();
    }

    /**
     * List adapter that puts each suggestion string into a single text view.
     */
    public static class SuggestKeywordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SuggestKeywordAdapter(@Nullable List<String> data) {
            super(R.layout.item_taobaoke_suggest_keyword, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_content, item);
        }
    }

    // 以弱引用持有 Activity
    public static class SearchHandler extends Handler {

        /**
         * Becomes empty once the activity is collected; handleMessage then drops the message.
         */
        public WeakReference<TaoBaoKeSearchActivity> activityRef;

        public SearchHandler(TaoBaoKeSearchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            TaoBaoKeSearchActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Posts the text to the association API. A null or empty result only hides the list and leaves
     * the old entries in mSuggestDataList. Otherwise the shared list is replaced and the list is
     * shown.
     */
    private void requestSuggestKeyword(String keyword) {
        EasyHttp.post(TaoBaoKeSearchActivity.this)
                .api(new TBKSearchKeywordAssociationApi().setContent(keyword))
                .request(new com.hjq.http.listener.HttpCallback<HttpData<ArrayList<String>>>(TaoBaoKeSearchActivity.this) {
                    @Override
                    public void onSucceed(HttpData<ArrayList<String>> data) {
                        if (data.getData() == null || data.getData().size() == 0){
                            if(mRv != null){
                                mRv.setVisibility(View.GONE);
                            }

                            return;
                        }

                        if(mRv != null){
                            mRv.setVisibility(View.VISIBLE);
                        }

                        mSuggestDataList.clear();
                        mSuggestDataList.addAll(data.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only code 1002, posted by the text watcher, starts a request; false is returned for
        // every message.
        if(msg.what == 1002){
            // 请求搜索关键词联想列表
            requestSuggestKeyword(mEtInput.getText().toString());
        }

        return false;
    }

    /**
     * 自定义请求到的数据最终展示
     */
    public class KeywordTagAdapter extends TagLayoutView.TagAdapter<String> {

        private final Context context;

        public KeywordTagAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View createItemView() {
            return View.inflate(context, R.layout.item_taobaoke_search_history, null);
        }

        @Override
        public void bindItemView(ViewHolder holder, int position) {
            String data = getItem(position);
            TextView tvTitle = holder.itemView.findViewById(R.id.tvTitle);

            tvTitle.setText(data);

        }
    }

    private KeywordTagAdapter mHistoryAdapter;
    private KeywordTagAdapter mHotAdapter;

    private void initHistory() {
        List<String> history = getSearchHistory();

        // A copy, so the adapter holds its own list rather than the one returned by
        // getSearchHistory.
        List<String> newhis = new ArrayList<>(history);

        if (newhis.isEmpty()) {
            mLlHistory.setVisibility(View.GONE);
        }
        else {
            mLlHistory.setVisibility(View.VISIBLE);
        }

        mHistoryAdapter = new KeywordTagAdapter(this);
        mHistoryAdapter.setData(newhis);
        mTagHistory.setAdapter(mHistoryAdapter);

        mHistoryAdapter.setOnItemClickListener(position -> selectHistoryItem(position));
    }

    /**
     * The click listener is set up front, but the adapter is attached to mTagHot only after the
     * hot keywords load, so a null result leaves the hot area without an adapter.
     */
    private void initHot(){
        mHotAdapter= new KeywordTagAdapter(this);
        mHotAdapter.setOnItemClickListener(position -> selectHotItem(position));

        EasyHttp.post(this)
                .api(new TBKSearchHotKeywordApi())
                .request(new com.hjq.http.listener.HttpCallback<HttpData<ArrayList<TaoBaoKeHotSearchKeywordInfo>>>(this){
                    @Override
                    public void onSucceed(HttpData<ArrayList<TaoBaoKeHotSearchKeywordInfo>> data) {
                        if(data.getData() == null){
                            return;
                        }

                        ArrayList<String> keywords = new ArrayList<>();
                        for (TaoBaoKeHotSearchKeywordInfo item : data.getData()){
                            // Each info item contributes its keywords text, in the order the
                            // server sent them.
                            keywords.add(item.getKeywords());
                        }

                        mHotAdapter.setData(keywords);
                        mTagHot.setAdapter(mHotAdapter);
                    }
                });
    }

    /**
     * Replaces the history tags and hides the section when the list is empty, mirroring
     * initHistory.
     */
    public void updateHistory(List<String> newHis) {
        mHistoryAdapter.setData(newHis);
        mHistoryAdapter.notifyDataSetChanged();

        if (newHis.isEmpty()) {
            mLlHistory.setVisibility(View.GONE);
        }
        else {
            mLlHistory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setListener(SearchRefreshListener listener) {
        this.mListener = listener;
    }

    private void initMi() {
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator navigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        // Adjust mode spreads the titles across the indicator's width instead of letting them
        // scroll.
        navigator.setAdjustMode(true);

        navigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setMode(net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(ConvertUtils.dp2px(20f));
                indicator.setLineHeight(ConvertUtils.dp2px(4f));
                indicator.setRoundRadius(ConvertUtils.dp2px(1f));
                indicator.setColors(getResources().getColor(R.color.white));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(mDataList.get(index));
                titleView.setTextSize(16);
                titleView.setNormalColor(getResources().getColor(R.color.white));
                // The normal and selected colours are both white, so the title colour does not
                // change with selection.
                titleView.setSelectedColor(getResources().getColor(R.color.white));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a title moves the pager, and ViewPagerHelper.bind below carries
                        // pager scrolling back to the indicator.
                        selectPage(index, v);
                    }
                });
                return titleView;
            }

            private void selectPage(int index, View v) {
                mViewPager.setCurrentItem(index);
            }
        });

        mMagicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * 设置监听
     */
    public interface SearchRefreshListener {
        void onRefresh();
    }

    /**
     * A tapped suggestion fills the box with no lookup, then goes through the search-button path
     * in onClick so it is saved to history and the search refreshes; the list is hidden
     * afterwards.
     */
    private void initSuggestKeywordList(){
        // 搜索联想
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SuggestKeywordAdapter(mSuggestDataList);
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                isNeedSuggest = false;

                if(mEtInput != null){
                    mEtInput.setText(mSuggestDataList.get(position));
                    mEtInput.setSelection(mSuggestDataList.get(position).length());

                }

                if(mTvSearch != null){
                    onClick(mTvSearch);
                }

                mRv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The box text exactly as typed, untrimmed; an empty string when nothing has been entered.
     */
    public String getCurrentKeyword(){
        return mEtInput.getText().toString();
    }
}
