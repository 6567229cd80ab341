/*
 * Posts form requests to the game server and turns its replies into success or failure callbacks.
 * The base host is static shared state. The two setters switch it to a preset address or to a
 * given one, and rebuild the upload address each time, so they should be called before post for
 * requests to reach the chosen host. post adds the channel, SDK version, game version and game id
 * to the caller's map and sends it through OkHttp3Utils. It then hands the response to
 * dealSuccess, which picks a callback from the HTTP code and the JSON status.
 */
package com.sdk.RealName;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.okhttp.OkHttp3Utils;
import com.sdk.presenter.IRealHttpClientPost;
import com.sdk.utils.XLog;
import com.sdk.utils.YPubUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public class RealHttpClientHelper {

    private static String HOST = "https://sdk.example";
    private static String HOST_EXTERNAL = "https://sdk.example";
    private static String HOST_INTERNAL = "http://192.168.1.115:8082";
    private static String PATH = "/GameServer/client/index.jsp";
    /**
     * Derived from HOST when the class loads, so every setter that changes HOST also rebuilds it.
     */
    public static String UPLOADURL = HOST + "/GameServer/androidUpload";
    //接口渠道ID
    private static String appId = null;
    //接口游戏ID
    private static String gameId = null;
    //调试游戏SDK版本号
    private static int APP_VERSION = 106;
    //接口游戏版本号
    private static int gameVersion = 0;


    /**
     * 设置调试游戏SDK版本号
     */
    public static void setAppVersion(int mAppVersion) {
        APP_VERSION = mAppVersion;
    }

    /**
     * 设置是否外网地址
     * true  外网    false   内网
     */
    public static void setHostExternal(boolean isExternal) {
        if (isExternal) {
            HOST = HOST_EXTERNAL; //外网地址
        } else {
            HOST = HOST_INTERNAL; //内网地址
        }
        UPLOADURL = HOST + "/GameServer/androidUpload";
    }

    /**
     * 动态设置域名
     */
    public static void setHostPath(String mPath) {
        HOST = mPath;
        UPLOADURL = HOST + "/GameServer/androidUpload";
    }

    /**
     * 发送请求，附带渠道、版本和游戏参数
     */
    public static void post(Context context, Map<String, String> paramMap, final IRealHttpClientPost callback) {
        // Built on each call, so a host change applies to the next request.
        final String url = HOST + PATH;
        // appId, gameId and gameVersion are read from the context once and cached in static
        // fields. gameVersion is read again on each call while it stays 0.
        if (appId == null) {
            appId = YPubUtils.getAppID(context);
        }
        if (gameId == null) {
            gameId = YPubUtils.getGameID(context);
        }
        if (gameVersion == 0) {
            gameVersion = YPubUtils.parseInt(YPubUtils.getVserionCode(context));
        }
        // These keys go into the caller's own map and overwrite any values it already held for
        // them.
        paramMap.put("channelid", appId);
        paramMap.put("version", APP_VERSION + "");
        paramMap.put("game_version", gameVersion + "");
        paramMap.put("gameid", gameId);
        XLog.v("params=" + url + "?" + paramMap.toString());
        OkHttp3Utils.doPost(url, paramMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("hc", "onFailureessssss:" + e);
                // Transport failures carry -1 instead of an HTTP code.
                callback.onFailure(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json = response.body().string();
                final int status = response.code();
                XLog.v("json:" + json);
                dealSuccess(status, json, callback);
            }
        });

    }

    /**
     * 处理返回数据
     */
    private static void dealSuccess(int status, String json, IRealHttpClientPost callback) {
        try {
            // A non-200 code or an empty body fails before any JSON parsing is tried.
            if (status != 200 || TextUtils.isEmpty(json)) {
                callback.onFailure(status, "network connect error");
                return;
            }
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.has("status") || jsonObject.isNull("status")) {
                callback.onFailure(status, "json error");
                return;
            }

            // Example: HTTP 200 with {"status":1,"description":"x"} reaches onFailure(200, "x").
            // Every failure passes the HTTP code, never the JSON status, and success hands back
            // the raw body unparsed.
            int state = jsonObject.getInt("status");
            if (state == 0) {
                callback.onSuccess(json);
            } else if (jsonObject.has("description") && !jsonObject.isNull("description")) {
                callback.onFailure(status, jsonObject.getString("description"));
            } else
                callback.onFailure(status, "json error status = -1");
        } catch (JSONException e) {
            callback.onFailure(status, "parse json error");
        }
    }

    /**
     * Splits a query such as a=1&b=2 into {a=1, b=2}; a repeated key keeps its last value.
     */
    private static Map<String, String> parseQueryString(String paramString) {
        Map<String, String> map = new HashMap<String, String>();
        for (String p : paramString.split("&")) {
            map.put(p.split("=")[0], p.split("=")[1]);
        }
        return map;
    }

}
