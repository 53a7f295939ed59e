package com.obrevel.sdk.download;

import android.os.CountDownTimer;

import java.io.Serializable;
import java.util.ArrayList;

import lib.sdk.core.listener.CountDownListener;

/**
 * An answer task: the app to install, its questions (choice or fill-in), the user's state on it
 * and the countdown of the time left to answer.
 */
public class TaskManageTaskItem implements Serializable {

    /**
     * Values of status from the server; isNoRemain treats 2 and 3 alike, and isNoRemainForever
     * matches only 3.
     */
    public static final int STATUS_NOT_GRABBED = 0;
    public static final int STATUS_DOING = 1;
    public static final int STATUS_NO_REMAIN = 2;
    public static final int STATUS_NO_REMAIN_FOREVER = 3;

    public String id;
    public String name;
    public String title;
    public String image_thumb;
    public String apkname;
    public String package_name;
    public String apk_url;
    public String today_reward;
    public String got_reward;
    public int status;
    /** 1 or 2: the first or second day of a two-day task; 0 otherwise. */
    public int day;
    /** A sign task asks only to open the app each day, it has no questions. */
    public boolean sign_task;
    public int expire_time;
    public int submitDelayTime;
    public boolean isFillingTask;
    public int currentQuestion;
    public ArrayList<QuestionBean> questions = new ArrayList<>();
    public ArrayList<FillingQuestionBean> filling_questions = new ArrayList<>();
    public ArrayList<Stage> timeline;
    public boolean have_launched_app;

    /**
     * Transient, so a deserialized copy arrives without listener or timer and needs a new callBack
     * and a restart.
     */
    public transient CountDownListener callBack;
    public transient CountDownTimer timer;

    public DownloadTaskBean getDownloadTaskBean() {
        DownloadTaskBean bean = new DownloadTaskBean();
        bean.task_id = id;
        bean.package_name = package_name;
        bean.app_name = name;
        bean.apk_url = apk_url;
        bean.apk_name = apkname;
        return bean;
    }

    public boolean isQuestionSignTask() {
        return sign_task;
    }

    public boolean isDoing() {
        return status == STATUS_DOING;
    }

    public void setIsDoing() {
        status = STATUS_DOING;
    }

    public boolean needRob() {
        return status == STATUS_NOT_GRABBED;
    }

    public boolean isNoRemain() {
        return status == STATUS_NO_REMAIN || status == STATUS_NO_REMAIN_FOREVER;
    }

    public boolean isNoRemainForever() {
        return status == STATUS_NO_REMAIN_FOREVER;
    }

    public boolean isDayOne() {
        return day == 1;
    }

    public boolean isDayTwo() {
        return day == 2;
    }

    public boolean haveLaunchedApp() {
        return have_launched_app;
    }

    public void setHaveLaunchedApp(boolean launched) {
        have_launched_app = launched;
    }

    /** Counts expire_time down to 0, telling callBack each second and at the end. */
    public void startCountDown() {
        // Any running timer is cancelled first, so two timers never write expire_time at once.
        if (timer != null) {
            timer.cancel();
        }
        // Zero or negative time starts nothing and sends no callback, not even onFinish.
        if (expire_time <= 0) {
            return;
        }
        // expire_time * 1000L widens to long before multiplying, so large second counts do not
        // overflow int.
        timer = new CountDownTimer(expire_time * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds down: with 59.6 s left expire_time becomes 59, so a later restart resumes
                // from what remains.
                expire_time = (int) (millisUntilFinished / 1000);
                if (callBack != null) {
                    callBack.onTick(expire_time);
                }
            }

            @Override
            public void onFinish() {
                // Set here because the last onTick can leave a value above 0.
                expire_time = 0;
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        };
        timer.start();
    }
}
