package com.hjq.demo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;
import com.hjq.demo.http.api.UserDataUpdateApi;
import com.hjq.demo.http.entity.UserData;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import app.adlaunch.AppSession;

/**
 * The signed-in user's data: avatar, nickname (editable), phone number and invite code, as the
 * session holds them.
 */
public final class PersonalDataActivity extends AppActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalDataActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ImageView mAvatarView;
    private EditText mNicknameView;
    private TextView mPhoneView;
    private TextView mInviteCodeView;
    private TextView mSaveView;

    @Override
    protected int getLayoutId() {
        return R.layout.personal_data_activity;
    }

    @Override
    protected void initView() {
        mAvatarView = findViewById(R.id.iv_person_data_avatar);
        mNicknameView = findViewById(R.id.et_person_data_nickname);
        mPhoneView = findViewById(R.id.tv_person_data_phone);
        mInviteCodeView = findViewById(R.id.tv_person_data_invite_code);
        mSaveView = findViewById(R.id.tv_person_data_save);
        setOnClickListener(mSaveView);
    }

    @Override
    protected void initData() {
        UserData user = AppSession.getInstance().getUserData();
        // With no user in the session there is nothing to show, so the page closes at once.
        if (user == null) {
            toast(R.string.appui_person_no_user);
            finish();
            return;
        }
        // A missing or broken avatar shows the same placeholder, cropped to a circle.
        Glide.with(this).load(user.getAvatar()).placeholder(R.drawable.appui_placeholder)
                .error(R.drawable.appui_placeholder).circleCrop().into(mAvatarView);
        mNicknameView.setText(user.getNickname());
        mPhoneView.setText(user.getPhone());
        mInviteCodeView.setText(user.getInviteCode());
    }

    @Override
    public void onClick(View view) {
        if (view == mSaveView) {
            saveNickname();
        }
    }

    private void saveNickname() {
        // Trimmed first, so a nickname of only spaces is rejected as empty.
        String nickname = mNicknameView.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            mNicknameView.requestFocus();
            toast(R.string.appui_person_nickname_empty);
            return;
        }
        hideKeyboard(mNicknameView);
        EasyHttp.post(this)
                .api(new UserDataUpdateApi().setNickName(nickname))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // The session user is read again at reply time, since it may have been
                        // cleared while the request ran. The stored nickname changes only after
                        // the server accepts it.
                        UserData user = AppSession.getInstance().getUserData();
                        if (user != null) {
                            user.setNickName(nickname);
                            AppSession.getInstance().saveUser(user);
                        }
                        toast(R.string.appui_person_saved);
                    }
                });
    }
}
