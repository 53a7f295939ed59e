/*
 * Reports a dialog interaction back to the server. Chained setters fill the dialog id, button id,
 * callback type and position, which are sent to the dialog count path.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 上传弹框点击行为回调接口
 */
public class DialogFindCountApi implements IRequestApi {

    /**
     * 弹框按钮ID
     */
    private int buttonId;
    /**
     * 弹框业务回调类型（0.关闭按钮 1.按钮回调
     */
    private int dialogCallbackType;
    /**
     * 弹框ID
     */
    private int dialogId;
    /**
     * 弹框位置方便统计
     */
    private String position;


    @Override
    public String getApi() {
        return "shell/dialog/count";
    }

    /**
     * The id and type fields are primitive ints, so any whose setter is never called is 0, not
     * absent.
     */
    public DialogFindCountApi setButtonId(int buttonId) {
        this.buttonId = buttonId;
        return this;
    }

    public DialogFindCountApi setDialogCallbackType(int dialogCallbackType) {
        this.dialogCallbackType = dialogCallbackType;
        return this;
    }

    public DialogFindCountApi setDialogId(int dialogId) {
        this.dialogId = dialogId;
        return this;
    }

    public DialogFindCountApi setPosition(String position) {
        this.position = position;
        return this;
    }


}
