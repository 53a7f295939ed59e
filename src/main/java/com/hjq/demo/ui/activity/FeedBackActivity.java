/*
 * Collects one feedback entry: a type picked from three toggle buttons, required text, and images
 * uploaded one at a time to OSS, whose returned URLs are kept in mDataList. mDataList holds the
 * uploaded images in order, followed by an add tile while fewer than mMaxSelect images are
 * present, and isContainAdd records whether that tile is there. The grid adapter reads the same
 * list and is told to refresh after each change. Confirm validates the text, joins the image URLs
 * and posts FeedBackAddApi, closing the screen on success.
 */
package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.FeedBackAddApi;
import com.hjq.demo.http.entity.CommonImageItem;
import com.hjq.demo.http.model.HttpData;
import com.hjq.demo.ui.adapter.FeedbackAdapter;
import com.hjq.shape.view.ShapeTextView;

import app.common.ui.action.StatusLayoutView;
import com.hjq.demo.aop.CheckNet;
import app.adlaunch.AppSession;
import app.common.base.account.oss.OssUploader;
import app.common.base.account.oss.UploadCallback;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public final class FeedBackActivity extends AppActivity implements StatusLayoutView {
    private ShapeTextView mTvSuggest;
    private ShapeTextView mTvError;
    private ShapeTextView mTvHelp;
    private ShapeTextView mTvConfirm;
    private EditText mEtInput;
    private RecyclerView mRv;

    /**
     * True while the last element of mDataList is the add tile; cleared when the tile is dropped
     * at the image limit and checked on delete to decide whether the tile must be put back.
     */
    private boolean isContainAdd = true;
    private File file;
    private String mFeedbackType;

    @CheckNet
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        //如果不是 Activity 就新建一个任务栈
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Most images one feedback can carry; both the picker limit and the point where the add tile
     * is dropped (mDataList.size() == mMaxSelect + 1) come from it.
     */
    private int mMaxSelect = 4;
    private FeedbackAdapter mAdapter;
    /**
     * Image items in insertion order, then the add tile when present; the same list is handed to
     * FeedbackAdapter, so each change here is followed by notifyDataSetChanged.
     */
    private ArrayList<CommonImageItem> mDataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.feed_back_activity;
    }


    @Override
    public void initData() {

    }

    private void addButton() {
        CommonImageItem imageItem = new CommonImageItem();
        imageItem.setAdd(true);
        mDataList.add(imageItem);
        isContainAdd = true;
    }

    /**
     * The title bar's right action opens the list of earlier feedback.
     */
    @Override
    public void onRightClick(View view) {
        startActivity(FeedBackListActivity.class);
    }

    @Override
    public void initView() {
        // The add tile goes in before the adapter is built, so the grid starts with one tappable
        // tile.
        addButton();
        mTvSuggest = findViewById(R.id.tv_feedback_status_suggest);
        mTvError = findViewById(R.id.tv_feedback_status_error);
        mTvHelp = findViewById(R.id.tv_feedback_status_help);
        mEtInput = findViewById(R.id.et_feedback_input);
        mRv = findViewById(R.id.rv_feedback);
        mTvConfirm = findViewById(R.id.tv_confirm);
        setOnClickListener(mTvSuggest, mTvError, mTvHelp, mTvConfirm);

        mRv.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new FeedbackAdapter(mDataList);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is looked up by adapter position, which lines up with mDataList
                // because the adapter was built from it.
                CommonImageItem uploadImageItem = mDataList.get(position);
                switch (view.getId()) {
                    case R.id.iv_photo:
                        //增加按钮
                        if (uploadImageItem.isAdd()) {
                            // Remaining slots are mMaxSelect - size + 1, the +1 discounting the
                            // add tile; with one image plus the tile (size 2) the picker allows 4
                            // - 2 + 1 = 3 more.
                            ImageSelectActivity.start(FeedBackActivity.this, mMaxSelect - mDataList.size() + 1, new ImageSelectActivity.SelectCallback() {

                                @Override
                                public void onSelected(List<String> data) {
                                    for (String imgPath : data) {
                                        // The last path segment becomes the object name, so
                                        // "/sdcard/DCIM/a.jpg" uploads as "a.jpg"; a path without
                                        // "/" is used whole.
                                        String[] strs = imgPath.split("/");
                                        // Each selected path starts its own upload, and an image
                                        // joins the grid only once its upload reports success.
                                        OssUploader.upload(FeedBackActivity.this, imgPath, strs[strs.length - 1], new UploadCallback() {
                                            @Override
                                            public void onSuccess(String url) {
                                                // Posting through mRv applies the list change and
                                                // adapter refresh on the UI thread.
                                                mRv.post(() -> addImageItem(url));
                                            }

                                            private void addImageItem(String url) {
                                                CommonImageItem item = new CommonImageItem();
                                                item.setImageUrl(url);
                                                // Inserting at size - 1 keeps the tile last: [img1,
                                                // tile] becomes [img1, img2, tile].
                                                mDataList.add(mDataList.size() - 1, item);
                                                // The add tile is dropped when the list holds the
                                                // limit of images plus the tile; once the tile is
                                                // gone the insert above goes before the last image
                                                // instead.
                                                if (mDataList.size() == mMaxSelect + 1) {
                                                    isContainAdd = false;
                                                    mDataList.remove(mDataList.size() - 1);
                                                }
                                                mAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                                                // A failed upload only shows a message; nothing is
                                                // added, so the tile and slot count stay as they
                                                // were.
                                                toast("图片上传失败");
                                            }
                                        });
                                    }

                                }

                                @Override
                                public void onCancel() {
                                    toast("取消了");
                                }
                            });
                        }
                        break;
                    case R.id.iv_photo_del:
                        // The add tile is never removed by a delete tap; those taps are ignored.
                        if (uploadImageItem.isAdd()) {
                            return;
                        }
                        mDataList.remove(uploadImageItem);
                        // Restores the tile when the limit had removed it: [a, b, c, d] with b
                        // deleted becomes [a, c, d, tile].
                        if (!isContainAdd) {
                            addButton();
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Exactly one of the three type buttons is highlighted at a time; each branch resets the
        // other two to the grey style, and the chosen button's text becomes the type sent.
        if (view == mTvSuggest) {
            mFeedbackType = mTvSuggest.getText().toString();
            mTvSuggest.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_5495FF)).intoBackground();
            mTvSuggest.getTextColorBuilder().setTextColor(getResources().getColor(R.color.white)).intoTextColor();
            mTvError.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();
            mTvError.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_999999)).intoTextColor();
            mTvHelp.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();
            mTvHelp.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_999999)).intoTextColor();
        } else if (view == mTvError) {
            mFeedbackType = mTvError.getText().toString();
            mTvSuggest.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();
            mTvSuggest.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_999999)).intoTextColor();
            mTvError.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_5495FF)).intoBackground();
            mTvError.getTextColorBuilder().setTextColor(getResources().getColor(R.color.white)).intoTextColor();
            mTvHelp.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();
            mTvHelp.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_999999)).intoTextColor();
        } else if (view == mTvHelp) {
            mFeedbackType = mTvHelp.getText().toString();
            mTvSuggest.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();
            mTvSuggest.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_999999)).intoTextColor();
            mTvError.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_F8F8F8)).intoBackground();
            mTvError.getTextColorBuilder().setTextColor(getResources().getColor(R.color.color_999999)).intoTextColor();
            mTvHelp.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.color_5495FF)).intoBackground();
            mTvHelp.getTextColorBuilder().setTextColor(getResources().getColor(R.color.white)).intoTextColor();
        } else if (view == mTvConfirm) {
            submitFeed();
        }
    }

    /**
     * 反馈
     */
    private void submitFeed() {
        String inputText = mEtInput.getText().toString();
        // Empty text stops here with a message and a shake, before any dialog or request.
        if (TextUtils.isEmpty(inputText)) {
            toast("反馈内容不能为空");
            mEtInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            return;
        }
        // The progress dialog is shown only after validation passes and is hidden in onSucceed
        // just before the screen closes.
        showDialog();
        FeedBackAddApi api = new FeedBackAddApi()
                .setContent(inputText)
                .setType(mFeedbackType);
        // The creator id is attached only when a session user is logged in and present; otherwise
        // the feedback goes without one.
        if (AppSession.getInstance().isLogin() && AppSession.getInstance().getUser() != null) {
            api.setCreatorId(AppSession.getInstance().getUser().getUserId());
        }
        // A size above 1 means at least one image, because a one-element list can only be the lone
        // add tile.
        if (mDataList.size() > 1) {
            StringBuilder stringBuilder = new StringBuilder();
            for (CommonImageItem item : mDataList) {
                // Items with no URL, such as the add tile, are skipped.
                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    stringBuilder.append(item.getImageUrl()).append(",");
                }
            }

            // Strips the trailing comma: URLs a and b build "a,b," and are sent as "a,b".
            api.setImgUrl(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
        }
        // Only success is handled in this callback, where it confirms to the user and finishes the
        // activity.
        PostRequest postRequest = EasyHttp.post(this)
                .api(api);
        postRequest.request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(HttpData<Void> data) {
                hideDialog();
                toast("反馈成功");
                finish();
            }
        });
    }
}
