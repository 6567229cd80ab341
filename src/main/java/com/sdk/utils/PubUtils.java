/*
 * Collects the SDK's shared helpers: manifest meta-data lookups, string and number parsing,
 * timestamps, a blocking form POST, a single shared progress dialog, and device and network
 * queries. Most readers swallow failures and return "", 0 or false instead of throwing. The
 * progress dialog lives in one static field that is only touched on the main thread, because
 * showing and closing both go through runOnMain. Showing a new dialog first dismisses any dialog
 * that is still visible.
 */
package com.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

/**
 * SDK 公共工具
 */
public class PubUtils {

    //manifest <meta-data> 里的 SDK 配置
    private static final String KEY_CHANNEL_ID = "XO_CHANNEL_ID";
    private static final String KEY_GAME_ID = "XO_GAME_ID";
    private static final String KEY_APP_KEY = "XO_APP_KEY";
    private static final String KEY_REYUN_KEY = "XO_REYUN_KEY";
    private static final String KEY_TOUTIAO_ID = "XO_TOUTIAO_ID";
    private static final String KEY_HN_COMPANY = "XO_HN_COMPANY";
    private static final String KEY_WX_APPID = "XO_WX_APPID";
    private static final String KEY_WX_SECRET = "XO_WX_SECRET";

    /**
     * Used for both the connect and the read timeout in sendPost, so a stalled request can block
     * the caller for up to 30000 ms in each phase.
     */
    private static final int TIMEOUT = 30000;

    //支付进度框
    private static WaitingDialog progressDialog;

    public static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource with that name and type exists in this package, so callers
        // should check the id before using it.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean isEmpty(String str) {
        // Only null and length zero count as empty; a string made of spaces is not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 读 manifest meta-data；没有时返回 ""（aapt 把数字样式的值存成 Integer）
     */
    static String getMetaValue(Context context, String key) {
        try {
            // Meta-data is read from this package's own ApplicationInfo; metaData is null when the
            // manifest declares none, and that case is treated like a missing key.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object v = ai.metaData == null ? null : ai.metaData.get(key);
            // String.valueOf turns a non-string value into its text; for example, a numeric value
            // 123 becomes "123".
            return v == null ? "" : String.valueOf(v);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    //渠道id
    public static String getAppID(Context context) {
        return getMetaValue(context, KEY_CHANNEL_ID);
    }

    public static String getGameID(Context context) {
        return getMetaValue(context, KEY_GAME_ID);
    }

    public static String getAppKey(Context context) {
        return getMetaValue(context, KEY_APP_KEY);
    }

    //热云 key
    public static String getTracking(Context context) {
        return getMetaValue(context, KEY_REYUN_KEY);
    }

    //今日头条 aid，0 表示不接入
    public static int getTTiaoAppID(Context context) {
        // A missing or non-numeric key reaches parseInt as "" or as text that does not parse, so
        // the result is 0.
        return parseInt(getMetaValue(context, KEY_TOUTIAO_ID));
    }

    public static String getHnCompanyInfo(Context context) {
        return getMetaValue(context, KEY_HN_COMPANY);
    }

    //微信 AppID（红包活动的微信登录）
    public static String getWxAppID(Context context) {
        return getMetaValue(context, KEY_WX_APPID);
    }

    //微信 AppSecret（用授权 code 换 openid）
    public static String getWxAppSecret(Context context) {
        return getMetaValue(context, KEY_WX_SECRET);
    }

    /**
     * 非数字返回 0
     */
    public static int parseInt(String str) {
        if (str == null) {
            return 0;
        }
        try {
            // Trims first, so " 42 " gives 42; "4.2", or a value beyond int range, throws
            // NumberFormatException and gives 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 毫秒转分钟
     */
    public static int getToMinute(int ms) {
        // Integer division truncates, so 119999 ms gives 1, and negative input rounds toward zero.
        return ms / 60000;
    }

    //今天，例如 2024-01-31
    public static String getDate() {
        // A new SimpleDateFormat on each call means no instance of that non-thread-safe class is
        // shared; Locale.US keeps the digits ASCII whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    //例如 20240131235959
    public static String getCurrentTime() {
        // The format uses 24-hour HH, so the string always has 14 digits and sorts in time order
        // within one time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * 同步 POST 表单（params 为已拼好的 a=b&c=d），返回响应内容，出错返回 ""
     * 不要在 UI 线程调用。
     */
    public static String sendPost(String url, String params) {
        HttpURLConnection conn = null;
        try {
            // A null params is sent as an empty body, and the encoding is UTF-8 to match the
            // charset in the Content-Type header.
            byte[] body = (params == null ? "" : params).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixed-length mode sends a Content-Length equal to the encoded byte count rather than
            // the character count, so multi-byte text is measured correctly.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // getResponseCode() sends the request and waits for the status; any code other than
            // 200, including other 2xx codes, yields "".
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                XLog.v("sendPost " + url + " http " + code);
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // Reads in 4 KB chunks until the end of the stream, then decodes the whole buffer at
            // once, so multi-byte characters split across chunks stay intact.
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            XLog.v("sendPost " + url + " error " + e);
            return "";
        } finally {
            if (conn != null) {
                // Runs on every path, including the early return for a non-200 status.
                conn.disconnect();
            }
        }
    }

    /**
     * 显示支付进度框（任意线程可调用）
     */
    public static void showProgressDialog(final Activity activity) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dismisses a dialog that is still showing, so the static field never loses
                    // track of a visible dialog.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = new WaitingDialog(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } catch (Exception e) {
                    // If construction or show() throws, the field is cleared so that
                    // closeProgressDialog has nothing stale to dismiss.
                    progressDialog = null;
                    XLog.v("showProgressDialog error " + e);
                }
            }
        });
    }

    /**
     * 关闭支付进度框（任意线程可调用，可重复调用）
     */
    public static void closeProgressDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The field is cleared before dismissing, so a second close call finds null and
                // does nothing, even if dismiss() throws.
                WaitingDialog dialog = progressDialog;
                progressDialog = null;
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    XLog.v("closeProgressDialog error " + e);
                }
            }
        });
    }

    static void runOnMain(Runnable r) {
        // On the main thread the task runs immediately and synchronously; from any other thread it
        // is queued to the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public static boolean IsHaveInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Reports only whether some network is connected, not whether the internet can actually be
        // reached.
        return info != null && info.isConnected();
    }

    /**
     * IMEI，取不到（无权限、Android 10 以上）返回 ""
     */
    public static String getImei(Context context) {
        try {
            // From API 23 the runtime permission must be granted; without it the method returns ""
            // instead of calling getDeviceId().
            if (Build.VERSION.SDK_INT >= 23
                    && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException or any other failure from getDeviceId() falls through to the
            // catch below and also yields "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 本机 IPv4 地址（只读网卡信息，不联网）
     */
    public static String getNetIp() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                // Skips interfaces that are down and the loopback interface, so only active
                // non-loopback interfaces are considered.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addrs = ni.getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        // Returns the first IPv4 address found; IPv6 addresses are passed over,
                        // and which address comes first depends on the order in which the system
                        // lists interfaces.
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            XLog.v("getNetIp error " + e);
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVserionCode(Context context) {
        return String.valueOf(PhoneUtil.getVersionCode(context));
    }
}
