/*
 * Shows one reward task's details and drives its download button, reward tabs, rank list and
 * first-run guide. Task data is loaded through presenter.loadTask, using the id from the intent,
 * on every onResume. Public methods such as bindTaskInfo, bindDownloadButton and showContent then
 * fill the views from a ScreenshotTaskBean. Clicks on the download button go to a
 * DownloadClickHandler whose callback can divert them to a reinstall dialog, a server status check
 * or a toast. The activity registers itself with DownloadManager in onResume and unregisters in
 * onDestroy. It also mirrors matching download progress onto the button and progress bar.
 */
package com.obrevel.sdk.cpl_task;

import image.loading.core.bitmap.ImageLoader;
import support.view.support.adapter.CplRewardAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.PartTransparentLayout;
import com.obrevel.sdk.download.DownloadTaskBean;
import com.obrevel.sdk.home_page.SDKHomeActivity;
import com.obrevel.sdk.webview.MyWebview;

import lib.common.text.builder.StringBuilderHelper;
import app.core.AppToolkit;
import app.core.AppHost;
import app.util.DisplayUtils;
import lib.sdk.core.util.StringUtils2;
import lib.core.common.download.DownloadClickHandler;
import lib.core.common.download.DownloadManager;
import lib.core.common.download.DownloadTask;
import lib.core.common.dialog.AppDialog;
import lib.core.common.dialog.DialogHelper;
import lib.shared.core.base.BaseActivity;
import lib.core.common.task.CommitClickListener;
import lib.core.common.task.CplTaskPresenter;
import lib.core.common.task.TitleLongClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the click, download status and download progress interfaces so one instance can
 * register itself with DownloadManager and handle its own buttons.
 */
public class CPLTaskDetailsActivity extends BaseActivity implements View.OnClickListener,
		DownloadManager.StatusListener, DownloadManager.ProgressListener
{

	/**
	 * The id is stored under "id", which getTaskIdExtra reads back. No "title" extra is set here,
	 * so a page opened this way keeps the layout's default header text.
	 */
	public static void start(Context ctx, String id) {
		Intent i = new Intent(ctx, CPLTaskDetailsActivity.class);
		i.putExtra("id", id);
		ctx.startActivity(i);
	}

	/**
	 * Created at the end of onCreate. Many methods read presenter.data.task directly, so they
	 * assume a task has already been loaded.
	 */
	public CplTaskPresenter presenter;

	//Views
	public View loadingView, netErrorLayout, failButton, expiredView;
	public View headRightLayout;
	public View oneTabLayout, threeTabLayout, blank2Layout, blank3Layout;
	public ScrollView successLayout;

	public TextView titleText;
	public TextView nameText, rewardsText;
	public TextView remainTimeText;
	public TextView taskHintText;
	public TextView syncStateText, accountDetailText;
	public View accountDetailLayout;

	public TextView middleHintText;
	public View middleHintLayout, middleHintButton;

	public View feedbackButton, feedbackHintView;
	public View feedbackLayout;
	public View taskRemainLayout, screenshotLayout, rankRewardLayout, highlightLayout;
	public PartTransparentLayout guideLayout;
	public View highRewardButton, rankRewardButton, normalRewardButton;

	public ProgressBar downloadProgress;
	public TextView downloadButton;

	public ViewGroup rankRewardContainer;
	public RecyclerView recyclerView;
	/**
	 * Built with this activity in onCreate. showHighRewards and showNormalRewards replace cplBeans
	 * and then notify it to redraw.
	 */
	public RecyclerView.Adapter adapter;

	/**
	 * Null until showFetchingDialog first runs, then reused for every later fetch.
	 */
	public AlertDialog loadingDialog = null;

	public ImageView iconImage, screenshot1Image, screenshot2Image;

	/**
	 * Rebuilt on each bindDownloadButton call. showReinstallDialog restarts whichever task was
	 * bound last.
	 */
	public DownloadTask downloadTask;
	public DownloadClickHandler downloadClickHandler;

	public TextView operationRequestText;

	/**
	 * Reward rows of the tab that is currently selected, replaced whenever the high or normal tab
	 * is chosen.
	 */
	public List<ScreenshotTaskCplBean> cplBeans;
	/**
	 * Tells updateMiddleHint whether to show the normal-tab hint or the high-tab hint.
	 */
	public boolean showingHighReward;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.obrevel_activity_cpl_task_details);
		StringUtils2.setStatusBarColor(this, R.color.pale_white);
		StringUtils2.setStatusBarDarkText(this, true);

		// bind views
		loadingView = (View) findViewById(R.id.loading_progressBar);
		netErrorLayout = (View) findViewById(R.id.net_err_lay);
		successLayout = (ScrollView) findViewById(R.id.success_lay);

		failButton = (View) findViewById(R.id.fail_btn);
		failButton.setOnClickListener(this);

		TextView headMiddleText = (TextView) findViewById(R.id.maintab_activity_head_middle);

		// The title extra is optional; when it is missing or empty, the header keeps the text from
		// the layout.
		String headName = getIntent().getStringExtra("title");
		if (!StringUtils2.isEmpty(headName))
			headMiddleText.setText(headName);

		headRightLayout = (View) findViewById(R.id.btn_head_layout_right);
		SDKHomeActivity.initCustomerService(headRightLayout);
		(findViewById(R.id.btn_refresh)).setOnClickListener(this);
		operationRequestText = (TextView) findViewById(R.id.operation_request_tv);
		downloadButton = (TextView) findViewById(R.id.download_btn);

		taskRemainLayout = (View) findViewById(R.id.layout_task_remain);
		screenshotLayout = (View) findViewById(R.id.layout_app_screenshot);

		downloadProgress = (ProgressBar) findViewById(R.id.download_progress);
		iconImage = ((ImageView) findViewById(R.id.icon_iv));
		screenshot1Image = ((ImageView) findViewById(R.id.appshot_iv1));
		screenshot2Image = ((ImageView) findViewById(R.id.appshot_iv2));

		// bind views
		rankRewardLayout = (View) findViewById(R.id.layout_rank_reward);
		highlightLayout = (View) findViewById(R.id.layout_high_light);
		guideLayout = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);

		accountDetailText = (TextView) findViewById(R.id.tv_account_detail);
		taskHintText = (TextView) findViewById(R.id.tv_task_hint);
		middleHintLayout = (View) findViewById(R.id.layout_middle_hint);
		middleHintText = (TextView) findViewById(R.id.tv_middle_hint);
		middleHintButton = (View) findViewById(R.id.btn_middle_hint);
		syncStateText = (TextView) findViewById(R.id.tv_synchronization_state);
		accountDetailLayout = (View) findViewById(R.id.layout_account_detail);

		recyclerView = (RecyclerView) this.findViewById(R.id.rv);
		// Nested scrolling is off so the list does not claim scroll gestures for itself inside the
		// details page.
		recyclerView.setNestedScrollingEnabled(false);
		highRewardButton = (View) findViewById(R.id.btn_high_reward);
		rankRewardContainer = (ViewGroup) findViewById(R.id.container_rank_reward);

		highRewardButton.setOnClickListener(this);

		normalRewardButton = (View) findViewById(R.id.btn_normal_reward);
		rankRewardButton = (View) findViewById(R.id.btn_rank_reward);
		rankRewardButton.setOnClickListener(this);

		blank2Layout = (View) findViewById(R.id.layout_blank2);
		blank3Layout = (View) findViewById(R.id.layout_blank3);

		normalRewardButton.setOnClickListener(this);

		nameText = (TextView) findViewById(R.id.name_tv);
		TextView rewardView = (TextView) findViewById(R.id.tv_reward);
		titleText = (TextView) findViewById(R.id.title_tv);
		rewardsText = (TextView) findViewById(R.id.rewards_tv);
		remainTimeText = (TextView) findViewById(R.id.task_remain_tv);

		oneTabLayout = (View) findViewById(R.id.layout_1tab);
		threeTabLayout = (View) findViewById(R.id.layout_3tab);

		feedbackLayout = (View) findViewById(R.id.layout_feed_back);
		feedbackButton = (View) findViewById(R.id.btn_feed_back);
		feedbackHintView = (View) findViewById(R.id.feed_back_hint);
		expiredView = (View) findViewById(R.id.view_expired);

		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

		// A vertical, non-reversed list; it is unfocusable so it does not take focus from the rest
		// of the page.
		recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		recyclerView.setFocusable(false);
		adapter = new CplRewardAdapter(this);
		recyclerView.setAdapter(adapter);

		// Created last, after every view and the adapter exist.
		presenter = new CplTaskPresenter(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id. Refresh and the error-page retry button both reload the task with
		// the same intent id.
		int id = v.getId();
		if (id == R.id.btn_refresh || id == R.id.fail_btn) {
			presenter.loadTask(getTaskIdExtra());

		} else if (id == R.id.maintab_activity_head_left_btn) {
			finish();

		} else if (id == R.id.btn_strategy) {
			// Any exception while building or starting the web page is printed and ignored, so the
			// user stays on this page.
			try {
				Intent intent = MyWebview
						.createIntent(this, presenter.data.task.strategyUrl, "normaltype");
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (id == R.id.btn_high_reward) {
			// Both reward tabs read their lists from the loaded task, so they depend on
			// presenter.data.task being set.
			showHighRewards(presenter.data.task.high_reward);

		} else if (id == R.id.btn_normal_reward) {
			showNormalRewards(presenter.data.task.normal_reward);

		} else if (id == R.id.btn_rank_reward) {
			showRankTab();
		}
	}

	/**
	 * The text is parsed as HTML. Confirming also closes the fetching dialog, because
	 * verifyTaskStatus opens this dialog after that request ends.
	 */
	public void showErrorDialog(String text)
	{
		final AppDialog appDialog = new AppDialog(this);
		appDialog.messageText.setText(Html.fromHtml(text));
		appDialog.setConfirmButton("知道了", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the fetching dialog before closing the page.
				dismissLoadingDialog();
				finish();
			}
		}).show();
	}

	/**
	 * Only non-empty text replaces the current text; an empty or null value leaves the earlier
	 * text in place.
	 */
	public void showErrorDialogText(String text)
	{
		if (!StringUtils2.isEmpty(text))
			operationRequestText.setText(Html
					.fromHtml(text));
	}

	/**
	 * The rank tab button and its spacer are shown exactly when the task has rank data.
	 */
	public void updateRankSection(ScreenshotTaskBean task)
	{
		if(task.rank == null){
			blank3Layout.setVisibility(View.GONE);
			rankRewardButton.setVisibility(View.GONE);
		}else {
			blank3Layout.setVisibility(View.VISIBLE);
			rankRewardButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Decides from the download button's current label, so it must run after that label has been
	 * set for this state. Pending feedback is checked first, then replied, then invalid (which
	 * hides the entry). Any other state shows the start icon and a hint bubble.
	 */
	public void updateFeedback(ScreenshotTaskBean task)
	{
		if ("打开".equals(downloadButton.getText().toString())) {
			feedbackLayout.setVisibility(View.VISIBLE);
			feedbackHintView.setVisibility(View.GONE);
			feedbackLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CplFeedbackActivity.start(CPLTaskDetailsActivity.this,
							getTaskIdExtra());
				}
			});
			if (task.isPendingStateFeedback())
				feedbackButton
						.setBackgroundResource(R.mipmap.cpl_feedback_icon_ing);
			else if (task.isRepliedStateFeedback())
				feedbackButton
						.setBackgroundResource(R.mipmap.cpl_feedback_icon_ed);
			else if (task.isInvalidStateFeedback())
				feedbackLayout.setVisibility(View.GONE);
			else {
				feedbackButton
						.setBackgroundResource(R.mipmap.cpl_feedback_icon_start);
				feedbackHintView.setVisibility(View.VISIBLE);
				// The hint hides itself after 5000 ms via the view's own message queue.
				feedbackHintView.postDelayed(new Runnable()
				{
					@Override
					public void run() {
						feedbackHintView.setVisibility(View.GONE);
					}
				}, 5000);
			}
		} else
			feedbackLayout.setVisibility(View.GONE);
	}

	/**
	 * Starts hidden and is shown only when account data is synced and there has been no first
	 * top-up. Example: on the normal tab, tapping the hint clicks the high tab. That runs
	 * showHighRewards, which sets showingHighReward and calls this method again, so the
	 * high-reward hint then shows, without a button.
	 */
	public void updateMiddleHint(ScreenshotTaskBean task)
	{
		middleHintLayout.setVisibility(View.GONE);
		if (task.cpl_data_synchronized && !task.haveFirstTopUp()) {
			if (!StringUtils2.isEmpty(task.normal_reward_hint)
					&& !showingHighReward) {
				middleHintLayout.setVisibility(View.VISIBLE);
				middleHintText.setText(task.normal_reward_hint);
				middleHintButton.setVisibility(View.VISIBLE);
				middleHintLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						highRewardButton.performClick();
					}
				});
			} else if (!StringUtils2.isEmpty(task.high_reward_hint)
					&& showingHighReward) {
				middleHintLayout.setVisibility(View.VISIBLE);
				middleHintText.setText(task.high_reward_hint);
				middleHintButton.setVisibility(View.GONE);
				// Clears the listener left from the normal-tab case so tapping the high-tab hint
				// does nothing.
				middleHintLayout.setOnClickListener(null);
			}
		}
	}

	/**
	 * An expired task hides the countdown with INVISIBLE, keeping its space. Otherwise the text is
	 * built from "剩余", the remaining days and "天", e.g. 3 becomes "剩余3天".
	 */
	public void updateRemainTime(ScreenshotTaskBean task)
	{
		if (task.expired) {
			taskRemainLayout.setVisibility(View.INVISIBLE);
			expiredView.setVisibility(View.VISIBLE);
		} else {
			taskRemainLayout.setVisibility(View.VISIBLE);
			remainTimeText.setText(StringBuilderHelper.builder("剩余")
					.append(task.task_time_remain).append("天").toString());
		}

	}

	/**
	 * Only tasks without high rewards change the tab layouts. With no rank either, the single-tab
	 * layout shows. With rank data, the three-tab layout shows with the high tab and its spacer
	 * hidden. When high rewards exist, the visibility is left unchanged.
	 */
	public void updateRankVisibility(ScreenshotTaskBean task)
	{
		if (task.rank == null) {
			if (task.high_reward == null) {
				threeTabLayout.setVisibility(View.GONE);
				oneTabLayout.setVisibility(View.VISIBLE);
			}
		} else
		{
			if (task.high_reward == null) {
				threeTabLayout.setVisibility(View.VISIBLE);
				oneTabLayout.setVisibility(View.GONE);
				highRewardButton.setVisibility(View.GONE);
				blank2Layout.setVisibility(View.GONE);
			}
		}
	}

	public void bindTaskInfo(ScreenshotTaskBean task)
	{
		// The hint text is parsed as HTML before it is shown.
		taskHintText.setText(Html.fromHtml(task.task_hint));
		if (task.cpl_data_synchronized) {
			syncStateText.setText("已同步账号信息");
			accountDetailLayout.setVisibility(View.VISIBLE);
			// The account detail is only applied when it is non-empty, so an empty value keeps the
			// previous text.
			showAccountDetail(task.account_details);
		} else {
			accountDetailLayout.setVisibility(View.GONE);
			syncStateText.setText("尚未注册游戏账号");
		}
	}

	/**
	 * Clears and rebuilds the whole rule list on each call. Each rule is numbered from 1 by
	 * position, shows at most its first three ranked entries, and has a "more" button that opens
	 * showFullRankDialog with every entry.
	 */
	public void bindRankRules(List<ScreenshotTaskCplRankBean> rankBeans)
	{
		rankRewardContainer.removeAllViews();
		if (rankBeans != null)
		{
			for (int i = 0; i < rankBeans.size(); i++) {
				// Copied into a final local so the click listener created in this iteration keeps
				// this rule, not the last one.
				final ScreenshotTaskCplRankBean rankBean = rankBeans.get(i);
				View itemView = LayoutInflater.from(this).inflate(
						R.layout.obrevel_cpl_rank_reward_rule_item_lay,
						rankRewardContainer, false);
				TextView titleView = (TextView) itemView
						.findViewById(R.id.tv_title);

				TextView symbolNumberView = (TextView) itemView.findViewById(R.id.symbol_number);
				ViewGroup rankContainer = (ViewGroup) itemView
						.findViewById(R.id.container);
				itemView.findViewById(R.id.btn_more).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showFullRankDialog(rankBean);
							}
						});
				// Falls back to the raw title when HTML parsing throws.
				try {
					titleView.setText(Html.fromHtml(rankBean.title));

				} catch (Exception e) {
					titleView.setText(rankBean.title);
				}
				symbolNumberView.setText((i + 1) + "");
				if (rankBean.rankItems != null) {
					// Capped at three entries; the full list is only shown in the dialog.
					for (int j = 0; j < rankBean.rankItems.size() && j < 3; j++) {
						ScreenshotTaskCplRankBean.RankItem rankItem = rankBean.rankItems
								.get(j);
						View rankItemView = LayoutInflater
								.from(this)
								.inflate(
										R.layout.obrevel_cpl_rank_reward_rank_simple_item,
										rankContainer, false);
						TextView rankNumberTextView = (TextView) rankItemView
								.findViewById(R.id.tv_rank_number);
						TextView rankAccountTextView = (TextView) rankItemView
								.findViewById(R.id.tv_rank_account);
						TextView rewardTextView = (TextView) rankItemView
								.findViewById(R.id.tv_reward);
						int number = j + 1;
						// Places 1 to 3 get medal backgrounds; any other place gets a gray badge
						// with its number as text.
						if (number == 1) {
							rankNumberTextView
									.setBackgroundResource(R.mipmap.game_cpl_leveling_no1_icon);
						} else if (number == 2) {
							rankNumberTextView
									.setBackgroundResource(R.mipmap.game_cpl_leveling_no2_icon);
						} else if (number == 3) {
							rankNumberTextView
									.setBackgroundResource(R.mipmap.game_cpl_leveling_no3_icon);
						} else {
							rankNumberTextView
									.setBackgroundResource(R.mipmap.game_cpl_leveling_no_gray_icon);
							rankNumberTextView.setText(number + "");
						}
						// The account is parsed as HTML here, while the full-rank dialog shows it
						// as plain text.
						rankAccountTextView.setText(Html.fromHtml(rankItem.account));
						// The reward is prefixed with "额外".
						rewardTextView
								.setText("额外" + rankItem.reward);
						// Rows are inflated fresh on each rebuild, so the "me" marker only needs
						// to be switched on, never reset.
						if (rankItem.is_me) {
							rankItemView.findViewById(R.id.symbol_is_me)
									.setVisibility(View.VISIBLE);
						}
						rankContainer.addView(rankItemView);
					}
				}
				rankRewardContainer.addView(itemView);
			}
		}
	}

	public void loadIcon(String url)
	{
		// The URL passes through ImageLoader.formatUrl first. The same icon placeholder is passed
		// for both placeholder arguments.
		ImageLoader.getInstance().load(ImageLoader.formatUrl(url), iconImage,
				ImageLoader.iconPlaceholder,
				ImageLoader.iconPlaceholder, false);
	}

	/**
	 * Only the first two URLs are used. The second image is made visible in case 1 because a
	 * previous one-screenshot bind may have hidden it. With exactly one URL, the second slot
	 * becomes INVISIBLE so the first keeps its position. A null or empty list hides the whole
	 * section.
	 */
	public void loadScreenshots(List<String> appScreenshots)
	{
		if (appScreenshots != null && appScreenshots.size() > 0) {
			screenshotLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < appScreenshots.size(); i++) {
				switch (i) {
					case 0:
						ImageLoader.getInstance().load(ImageLoader.formatUrl(appScreenshots.get(i)), screenshot1Image,
								ImageLoader.screenshotPlaceholder,
								ImageLoader.screenshotPlaceholder, false);
						break;

					case 1:
						screenshot2Image.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().load(ImageLoader.formatUrl(appScreenshots.get(i)), screenshot2Image,
								ImageLoader.screenshotPlaceholder,
								ImageLoader.screenshotPlaceholder, false);
						break;
				}
			}
			if (appScreenshots.size() == 1) {
				screenshot2Image.setVisibility(View.INVISIBLE);
			}
		} else {
			screenshotLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Error, content and loading are three exclusive states, each set by its own method that hides
	 * the other two.
	 */
	public void showNetError()
	{
		loadingView.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.VISIBLE);
		successLayout.setVisibility(View.GONE);
	}


	public void showAccountDetail(String accountDetail)
	{
		if (!StringUtils2.isEmpty(accountDetail)) {
			accountDetailText.setText(Html.fromHtml(accountDetail));
		}
	}

	public void setRewardsText(String rewards)
	{
		// Prefixes a plus sign, e.g. "5" is shown as "+5".
		rewardsText.setText("+" + rewards);
	}

	public void setTitleText(String title)
	{
		titleText.setText(title);
	}

	public void setNameText(String name) {
		nameText.setText(name);
	}

	/**
	 * Marks only the rank tab as selected, hides the reward list and middle hint, and rebuilds the
	 * rules from the loaded task.
	 */
	public void showRankTab()
	{
		rankRewardButton.setSelected(true);
		highRewardButton.setSelected(false);
		normalRewardButton.setSelected(false);
		recyclerView.setVisibility(View.GONE);
		middleHintLayout.setVisibility(View.GONE);
		rankRewardLayout.setVisibility(View.VISIBLE);
		bindRankRules(presenter.data.task.rank);
	}

	public void bindDownloadButton(final ScreenshotTaskBean task)
	{

		// A new task and click handler are created on every bind, replacing the ones the earlier
		// listener used.
		downloadTask = DownloadManager.createTask(task.downloadTaskBean, "screenshot_cpl_task");
		downloadTask.idleText = "开始赚钱";
		downloadClickHandler = new DownloadClickHandler(downloadTask, downloadButton,
				downloadProgress, "screenshot_cpl_task");
		downloadButton.setOnClickListener(downloadClickHandler);
		// For tasks that need grabbing, the bar is drawn full. The label says to restart if the
		// task timed out, and to start otherwise.
		if (task.needRob()) {
			downloadProgress.setProgress(100);
			if (task.isTimeoutStatus()) {
				downloadButton.setText("重新开始任务");
			} else {
				downloadButton.setText("开始赚钱");
			}
		}
		// Each hook returns true in the cases where it has acted itself (reinstall dialog, server
		// status check or toast), and false otherwise.
		downloadClickHandler.callback = new DownloadClickHandler.Callback()
		{

			@Override
			public boolean interceptUninstalled() {
				if (task.uninstalled) {
					showReinstallDialog(task);
					return true;
				}
				return false;
			}

			@Override
			public boolean interceptRob() {
				if (task.needRob()) {
					// Runs the server check. On a 200 result it sets the task to going and clicks
					// the button again.
					verifyTaskStatus();
					return true;
				}
				return false;
			}

			@Override
			public boolean interceptLaunch()
			{
				// Launching is refused with a toast when the app was not installed through this
				// platform. Otherwise the task records that the app was launched.
				if (!task.isFromMine()) {
					AppToolkit.showToast("您之前已通过其他平台安装此应用，无法开始任务");
					return true;
				} else {
					task.setHaveLaunchedApp(true);
					return false;
				}
			}
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the task each time the page returns to the foreground, so data changed elsewhere
		// shows up.
		presenter.loadTask(getTaskIdExtra());
		// Registered both through registerListener and directly in listenerMap under the local
		// class name. onDestroy removes both entries under the same key.
		DownloadManager.getInstance().registerListener(getLocalClassName(), this);
		DownloadManager.getInstance().listenerMap.put(getLocalClassName(), this);

		// check oaid
		String oaid = ((AppHost) AppToolkit.instance).getOaid();
		boolean oaidInvalid = Build.VERSION.SDK_INT >= 29 &&
				(TextUtils.isEmpty(oaid) || oaid.contains("000000000000") || oaid.equals("0")) ;

		if (oaidInvalid) {
			// The dialog is shown before setContentView because AlertDialog installs its own
			// layout when first shown, which would replace an earlier content view. Cancel and
			// outside-touch are off, so only the commit button handles it.
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			View view = View.inflate(this, R.layout.obrevel_oaid_invalid_dialog, null);
			TextView tipsTv = (TextView) view.findViewById(R.id.tv_subtitle);

			String tips = "请先关闭您的广告限制设置，否则无法获得奖励。关闭方法：打开设置-隐私-广告，关闭“限制广告跟踪”，" +
					"再关闭APP重新进入本页面即可。";
			SpannableString ss = new SpannableString(tips);
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FC6E51"));
			// Colors the tip from offset 49 to the end; editing the tip text shifts which part is
			// highlighted.
			ss.setSpan(span, 49, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			tipsTv.setText(ss);

			view.findViewById(R.id.btn_commit).setOnClickListener(new CommitClickListener(dialog, this));
			view.findViewById(R.id.tv_title).setOnLongClickListener(new TitleLongClickListener());

			dialog.setContentView(view);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DownloadManager.getInstance().unregisterListener(getLocalClassName());
		DownloadManager.getInstance().listenerMap.remove(getLocalClassName());
	}

	@Override
	public void onTaskProgress(String name, String progress)
	{
		// Only progress whose name equals this page's task id is passed on to the presenter.
		if (name.equals(getTaskIdExtra()))
			presenter.updateProgress(progress);
	}

	@Override
	public void onDownloadChanged(final DownloadTask task)
	{
		((AppHost) AppToolkit.instance).getMainHandler().post(new Runnable() {
			public void run() {
				ScreenshotTaskBean screenshotTask = null;
				String packageName = "";
				// With no loaded task or download info, the package stays empty and the event is
				// ignored.
				if (presenter.data.task != null && presenter.data.task.downloadTaskBean != null) {
					screenshotTask = presenter.data.task;
					DownloadTaskBean downloadBean = screenshotTask.downloadTaskBean;
					packageName = downloadBean.package_name;
				}
				// Only events for this task's package update the button. A downloading task shows
				// its percent, e.g. 42 becomes "42%". Otherwise the button shows the task's
				// message if it has one, or else its status text.
				if (!TextUtils.isEmpty(packageName) && packageName.equals(task.packageName)) {
					if (task.isDownloading())
						downloadButton.setText(task.progress + "%");
					else if (task.hasMessage())
						downloadButton.setText(task.message);
					else
					{
						downloadButton.setText(task.getStatusText());
					}
					downloadProgress.setProgress(task.progress);
				}
			}
		});
	}

	public void showContent()
	{
		loadingView.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.GONE);
		successLayout.setVisibility(View.VISIBLE);
		// Scrolls back to the top so a reload always starts at the header.
		successLayout.smoothScrollTo(0, 0);
	}

	public void showLoading()
	{
		loadingView.setVisibility(View.VISIBLE);
		netErrorLayout.setVisibility(View.GONE);
		successLayout.setVisibility(View.GONE);
	}

	/**
	 * Selects the high tab, swaps in its rows and sets the flag before updateMiddleHint, which
	 * reads that flag.
	 */
	public void showHighRewards(List<ScreenshotTaskCplBean> cplBeans)
	{
		highRewardButton.setSelected(true);
		normalRewardButton.setSelected(false);
		rankRewardButton.setSelected(false);
		this.cplBeans = cplBeans;
		showingHighReward = true;
		updateMiddleHint(presenter.data.task);
		recyclerView.setVisibility(View.VISIBLE);
		rankRewardLayout.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Same as the high tab but clears the flag, so updateMiddleHint shows the normal-tab hint.
	 */
	public void showNormalRewards(List<ScreenshotTaskCplBean> cplBeans)
	{
		normalRewardButton.setSelected(true);
		highRewardButton.setSelected(false);
		rankRewardButton.setSelected(false);
		this.cplBeans = cplBeans;
		showingHighReward = false;
		updateMiddleHint(presenter.data.task);
		recyclerView.setVisibility(View.VISIBLE);
		rankRewardLayout.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}

	public String getTaskIdExtra() {
		String id = getIntent().getStringExtra("id");
		return id;
	}

	/**
	 * A null rule only shows the "暂无数据" toast. Otherwise every entry is listed, using the same
	 * place badges as the short list. The dialog is shown before its content is set for the same
	 * reason as the OAID dialog.
	 */
	public void showFullRankDialog(ScreenshotTaskCplRankBean rankBean)
	{
		if (rankBean != null)
		{
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			View itemView = LayoutInflater
					.from(this)
					.inflate(R.layout.obrevel_cpl_full_rank_dialog,
							rankRewardContainer, false);
			itemView.findViewById(R.id.btn_close).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			TextView titleView = (TextView) itemView
					.findViewById(R.id.tv_title);
			ViewGroup rankContainer = (ViewGroup) itemView
					.findViewById(R.id.container);
			titleView.setText(rankBean.title2);
			if (rankBean.rankItems != null)
			{
				for (int j = 0; j < rankBean.rankItems.size(); j++) {
					ScreenshotTaskCplRankBean.RankItem rankItem = rankBean.rankItems
							.get(j);
					View rankItemView = LayoutInflater
							.from(this)
							.inflate(
									R.layout.obrevel_cpl_rank_reward_rank_detail_item,
									rankContainer, false);
					TextView rankNumberTextView = (TextView) rankItemView
							.findViewById(R.id.tv_rank_number);
					TextView rankAccountTextView = (TextView) rankItemView
							.findViewById(R.id.tv_rank_account);
					TextView achieveTimeTextView = (TextView) rankItemView
							.findViewById(R.id.tv_achieve_time);
					TextView rewardTextView = (TextView) rankItemView
							.findViewById(R.id.tv_reward);
					View layout = (View) rankItemView.findViewById(R.id.layout_rank_detail_item);
					int number = j + 1;
					if (number == 1) {
						rankNumberTextView
								.setBackgroundResource(R.mipmap.game_cpl_leveling_no1_icon);
					} else if (number == 2) {
						rankNumberTextView
								.setBackgroundResource(R.mipmap.game_cpl_leveling_no2_icon);
					} else if (number == 3) {
						rankNumberTextView
								.setBackgroundResource(R.mipmap.game_cpl_leveling_no3_icon);
					} else {
						rankNumberTextView
								.setBackgroundResource(R.mipmap.game_cpl_leveling_no_gray_icon);
						rankNumberTextView.setText(number + "");
					}
					rankAccountTextView.setText(rankItem.account);
					achieveTimeTextView
							.setText(rankItem.achieve_time);
					rewardTextView
							.setText(rankItem.reward);

					if (rankItem.is_me) {
						rankItemView.findViewById(R.id.symbol_is_me)
								.setVisibility(View.VISIBLE);
					}

					// Rows alternate between white (even index) and yellow (odd index), and the
					// last row uses the bottom variant. Example with four entries: white, yellow,
					// white, then yellow bottom.
					if (j % 2 == 0) {
						if (j == (rankBean.rankItems.size() - 1))
							layout.setBackgroundResource(R.drawable.game_cpl_ranking_over_bottom_white);
						else
							layout.setBackgroundResource(R.drawable.game_cpl_ranking_over_con_white);
					} else {
						if (j == (rankBean.rankItems.size() - 1))
							layout.setBackgroundResource(R.drawable.game_cpl_ranking_over_bottom_yellow);
						else
							layout.setBackgroundResource(R.drawable.game_cpl_ranking_over_con_yellow);
					}

					rankContainer.addView(rankItemView);
				}
			}
			dialog.setContentView(itemView);
		} else
		{
			AppToolkit.showToast("暂无数据");
		}
	}

	/**
	 * Binds the reward row's text views and stores itself as the root view's tag.
	 */
	public class CplRewardItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		public View rootLayout;
		public TextView serialNumberText, itemTitleText, subTitleText, itemRewardText;

		public CplRewardItemHolder(View titleView)
		{
			super(titleView);
			rootLayout = titleView.findViewById(R.id.layout_root);
			serialNumberText = (TextView) titleView.findViewById(R.id.tv_serial_number);
			itemTitleText = (TextView) titleView.findViewById(R.id.tv_title);
			subTitleText = (TextView) titleView.findViewById(R.id.tv_sub_title);
			itemRewardText = (TextView) titleView.findViewById(R.id.tv_reward);
			titleView.setTag(this);
		}

		@Override
		public void onClick(View v) {
			v.getId();
		}

	}

	/**
	 * Does nothing for a null reward; otherwise shows the reward amount in the shared reward
	 * dialog.
	 */
	public void showHighRewardDialog(CplRewardBean rewardBean)
	{
		if (rewardBean != null) {
			DialogHelper
					.showRewardDialog(CPLTaskDetailsActivity.this, true,
							R.mipmap.public_pop_top_money_icon, "恭喜获得高额奖励",
							rewardBean.reward, "试玩更多档获得更多奖励哦",
							null, true, false, null, "继续赚钱", null, true, null, null);
		}
	}

	/**
	 * First guide step. It clears earlier overlays, highlights a band at 250 dp and centers the
	 * first image horizontally from the screen width and the item's offsetX. The second image is
	 * bounded by the first item's drawn top and bottom and sits 15 dp from its anchor. Tapping the
	 * first image's area moves on to showDownloadGuide.
	 */
	public void showTaskGuide()
	{
		RectF picClip = new RectF(0, DisplayUtils.getInstance().dp2px(250),
				0, DisplayUtils.getInstance().dp2px(250));
		guideLayout.reset();
		guideLayout.addHighlight(picClip);
		PartTransparentLayout.OverlayItem item0 = new PartTransparentLayout.OverlayItem(BitmapFactory.decodeResource(getResources(),
				R.mipmap.guide_cpl_02), DisplayUtils.getInstance().dp2px(280), DisplayUtils.getInstance().dp2px(176));
		item0.bounds = picClip;
		item0.anchorMode = 1;
		item0.posX = (DisplayUtils.getInstance().getScreenWidth() - item0.offsetX) / 2;
		guideLayout.addOverlay(item0);

		PartTransparentLayout.OverlayItem item = new PartTransparentLayout.OverlayItem(BitmapFactory.decodeResource(getResources(),
				R.mipmap.guide_cpl_02_2), DisplayUtils.getInstance().dp2px(340), DisplayUtils.getInstance().dp2px(240));
		RectF clip = new RectF(0, item0.computeY(), 0, item0.getDrawY());
		item.bounds = clip;
		item.anchorMode = 3;
		item.posX = (DisplayUtils.getInstance().getScreenWidth() - item.offsetX) / 2;
		item.posY = DisplayUtils.getInstance().dp2px(15);
		guideLayout.addOverlay(item);
		guideLayout.addClickArea(new PartTransparentLayout.ClickArea(item0.computeX(), item0.computeY(), item0.getDrawX(), item0.getDrawY(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDownloadGuide();
					}
				}));

		guideLayout.setVisibility(View.VISIBLE);
		guideLayout.invalidate();
	}

	@Override
	public void onBackPressed() {
		// While a guide is visible, back only hides it and stays on the page.
		if (guideLayout.getVisibility() == View.VISIBLE) {
			guideLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Second guide step, anchored to highlightLayout. Tapping the overlay clicks the download
	 * button, hides the guide and saves the preference flag, so shouldShowGuide returns false from
	 * then on.
	 */
	public void showDownloadGuide() {
		guideLayout.reset();
		guideLayout.highlightView(highlightLayout, true);

		PartTransparentLayout.OverlayItem item = new PartTransparentLayout.OverlayItem(BitmapFactory.decodeResource(getResources(),
				R.mipmap.guide_cpl_03), DisplayUtils.getInstance().dp2px(280), DisplayUtils.getInstance().dp2px(170));
		item.anchorToView(highlightLayout, true);
		item.anchorMode = 3;
		item.posX = (DisplayUtils.getInstance().getScreenWidth() - item.offsetX) / 2;
		item.posY = DisplayUtils.getInstance().dp2px(20);
		guideLayout.addOverlay(item);
		guideLayout.addClickArea(new PartTransparentLayout.ClickArea(item.computeX(), item.computeY(), item.getDrawX(), item.getDrawY(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						downloadButton.performClick();
						guideLayout.setVisibility(View.GONE);
						PreferenceManager.getDefaultSharedPreferences(CPLTaskDetailsActivity.this).edit()
								.putBoolean("cpl_task_details_activity_guide", true).apply();
					}
				}));

		guideLayout.setVisibility(View.VISIBLE);
		guideLayout.invalidate();
	}


	/**
	 * Relies on bindDownloadButton having set downloadTask; confirming restarts that download.
	 */
	public final void showReinstallDialog(final ScreenshotTaskBean task)
	{
		final AppDialog appDialog = new AppDialog(this);
		appDialog.messageText.setText(Html.fromHtml("本任务特获一次重新下载特权"
				+ "<br>" + "是否重新安装以获取后续奖励?"));
		appDialog.singleButton().setConfirmButton("确定", new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				appDialog.dismiss();
				DownloadManager.getInstance().startDownload(downloadTask, "screenshot_cpl_task");
			}
		}).show();
	}

	/**
	 * Waits 500 ms on the main handler before drawing the guide, and only while the guide has not
	 * been completed.
	 */
	public void scheduleGuide() {
		if (shouldShowGuide()) {
			((AppHost) AppToolkit.instance).getMainHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showTaskGuide();
				}
			}, 500);
		}
	}

	public boolean shouldShowGuide() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// True until the download guide's click area has stored the flag.
		return !sp.getBoolean("cpl_task_details_activity_guide", false);
	}

	public static AlertDialog getLoadingDialog(CPLTaskDetailsActivity activity)
	{
		return activity.loadingDialog;
	}

	/**
	 * Safe to call before any fetch, since a null dialog is skipped.
	 */
	public void dismissLoadingDialog()
	{
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * The dialog is built once, with a transparent window and no cancel. Later calls only re-show
	 * it if it is hidden.
	 */
	public void showFetchingDialog()
	{
		if (loadingDialog == null) {
			View dialogView = View.inflate(this,
					R.layout.obrevel_task_fetching_layout, null);
			loadingDialog = new AlertDialog.Builder(this).create();
			loadingDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			loadingDialog.setContentView(dialogView);
		} else {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
	}

	/**
	 * Shows the fetching dialog, then checks task status on the executor and handles the answer on
	 * the main thread. A result code of 407 means a timeout dialog, 401 or 402 means the task was
	 * taken, and 200 sets the task to going and clicks download again. Any other code shows the
	 * server message toast, or "网络异常！" when there is no message.
	 */
	public void verifyTaskStatus() {
		showFetchingDialog();
		((AppHost) AppToolkit.instance).getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				Bundle resultBundle;
				// Tasks not in normal status skip the request and are treated as a 200 result.
				if (presenter.data.task.isNormalStatus()) {
					String taskId = presenter.data.task.task_id;
					Map<String, String> parmas = new HashMap();
					parmas.put("task_id", taskId);
					String url = AppToolkit.getHost() + "/app/channel/checkQtyCpl";
					JSONObject jsonObject = AppToolkit.requestJson(url, parmas);
					resultBundle = new Bundle();
					// If reading "code" throws, the bundle has no result, so the main-thread step
					// falls through to the message toast. If only "msg" fails, the code is kept.
					try {
						String code = jsonObject.getString("code");
						resultBundle.putString("ISSUCCESS", code);
						resultBundle
								.putString("MSG", jsonObject.getString("msg"));
					} catch (Exception e) {
					}
				} else {
					resultBundle = new Bundle();
					resultBundle.putString("ISSUCCESS", "200");
				}
				final Bundle b = resultBundle;
				((AppHost) AppToolkit.instance).getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						dismissLoadingDialog();
						String isSuccess = b.getString("ISSUCCESS");
						if ("407".equals(isSuccess))
							showErrorDialog("任务已超时");
						else if (("401".equals(isSuccess)) || ("402".equals(isSuccess))) {
							showErrorDialog("任务已被抢完");
						} else if ("200".equals(isSuccess)) {
							presenter.data.task.setStatusToGoing();
							downloadButton.performClick();
						} else {
							String msg = b.getString("MSG");
							StringUtils2.showToast(StringUtils2
									.isEmpty(msg) ?
									"网络异常！" : msg);
						}
					}
				});
			}
		});
	}

}
