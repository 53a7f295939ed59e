package com.telsaria.jtrw.impl;

import app.task.callback.ApiCallback;

/**
 * The task hall entrance a host app configures and opens.
 */
public interface IMzqEntrance {
    String getTokenParams();

    void release();

    /**
     * The setters return the entrance so calls can be chained before one of the open or load
     * calls.
     */
    IMzqEntrance setPrivacyConfig(MzqPrivacyConfig config);

    void loadMyTaskRecode();

    void loadTaskList();

    void openMyTask();

    void openTask();

    /**
     * The API variant takes the token from the caller; the SDK variant below does not.
     */
    void openTaskDetailsByAPI(String detailUrl, String token);

    void openTaskDetailsBySDK(String detailUrl);

    void releaseTask();

    void openMyReleaseTask();

    IMzqEntrance setApiDataCallBackListener(ApiCallback apiCallback);

    IMzqEntrance setAppId(String appId);

    IMzqEntrance setAppSecret(String appSecret);

    IMzqEntrance setUserId(String userId);

    IMzqEntrance setGaid(String gaid);

    IMzqEntrance setRunInUiThread(boolean runInUiThread);

    IMzqEntrance setPage(int page);

    IMzqEntrance setCursor(int cursor);

    IMzqEntrance setPageSize(int size);

    IMzqEntrance setForegroundService(boolean enabled);

    IMzqEntrance setHeadPortrait(String avatarUrl);

    IMzqEntrance setNickName(String nickName);

    IMzqEntrance setOaId(String oaId);

    /**
     * UserInfo stores this flag as the string "true" or "false".
     */
    IMzqEntrance agreePrivacyStrategy(boolean isAgree);

    IMzqEntrance enabledX5Core(boolean enabled);

    String getMzqId();

    IMzqEntrance setWxAppId(String wxAppId);

    IMzqEntrance setTaskCollectionId(int id);

    IMzqEntrance setTaskPlatformId(int id);

    IMzqEntrance setTaskOldFlag(int flag);

    IMzqEntrance setTaskSortStyle(int style);

    IMzqEntrance setTaskSubmitStatus(int status);

    IMzqEntrance setTaskOrderType(String type);
}
