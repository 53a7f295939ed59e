/*
 * Holds the endpoint addresses of a CPA task service and turns its JSON task arrays into
 * ThirdTaskData rows for the task list. parseAppTasks and parseOfferTasks each read their own
 * field set from a fastjson array. Both strip the currency sign and plus from prices and stop at
 * maxCount, and parseOfferTasks also builds a remaining-days label through formatExpiry.
 * buildQueryParams puts together a signed query whose keycode is a hash of the same device, OAID,
 * SDK level and user values plus app credentials, so the query and the signed source must read
 * identical values. getDeviceId supplies the telephony device id used by both.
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

public class CpaTaskHelper {

    public static final String luaInfoUrl = "https://api.aibianxian.net/igame/api/v1.0/cpa/getLuaCInfo";

    public static final String listUrl = "https://api.aibianxian.net/igame/api/v1.0/cpa/getList?";

    public static final String robTaskUrl = "https://api.aibianxian.net/igame/api/v1.0/cpa/robTask";

    public static final String giveUpTaskUrl = "https://api.aibianxian.net/igame/api/v1.0/cpa/giveUpTask";

    /**
     * Template for String.format, filled in order with taskId, taskType and token.
     */
    public static final String detailUrl = "https://api.aibianxian.net/igameh5/#/cpadetail?taskId=%s&taskType=%s&token=%s&nextClose=1&ibxsdk=android";

    public static final String listByTargetUrl = "https://api.aibianxian.net/igame/api/v1.0/cplApi/listGameByTargetId?";

    public static final String accessUrl = "https://api.aibianxian.net/igame/api/v1.0/cplApi/access?";

    /**
     * The cap is checked before an element is mapped, so with maxCount 3 the fourth element
     * triggers the return and exactly three rows come back; 0 or less means no cap. Any exception,
     * such as a missing price, ends the loop, and the rows built so far are returned.
     */
    public static List<ThirdTaskData> parseAppTasks(JSONArray jsonArray, GameTag filterTag, Integer maxCount) {
        List<ThirdTaskData> tasks = new ArrayList<>();
        try {
            if (Objects.nonNull(jsonArray) && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    ThirdTaskData task = new ThirdTaskData();
                    JSONObject cpaJson = jsonArray.getJSONObject(i);
                    if (maxCount > 0 && tasks.size() >= maxCount) {
                        return tasks;
                    }
                    task.setId(cpaJson.getString("id"));
                    task.setName(cpaJson.getString("appName"));
                    task.setType(cpaJson.getInteger("taskType"));
                    task.setIcon(cpaJson.getString("appIcon"));
                    // Example: "5.8元+" becomes "5.8". replaceAll takes a regex, which is why the
                    // plus is escaped.
                    String price = cpaJson.getString("price");
                    price = price.replaceAll("元", "");
                    price = price.replaceAll("\\+", "");
                    task.setPrice(price);
                    // The set holds only the single appMarket value; a missing appMarket puts null
                    // into it, which HashSet allows.
                    Set<String> markets = new HashSet<>();
                    String store = cpaJson.getString("appMarket");
                    markets.add(store);
                    task.setMarkets(markets);
                    task.setRemark("剩余:" + cpaJson.getString("remainNum"));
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
     * The query carries ptype 2, the SDK level, the OAID, the app id, the telephony device id, the
     * user id as appsign and a keycode signature. getDeviceId may return null, which concatenates
     * as the text "null" both here and in buildKeySource, so the two still agree. Values are not
     * URL-encoded.
     */
    public static String buildQueryParams(Activity activity) {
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
     * Field order matters and there are no separators: app id, device id, OAID, SDK level, the
     * literal 2 matching xwversion=2, user id, then app key. HashUtil.hash of this string is the
     * keycode.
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
     * The caller's token becomes app_key, the OAID becomes device_info and the user id becomes
     * target_id; nothing is URL-encoded.
     */
    public static String buildDeviceQuery(Activity activity, String adviceId_token) {
        return "app_key=" + adviceId_token +
                "&device=android&device_info=" +
                DeviceIdUtil.getOaid(activity.getApplication()) +
                "&target_id=" +
                AppSession.get().getUser().getUserId();
    }

    /**
     * Uses the same loop and cap rule as parseAppTasks, but reads name, recommend, iconLink,
     * allPrice and gameDetailUrl, and leaves markets empty. formatExpiry throws ParseException on
     * a malformed endTime, so one bad row ends parsing and only the earlier rows are returned.
     */
    public static List<ThirdTaskData> parseOfferTasks(JSONArray jsonArray, GameTag filterTag, Integer maxCount) {
        List<ThirdTaskData> tasks = new ArrayList<>();
        try {
            if (Objects.nonNull(jsonArray) && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    ThirdTaskData task = new ThirdTaskData();
                    JSONObject cpaJson = jsonArray.getJSONObject(i);
                    if (maxCount > 0 && tasks.size() >= maxCount) {
                        return tasks;
                    }
                    task.setId(cpaJson.getString("id"));
                    task.setName(cpaJson.getString("name"));
                    task.setDesc(cpaJson.getString("recommend"));
                    task.setIcon(cpaJson.getString("iconLink"));
                    String price = cpaJson.getString("allPrice");
                    price = price.replaceAll("元", "");
                    price = price.replaceAll("\\+", "");
                    task.setPrice(price);
                    Set<String> markets = new HashSet<>();
                    task.setMarkets(markets);
                    String expiry = formatExpiry(cpaJson.getString("version"), cpaJson.getString("endTime"));
                    task.setExpiry(expiry);
                    String remark = "人均+:" + cpaJson.getString("avgMoney") + "元";
                    task.setRemark(remark);
                    task.setDetailUrl(cpaJson.getString("gameDetailUrl"));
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
     * Only the NEW tag filters, and it rejects rows whose newAd is false; with any other tag every
     * row passes. A null newAd throws NullPointerException when unboxed for the negation.
     */
    public static boolean matchesTaskType(JSONObject cpa, GameTag filterTag) {
        if (GameTag.NEW.equals(filterTag)) {
            Boolean newFlag = cpa.getBoolean("newAd");
            if (!newFlag) {
                return false;
            }
        }
        return true;
    }

    /**
     * The label is issue, a period marker, then the whole days until stopTime as counted by
     * DateUtil.daysUntil. stopTime must match the yyyy-MM-dd hh:mm:ss pattern, or ParseException
     * reaches the caller.
     */
    public static String formatExpiry(String issue, String stopTime) throws ParseException {
        return issue + "期 还剩" +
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
