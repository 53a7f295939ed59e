/*
 * Shows the feedback form for a CPL task and submits it. The presenter loads the feedback for the
 * task id, and its data is bound into the header, account field, reason buttons, extra-info field
 * and one screenshot slot per sample. Each slot is a ScreenshotItem kept in screenshotItems, keyed
 * and ordered by position. Tapping an empty slot opens the system image picker and records the
 * slot in pendingItem, so onActivityResult can resolve the returned Uri to a file path, decode it
 * and fill that slot. Submit checks the account, then the reason, then that every non-guide slot
 * has an image, and only then runs SubmitFeedbackTask on the host executor.
 */
package com.obrevel.sdk.cpl_task;

import image.loading.core.bitmap.ImageLoader;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_service.CustomerServiceWebview;
import com.obrevel.sdk.customer_view.AutoAdjustHeightImageView;
import com.obrevel.sdk.imagezoomdrag.ImageDetailActivity;

import app.core.AppToolkit;
import app.core.AppHost;
import lib.sdk.core.feedback.CplFeedbackPresenter;
import lib.sdk.core.feedback.GuideTextUpdater;
import lib.sdk.core.feedback.SubmitFeedbackTask;
import lib.sdk.core.feedback.UploadedImageTask;
import lib.internal.core.permission.PermissionCallback;
import lib.internal.core.permission.PermissionHelper;
import lib.sdk.core.preview.ImagePreviewClickListener;
import lib.shared.core.base.BaseActivity;
import lib.sdk.core.util.StringUtils2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Read-storage permission is checked on every resume, and a denial closes the screen.
 */
public class CplFeedbackActivity extends BaseActivity implements View.OnClickListener, PermissionCallback {

    public String taskId;

    /**
     * Rebuilt by setScreenshots and replaced as a whole only after the loop finishes. It stays
     * null until the first bind, and the lookup helpers treat null as having no items.
     */
    public Map<Integer, ScreenshotItem> screenshotItems;

    public ViewGroup uploadContainer;

    /**
     * Views and state for one screenshot slot. For guide items setScreenshots binds only the
     * sample and guide views, so chooseIcon, addButton, deleteView, indicatorView and chooseLayout
     * stay null.
     */
    public static class ScreenshotItem {
        public TextView guideTextView;
        public TextView guideTextView2;
        public AutoAdjustHeightImageView sampleImageView;
        public ImageView chooseIcon;
        public View addButton;
        public TextView copyButton;
        public View deleteView;
        public int position;
        public View indicatorView;
        public UploadScreenshotBean screenshot;
        public View chooseLayout;
        public int requestCode;
        public String localPath;
        public Uri pickedUri;
        public boolean hasLocalImage;

        /**
         * Returns early for guide items because they have no deleteView. Delete is offered only
         * for a locally picked image in a slot that has no uploaded image.
         */
        public void refreshDeleteVisibility(){
            if (screenshot.isGuide()) return;
            if (StringUtils2.isEmpty(screenshot.uploaded) && hasLocalImage) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
        }

        /**
         * localPath and pickedUri are kept, but hasLocalImage = false drops the slot from
         * getSelectedImagePaths, getSelectedImageMap and the isAllUploaded check.
         */
        public void resetToEmpty(){
            hasLocalImage = false;
            chooseIcon.setImageDrawable(null);
            addButton.setVisibility(View.VISIBLE);
            indicatorView.setVisibility(View.GONE);
            chooseLayout.setBackgroundResource(R.drawable.border_dash_orange_1px);
            refreshDeleteVisibility();
        }
    }

    public TextView yellowHintView;
    public TextView submitButton;
    public TextView feedbackView;
    public EditText gameAccountEdit;
    public EditText moreInfoEdit;
    public ImageView logoView;
    public TextView titleView;
    public View reason1View, reason2View, reason3View;

    public View loadingView;
    public View netErrorView;
    public View successView;
    public View failButton;

    /**
     * The task id travels as the "id" extra, which onCreate reads back.
     */
    public static void start(Context context, String taskId){
        Intent intent = new Intent(context, CplFeedbackActivity.class);
        intent.putExtra("id", taskId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obrevel_activity_cpl_feedback);
        StringUtils2.setStatusBarColor(this, R.color.pure_white);
        StringUtils2.setStatusBarLightMode(this, true);
        loadingView = findViewById(R.id.loading_progressBar);
        netErrorView = findViewById(R.id.net_err_lay);
        successView = findViewById(R.id.success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        taskId = getIntent().getStringExtra("id");
        uploadContainer = (ViewGroup) findViewById(R.id.container_upload_item);
        yellowHintView = (TextView)findViewById(R.id.tv_yellow_hint);
        submitButton = (TextView)findViewById(R.id.btn_submit);
        feedbackView = (TextView)findViewById(R.id.tv_feedback);
        gameAccountEdit = (EditText)findViewById(R.id.et_game_account);
        moreInfoEdit = (EditText)findViewById(R.id.et_more_info);
        logoView = (ImageView)findViewById(R.id.iv_logo);
        titleView = (TextView)findViewById(R.id.tv_title);
        reason1View = findViewById(R.id.btn_reason1);
        reason2View = findViewById(R.id.btn_reason2);
        reason3View = findViewById(R.id.btn_reason3);
        // The presenter must exist before loadFeedback. permissionHelper is first used in
        // onResume, which runs after onCreate returns.
        presenter = new CplFeedbackPresenter(this);
        presenter.loadFeedback(taskId);
        permissionHelper = new PermissionHelper(this, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fail_btn){
            presenter.loadFeedback(taskId);
        }else if (id == R.id.maintab_activity_head_left_btn) {
            finish();
        } else if(id == R.id.iv_chosen) {
            // The slot is stored under the tag1 key by setScreenshots.
            ScreenshotItem item = (ScreenshotItem) v.getTag(R.id.tag1);
            if (item.hasLocalImage) {
                ArrayList<String> imagePaths = getSelectedImagePaths();
                // Only picked images are in the preview list, so the slot position is converted to
                // an index in that list.
                startActivity(ImageDetailActivity.createIntent(this, imagePaths, adjustIndex(item.position), ImageDetailActivity.TYPE_LOCAL));
            } else if (!StringUtils2.isEmpty(item.screenshot.uploaded)) {
                ArrayList<String> multilinksList = new ArrayList<String>();
                // A single network image is previewed, taken from the view's keyless tag as a
                // string.
                multilinksList.add(v.getTag().toString());
                startActivity(ImageDetailActivity.createIntent(this, multilinksList, 0, ImageDetailActivity.TYPE_NETWORK));
            } else if(presenter.model.feedbackBean.isNormalStateFeedback()){
                pendingItem = item;
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, item.requestCode);
            }
        } else if (id == R.id.delete_iv) {
            ((ScreenshotItem)v.getTag()).resetToEmpty();
        }else if(id == R.id.layout_head_right){
            CustomerServiceWebview.start(this);
        }else if(id == R.id.btn_reason1){
            selectReason(0);
        }else if(id == R.id.btn_reason2){
            selectReason(1);
        }else if(id == R.id.btn_reason3){
            selectReason(2);
        }
    }

    /**
     * 将条目位置换算为已选本地图片列表中的下标
     */
    public int adjustIndex(int index) {
        // Each slot before index that has no local image is skipped in getSelectedImagePaths, so
        // index drops by one for each such slot. Example: slots 0, 1 and 2 where slot 1 has no
        // image and slot 2 is tapped gives index 1, which is slot 2's place in the path list.
        Map<Integer, ScreenshotItem> itemMap = screenshotItems;

        if (itemMap != null) {
            for (Map.Entry<Integer, ScreenshotItem> entry : itemMap.entrySet()) {
                ScreenshotItem item = entry.getValue();
                if (!item.hasLocalImage && item.position < index) {
                    index--;
                }
            }
        }
        return index;
    }



    /**
     * LinkedHashMap order follows slot position, so list indexes line up with adjustIndex.
     */
    public ArrayList<String> getSelectedImagePaths() {
        ArrayList<String> paths = new ArrayList<String>();
        Map<Integer, ScreenshotItem> itemMap = screenshotItems;
        if (itemMap != null) {
            for (Map.Entry<Integer, ScreenshotItem> entry : itemMap.entrySet()) {
                ScreenshotItem item = entry.getValue();
                if (item.hasLocalImage) {
                    paths.add(item.localPath);
                }
            }
        }
        return paths;
    }

    /**
     * 截图ID与本地图片路径的对应关系，仅包含已选图片且尚未上传的条目
     */
    public Map<String, String> getSelectedImageMap() {
        // Keys are screenshot ids and the order is slot order. Slots that already have an uploaded
        // image are left out even if a local image is set.
        Map<String, String> imageMap = new LinkedHashMap<String, String>();
        Map<Integer, ScreenshotItem> itemMap = screenshotItems;
        if (itemMap != null) {
            for (Map.Entry<Integer, ScreenshotItem> entry : itemMap.entrySet()) {
                ScreenshotItem item = entry.getValue();
                if (item.hasLocalImage && StringUtils2.isEmpty(item.screenshot.uploaded)) {
                    imageMap.put(item.screenshot.id, item.localPath);
                }
            }
        }
        return imageMap;
    }

    /**
     * 设置游戏ID或账号
     */
    public void setGameAccount(String account){
        gameAccountEdit.setText(account);
    }

    /**
     * Exactly one reason button is selected. Any value outside 0 to 2, such as -1, clears all
     * three.
     */
    public void selectReason(int position){
        switch (position){
            case 0:reason1View.setSelected(true);reason2View.setSelected(false);reason3View.setSelected(false);break;
            case 1:reason1View.setSelected(false);reason2View.setSelected(true);reason3View.setSelected(false);break;
            case 2:reason1View.setSelected(false);reason2View.setSelected(false);reason3View.setSelected(true);break;
            default:reason1View.setSelected(false);reason2View.setSelected(false);reason3View.setSelected(false);break;
        }
    }

    /**
     * Returns false before the first bind. Guide slots are ignored, and a slot passes with either
     * a local image or an uploaded one. An empty map returns true.
     */
    public boolean isAllUploaded(){
        Map<Integer, ScreenshotItem> itemMap = screenshotItems;
        if (itemMap == null) return false;

        for (Map.Entry<Integer, ScreenshotItem> entry : itemMap.entrySet()) {
            ScreenshotItem item = entry.getValue();
            if (!item.hasLocalImage && StringUtils2.isEmpty(item.screenshot.uploaded) && !item.screenshot.isGuide()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 绑定反馈内容
     */
    public void bindFeedback(CplFeedbackBean data){
        // setScreenshots creates fresh slots, so each rebind drops any locally picked images.
        setAppInfo(data);
        setGameAccount(data.game_account);
        selectReason(data.reason);
        setScreenshots(data.screenshot_samples);
        setMoreInfo(data.more_info);
        updateFeedbackState(data);
    }

    public void setMoreInfo(String more){
        moreInfoEdit.setText(more);
    }

    /**
     * 设置任务头部信息
     */
    public void setAppInfo(CplFeedbackBean feedbackBean){
        ImageLoader.getInstance().display(ImageLoader.formatUrl(feedbackBean.app_logo), logoView, ImageLoader.logoSize, ImageLoader.logoSize, false);
        titleView.setText(feedbackBean.title);
        // The hint is set only when non-empty; otherwise the layout's existing text stays.
        if(!StringUtils2.isEmpty(feedbackBean.yellow_hint)) yellowHintView.setText(Html.fromHtml(feedbackBean.yellow_hint));
    }

    /**
     * 更新反馈状态
     */
    public void updateFeedbackState(final CplFeedbackBean feedbackBean){
        // Hidden first; only the replied and invalid branches show it again.
        feedbackView.setVisibility(View.GONE);
        if(feedbackBean.isPendingStateFeedback()){
            //待回复
            submitButton.setText("待回复");
            submitButton.setBackgroundResource(R.drawable.public_button_gray);
            // Pending state: the gray button has no listener, so taps do nothing.
            submitButton.setOnClickListener(null);
        }else if(feedbackBean.isRepliedStateFeedback()){
            //已回复
            submitButton.setText("继续反馈");
            feedbackView.setText(feedbackBean.feedback);
            feedbackView.setVisibility(View.VISIBLE);
            submitButton.setBackgroundResource(R.drawable.public_button_orange);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching the bean to the normal state and rebinding runs this method again.
                    // That swaps this listener for the submit branch and makes the slots pickable.
                    feedbackBean.changeToNormalState();
                    bindFeedback(feedbackBean);
                    showContinueDialog();
                }
            });
        }else if(feedbackBean.isInvalidStateFeedback()){
            //已失效，联系客服
            submitButton.setText("联系客服");
            feedbackView.setText("该游戏已下线，具体问题请联系官方客服");
            feedbackView.setVisibility(View.VISIBLE);
            submitButton.setBackgroundResource(R.drawable.public_button_green);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerServiceWebview.start(CplFeedbackActivity.this);
                }
            });
        }else{
            //提交
            submitButton.setText("提交");
            submitButton.setBackgroundResource(R.drawable.public_button_orange);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: account, then reason, then screenshots. The first
                    // failure shows a toast and stops.
                    String gameAccount = gameAccountEdit.getText().toString();
                    String moreInfo = moreInfoEdit.getText().toString();
                    if(StringUtils2.isEmpty(gameAccount)){
                        AppToolkit.showToast("请填写游戏ID或游戏注册账号");
                        return;
                    }
                    int reason = -1;
                    if(reason1View.isSelected()) reason = 0;
                    else if(reason2View.isSelected()) reason = 1;
                    else if(reason3View.isSelected()) reason = 2;
                    if(reason < 0){
                        AppToolkit.showToast("请选择不同步内容");
                        return;
                    }
                    // The progress dialog is shown before the task is queued on the host executor.
                    // Reason is the selected button's index, 0 to 2.
                    if(isAllUploaded()){
                        CplFeedbackPresenter feedbackPresenter = presenter;
                        feedbackPresenter.view.showProgress();
                        ((AppHost) AppToolkit.instance).getExecutor().execute(new SubmitFeedbackTask(feedbackPresenter, gameAccount, reason, moreInfo));
                    }else {
                        AppToolkit.showToast("请选择完截图后再上传");
                    }
                }
            });
        }
    }

    /**
     * 显示继续反馈弹框
     */
    public void showContinueDialog(){
        // The dialog is shown first and its content is then replaced with the success layout,
        // restyled as the continue-feedback prompt.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View contentView = View.inflate(this, R.layout.obrevel_cpl_feedback_activity_upload_success, null);
        contentView.findViewById(R.id.iv).setBackgroundResource(R.mipmap.pop_feedbackagain_icon);
        ((TextView)contentView.findViewById(R.id.tv_title)).setText("继续反馈");
        ((TextView)contentView.findViewById(R.id.msg_tv)).setText("请重新填写未同步信息并提交");
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
    }

    public void setScreenshots(ArrayList<UploadScreenshotBean> items){
        // Clearing the container stops slots from piling up across rebinds.
        uploadContainer.removeAllViews();
        Map<Integer, ScreenshotItem> itemMap = new LinkedHashMap<Integer, ScreenshotItem>();
        for (int i = 0; i < items.size(); i++) {
            ScreenshotItem item = new ScreenshotItem();
            item.screenshot = items.get(i);
            item.position = i;
            View itemView;
            // Guide samples use their own layout and have no pick, delete or indicator views.
            if (item.screenshot.isGuide()) {
                itemView = View.inflate(((AppHost) AppToolkit.instance).context, R.layout.obrevel_activity_upload_screenshot_list_item_guide_lay, null);
            } else {
                itemView = View.inflate(((AppHost) AppToolkit.instance).context, R.layout.obrevel_change_device_activity_upload_screenshot_list_item_lay, null);
                item.chooseIcon = ((ImageView) itemView.findViewById(R.id.iv_chosen));
                item.chooseIcon.setOnClickListener(this);
                item.chooseIcon.setTag(R.id.tag1, item);
                item.chooseLayout = itemView.findViewById(R.id.layout_choose_pic);
                item.indicatorView = itemView.findViewById(R.id.iv_customer_indicator);
                item.deleteView = itemView.findViewById(R.id.delete_iv);
                item.addButton = itemView.findViewById(R.id.btn_add_screenshot);
                item.deleteView.setOnClickListener(this);
                item.deleteView.setTag(item);
            }
            item.sampleImageView = (AutoAdjustHeightImageView) itemView
                    .findViewById(R.id.iv_sample);
            // For guide slots chooseIcon is null, so mirrorView is null.
            item.sampleImageView.mirrorView = item.chooseIcon;
            item.guideTextView = (TextView) itemView
                    .findViewById(R.id.tv_guide);
            item.guideTextView2 = (TextView) itemView
                    .findViewById(R.id.tv_guide2);
            itemView.setTag(item);
            item.guideTextView.setText(item.screenshot.upload_introduce == null ? "" : Html
                    .fromHtml(item.screenshot.upload_introduce));
            item.guideTextView2.setText(item.screenshot.upload_introduce2);
            // Guide text is updated 500 ms later by GuideTextUpdater for every slot.
            item.guideTextView.postDelayed(new GuideTextUpdater(item), 500L);
            ArrayList<String> multilinksList = new ArrayList<String>();
            multilinksList.add(item.screenshot.sample);
            item.sampleImageView.setOnClickListener(new ImagePreviewClickListener(
                    multilinksList, item.position));
            if (!item.screenshot.isGuide()) {
                item.indicatorView.setVisibility(View.GONE);
                if (StringUtils2.isEmpty(item.screenshot.uploaded)) {
                    // 待上传
                    item.addButton.setVisibility(View.VISIBLE);
                    item.chooseLayout
                            .setBackgroundResource(R.drawable.border_dash_orange_1px);
                } else {
                    // 已上传
                    item.addButton.setVisibility(View.GONE);
                    item.chooseLayout
                            .setBackgroundResource(R.drawable.border_dfdfdf_1px);
                    // A slot that already has an uploaded image is handed to UploadedImageTask
                    // after 500 ms. It shows the indicator and gets a plain border instead of the
                    // dashed one.
                    item.guideTextView.postDelayed(new UploadedImageTask(item), 500L);
                    item.indicatorView.setVisibility(View.VISIBLE);
                }
            }
            item.refreshDeleteVisibility();
            uploadContainer.addView(itemView);
            itemMap.put(i, item);
        }
        screenshotItems = itemMap;
    }

    public void showErrorDialog(String error){
        // Dismissing also closes the activity, and the dialog cannot be cancelled by back or an
        // outside touch, so the confirm button is the only way out.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View contentView = View.inflate(this, R.layout.obrevel_cpl_feedback_activity_upload_success, null);
        ((TextView)contentView.findViewById(R.id.msg_tv)).setText(error);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public CplFeedbackPresenter presenter;
    public ProgressDialog progressDialog;
    /**
     * One non-cancelable dialog is created lazily and reused on later calls.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        // Safe to call when never shown or already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each of the three state methods leaves exactly one of loading, network error or content
     * visible.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
    }

    public void showNetError() {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
    }

    public void showSuccess() {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
    }

    @Override
    public String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public int getRequestCode(){
        return 1110;
    }


    /**
     * Created in onCreate and used from onResume and onRequestPermissionsResult.
     */
    public PermissionHelper permissionHelper;
    public ScreenshotItem pendingItem;

    @Override
    public void onResume() {
        super.onResume();
        permissionHelper.checkPermissions();
    }

    /** 权限授予的回调 */
    @Override
    public void onPermissionGranted() {}

    /** 权限被拒绝的回调 */
    @Override
    public void onPermissionDenied() {
        // Denying read-storage access ends the screen after a toast.
        AppToolkit.showToast("需要开启访问SD卡权限");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper consumes results it recognises; only other results reach the superclass.
        if (permissionHelper.handleRequestResult(requestCode, permissions, grantResults))
            return;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving with no pending slot are ignored.
        final ScreenshotItem item = pendingItem;

        if (item == null) {
            return;
        }

        // The result applies only when it is OK and its code equals the pending slot's
        // requestCode.
        if (resultCode == Activity.RESULT_OK && requestCode == item.requestCode) {
            Uri mImageCaptureUri = data.getData();
            item.pickedUri = mImageCaptureUri;
            if (mImageCaptureUri != null) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //4.4及以上
                    item.localPath = null;

                    if (DocumentsContract.isDocumentUri(this, item.pickedUri)) {
                        //如果是document类型的Uri，则通过document id处理
                        final String docId = DocumentsContract.getDocumentId(item.pickedUri);

                        if ("com.android.providers.media.documents".equals(item.pickedUri.getAuthority())) {
                            // 解析出数字格式的id
                            String id = docId.split(":")[1];
                            String selection = MediaStore.Images.Media._ID + "=" + id;
                            item.localPath = queryFilePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);

                        } else if ("com.android.providers.downloads.documents".equals(item.pickedUri.getAuthority())) {
                            if (docId.startsWith("raw:")) {
                                // A "raw:" id already holds a file path, so only the
                                // four-character prefix is removed.
                                item.localPath = docId.substring(4);
                            } else {
                                try {
                                    // A numeric id is looked up under the public downloads URI. A
                                    // non-numeric id throws NumberFormatException, and the picked
                                    // Uri is then queried directly.
                                    Uri contentUri = ContentUris.withAppendedId(
                                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                                    item.localPath = queryFilePath(contentUri, null);
                                } catch (NumberFormatException e) {
                                    item.localPath = queryFilePath(item.pickedUri, null);
                                }
                            }

                        }

                    } else if ("content".equalsIgnoreCase(item.pickedUri.getScheme())) {
                        //如果是content类型的Uri
                        item.localPath = queryFilePath(item.pickedUri, null);

                    } else if ("file".equalsIgnoreCase(item.pickedUri.getScheme())) {
                        //如果是file类型的Uri,直接获取图片路径即可
                        item.localPath = item.pickedUri.getPath();

                    }

                } else {
                    //4.4以下
                    item.localPath = queryFilePath(mImageCaptureUri, null);
                }

                // Document Uris from other authorities, and failed queries, leave localPath null.
                // The slot then keeps its previous display state.
                if (item.localPath == null) {
                    AppToolkit.showToast("获取图片路径失败,请尝试使用<文件管理>选取图片");
                    return;
                }

                // The image is decoded at decodeSize bounds. A null bitmap empties the slot again.
                Bitmap bm = ImageLoader.decodeFile(item.localPath,
                        ImageLoader.decodeSize,
                        ImageLoader.decodeSize,
                        false);

                if (bm == null) {
                    item.resetToEmpty();
                    AppToolkit.showToast("图片解析错误,请选择正确图片文件");
                    return;
                }

                // The slot counts as picked only after a successful decode. It then shows the
                // bitmap, a plain border and the indicator, and delete is offered when nothing is
                // uploaded yet.
                item.hasLocalImage = true;
                item.chooseIcon.setImageBitmap(bm);
                item.chooseLayout.setBackgroundResource(R.drawable.border_dfdfdf_1px);
                item.addButton.setVisibility(View.GONE);
                item.indicatorView.setVisibility(View.VISIBLE);
                item.refreshDeleteVisibility();
            } else {
                AppToolkit.showToast("选择图片文件出错");
            }
        }
    }
    /**
     * 根据Uri查询文件路径
     */
    public final String queryFilePath(Uri contentUri, String selection) {
        // Reads only the DATA column of the first row. The result is null when the cursor is null
        // or empty, and the cursor is closed in both cases.
        String filePath = null;
        Cursor cursor = getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return filePath;
    }
}
