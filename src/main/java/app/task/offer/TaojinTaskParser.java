/*
 * Builds signed request queries for the 91taojin task API and parses its JSON list response into
 * ThirdTaskData rows. buildQuery gathers the user id, OAID, phone model, OS release and a
 * timestamp in seconds. It then appends a sign from buildSign, which Base64-encodes the '#'-joined
 * buildSignSource string and hashes it. parseTaskListJson reads data.List and filters rows with
 * matchesRechargeFilter. It builds labels and expiry through parseLabelSet and formatExpiryDate,
 * and the same GameTag drives both filtering and labels.
 */
package app.task.offer;

import android.app.Activity;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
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

public class TaojinTaskParser {

	public static final String tokenUrl = "https://api.91taojin.com.cn/app/json/act/getToken?";
	
	public static final String listUrl = "https://api.91taojin.com.cn/app/json/act/getList?";

	/**
	 * NO_WRAP keeps the Base64 text on one line with no trailing newline, and that exact text is
	 * what gets hashed. getBytes uses the platform default charset, which is UTF-8 on Android.
	 */
	private static String buildSign(Activity activity) {
		String input = buildSignSource(activity);
		byte[] encodedKey = Base64.encode(input.getBytes(), Base64.NO_WRAP);
		String sign = HashUtil.hash(new String(encodedKey));
		return sign;
	}

	/**
	 * Fields are joined with '#' in a fixed order: OAID, model, user id, MT id, OAID again, OS
	 * release, Unix seconds, app key. The timestamp is truncated to seconds; for example 12,345 ms
	 * becomes 12.
	 */
	private static String buildSignSource(Activity activity) {
		String oaid = DeviceIdUtil.getOaid(activity.getApplication());
		String phoneModel = Build.MODEL;
		// Spaces and plus signs become hyphens: "A B+" becomes "A-B-". The same rewrite appears in
		// buildQuery so that the signed source and the query carry the same model text.
		phoneModel = phoneModel.replaceAll(" ", "-");
		phoneModel = phoneModel.replaceAll("\\+", "-");
		return 
				oaid +
				"#" + phoneModel +
				"#" + AppSession.get().getUser().getUserId() +
				"#YOUR_TJ_MT_ID" +
				"#"+
				DeviceIdUtil.getOaid(activity.getApplication()) +
				"#" + Build.VERSION.RELEASE +
				"#" + (System.currentTimeMillis()/1000) +
				"#"+ "YOUR_TJ_APP_KEY";
	}

	/**
	 * Parameter values are not URL-encoded. buildSign is called last and reads the device values
	 * again on its own.
	 */
	public static String buildQuery(Activity activity) {
		String userId = AppSession.get().getUser().getUserId();
		String imei = DeviceIdUtil.getOaid(activity.getApplication());
		String oaid = DeviceIdUtil.getOaid(activity.getApplication());
		String model = Build.MODEL;
		model = model.replaceAll(" ", "-");
		model = model.replaceAll("\\+", "-");
		String sysVer = Build.VERSION.RELEASE;
		return 
				"MtId=YOUR_TJ_MT_ID" +
				"&MtIDUser="+ userId +
				"&IMEI=" + imei +
				"&OAID=" + oaid +
				"&MobileModel=" + model +
				"&SysVer=" + sysVer +
				"&Timestamp=" + (System.currentTimeMillis()/1000) +
				"&sign=" + buildSign(activity);
	}
	
	/**
	 * Under the CZ tag only rows whose IsHighCashBack is "1" pass; any other tag keeps every row.
	 */
	public static boolean matchesRechargeFilter(JSONObject product, GameTag fiter) {
		if (GameTag.CZ.equals(fiter)) {
			String isHigh = product.getString("IsHighCashBack");
			if ("1".equals(isHigh)) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Expects a shape like {data:{List:[...]}}. If any level is missing, the exception is caught
	 * and the rows built so far are returned, which is an empty list when the failure is at the
	 * top. Rejected rows don't count toward maxCount.
	 */
	public static List<ThirdTaskData> parseTaskListJson(String json, GameTag fiter, Integer maxCount) {
		List<ThirdTaskData> tasks = new ArrayList();
		try {
			JSONArray productArray = JSON.parseObject(json).getJSONObject("data").getJSONArray("List");
			if (Objects.nonNull(productArray) && productArray.size() > 0) {
				for (int i = 0; i < productArray.size(); i++) {
					ThirdTaskData task = new ThirdTaskData();
					JSONObject product = productArray.getJSONObject(i);
					if (!matchesRechargeFilter(product, fiter)) {
						continue;
					}
					if (maxCount > 0 && tasks.size() >= maxCount) {
						return tasks;
					}
					task.setId(product.getString("IDTask"));
					task.setName(product.getString("AppName"));
					task.setDesc(product.getString("product_introduction"));
					task.setIcon(product.getString("Logo"));
					String price = product.getString("GoldFirst");
					task.setPrice(price);
					Set<String> markets = parseLabelSet(product, fiter);
					task.setMarkets(markets);
					String expiry = formatExpiryDate(product.getString("ByStagesNum"), product.getString("DateEnd"));
					task.setExpiry(expiry);
					String remark = "总奖金:" + product.getString("GoldSum");
					task.setRemark(remark);
					tasks.add(task);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tasks;
	}

	/**
	 * dateEnd must be yyyyMMdd digits. The result is the stage number, a period marker, and the
	 * days until that date as counted by DateUtil.daysUntil.
	 */
	public static String formatExpiryDate(String byStagesNum, String dateEnd) throws ParseException {
		return byStagesNum + "期 还剩" + DateUtil.daysUntil(new SimpleDateFormat("yyyyMMdd").parse(dateEnd)) + "天";
	}
	
	/**
	 * Copies each Label entry. Under CZ it also adds one recharge label built from the TaskDone
	 * and TaskGold amounts of firstRecharge, when that object is present.
	 */
	public static Set<String> parseLabelSet(JSONObject product, GameTag fiter) {
		Set<String> labels = new HashSet<>();
		if (Objects.nonNull(product)) {
			JSONArray labelArray = product.getJSONArray("Label");
			for (int shelfId = 0; shelfId < labelArray.size(); shelfId++)
				labels.add(labelArray.getString(shelfId));
		}
		if (GameTag.CZ.equals(fiter)) {
			JSONObject firstRecharge = product.getJSONObject("firstRecharge");
			if (Objects.nonNull(firstRecharge)) {
				labels.add("充" + firstRecharge.getString("TaskDone") + "元,返" + firstRecharge.getString("TaskGold") + "元");
			}
		}
		return labels;
	}

}
