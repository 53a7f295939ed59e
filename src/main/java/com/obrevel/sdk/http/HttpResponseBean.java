package com.obrevel.sdk.http;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * A server answer {code, msg, data}: code 200 is success, data is parsed into the caller's class.
 */
public class HttpResponseBean {

    /**
     * Stays -1 when the body is missing or fails to parse, so success() is false.
     */
    public int code = -1;
    public String msg;
    public String data;
    public Object dataBean;

    public static HttpResponseBean parse(String body, Class<?> dataClass) {
        HttpResponseBean bean = new HttpResponseBean();
        if (body == null) {
            bean.msg = "网络异常！";
            return bean;
        }
        try {
            JSONObject json = new JSONObject(body);
            bean.code = json.optInt("code", -1);
            bean.msg = json.optString("msg");
            // A JSON null counts as no data: data and dataBean both stay null.
            Object data = json.opt("data");
            if (data != null && data != JSONObject.NULL) {
                bean.data = data.toString();
                // With String or no class, dataBean holds the text itself.
                if (dataClass != null && dataClass != String.class) {
                    bean.dataBean = new Gson().fromJson(bean.data, dataClass);
                } else {
                    bean.dataBean = bean.data;
                }
            }
        } catch (Exception e) {
            // Also catches a Gson failure after code was read; code is reset so malformed data
            // never counts as success.
            bean.code = -1;
            bean.msg = "数据解析错误";
        }
        return bean;
    }

    public boolean success() {
        return code == 200;
    }

    public String getMsg() {
        return msg;
    }

    public Object getDataBean() {
        return dataBean;
    }
}
