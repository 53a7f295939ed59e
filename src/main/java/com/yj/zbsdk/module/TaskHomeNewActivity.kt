/*
 * Shows a paged task list under up to five tabs sent by the server, plus two configurable entry
 * icons. initData attaches the activity to TaskHomePresenter, and onfinish receives the tab data:
 * it lays out the tabs, stores each tab id in its TextView tag, selects the first id and starts a
 * refresh. Refreshing loads page 1 into mAdapter with setList, and loading more appends the next
 * page with addData. All change notices go through headerAndFooterWrapper, because that wrapper is
 * the RecyclerView's adapter. While one of these requests is running, the other gesture is
 * disabled until the request's onEnd runs.
 */
package com.yj.zbsdk.module

import sdk.core.base.ApiUrls
import base.common.support.media.image.loader.ImageLoader
import sdk.shared.core.components.http.HttpRequest2
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import internal.shared.sdk.module.home.TaskHomePresenter
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.data.CheckAppData
import com.yj.zbsdk.data.ZbTaskInfoImpl
import com.yj.zbsdk.data.zb_tabs.ZbTabsData
import com.yj.zbsdk.decoration.CommonItem2Decoration
import com.yj.zbsdk.dialog.RiskNotesDialog
import com.yj.zbsdk.module.aso.AsoTaskNewActivity
import com.yj.zbsdk.module.zb.AdapterListener
import com.yj.zbsdk.utils.DensityUtils
import com.yj.zbsdk.view.HeaderAndFooterWrapper

/**
 * Serves as the SmartRefreshLayout refresh and load-more listener and as the presenter's HomeView,
 * so results reach the screen both through callbacks passed to loadTasks and through onfinish.
 */
class TaskHomeNewActivity : BaseActivity(), OnLoadMoreListener,
    OnRefreshListener, TaskHomePresenter.HomeView {

    /**
     * Created on first use with an empty list. onRefresh replaces its contents and onLoadMore
     * appends to them, so the list always holds pages 1 to N of the current tab.
     */
    val mAdapter: ZB_TaskAllListAdapter by lazy {
        ZB_TaskAllListAdapter(this, arrayListOf()).apply { setListenr(AdapterListener()) }
    }

    /**
     * Wraps mAdapter and is set as the RecyclerView adapter in initView. Notify this wrapper, not
     * mAdapter, after changing the data, or the list will not redraw.
     */
    val headerAndFooterWrapper: HeaderAndFooterWrapper by lazy {
        HeaderAndFooterWrapper(mAdapter)
    }

    /**
     * Holds the paging and tab state that setPage and setTabId change. It is attached in initData
     * and detached in onDestroy, so it is only used between those two calls.
     */
    val mHomePresenter: TaskHomePresenter by lazy {
        TaskHomePresenter(this)
    }

    var rawY = 0

    /**
     * Any post on the "ZB_HOME_REFRESH_KEY" channel calls autoRefresh. That leads to
     * onRefresh(refreshLayout), so a page-1 reload of the current tab can be started from
     * elsewhere in the program.
     */
    private fun register() {
        EventBus.get().register<String>("ZB_HOME_REFRESH_KEY", String()) {
            findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
        }.bind(this)
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun isStatusBarIsDark(): Boolean {
        return false
    }

    /**
     * The presenter must be attached before it can deliver onfinish or run loadTasks for this
     * view.
     */
    override fun initData() {
        mHomePresenter.attachView(this)
    }

    override fun initListener() {
        register()
        // With this off, load-more does not fire while a short list does not fill the screen, so a
        // single short page does not ask for page 2 at once.
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMoreWhenContentNotFull(false)
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(this)
        // Tab rows 1 to 5 map to the index that setTabClick uses to pick the matching fl_tab,
        // iv_tab and tv_tab views.
        findViewById<LinearLayout>(R.id.ll_tab1).setOnClickListener {
            setTabClick(1)
        }
        findViewById<LinearLayout>(R.id.ll_tab2).setOnClickListener {
            setTabClick(2)
        }
        findViewById<LinearLayout>(R.id.ll_tab3).setOnClickListener {
            setTabClick(3)
        }
        findViewById<LinearLayout>(R.id.ll_tab4).setOnClickListener {
            setTabClick(4)
        }
        findViewById<LinearLayout>(R.id.ll_tab5).setOnClickListener {
            setTabClick(5)
        }
        findViewById<MyImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }

        //搜索
        findViewById<ImageView>(R.id.btnSearch).setOnClickListener(ZBOnClick.SearchClickListener)
        //客服
        findViewById<ImageView>(R.id.btnKf).setOnClickListener(ZBOnClick.KfClickListener)
        // The two extra icons use shared listener objects from ZBOnClick rather than logic in this
        // activity.
        findViewById<ImageView>(R.id.iv_icon3).setOnClickListener(ZBOnClick.Icon3ClickListener)
        findViewById<ImageView>(R.id.iv_icon4).setOnClickListener(ZBOnClick.Icon4ClickListener)
    }

    /**
     * Sets the title from ConfigManager and gives the RecyclerView a vertical LinearLayoutManager
     * with the wrapper as its adapter.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).setText(ConfigManager.getInstance().getAppTitle())
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).setLayoutManager(linearLayoutManager)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = headerAndFooterWrapper

        // The customer-service button is shown only when the config reports a service, and is
        // removed from the layout otherwise.
        if (ConfigManager.getInstance().getHasService()) {
            findViewById<ImageView>(R.id.btnKf).setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.btnKf).setVisibility(View.GONE)
        }
    }

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_home_new
    }

    /**
     * Detaching after super.onDestroy stops the presenter from calling back into the finished
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHomePresenter.detachView()
    }

    /**
     * Pull-to-refresh is turned off while a page is appended and only turned back on in onEnd.
     * This keeps a pull-to-refresh from resetting the page to 1 while this page is still on its
     * way; a tab switch still resets it, and the presenter then drops this page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.setEnableRefresh(false)
        // Passes false for isShow; only setTabClick passes true.
        mHomePresenter.loadTasks(
            false,
            object : TaskHomePresenter.TaskListCallback {
                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(data: ZbTaskInfoImpl, hasMore: Boolean) {
                    // Appends the new page after the rows already shown. Each row stays where it
                    // is, and the wrapper is then told that the whole data set changed.
                    mAdapter.addData(data.zbTaskInfoData.toMutableList())
                    headerAndFooterWrapper.notifyDataSetChanged()
                    // When hasMore is false, the footer switches to its no-more-data state and
                    // load-more stays off until onRefresh calls setNoMoreData(false).
                    if (hasMore) {
                        refreshLayout.finishLoadMore(true)
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }

                // Turns refresh back on. It also calls finishLoadMore, so the footer leaves its
                // loading state on any path that reaches onEnd without onSuccess having closed it.
                override fun onEnd() {
                    refreshLayout.setEnableRefresh(true)
                    refreshLayout.finishLoadMore()
                }
            }
        )
    }

    /**
     * Both a pull gesture and autoRefresh (from onfinish or the event bus) end here, and all of
     * them reload page 1 without setting isShow.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        onRefresh(refreshLayout, false)
    }

    /**
     * Reacts to the tab data. It loads both entry images and wires their clicks by jump_id: "0"
     * does nothing, "1" opens the rank screen, "2" opens the ASO task screen, and any other value
     * is passed as is to WebViewActivity.to. It then shows one tab view for each tab and refreshes
     * the first tab.
     */
    override fun onfinish(data: ZbTabsData) {
        val priority = data.priority
        ImageLoader.getInstance()
            .load("http://images.example" + data.entry1.img, findViewById(R.id.iv_icon1))
        ImageLoader.getInstance().load("http://images.example" + data.entry2.img, findViewById(R.id.iv_icon2))
        findViewById<ImageView>(R.id.iv_icon1).setOnClickListener {
            when (data.entry1.jump_id) {

                "0" -> {
                }

                "1" -> {
                    ActivityStackManager.startActivity(RankCurrentActivity::class.java)
                }

                "2" -> {
                    // The app check runs only when the config asks for it; otherwise "2" opens the
                    // ASO screen at once.
                    if (ConfigManager.getInstance().getCheckApp()) {
                        mHomePresenter.checkApp(
                            object : TaskHomePresenter.CheckAppCallback {
                                // Here data is the CheckAppData result, which hides the outer
                                // ZbTabsData. data.name and the listener below therefore refer to
                                // the check result, not to the tab entry.
                                override fun onSuccess(data: CheckAppData) {
                                    // Example: when pass is true the ASO screen opens. When pass
                                    // is false, a risk dialog shows the returned name, and its
                                    // confirm listener is given the same check result.
                                    if (data.pass) {
                                        ActivityStackManager.startActivity(AsoTaskNewActivity::class.java)
                                    } else {
                                        RiskNotesDialog
                                            .builder(this@TaskHomeNewActivity)
                                            .addName(data.name)
                                            .addConfirmListener(RiskNotesConfirmListener(data))
                                            .show()
                                    }
                                }

                                // Nothing happens when the check ends, so a failed check leaves
                                // the click with no visible effect.
                                override fun onEnd() {

                                }
                            }
                        )
                    } else {
                        ActivityStackManager.startActivity(AsoTaskNewActivity::class.java)
                    }
                }

                else -> {
                    WebViewActivity.to(this@TaskHomeNewActivity, "", data.entry1.jump_id)
                }
            }
        }
        // Follows the same jump_id rules as entry1, but uses entry2's own jump_id and web address.
        findViewById<ImageView>(R.id.iv_icon2).setOnClickListener {
            when (data.entry2.jump_id) {

                "0" -> {
                }

                "1" -> {
                    ActivityStackManager.startActivity(RankCurrentActivity::class.java)
                }

                "2" -> {
                    if (ConfigManager.getInstance().getCheckApp()) {
                        mHomePresenter.checkApp(
                            object : TaskHomePresenter.CheckAppCallback {
                                override fun onSuccess(data: CheckAppData) {
                                    if (data.pass) {
                                        ActivityStackManager.startActivity(AsoTaskNewActivity::class.java)
                                    } else {
                                        RiskNotesDialog
                                            .builder(this@TaskHomeNewActivity)
                                            .addName(data.name)
                                            .addConfirmListener(RiskNotesConfirmListener(data))
                                            .show()
                                    }
                                }

                                override fun onEnd() {

                                }
                            }
                        )
                    } else {
                        ActivityStackManager.startActivity(AsoTaskNewActivity::class.java)
                    }
                }

                else -> {
                    WebViewActivity.to(this@TaskHomeNewActivity, "", data.entry2.jump_id)
                }
            }
        }
        // Hides all five tabs first so that a smaller tab set does not leave old tabs showing.
        // INVISIBLE keeps each tab's space in the layout.
        findViewById<LinearLayout>(R.id.ll_tab1).setVisibility(View.INVISIBLE)
        findViewById<LinearLayout>(R.id.ll_tab2).setVisibility(View.INVISIBLE)
        findViewById<LinearLayout>(R.id.ll_tab3).setVisibility(View.INVISIBLE)
        findViewById<LinearLayout>(R.id.ll_tab4).setVisibility(View.INVISIBLE)
        findViewById<LinearLayout>(R.id.ll_tab5).setVisibility(View.INVISIBLE)
        // Shows the first N tabs for N from 1 to 5. For a size above five no branch matches, so
        // every tab view stays invisible.
        when (data.tabs.size) {
            1 -> {
                // With only one tab, the centre tab box is removed and an 8dp item decoration is
                // added to the list instead.
                findViewById<LinearLayout>(R.id.boxTabCenter).setVisibility(View.GONE)
                findViewById<RecyclerView>(R.id.mRecyclerView)
                    .addItemDecoration(CommonItem2Decoration(DensityUtils.dp2px(8f)));
                findViewById<LinearLayout>(R.id.ll_tab1).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_tab1).setText(data.tabs.get(0).name)
                // The tag holds the tab id. setTabClick reads it back with as Int, so a tab id
                // must be an Int and must be stored here before that tab can be clicked.
                findViewById<TextView>(R.id.tv_tab1).setTag(data.tabs.get(0).id)
            }

            2 -> {
                findViewById<LinearLayout>(R.id.ll_tab1).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_tab2).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_tab1).setText(data.tabs.get(0).name)
                findViewById<TextView>(R.id.tv_tab1).setTag(data.tabs.get(0).id)
                findViewById<TextView>(R.id.tv_tab2).setText(data.tabs.get(1).name)
                findViewById<TextView>(R.id.tv_tab2).setTag(data.tabs.get(1).id)
            }

            3 -> {
                findViewById<LinearLayout>(R.id.ll_tab1).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_tab2).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_tab3).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_tab1).setText(data.tabs.get(0).name)
                findViewById<TextView>(R.id.tv_tab1).setTag(data.tabs.get(0).id)
                findViewById<TextView>(R.id.tv_tab2).setText(data.tabs.get(1).name)
                findViewById<TextView>(R.id.tv_tab2).setTag(data.tabs.get(1).id)
                findViewById<TextView>(R.id.tv_tab3).setText(data.tabs.get(2).name)
                findViewById<TextView>(R.id.tv_tab3).setTag(data.tabs.get(2).id)
            }

            4 -> {
                findViewById<LinearLayout>(R.id.ll_tab1).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_tab2).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_tab3).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_tab4).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_tab1).setText(data.tabs.get(0).name)
                findViewById<TextView>(R.id.tv_tab1).setTag(data.tabs.get(0).id)
                findViewById<TextView>(R.id.tv_tab2).setText(data.tabs.get(1).name)
                findViewById<TextView>(R.id.tv_tab2).setTag(data.tabs.get(1).id)
                findViewById<TextView>(R.id.tv_tab3).setText(data.tabs.get(2).name)
                findViewById<TextView>(R.id.tv_tab3).setTag(data.tabs.get(2).id)
                findViewById<TextView>(R.id.tv_tab4).setText(data.tabs.get(3).name)
                findViewById<TextView>(R.id.tv_tab4).setTag(data.tabs.get(3).id)
            }

            5 -> {
                findViewById<LinearLayout>(R.id.ll_tab1).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_tab2).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_tab3).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_tab4).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.ll_tab5).setVisibility(View.VISIBLE)

                findViewById<TextView>(R.id.tv_tab1).setText(data.tabs.get(0).name)
                findViewById<TextView>(R.id.tv_tab1).setTag(data.tabs.get(0).id)
                findViewById<TextView>(R.id.tv_tab2).setText(data.tabs.get(1).name)
                findViewById<TextView>(R.id.tv_tab2).setTag(data.tabs.get(1).id)
                findViewById<TextView>(R.id.tv_tab3).setText(data.tabs.get(2).name)
                findViewById<TextView>(R.id.tv_tab3).setTag(data.tabs.get(2).id)
                findViewById<TextView>(R.id.tv_tab4).setText(data.tabs.get(3).name)
                findViewById<TextView>(R.id.tv_tab4).setTag(data.tabs.get(3).id)
                findViewById<TextView>(R.id.tv_tab5).setText(data.tabs.get(4).name)
                findViewById<TextView>(R.id.tv_tab5).setTag(data.tabs.get(4).id)
            }
        }

        // Reads the first tab, so the tab list must hold at least one entry. The id is set before
        // autoRefresh so that the first load uses it.
        mHomePresenter.setTabId(data.tabs.get(0).id)
        // autoRefresh calls the listener onRefresh, which resets to page 1 and loads the tasks of
        // the tab just selected.
        findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
    }

    /**
     * Puts all five tabs back into their unselected look (default background, badge hidden, grey
     * 13sp text). It then highlights only the clicked one, makes its id current and reloads page 1
     * with isShow set to true.
     */
    fun setTabClick(index: Int) {
        findViewById<FrameLayout>(R.id.fl_tab1)
            .setBackgroundResource(R.drawable.zb_bg_8dp_default)
        findViewById<ImageView>(R.id.iv_tab1).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_tab1).setTextColor(Color.parseColor("#737373"))
        findViewById<TextView>(R.id.tv_tab1).setTextSize(13f)

        findViewById<FrameLayout>(R.id.fl_tab2)
            .setBackgroundResource(R.drawable.zb_bg_8dp_default)
        findViewById<ImageView>(R.id.iv_tab2).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_tab2).setTextColor(Color.parseColor("#737373"))
        findViewById<TextView>(R.id.tv_tab2).setTextSize(13f)

        findViewById<FrameLayout>(R.id.fl_tab3)
            .setBackgroundResource(R.drawable.zb_bg_8dp_default)
        findViewById<ImageView>(R.id.iv_tab3).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_tab3).setTextColor(Color.parseColor("#737373"))
        findViewById<TextView>(R.id.tv_tab3).setTextSize(13f)

        findViewById<FrameLayout>(R.id.fl_tab4)
            .setBackgroundResource(R.drawable.zb_bg_8dp_default)
        findViewById<ImageView>(R.id.iv_tab4).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_tab4).setTextColor(Color.parseColor("#737373"))
        findViewById<TextView>(R.id.tv_tab4).setTextSize(13f)

        findViewById<FrameLayout>(R.id.fl_tab5)
            .setBackgroundResource(R.drawable.zb_bg_8dp_default)
        findViewById<ImageView>(R.id.iv_tab5).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_tab5).setTextColor(Color.parseColor("#737373"))
        findViewById<TextView>(R.id.tv_tab5).setTextSize(13f)

        // Example: index 3 gives fl_tab3 the checked background, shows iv_tab3 and makes tv_tab3
        // white at 15sp. The tab id then comes from tv_tab3's tag. An index outside 1 to 5 leaves
        // every tab unselected and the tab id unchanged.
        when (index) {
            1 -> {
                findViewById<FrameLayout>(R.id.fl_tab1)
                    .setBackgroundResource(R.drawable.zb_bg_8dp_checked)
                findViewById<ImageView>(R.id.iv_tab1).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_tab1).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.tv_tab1).setTextSize(15f)
                // The tab id is the id stored in the tab's tag.
                mHomePresenter.setTabId(findViewById<TextView>(R.id.tv_tab1).tag as Int)
            }

            2 -> {
                findViewById<FrameLayout>(R.id.fl_tab2)
                    .setBackgroundResource(R.drawable.zb_bg_8dp_checked)
                findViewById<ImageView>(R.id.iv_tab2).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_tab2).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.tv_tab2).setTextSize(15f)
                mHomePresenter.setTabId(findViewById<TextView>(R.id.tv_tab2).tag as Int)
            }

            3 -> {
                findViewById<FrameLayout>(R.id.fl_tab3)
                    .setBackgroundResource(R.drawable.zb_bg_8dp_checked)
                findViewById<ImageView>(R.id.iv_tab3).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_tab3).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.tv_tab3).setTextSize(15f)
                mHomePresenter.setTabId(findViewById<TextView>(R.id.tv_tab3).tag as Int)
            }

            4 -> {
                findViewById<FrameLayout>(R.id.fl_tab4)
                    .setBackgroundResource(R.drawable.zb_bg_8dp_checked)
                findViewById<ImageView>(R.id.iv_tab4).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_tab4).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.tv_tab4).setTextSize(15f)
                mHomePresenter.setTabId(findViewById<TextView>(R.id.tv_tab4).tag as Int)
            }

            5 -> {
                findViewById<FrameLayout>(R.id.fl_tab5)
                    .setBackgroundResource(R.drawable.zb_bg_8dp_checked)
                findViewById<ImageView>(R.id.iv_tab5).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_tab5).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.tv_tab5).setTextSize(15f)
                mHomePresenter.setTabId(findViewById<TextView>(R.id.tv_tab5).tag as Int)
            }
        }

        HttpRequest2.send(ApiUrls.getHomeUrl() as Any)
        // Calls onRefresh directly rather than through autoRefresh, and passes true for isShow.
        onRefresh(findViewById<SmartRefreshLayout>(R.id.refresh), true)
    }

    /**
     * Resets paging to page 1 and clears the no-more-data flag, so a list that had reached its end
     * can page again after a refresh. Load-more stays disabled until onEnd; a load-more sent
     * before the reset is dropped by the presenter.
     */
    fun onRefresh(refreshLayout: RefreshLayout, isShow: Boolean) {
        refreshLayout.setNoMoreData(false)
        refreshLayout.setEnableLoadMore(false)
        mHomePresenter.setPage(1)
        mHomePresenter.loadTasks(
            isShow,
            object : TaskHomePresenter.TaskListCallback {
                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(data: ZbTaskInfoImpl, hasMore: Boolean) {
                    // Replaces the whole list with the first page, so rows from the previous tab
                    // or the previous load are dropped.
                    mAdapter.setList(data.zbTaskInfoData.toMutableList())
                    headerAndFooterWrapper.notifyDataSetChanged()
                    // A first page with nothing more puts the footer straight into its
                    // no-more-data state, so load-more never asks for page 2.
                    if (!hasMore) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        refreshLayout.finishLoadMore(true)
                    }
                }

                // Every caller in this file passes the R.id.refresh layout, so this is the same
                // view as refreshLayout. Load-more is turned back on here, after the reload has
                // finished.
                override fun onEnd() {
                    findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
                    findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                }
            }
        )
    }

}
