/*
 * Talks to the Xianwan ad wall: it builds the signed query string and converts try-list JSON into
 * ThirdTaskData rows. buildParams embeds a keycode that is the hash of buildKeySource. That source
 * repeats the query's device id, OAID, SDK level and user id plus the app credentials, so both
 * must read the same values. parseTryTasks filters rows with matchesNewFilter, caps them at
 * maxCount and builds each expiry label with formatExpiry.
 */
package app.task.offer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.demo.http.entity.thrid.ThirdTaskData;

import app.adlaunch.AppSession;
import app.adlaunch.tag.GameTag;
import app.task.DateUtil;
import app.task.DeviceIdUtil;
import app.task.HashUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class XianwanTaskHelper {

    public static final String tryListUrl = "https://h5.17xianwan.com/try/API/try_api_list?";

    public static final String quickEarnUrl = "https://h5.17xianwan.com/adwall/api/quickEarnList";

    /**
     * getDeviceId may return null, which concatenates as "null" in both the query and the signed
     * source, so the two still agree.
     */
    public static String buildParams(Activity activity) {
        return "ptype=2&androidosv="
                + Build.VERSION.SDK_INT +
                "&msaoaid=" + DeviceIdUtil.getOaid(activity.getApplication()) +
                "&appid=YOUR_XW_APP_ID&deviceid=" + getDeviceId(activity) +
                "&appsign=" + AppSession.get().getUser().getUserId() +
                "&keycode=" + buildKeyCode(activity) + "&xwversion=2";
    }

    private static String buildKeyCode(Activity activity) {
        return HashUtil.hash(buildKeySource(activity));
    }

    /**
     * No separators between fields; the literal 2 matches xwversion=2 in the query, and the app
     * key comes last.
     */
    private static String buildKeySource(Activity activity) {
        return "YOUR_XW_APP_ID" +
                getDeviceId(activity) +
                DeviceIdUtil.getOaid(activity.getApplication()) +
                Build.VERSION.SDK_INT +
                "2" +
                AppSession.get().getUser().getUserId() +
                "YOUR_XW_APP_KEY";
    }

    /**
     * Rows that fail matchesNewFilter are skipped before the cap check, so they don't count toward
     * maxCount. A ParseException from formatExpiry or any missing field ends the loop, and the
     * rows built so far come back.
     */
    public static List<ThirdTaskData> parseTryTasks(JSONArray productArray, GameTag filterTag, Integer maxCount) {
        List<ThirdTaskData> tasks = new ArrayList<>();
        try {
            if (Objects.nonNull(productArray) && productArray.size() > 0) {
                for (int i = 0; i < productArray.size(); i++) {
                    ThirdTaskData task = new ThirdTaskData();
                    JSONObject product = productArray.getJSONObject(i);
                    if (!matchesNewFilter(product, filterTag)) {
                        continue;
                    }
                    if (maxCount > 0 && tasks.size() >= maxCount) {
                        return tasks;
                    }
                    task.setId(product.getString("adid"));
                    task.setName(product.getString("adnamecut"));
                    task.setDesc(product.getString("intro"));
                    task.setIcon(product.getString("imgurl"));
                    // Example: "3.5元+" becomes "3.5"; the plus is escaped because replaceAll takes
                    // a regex.
                    String price = product.getString("showmoney");
                    price = price.replaceAll("元", "");
                    price = price.replaceAll("\\+", "");
                    task.setPrice(price);
                    Set<String> markets = new HashSet<>();
                    task.setMarkets(markets);
                    String expiry = formatExpiry(product.getString("issue"), product.getString("stoptime"));
                    task.setExpiry(expiry);
                    String remark = "人均+:" + product.getString("avgMoney") + "元";
                    task.setRemark(remark);
                    tasks.add(task);
                }
                return tasks;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tasks;
    }

    /**
     * Under NEW, a row needs newAd set to true. A missing newAd gives null, which throws
     * NullPointerException when negated; parseTryTasks catches it, and parsing ends.
     */
    public static boolean matchesNewFilter(JSONObject product, GameTag filterTag) {
        if (GameTag.NEW.equals(filterTag)) {
            Boolean newFlag = product.getBoolean("newAd");
            if (!newFlag) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike the CPA helper, this puts a space, not a period marker, after issue. stopTime must
     * match yyyy-MM-dd hh:mm:ss, or ParseException reaches the caller.
     */
    public static String formatExpiry(String issue, String stopTime) throws ParseException {
        return issue + " 还剩" +
                DateUtil.daysUntil(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(stopTime)) + "天";
    }

    /**
     * Returns null when there is no TelephonyManager or when getDeviceId throws, for example a
     * SecurityException without the phone-state permission; the exception is swallowed.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                @SuppressLint("MissingPermission") String deviceID = tm.getDeviceId();
                return deviceID;
            } catch (Exception e) {
            }
        }
        return null;

    }

}
