/*
 * Describes one home-screen entry as a serializable bean whose type string picks what tapping it
 * opens. getLaunchIntent maps the type to an Intent for the in-app web view, an external view of
 * link_url, the daily sign screen or the Everyday188 screen, and launch starts it.
 * initRandomTaskBean picks one entry from taskBeans and remembers it in randomTaskBean.
 */
package com.obrevel.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Keep;

import com.obrevel.sdk.daily_sign.DailySignActivity;
import com.obrevel.sdk.everyday_188.Everyday188Activity;
import com.obrevel.sdk.home_page.TaskBean;
import com.obrevel.sdk.webview.MyWebview;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

/**
 * Describe :首页view显示的对象
 */
@Keep
public class HomeEntryBean implements Serializable {
    public static final String DAILY_SIGN = "daily_sign";
    public static final String EVERYDAY88 = "everyday88";
    public static final String BROWSER = "browser";


    /**
     * type : webview(内部浏览器) daily_sign(每日签到) browser(外部浏览器) everyday88
     */

    public String task_id;
    public String label;
    public String title;
    public String reward;
    public String subTitle;
    public String btnText;
    public String link_url;
    public String closeBtnImg;
    public String type;
    public String url;
    public String hint;
    public String rewardTotal;
    public String rewardExtra;
    public String rewardExtraType;
    public List<TaskBean> taskBeans;

    /**
     * Holds the last pick made by initRandomTaskBean and stays null until that succeeds.
     */
    public TaskBean randomTaskBean;

    /**
     * Any type not matched below, including null, returns null, because intent keeps its initial
     * value.
     */
    public Intent getLaunchIntent(Context context) {
        Intent intent = null;
        if ("webview".equals(type)) {//内部浏览器
            intent = MyWebview.createIntent(context, null, link_url, "normaltype", "");
        } else if (BROWSER.equals(type)) {//外部浏览器
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link_url));
        } else if (isDailySignType()) {//每日签到
            intent = DailySignActivity.createIntent(context);
        } else if (isEveryday88Type()) {
            intent = new Intent(context, Everyday188Activity.class);
        }
        return intent;
    }

    public void launch(Context context) {
        Intent intent = getLaunchIntent(context);
        // A null intent means an unrecognized type, so nothing is started and no error is raised.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public TaskBean initRandomTaskBean() {
        if (taskBeans != null && !taskBeans.isEmpty()) {
            // nextInt(size) returns 0 to size-1, so a list of 3 yields index 0, 1 or 2; the pick
            // is stored and also returned.
            return randomTaskBean = taskBeans.get(new Random().nextInt(taskBeans.size()));
        }
        // A null or empty list leaves any earlier randomTaskBean untouched.
        return null;
    }

    public boolean isDailySignType() {
        // The constant is the receiver of equals, so a null type gives false instead of throwing.
        return DAILY_SIGN.equals(type);
    }

    public boolean isEveryday88Type() {
        return EVERYDAY88.equals(type);
    }
}
