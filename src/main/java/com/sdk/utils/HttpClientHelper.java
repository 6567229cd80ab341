/*
 * Sends form POSTs to one endpoint, HOST plus PATH, through OkHttp3Utils.doPost, and maps each
 * reply to callback.onSuccess or onFailure. Before sending, post adds channel, game and SDK
 * version fields, which it loads once from FileHelper and PhoneUtil and keeps in static fields.
 * HOST can be changed by setHostExternal or setHostPath, and both also recompute UPLOADURL.
 */
package com.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.okhttp.OkHttp3Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * http请求类
 */
public class HttpClientHelper {

    /**
     * post reads this each time, so a host change applies to every later request.
     */
    private static String HOST = "https://api.example";
    //内网接口
    private static String HOST_INTERNAL = "http://192.168.1.115:8082";
    //外网接口
    private static String HOST_EXTERNAL = "https://api.example";
    private static String PATH = "/GameServer/client/index.jsp";
    /**
     * Built from HOST when the class loads; only the two setters keep it in step, so any other
     * change to HOST would leave it stale.
     */
    public static String UPLOADURL = HOST + "/GameServer/androidUpload";


    /**
     * null means not yet loaded; if FileHelper returns null, the lookup runs again on the next
     * post.
     */
    private static String appId = null, gameId = null;
    /**
     * 0 is the not-loaded marker, so a real version code of 0 is read again on every post.
     */
    private static int gameVersion = 0;

    private static String HOST_CREATE="http://203.0.113.54:8080";

    // 设置内网或外网
    public static void setHostExternal(boolean isExternal){

        if(isExternal){
            HOST = HOST_EXTERNAL;
        }else{
            HOST = HOST_INTERNAL;
        }
        UPLOADURL = HOST + "/GameServer/androidUpload";
    }

    public static void setHostPath(String host){

        HOST = host;
        UPLOADURL = HOST + "/GameServer/androidUpload";

    }

    /**
     * Adds five entries to the caller's own map and overwrites any keys with the same names;
     * "version" and "sdkversion" both get XoSdk.sdk_version.
     */
    public static void post(final Context context, Map<String, String> urlParams,
                            final IHttpClientPost callback) {
        String url = HOST + PATH;
        if (appId == null) {
            appId = FileHelper.getAppId(context);
        }
        if (gameId == null) {
            gameId = FileHelper.getGameId(context);
        }
        if (gameVersion == 0) {
            gameVersion = PhoneUtil.getVersionCode(context);
        }
        urlParams.put("channelid", appId);
        urlParams.put("version", XoSdk.sdk_version);
        urlParams.put("game_version", "" + gameVersion);
        urlParams.put("gameid", gameId);
        urlParams.put("sdkversion", XoSdk.sdk_version);

        XLog.v("params=" + url + "?" + urlParams.toString());
        Log.i("qx","params=" + url + "?" + urlParams.toString());
        OkHttp3Utils.doPost(url, urlParams, new Callback() {
            //请求成功回调
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the whole body into a string; an IOException here is thrown to OkHttp's
                // callback code rather than passed to the caller's callback.
                String responseBody = response.body().string();

                dealSuccess(response.code(), responseBody, callback);

            }
            //请求失败回调
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("hc", "onFailureessssss:" + e);
                // Transport failures report code -1, which keeps them apart from HTTP status
                // codes.
                callback.onFailure(-1, e.getMessage());
            }
        });
    }

    /**
     * Example: HTTP 200 with {"status":0} calls onSuccess with the raw body.
     * {"status":2,"description":"x"} calls onFailure(200,"x"). A non-numeric status makes getInt
     * throw, which gives "parse json error". A non-200 code or an empty body gives "network
     * connect error".
     */
    private static void dealSuccess(int responseCode, String data, IHttpClientPost callback){
        if (responseCode != 200 || TextUtils.isEmpty(data)) {
            callback.onFailure(responseCode, "network connect error");
            return;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (!jsonObject.has("status") || jsonObject.isNull("status")) {
                    callback.onFailure(responseCode, "json error");
                    return;
                } else {
                    int status = jsonObject.getInt("status");
                    if (status == 0) {
                        callback.onSuccess(data);
                        return;
                    } else {
                        if(jsonObject.has("description")&&!jsonObject.isNull("description")){
                            callback.onFailure(responseCode, jsonObject.getString("description"));
                        }else{
                            // This text says -1 whatever the nonzero status actually was.
                            callback.onFailure(responseCode, "json error status = -1");
                        }
                        return;
                    }
                }
            } catch (JSONException e) {
                callback.onFailure(responseCode, "parse json error");
            }
        }
    }

    /**
     * Example: "a=1&b=2" gives {a=1, b=2}. A part with no "=" throws
     * ArrayIndexOutOfBoundsException, text after a second "=" is dropped, and a repeated key keeps
     * its last value.
     */
    private static Map<String, String> parseQueryString(String queryString) {
        String[] parts = queryString.split("&");
        Map<String, String> params = new HashMap<String, String>();
        for (String part : parts) {
            params.put(part.split("=")[0], part.split("=")[1]);
        }
        return params;
    }

}
