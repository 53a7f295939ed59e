/*
 * Shows a screen whose tv_copy button puts a fixed string on the clipboard and opens
 * CopySuccessDialog only when ClipboardUtils.copy returns true.
 */
package com.hjq.demo.ui.activity;

import android.view.View;

import com.hjq.demo.R;
import com.hjq.demo.app.AppActivity;

import app.ui.dialog.CopySuccessDialogs.CopySuccessDialog;
import i.p.app.util.ClipboardUtils;

/**
 * desc   : 微信
 */
public final class TaoBaoKeMineWeChatActivity extends AppActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_taobaoke_mine_wechat;
	}

	@Override
	public void initView() {
		setOnClickListener(v -> onCopyClick(v), R.id.tv_copy);
	}

	private void onCopyClick(View v) {
		if (ClipboardUtils.copy("sample_wx01")) {
			showCopySuccessDialog();
		}
	}

	@Override
	public void initData() {

	}

	private void showCopySuccessDialog() {
		new CopySuccessDialog(this).show();
	}

}
