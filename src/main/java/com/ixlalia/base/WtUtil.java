/*
 * Groups stateless Android helpers: window flags, version comparison, gzip round-tripping,
 * hashing, unit conversion, manifest meta-data reading, locale switching and a throttled toast.
 * The only shared state is mTipsTime, which spaces out toasts from showTips and from browser's
 * fallback message. addClickView ties together WtRes and the animation classes. It calls
 * WtRes.init before touching any WtRes constant and overlays a full-screen layout whose touches
 * spawn a frame animation at the finger.
 */
package com.ixlalia.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class WtUtil {
    static void loge(String s) {
        loge(s, null);
    }

    static void loge(String s, Exception e) {
        WtLog.e("IxlaLia", "WtUtil: " + s, e);
    }

    public static String jointStrArr(String[] arr) {
        return jointStrArr(arr, "");
    }

    /**
     * The separator is added only once the builder already has text, so leading empty items
     * produce no separator: ["", "a"] with "," gives "a", not ",a".
     */
    public static String jointStrArr(String[] arr, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String item : arr) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Logs the tag and both threads on every call, then compares thread identity with the main
     * Looper's thread.
     */
    public static boolean checkMainThread(String tag) {
        loge("tag = " + tag);
        Thread curThread = Thread.currentThread();
        Thread mainThread = Looper.getMainLooper().getThread();
        loge("curThread = " + curThread);
        loge("mainThread = " + mainThread);
        boolean isMainThread = curThread == mainThread;
        loge("isMainThread = " + isMainThread);
        return isMainThread;
    }

    public static String getVersionName(Context context) {
        String versionName = "1.0.0";
        if (context != null) {
            try {
                // Any lookup failure, like a null context, leaves the "1.0.0" default.
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                // fall back to the default version name
            }
        }
        return versionName;
    }

    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     */
    public static int compareVersion(String version1, String version2) {
        // Splits on literal dots and pads the shorter array with "0", so "1.2" against "1.2.1"
        // compares 1,2,0 with 1,2,1 and returns -1. Results are only 1, -1 or 0, and a non-numeric
        // segment throws NumberFormatException.
        String[] v1Arr = version1.split("\\.");
        String[] v2Arr = version2.split("\\.");
        int length = Math.max(v1Arr.length, v2Arr.length);
        String[] newV1Arr = new String[length];
        System.arraycopy(v1Arr, 0, newV1Arr, 0, v1Arr.length);
        for (int i = v1Arr.length; i < length; i++) {
            newV1Arr[i] = "0";
        }
        String[] newV2Arr = new String[length];
        System.arraycopy(v2Arr, 0, newV2Arr, 0, v2Arr.length);
        for (int i = v2Arr.length; i < length; i++) {
            newV2Arr[i] = "0";
        }
        for (int i = 0; i < length; i++) {
            int v1 = Integer.parseInt(newV1Arr[i]);
            int v2 = Integer.parseInt(newV2Arr[i]);
            if (v1 > v2) return 1;
            if (v1 < v2) return -1;
        }
        return 0;
    }

    public static void hideBar(Activity act) {
        // Immersive sticky hides the navigation and status bars, and they reappear only
        // transiently after a swipe.
        act.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    public static void setLightNormallyOn(Activity act) {
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void setTranslucentStatus(Activity act) {
        Window window = act.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    public static byte[] gzip(String str) {
        ByteArrayOutputStream b = null;
        GZIPOutputStream gzip = null;
        byte[] bytes = null;
        try {
            b = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(b);
            gzip.write(str.getBytes());
            // The gzip stream must be closed before toByteArray so the trailer is written. On any
            // exception the method returns null.
            gzip.close();
            b.close();
            bytes = b.toByteArray();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (b != null) {
                try {
                    b.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    public static String ungzip(byte[] bytes) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            GZIPInputStream gzip = new GZIPInputStream(bis);
            // Reads decompressed data in 1024-byte chunks until end of stream, then decodes as
            // UTF-8. Corrupt input or null bytes return null.
            byte[] buf = new byte[1024];
            int num = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((num = gzip.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }
            gzip.close();
            return new String(baos.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSignKeyHash(Context context) {
        String hashKey = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Each signature overwrites hashKey, so only the last one's Base64 SHA-1 digest is
            // returned, ending in a newline from Base64.DEFAULT. No signatures or a failed lookup
            // leaves the empty string.
            for (Signature signature : info.signatures) {
                try {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hashKey;
    }

    public static String md5(String string) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] hash = md.digest(string.getBytes());
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads bytes below 0x10 with a leading zero, so 0x0A becomes "0a" and the result is
            // always 32 hex characters.
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    /**根据手机的分辨率从 dp 的单位 转成为 px(像素) */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**根据手机的分辨率从 px(像素) 的单位 转成为 dp */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Epoch second before which further tips are suppressed; zero means none has been shown yet.
     */
    static long mTipsTime;
    public static void showTips(Activity act, String tips) {
        if(act != null){
            long time = getTimestamp10();
            // Shows a tip only after the previous window has passed: a tip at second 100 sets 105,
            // a call at 105 is dropped and one at 106 shows.
            if(mTipsTime == 0 || mTipsTime < time) {
                mTipsTime = time + 5;
                Toast toast = Toast.makeText(act, tips, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    public static void browser(Activity act, String url) {
        if (url == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Checks for a handler first, since startActivity would throw ActivityNotFoundException
        // when nothing can view the URI.
        if (intent.resolveActivity(act.getPackageManager()) != null) {
            act.startActivity(intent);
        } else {
            showTips(act, "You don't have an app market installed, not even a browser!");
        }
    }

    public static String getMetaData(Bundle metaData, String key) {
        try {
            // getString gives null for a value stored as an integer (android:value="254")
            Object value = metaData.get(key);
            return value instanceof Integer ? String.valueOf(value) : metaData.getString(key);
        } catch (Exception e) {
            // A null bundle also throws here, and both callers below turn that into null.
            return String.valueOf(metaData.getInt(key));
        }
    }

    public static String getMetaDataFromActivity(Activity act, String key) {
        try {
            ActivityInfo ai = act.getPackageManager().getActivityInfo(act.getComponentName(), PackageManager.GET_META_DATA);
            return getMetaData(ai.metaData, key);
        } catch (Exception e) {
            loge("getMetaDataFromActivity error: ", e);
            return null;
        }
    }

    public static String getMetaDataFromAppication(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return getMetaData(ai.metaData, key);
        } catch (Exception e) {
            loge("getMetaDataFromAppication error: ", e);
            return null;
        }
    }

    public static void setLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Builds a locale from the language code alone and sets it as both the JVM default and the
        // resources configuration.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        config.locale = locale;
        resources.updateConfiguration(config, null);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static long getTimestamp10() {
        return System.currentTimeMillis() / 1000;
    }

    public static void addClickView(Activity activity){
        // Must precede the WtRes.layout and WtRes.id reads, whose constants resolve through
        // WtRes's stored context on first access.
        WtRes.init(activity);
        View root = LayoutInflater.from(activity).inflate(WtRes.layout.click_layout, null);
        // The inflated layout is added over the existing content at full size.
        activity.addContentView(root, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        View click = root.findViewById(WtRes.id.wt_click_view);
        click.setOnTouchListener((view, motionEvent) -> {
            // Searched from the touched view, so wt_click_effect must be that view or one of its
            // descendants.
            ImageView v = view.findViewById(WtRes.id.wt_click_effect);
            v.setVisibility(View.VISIBLE);
            float density = WtScreen.getDensity(activity);
            // Offsets the image 79dp left and 76.5dp up from the touch point, scaled by density.
            v.setX(motionEvent.getX() - 158f * density / 2);
            v.setY(motionEvent.getY() - 153f * density / 2);
            WtAnimationDrawable animationDrawable = new WtAnimationDrawable();
            // The pre-increment makes names wt_click_effect_1 through wt_click_effect_12, each
            // shown 40 ms, for 480 ms per one-shot run. A new animation is built for every touch
            // event, including moves.
            for (int i = 0; i < 12; ) {
                int res = WtRes.getId("drawable", "wt_click_effect_" + ++i);
                animationDrawable.addFrame(activity.getResources().getDrawable(res), 40);
            }
            v.setImageDrawable(animationDrawable);
            animationDrawable.setOneShot(true);
            animationDrawable.setAnimationFinishListener(() -> {
                v.setVisibility(View.GONE);
                animationDrawable.stop();
            });
            animationDrawable.start();
            // Returning false leaves the touch unconsumed.
            return false;
        });
    }
}
