/*
 * Keeps login state in the private "xo_login" SharedPreferences through static helpers, and counts
 * events that can trigger server requests. setIntValue raises a stored count; at certain counts of
 * the loginType or payType keys, getServerType posts a request. A reply with code "100" and status
 * "0" posts mRunnable, which shows PromptBindPhoneDialog when no account or password is stored.
 * openBindMac posts a bind request and passes the reply's "isClose" value to XoSdk.setOpenXoLog.
 * The writers and request methods use the activity saved by the first getInstance call.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.lorvotra.oaid.YsOaidPlug;
import com.sdk.Login.PromptBindPhoneDialog;
import com.sdk.ysdk.YsdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUitls {

    /**
     * The writers create this on demand; the getters return "" or 0 while it is null instead of
     * creating it.
     */
    private static SharedPreferences sf;
    /**
     * Set only by the first getInstance call; later calls with other activities do not replace it.
     */
    private static Activity _activity;
    private static LoginUitls instance;

    public static final String accountSave = "accountSave";
    public static final String accountName = "accountName";
    public static final String accountPwd = "accountPwd";

    public static final String bindNumber = "bindNumber";
    public static final String bindBuyNumber = "bindBuyNumber";
    /**
     * The stored key names differ from the constant names: loginType is "loginMac" and payType is
     * "paySuccess".
     */
    public static final String loginType = "loginMac";
    public static final String payType = "paySuccess";
    public static final String bindType = "bindType";

    /**
     * Per-instance time of the last getServerType request, used for its six-second throttle.
     */
    private long lastRequestTime;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the instance, so
     * getInstance must first be called on a thread that has one, such as the main thread.
     */
    Handler handler = new Handler();
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            String account = PhoneUtil.getStringValue(_activity, "account", "");
            String pwd = PhoneUtil.getStringValue(_activity, "pwd", "");
            // The prompt appears only when both values are empty; if either is set, the runnable
            // only logs.
            if (account.equals("") && pwd.equals("")) {
                try {
                    _activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            PromptBindPhoneDialog dialog = new PromptBindPhoneDialog(_activity);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                XLog.v("is login success");
            }
        }
    };


    /**
     * Only the first call creates the instance and the preferences; later calls return it
     * unchanged.
     */
    public static LoginUitls getInstance(Activity activity) {
        if (instance == null) {
            _activity = activity;
            instance = new LoginUitls();
            sf = activity.getSharedPreferences("xo_login",
                    Context.MODE_PRIVATE);
        }
        return instance;

    }

    public static void setStringValue(String key, String value) {
        try {
            if (sf == null) {
                sf = _activity.getSharedPreferences("xo_login",
                        Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = sf.edit();
            editor.putString(key, value);
            // commit writes synchronously. Any exception, including a null _activity before
            // getInstance, is swallowed, so a write can fail silently.
            editor.commit();

        } catch (Exception e) {
        }

    }

    public static String getStringValue(String key) {
        if (sf == null) {
            return "";
        }
        return sf.getString(key, "");
    }

    /**
     * The value argument is not used: each call adds one to the stored count. Example: stored 2
     * becomes 3, then getRegisterNum(key, 3) runs.
     */
    public static void setIntValue(String key, int value) {
        try {
            if (sf == null) {
                sf = _activity.getSharedPreferences("xo_login",
                        Context.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = sf.edit();
            editor.putInt(key, sf.getInt(key, 0) + 1);
            editor.commit();
            // getInstance returns the existing singleton here, so the threshold check runs on its
            // Handler and lastRequestTime.
            LoginUitls.getInstance(_activity).getRegisterNum(key,
                    sf.getInt(key, 0));
        } catch (Exception e) {
        }
    }

    public static int getIntValue(String key) {
        if (sf == null) {
            return 0;
        }
        return sf.getInt(key, 0);
    }

    /**
     * loginType triggers at counts 3, 5 and 7 and at every count above 7. payType triggers at 1
     * and at every count from 3 up, but not at 2. Other keys never trigger.
     */
    private void getRegisterNum(String key, int tries) {
        if (key.equals(loginType)) {
            switch (tries) {
                case 3:
                case 5:
                case 7:
                    showRegister(key);
                    break;
                default:
                    if (tries > 7)
                        showRegister(key);
                    break;
            }
        } else if (key.equals(payType)) {
            switch (tries) {
                case 1:
                    showRegister(key);
                    break;
                default:
                    if (tries >= 3)
                        showRegister(key);
                    break;
            }

        }
    }

    private void showRegister(String key) {
        getServerType(key);
    }

    private void getServerType(final String key) {
        String imei = PubUtils.getImei(_activity);
        Map<String, String> params = new HashMap<String, String>();
        params.put("imei", imei);
        params.put("mid", "10801");
        params.put("type", key);
        params.put("MAC2", "");
        params.put("OAID", YsOaidPlug.getInstance().getOaid());
        params.put("uaType", "account");
        params.put("_androidid", PubUtils.getAndroidId(_activity));

        // Example: counts 7 and 8 arrive within six seconds, so only the first sends a request.
        // The parameters are still built for the skipped call.
        if (System.currentTimeMillis() - lastRequestTime <= 6000) {

            return;
        }

        // Recorded before sending, so a failed request still blocks retries for six seconds.
        lastRequestTime = System.currentTimeMillis();

        HttpClientHelper.post(_activity, params, new IHttpClientPost() {
            @Override
            public void onSuccess(String data) {
                XLog.v("open_regist succ" + data);
                parseOpenJson(data);
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                XLog.v("open_regist fail " + msg);
            }
        });

    }

    /**
     * mac 绑定
     */
    public static void openBindMac(String uniqueID, String accountName, String type) {
        String imei = PubUtils.getImei(_activity);
        Map<String, String> params = new HashMap<String, String>();
        params.put("imei", imei);
        params.put("mid", "10802");
        params.put("openid", YsdkConfig.getOpenid());
        params.put("accountid", accountName);
        params.put("type", type);

        XLog.v(params.toString());

        HttpClientHelper.post(_activity, params, new IHttpClientPost() {
            @Override
            public void onSuccess(String data) {
                XLog.v("opendid bind succ" + data);
                parseBindJson(data);
            }

            @Override
            public void onFailure(int responseCode, String msg) {
                XLog.v("opendid fail " + msg);
            }
        });

    }

    /**
     * Fields are read only when "content" is present and not null. org.json getString turns a
     * numeric code of 100 into "100", so the string comparison below matches either form.
     */
    private OpenRegist parseOpenJson(String data) {
        OpenRegist openRegist = new OpenRegist();
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("content") && !jsonObject.isNull("content")) {
                if (jsonObject.has("code") && !jsonObject.isNull("code")) {
                    openRegist.setCode(jsonObject.getString("code"));
                }
                if (jsonObject.has("status") && !jsonObject.isNull("status")) {
                    openRegist.setStatus(jsonObject.getString("status"));
                }
                if (jsonObject.has("description") && !jsonObject.isNull("description")) {
                    openRegist.setDescription(jsonObject.getString("description"));
                }
                if ("100".equals(openRegist.getCode()) && "0".equals(openRegist.getStatus())) {
                    // Posting to the handler runs mRunnable on the Looper thread where the
                    // singleton was created, not on the HTTP callback thread.
                    handler.post(mRunnable);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            XLog.v("parse login json error");
        }
        return openRegist;
    }

    /**
     * Only "isClose" is used; a reply without it changes nothing.
     */
    private static void parseBindJson(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            XLog.v(jsonObject.toString());

            if (jsonObject.has("isClose") && !jsonObject.isNull("isClose")) {
                XoSdk.setOpenXoLog(jsonObject.getString("isClose"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            XLog.v("parse login json error");
        }
    }

    /**
     * Holds the parsed strings; a field stays null when the reply lacks it or has it as null.
     */
    class OpenRegist {
        private String code;
        private String description;
        private String status;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

}
