/*
 * Runs the task home screen. createIntent stores the oaid and user id before building the launch
 * intent, onCreate wires the views and requests runtime permissions, and onResume asks
 * HomePresenter to load home data once permission has been granted. Public methods then render a
 * loaded SdkHomeModelBean: the loading, error and success layouts, the answer and CPL task tabs,
 * the CPL list with category buttons that follow scrolling, the my-task strip, and the float and
 * slide entries. Several methods read the shared static HomeDataStore.model directly. First-run
 * guides are drawn on guideLayout after a 500 ms delay and remembered through boolean keys in the
 * default SharedPreferences.
 */
package com.obrevel.sdk.home_page;

import module.common.module.adapter.MyTaskAdapter;
import module.common.module.adapter.TaskAdapter;
import image.loading.core.bitmap.ImageLoader;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.ObrevelSdkManager;
import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_search.SearchCPLActivity;
import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.cpl_task.CplTaskBean;
import com.obrevel.sdk.cpl_task.CplTaskCategoryButton;
import com.obrevel.sdk.customer_service.CustomerServiceWebview;
import com.obrevel.sdk.customer_view.PartTransparentLayout;
import com.obrevel.sdk.customer_view.GifView;
import com.obrevel.sdk.http.OnResultAdapter;
import com.obrevel.sdk.my_task.MyTaskActivity;
import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;
import com.obrevel.sdk.screenshot_task.ScreenshotTaskDetailsActivity;
import com.obrevel.sdk.user.UserInfo;
import com.obrevel.sdk.utils.HomeEntryBean;

import lib.internal.core.adapter.CplTaskAdapter;
import app.core.AppToolkit;
import app.core.AppHost;
import lib.shared.core.base.BaseActivity;
import lib.internal.core.base.RandomTaskHolder;
import lib.internal.core.home.GainNoviceRewardTask;
import lib.internal.core.home.HomeDataStore;
import lib.internal.core.home.HomePresenter;
import lib.internal.core.permission.PermissionCallback;
import lib.internal.core.permission.PermissionHelper;
import app.util.DisplayUtils;
import lib.sdk.core.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

/**
 * Clicks reach one onClick, which dispatches on the clicked view's id.
 */
public class SDKHomeActivity extends BaseActivity implements View.OnClickListener, RandomTaskHolder {

    /**
     * Loading, error and success containers; showLoading, showSuccess and showNetError each leave
     * exactly one of these three visible.
     */
    public View loadingView;
    public View netErrorLayout;
    public View successLayout;
    public View failButton;
    /**
     * Overlay shared by every first-run guide; each guide resets it before drawing, and
     * onBackPressed hides it before the activity may close.
     */
    public PartTransparentLayout guideLayout;
    public View emptyView;
    public View cplLayout;
    public View myTaskButton;
    public ViewGroup categoryContainer;
    public ListView taskListView;
    public View headRightLayout;
    /**
     * GIF entry view whose click runs the float entry's launch; the daily-sign and everyday88
     * guides highlight it and click it for the user.
     */
    public GifView floatView;
    /**
     * Slide entry view; showSlideEntry slides it in from the right, and a click opens the novice
     * reward dialog.
     */
    public View slideView;
    public RecyclerView myTaskRecyclerView;
    public View tabsLayout;
    public View answerTaskButton;
    public View cplTaskButton;

    /**
     * Backs taskRecyclerView, the answer-task list; onCreate hands it emptyView.
     */
    public TaskAdapter taskAdapter = new TaskAdapter();
    public MyTaskAdapter myTaskAdapter = new MyTaskAdapter();

    /**
     * Set only by the permission callback's onGranted; while false, onResume loads nothing.
     */
    public boolean permissionGranted;
    public PermissionHelper permissionHelper;

    /**
     * Backs taskListView; updateCategorySelection reads tasks from it by list position, so its
     * tasks must be set before that method runs.
     */
    public CplTaskAdapter cplTaskAdapter = new CplTaskAdapter();

    public HomePresenter presenter;
    /**
     * True only until the first load that onResume starts, so later resumes pass false to
     * loadHomeData; the retry button always passes true.
     */
    public boolean needRefresh = true;
    public RecyclerView taskRecyclerView;

    /**
     * Last first-visible row seen by the scroll listener, so category buttons are re-evaluated
     * only when that row changes, not on every pixel of scrolling.
     */
    public float lastScrollPosition;

    // start and end of the current <size> tag in the dialog title
    public int sizeSpanStart = 0;
    /**
     * Only one start is stored, so <size> tags in a title must not nest: an inner opening tag
     * would overwrite the outer start.
     */
    public int sizeSpanEnd = 0;

    /**
     * Launch intent that never jumps to the my-task page; like createIntent it may return null.
     */
    public static Intent intentFor(Activity activity, String userId, String oaid) {
        return createIntent(activity, userId, oaid, false);
    }

    /**
     * Static wrapper over shouldShowNoviceGuide, used by the novice dialog's dismiss listener.
     */
    public static boolean shouldShowNoviceDialog(SDKHomeActivity activity) {
        return activity.shouldShowNoviceGuide();
    }

    /**
     * Shows v as a customer-service button only when the loaded model has a non-empty
     * customer_service value; with no model loaded yet it is hidden just as for an empty value. A
     * click opens CustomerServiceWebview with the clicked view's context.
     */
    public static void initCustomerService(View v) {
        SdkHomeModelBean model = HomeDataStore.model;
        String customer_service = model != null ? model.customer_service : "";

        boolean gone = StringUtils2.isEmpty(customer_service);
        if (gone) {
            v.setVisibility(View.GONE);
            return;
        }
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceWebview.start(v.getContext());
            }

        });
    }

    /**
     * Prepares the SDK for a user and returns the intent that opens this screen. init runs first
     * because the next step writes the oaid into AppToolkit.environment, cast to AppHost. Any
     * exception in that block logs an error and returns null, so callers must check the result.
     * The oaid is also saved under obrevel_sdk_oaid, and the user id is installed through
     * UserInfo.initUserInfo before the intent is built.
     */
    public static Intent createIntent(Activity activity, String userId, String oaid, boolean toMyTask) {
        ObrevelSdkManager.init(activity.getApplication());
        try {
            AppHost environment = (AppHost) AppToolkit.environment;
            environment.oaid = oaid;
            PreferenceManager.getDefaultSharedPreferences(environment.context).edit()
                    .putString("obrevel_sdk_oaid", environment.oaid).apply();
        } catch (Exception e) {
            AppToolkit.printError("初始化异常 请确认是否调用init方法");
            return null;
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setUser_id(userId);
        UserInfo.initUserInfo(userInfo);

        Intent intent = new Intent(activity, SDKHomeActivity.class);
        // Read back in onCreate as openMyTask, which openPendingTask acts on once.
        intent.putExtra("toMyTask", toMyTask);
        AppToolkit.printLog("appId:" + ((AppHost) AppToolkit.environment).getAppId() + " userId:" + userId
                + " oaid:" + oaid);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_sdk_home);

        StringUtils2.setStatusBarColor(this, R.color.pale_white);
        StringUtils2.setStatusBarLightMode(this, true);

        // The header's left button is routed to onClick, which finishes the activity.
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        // Both extras feed openPendingTask; a non-empty cpl_task_id takes precedence over
        // toMyTask.
        openMyTask = getIntent().getBooleanExtra("toMyTask", false);
        cplTaskId = getIntent().getStringExtra("cpl_task_id");

        loadingView = findViewById(R.id.loading_progressBar);
        netErrorLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        guideLayout = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);

        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.empty_view);
        cplLayout = findViewById(R.id.layout_cpl);
        myTaskButton = findViewById(R.id.btn_my_task);
        categoryContainer = (ViewGroup) findViewById(R.id.container_category);
        taskListView = (ListView) findViewById(R.id.lv);
        taskListView.setAdapter(cplTaskAdapter);
        headRightLayout = findViewById(R.id.btn_head_layout_right);
        floatView = (GifView) findViewById(R.id.float_view);
        slideView = findViewById(R.id.slide_view);
        myTaskRecyclerView = (RecyclerView) findViewById(R.id.rv_my_task);
        // Horizontal strip of the user's tasks; updateMyTasks hides it when there are none.
        myTaskRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        myTaskRecyclerView.setAdapter(myTaskAdapter);
        tabsLayout = findViewById(R.id.layout_tabs);
        answerTaskButton = findViewById(R.id.btn_answer_task);
        cplTaskButton = findViewById(R.id.btn_cpl_task);
        // The answer tab starts selected, so when both task kinds exist showTaskLists shows answer
        // tasks first.
        answerTaskButton.setSelected(true);

        taskRecyclerView = (RecyclerView) findViewById(R.id.rv);
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        taskRecyclerView.setAdapter(taskAdapter);
        taskAdapter.emptyView = emptyView;

        // Created before the permission request, so onResume can use it as soon as permission is
        // granted.
        presenter = new HomePresenter(this);

        //权限
        permissionHelper = new PermissionHelper(this, new PermissionCallback() {
            @Override
            public String[] getPermissions() {
                // All four permissions are requested together. Only onGranted lets data load,
                // while onDenied shows a toast and finishes the activity.
                return new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET
                };
            }

            @Override
            public void onGranted() {
                permissionGranted = true;
            }

            @Override
            public void onDenied() {
                AppToolkit.showToast("需同意相关权限才能继续哦");
                finish();
            }

            @Override
            public int getRequestCode() {
                // Fixed request code for this helper's request; results arriving in
                // onRequestPermissionsResult are offered to handleResult first.
                return 210330;
            }
        });

        // Requested in onCreate; the home data is loaded by onResume, not by the grant callback
        // itself.
        permissionHelper.request();
    }

    public boolean openMyTask;
    public String cplTaskId;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A true result means the helper handled this result, so the framework handler is skipped.
        if (permissionHelper.handleResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without permission nothing loads, and the load waits for a later onResume with the flag
        // set.
        if (!permissionGranted) {
            return;
        }
        presenter.loadHomeData(needRefresh, AppToolkit.getRequestParam());
        // Cleared after the first load so ordinary resumes do not ask for a forced refresh.
        needRefresh = false;
    }

    public void updateCategorySelection() {
        // Uses the row one above the first visible one, clamped at 0: a first visible position of
        // 0 gives -1, then 0, while 5 gives task 4.
        int firstVisiblePosition = taskListView.getFirstVisiblePosition() - 1;
        firstVisiblePosition = firstVisiblePosition < 0 ? 0 : firstVisiblePosition;
        CplTaskBean bean = cplTaskAdapter.getTask(firstVisiblePosition);
        // A task with no category leaves the current button selection untouched.
        if (StringUtils2.isEmpty(bean.category)) {
            return;
        }
        // Exactly the buttons whose bean category equals the task's category end up selected; all
        // others are cleared.
        for (int j = 0; j < categoryContainer.getChildCount(); j++) {
            CplTaskCategoryButton button = (CplTaskCategoryButton) categoryContainer.getChildAt(j);
            if (button.bean.category.equals(bean.category)) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
        }
    }

    /**
     * Handles the intent extras once data is loaded. A cpl_task_id is searched first in the CPL
     * list and then in the ongoing list, and a match opens CPLTaskDetailsActivity and clears the
     * id so later calls do not reopen it. If the id matches neither list it stays set, and the
     * my-task branch is not reached on that call.
     */
    public void openPendingTask() {
        if (!StringUtils2.isEmpty(cplTaskId)) {
            SdkHomeModelBean model = HomeDataStore.model;
            ArrayList<CplTaskBean> listCPL = model != null ? model.cpl_task_list : null;
            if (listCPL != null) {
                for (CplTaskBean task : listCPL) {
                    if (cplTaskId.equals(task.task_id)) {
                        CPLTaskDetailsActivity.start(this, cplTaskId);
                        cplTaskId = null;
                        return;
                    }
                }
            }
            // The model is read again from HomeDataStore for the second search.
            model = HomeDataStore.model;
            ArrayList<TaskBean> listTask = model != null ? model.ongoing_task_list : null;
            if (listTask != null) {
                for (TaskBean task : listTask) {
                    if (cplTaskId.equals(task.task_id)) {
                        CPLTaskDetailsActivity.start(this, cplTaskId);
                        cplTaskId = null;
                        return;
                    }
                }
            }
        } else if (openMyTask) {
            // Goes through the my-task button's click handling; the flag is cleared so this
            // happens only once.
            myTaskButton.performClick();
            openMyTask = false;
        }
    }

    /**
     * Deselects every category button; used before a clicked button selects itself.
     */
    public void clearCategorySelection() {
        for (int j = 0; j < categoryContainer.getChildCount(); j++) {
            CplTaskCategoryButton button = (CplTaskCategoryButton) categoryContainer.getChildAt(j);
            button.setSelected(false);
        }
    }

    /**
     * Rebuilds the category bar from scratch, one CplTaskCategoryButton per entry, and replaces
     * the list's scroll listener each time it runs.
     */
    public void buildCategoryButtons(List<CplTaskBean> cplTasks) {
        categoryContainer.removeAllViews();
        for (CplTaskBean cplTask : cplTasks) {
            CplTaskCategoryButton button = new CplTaskCategoryButton(this, cplTask);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps the list to the first row of this category, using the position stored
                    // on its bean.
                    taskListView.setSelection(cplTask.position);
                    ((AppHost) AppToolkit.environment).getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearCategorySelection();
                            button.setSelected(true);
                        }
                    }, 100);
                }
            });
            categoryContainer.addView(button);
        }
        taskListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Comparing against the stored row keeps updateCategorySelection from running on
                // scroll events that do not change the first visible row.
                if (lastScrollPosition != firstVisibleItem) {
                    lastScrollPosition = firstVisibleItem;
                    updateCategorySelection();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.maintab_activity_head_left_btn) {
            finish();
        } else if (id == R.id.fail_btn) {
            // The retry button forces a refresh, unlike an ordinary resume after the first load.
            presenter.loadHomeData(true, AppToolkit.getRequestParam());
        } else if (id == R.id.layout_search) {
            // Dereferences HomeDataStore.model directly, so the model must be loaded before search
            // is clicked.
            ArrayList<TaskBean> taskList = HomeDataStore.model.getAllTask();
            SearchCPLActivity.start(this, taskList, HomeDataStore.model.recommend_list);
        } else if (id == R.id.btn_my_task) {
            MyTaskActivity.start(this);
        } else if (id == R.id.btn_answer_task) {
            // Each tab button acts only when it is not already selected, so repeated taps do not
            // re-run the view switch.
            if (!answerTaskButton.isSelected()) {
                showAnswerTasks();
                answerTaskButton.setSelected(true);
                cplTaskButton.setSelected(false);
            }
        } else if (id == R.id.btn_cpl_task) {
            if (!cplTaskButton.isSelected()) {
                showCplTasks();
                cplTaskButton.setSelected(true);
                answerTaskButton.setSelected(false);
            }
        }
    }

    /**
     * The CPL and answer views are exclusive: each of these two methods shows one and hides the
     * other.
     */
    public void showCplTasks() {
        taskRecyclerView.setVisibility(View.GONE);
        cplLayout.setVisibility(View.VISIBLE);
    }

    public void showAnswerTasks() {
        taskRecyclerView.setVisibility(View.VISIBLE);
        cplLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    public void showSuccess() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    public void showNetError() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing for a null or empty CPL list, so any earlier CPL content stays. Buttons are
     * built before the adapter's tasks are set, and the selection update runs last because it
     * reads from the adapter.
     */
    public void updateCplTasks(SdkHomeModelBean model) {
        if (model.cpl_task_list != null && !model.cpl_task_list.isEmpty()) {
            //填充类型栏
            buildCategoryButtons(model.getCategory());
            //填充各个式样
            cplTaskAdapter.tasks = model.cpl_task_list;
            cplTaskAdapter.notifyDataSetChanged();
            updateCategorySelection();
        }
    }

    /**
     * Always feeds task_list to the answer adapter. Tabs appear only when both task kinds exist,
     * and then the selected tab decides the view; otherwise tabs are hidden and CPL tasks are
     * shown if present, answer tasks if not.
     */
    public void showTaskLists(SdkHomeModelBean model) {
        taskAdapter.setTasks(model.task_list);
        if (model.haveCplTask() && model.haveAnswerTask()) {
            tabsLayout.setVisibility(View.VISIBLE);
            if (cplTaskButton.isSelected()) {
                showCplTasks();
            } else {
                showAnswerTasks();
            }
        } else {
            tabsLayout.setVisibility(View.GONE);
            if (model.haveCplTask()) {
                showCplTasks();
            } else {
                showAnswerTasks();
            }
        }
    }

    /**
     * A null or empty list hides the strip and leaves the adapter's previous tasks in place.
     */
    public void updateMyTasks(ArrayList<TaskBean> data) {
        if (data == null || data.isEmpty()) {
            myTaskRecyclerView.setVisibility(View.GONE);
        } else {
            myTaskRecyclerView.setVisibility(View.VISIBLE);
            myTaskAdapter.tasks = data;
            myTaskAdapter.notifyDataSetChanged();
        }
    }


    /**
     * A null entry hides the float view; otherwise it shows the entry's GIF, and a click calls the
     * entry's launch with this activity.
     */
    public void showFloatEntry(HomeEntryBean entry) {
        if (entry == null) {
            floatView.setVisibility(View.GONE);
        } else {
            floatView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayGif(entry.url, floatView);
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    entry.launch(SDKHomeActivity.this);
                }
            });
        }
    }


    /**
     * Builds the novice reward dialog from entry. An empty task_id makes the confirm button open
     * entry.randomTaskBean by its type; a non-empty one makes it claim the reward on the executor
     * and show a success dialog. Dismissing this dialog shows the slide guide once and records
     * obrevel_sdk_novice_dialog_showed.
     */
    public void showNoviceRewardDialog(HomeEntryBean entry) {
        // Returns without a dialog when the activity is no longer usable.
        if (StringUtils2.isActivityInvalid(this)) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Checked at dismiss time, so the slide guide and the preference write happen only
                // on the first dismiss.
                if (shouldShowNoviceDialog(SDKHomeActivity.this)) {
                    showSlideGuide();
                    PreferenceManager.getDefaultSharedPreferences(SDKHomeActivity.this)
                            .edit().putBoolean("obrevel_sdk_novice_dialog_showed", true)
                            .apply();
                }
            }
        });
        //初始化
        View dialogView = View.inflate(this, R.layout.obrevel_novice_reward_dialog, null);

        final View symbol = dialogView.findViewById(R.id.symbol_complete);
        final View confirm = dialogView.findViewById(R.id.btn_confirm);
        final View exchange = dialogView.findViewById(R.id.btn_exchange);

        final TextView appTitle = (TextView) dialogView.findViewById(R.id.tv_app_title);
        final TextView appSubtitle = (TextView) dialogView.findViewById(R.id.tv_app_subtitle);
        final TextView title = (TextView) dialogView.findViewById(R.id.tv_title);
        final TextView subTitle = (TextView) dialogView.findViewById(R.id.tv_subtitle);

        final View appLogo = dialogView.findViewById(R.id.iv_app_logo);

        // Prepares entry.randomTaskBean, which the confirm, exchange and initial display steps
        // below read.
        entry.initRandomTaskBean();
        boolean onlyShowQuestionTaskLeft = StringUtils2.isEmpty(entry.task_id);
        if (onlyShowQuestionTaskLeft) {
            symbol.setVisibility(View.GONE);
            confirm.setBackgroundResource(R.mipmap.pop_newpeople_btn);
            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Nothing opens when no random task was prepared; a task matching none of the
                    // three types also opens nothing.
                    TaskBean randomTaskBean = entry.randomTaskBean;
                    if (randomTaskBean == null) {
                        return;
                    }
                    if (randomTaskBean.isQuestionTask()) {
                        QuestionTaskDetailActivity.start(v.getContext(), entry.randomTaskBean.task_id);
                    }else if (entry.randomTaskBean.isScreenshotTask()) {
                        ScreenshotTaskDetailsActivity.start(v.getContext(), entry.randomTaskBean.task_id);
                    }else if (entry.randomTaskBean.isCplTask()) {
                        CPLTaskDetailsActivity.start(v.getContext(), entry.randomTaskBean.task_id);
                    }
                }

            });
        } else {
            symbol.setVisibility(View.VISIBLE);
            confirm.setBackgroundResource(R.mipmap.guide_newpeople_btn_receive);
            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The presenter and task id are captured when clicked, and the request runs on
                    // the environment's executor rather than the main thread.
                    HomePresenter homePresenter = presenter;
                    String taskId = entry.task_id;
                    OnResultAdapter callback = new OnResultAdapter() {
                        @Override
                        public void onSuccessObject(Object object) {
                            // Dismisses the reward dialog, because the local dialog declared next
                            // shadows it only from that point on; this also fires the dismiss
                            // listener above.
                            dialog.dismiss();
                            //初始化
                            final AlertDialog dialog = new AlertDialog.Builder(SDKHomeActivity.this).create();
                            // Checked after the reward returns, so no success dialog is shown once
                            // the activity is no longer usable.
                            if (StringUtils2.isActivityInvalid(SDKHomeActivity.this)) {
                                return;
                            }
                            dialog.show();
                            View dialogView = View.inflate(SDKHomeActivity.this, R.layout.obrevel_gain_novice_reward_success_dialog, null);

                            ((TextView) dialogView.findViewById(R.id.tv_reward)).setText((String) object);
                            // The success result is cast to String and shown as the reward text;
                            // tapping that text closes the success dialog.
                            dialogView.findViewById(R.id.tv_reward).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.setContentView(dialogView);

                        }
                    };
                    // A loading dialog is shown on the presenter's activity before the request is
                    // queued.
                    AppToolkit.showLoadingDialog(homePresenter.activity);
                    ((AppHost) AppToolkit.environment).getExecutor()
                            .execute(new GainNoviceRewardTask(homePresenter, taskId, callback));
                }

            });
        }

        // Runs initRandomTaskBean again and refreshes the logo, name and subtitle from the result;
        // if it yields no task, the current display stays.
        exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entry.initRandomTaskBean();
                if (entry.randomTaskBean == null) {
                    return;
                }
                ImageLoader.getInstance().display(entry.randomTaskBean.app_logo, appLogo);
                appTitle.setText(entry.randomTaskBean.app_name);
                appSubtitle.setText(entry.randomTaskBean.subtitle);
            }
        });

        // The title is parsed as HTML, with a handler that enlarges text inside custom <size>
        // tags; other tags are handled by Html.fromHtml alone.
        title.setText(Html.fromHtml(entry.title, null, new Html.TagHandler() {
            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                if (tag.toLowerCase().equals("size")) {
                    if (opening) {
                        sizeSpanStart = output.length();
                    } else {
                        sizeSpanEnd = output.length();

                        // 24 dp is converted to pixels, so the enlarged text keeps the same
                        // physical size across screen densities.
                        AbsoluteSizeSpan aps = new AbsoluteSizeSpan(DisplayUtils.getInstance().dp2px(24));

                        // The closing tag applies a 24 dp absolute size to the text since the
                        // opening tag; SPAN_EXCLUSIVE_EXCLUSIVE means text typed at
                        // either edge does not inherit the size.
                        output.setSpan(aps, sizeSpanStart, sizeSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }));
        subTitle.setText(entry.subTitle);

        // Without a random task the app logo, name and subtitle keep their layout defaults.
        if (entry.randomTaskBean != null) {
            ImageLoader.getInstance().display(entry.randomTaskBean.app_logo, appLogo);
            appTitle.setText(entry.randomTaskBean.app_name);
            appSubtitle.setText(entry.randomTaskBean.subtitle);
        }

        // 显示自定义的布局
        dialog.setContentView(dialogView);
    }

    /**
     * A null entry hides the slide view. Otherwise it loads the entry image, opens the novice
     * reward dialog on click, and slides the view in from the right.
     */
    public void showSlideEntry(final HomeEntryBean entry) {
        if (entry == null) {
            slideView.setVisibility(View.GONE);
        } else {
            slideView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().display(entry.url, slideView);
            slideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNoviceRewardDialog(entry);
                }
            });

            final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            //给animator添加更新的监听
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = animator.getAnimatedFraction();
                    // The offset shrinks from 70 dp to 0 over 500 ms; at fraction 0.5 the view
                    // sits 35 dp to the right of its place.
                    slideView.setTranslationX((1 - value) * DisplayUtils.getInstance().dp2px(70));
                }
            });
            animator.setDuration(500);
            animator.start();
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes a visible guide, and only a second back press reaches the activity.
        if (guideLayout.getVisibility() == View.VISIBLE) {
            guideLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True until the novice dialog's first dismiss records obrevel_sdk_novice_dialog_showed.
     */
    public final boolean shouldShowNoviceGuide() {
        return ! PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("obrevel_sdk_novice_dialog_showed", false);
    }

    /**
     * Checks no preference of its own, as its caller already checked the novice flag. It
     * highlights the slide view and draws its guide image near it, and a tap on the image area
     * just hides the overlay.
     */
    public void showSlideGuide() {
        ((AppHost) AppToolkit.environment).getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                guideLayout.reset();

                guideLayout.highlightView(slideView, true);

                // The guide image is drawn 220 by 150 dp and offset -10 dp and -40 dp from the
                // anchor.
                final PartTransparentLayout.OverlayItem task = new PartTransparentLayout.OverlayItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_new_01), DisplayUtils.getInstance().dp2px(220), DisplayUtils.getInstance().dp2px(150));
                task.anchorToView(slideView, true);
                task.anchorMode = 0;
                task.posX = DisplayUtils.getInstance().dp2px(-10);
                task.posY = DisplayUtils.getInstance().dp2px(-40);

                guideLayout.addOverlay(task);

                //点击handler
                guideLayout.addClickArea(new PartTransparentLayout.ClickArea(task.computeX(), task.computeY(), task.getDrawX(), task.getDrawY(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideLayout.setVisibility(View.GONE);
                    }
                }));
                guideLayout.setVisibility(View.VISIBLE);
                guideLayout.invalidate();
            }
        }, 500);
    }

    /**
     * Shown at most once. The flag is set only when the user taps the guide, so hiding it with
     * back lets it return on a later call.
     */
    public void showQuestionTaskGuide() {
        ((AppHost) AppToolkit.environment).getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferenceManager.getDefaultSharedPreferences(SDKHomeActivity.this)
                        .getBoolean("sdk_home_question_task_guide", false)) {
                    return;
                }
                // Needs a laid-out first row; with no row drawn yet the guide is skipped without
                // setting the flag.
                final View firstChild = taskRecyclerView.getChildAt(0);
                if (firstChild == null) {
                    return;
                }
                guideLayout.reset();

                guideLayout.highlightView(firstChild, true);

                final PartTransparentLayout.OverlayItem task = new PartTransparentLayout.OverlayItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_answer_01), DisplayUtils.getInstance().dp2px(260), DisplayUtils.getInstance().dp2px(216));
                task.anchorToView(firstChild, true);
                task.anchorMode = 3;
                // Horizontal offset is half of the row width minus the item's offsetX; a 1080 px
                // row with offsetX 780 gives 150.
                task.posX = (firstChild.getWidth() - task.offsetX) / 2;
                task.posY = DisplayUtils.getInstance().dp2px(20);

                guideLayout.addOverlay(task);

                //点击handler
                guideLayout.addClickArea(new PartTransparentLayout.ClickArea(task.computeX(), task.computeY(), task.getDrawX(), task.getDrawY(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is passed on to the highlighted row, so the guide both explains
                        // and opens the first task.
                        firstChild.performClick();
                        guideLayout.setVisibility(View.GONE);
                        PreferenceManager.getDefaultSharedPreferences(SDKHomeActivity.this)
                                .edit().putBoolean("sdk_home_question_task_guide", true)
                                .apply();
                    }
                }));
                guideLayout.setVisibility(View.VISIBLE);
                guideLayout.invalidate();
            }
        }, 500);
    }


    /**
     * Same flow as the slide guide around floatView, gated by sdk_home_daily_sign_guide; the flag
     * is written only when the guide is tapped.
     */
    public void showDailySignGuide() {
        ((AppHost) AppToolkit.environment).getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferenceManager.getDefaultSharedPreferences(SDKHomeActivity.this)
                        .getBoolean("sdk_home_daily_sign_guide", false)) {
                    return;
                }
                guideLayout.reset();

                guideLayout.highlightView(floatView, true);

                final PartTransparentLayout.OverlayItem task = new PartTransparentLayout.OverlayItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_new_02_bx), DisplayUtils.getInstance().dp2px(220), DisplayUtils.getInstance().dp2px(150));
                task.anchorToView(floatView, true);
                task.anchorMode = 0;
                task.posX = DisplayUtils.getInstance().dp2px(-10);
                task.posY = DisplayUtils.getInstance().dp2px(-40);

                guideLayout.addOverlay(task);

                //点击handler
                guideLayout.addClickArea(new PartTransparentLayout.ClickArea(task.computeX(), task.computeY(), task.getDrawX(), task.getDrawY(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards the tap to the float view, running the float entry's launch.
                        floatView.performClick();
                        guideLayout.setVisibility(View.GONE);
                        PreferenceManager.getDefaultSharedPreferences(SDKHomeActivity.this)
                                .edit().putBoolean("sdk_home_daily_sign_guide", true)
                                .apply();
                    }
                }));
                guideLayout.setVisibility(View.VISIBLE);
                guideLayout.invalidate();
            }
        }, 500);
    }


    /**
     * Same as the daily-sign guide with a different image and the sdk_home_everyday88_guide flag.
     */
    public void showEveryday88Guide() {
        ((AppHost) AppToolkit.environment).getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferenceManager.getDefaultSharedPreferences(SDKHomeActivity.this)
                        .getBoolean("sdk_home_everyday88_guide", false)) {
                    return;
                }
                guideLayout.reset();

                guideLayout.highlightView(floatView, true);

                final PartTransparentLayout.OverlayItem task = new PartTransparentLayout.OverlayItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_new_02_hb), DisplayUtils.getInstance().dp2px(220), DisplayUtils.getInstance().dp2px(150));
                task.anchorToView(floatView, true);
                task.anchorMode = 0;
                task.posX = DisplayUtils.getInstance().dp2px(-10);
                task.posY = DisplayUtils.getInstance().dp2px(-40);

                guideLayout.addOverlay(task);

                //点击handler
                guideLayout.addClickArea(new PartTransparentLayout.ClickArea(task.computeX(), task.computeY(), task.getDrawX(), task.getDrawY(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floatView.performClick();
                        guideLayout.setVisibility(View.GONE);
                        PreferenceManager.getDefaultSharedPreferences(SDKHomeActivity.this)
                                .edit().putBoolean("sdk_home_everyday88_guide", true)
                                .apply();
                    }
                }));
                guideLayout.setVisibility(View.VISIBLE);
                guideLayout.invalidate();
            }
        }, 500);
    }

    /**
     * Picks at most one guide, in order: a pending novice slide entry, then a float entry of the
     * daily-sign or everyday88 type, then the question-task guide. A float entry of another type
     * shows no guide.
     */
    public void showFloatGuide(SdkHomeModelBean model) {
        if (model.slideEntry != null && shouldShowNoviceGuide()) {
            // Clicking the slide view opens the novice reward dialog, and its dismiss later leads
            // to the slide guide.
            slideView.performClick();
        } else if (model.floatEntry != null) {
            if (model.floatEntry.isDailySignType()) {
                showDailySignGuide();
            } else if (model.floatEntry.isEveryday88Type()) {
                showEveryday88Guide();
            }
        } else {
            showQuestionTaskGuide();
        }
    }

}
