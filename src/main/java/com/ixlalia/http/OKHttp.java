package com.ixlalia.http;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ixlalia.base.WtLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OKHttp {
    /**
     * Receives the body of a getText request, or "" when the request failed in any way.
     */
    public interface TextCallback {
        void onText(String text);
    }

    private static final OkHttpClient sClient = new OkHttpClient();
    private static Activity mActivity;
    private static String mCerName;

    static void loge(String msg, Exception e) {
        WtLog.e("IxlaLia", "OKHttp: " + msg, e);
    }

    /**
     * getText answers on this activity's UI thread.
     */
    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Name of a certificate in assets that https requests must chain to; null trusts the system CAs.
     */
    public static void setCerName(String cerName) {
        mCerName = cerName;
    }

    /**
     * Appends key=value (value URL-encoded, null as empty) with "?" or "&" as the url needs.
     */
    public static String addParam(String url, String key, String value) {
        String encoded = value == null ? "" : value;
        try {
            encoded = URLEncoder.encode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        return url + (url.contains("?") ? "&" : "?") + key + "=" + encoded;
    }

    /**
     * GETs url with connect and read timeouts of timeoutSeconds and hands the body to callback on
     * the UI thread. Every failure (bad url, certificate, network, HTTP status other than 2xx)
     * answers "", so the callback always runs exactly once.
     */
    public static void getText(String url, long timeoutSeconds, TextCallback callback) {
        Call call;
        try {
            OkHttpClient.Builder builder = sClient.newBuilder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS);
            if (mCerName != null) pinCertificate(builder, mCerName);
            call = builder.build().newCall(new Request.Builder().url(url).build());
        } catch (Exception e) {
            loge("getText error", e);
            answer(callback, "");
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loge("getText failure", e);
                answer(callback, "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text = "";
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) text = body.string();
                } catch (Exception e) {
                    loge("getText read error", e);
                }
                answer(callback, text);
            }
        });
    }

    private static void answer(TextCallback callback, String text) {
        Runnable task = () -> callback.onText(text);
        Activity activity = mActivity;
        if (activity != null) activity.runOnUiThread(task);
        else new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Trusts only the certificate in assets/cerName, as WtWebClient.applyCertificates does.
     */
    private static void pinCertificate(OkHttpClient.Builder builder, String cerName) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null);
        try (InputStream in = mActivity.getAssets().open(cerName)) {
            keyStore.setCertificateEntry("0", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        TrustManager[] trustManagers = factory.getTrustManagers();
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagers, null);
        builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
    }

    /**
     * Splits url into a map whose "info" entry holds scheme, fullname (last path segment),
     * format (its extension without the dot, null when it has none) and directory (the path
     * before the last "/", without a trailing "/"). "info" is null when the url has no path.
     */
    public static Map<String, Object> getUrlInfo(String url) {
        Map<String, Object> result = new HashMap<>();
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        Map<String, String> info = null;
        if (path != null) {
            int slash = path.lastIndexOf('/');
            String fullname = path.substring(slash + 1);
            int dot = fullname.lastIndexOf('.');
            info = new HashMap<>();
            info.put("scheme", uri.getScheme());
            info.put("fullname", fullname);
            info.put("format", dot < 0 ? null : fullname.substring(dot + 1));
            info.put("directory", slash < 0 ? "" : path.substring(0, slash));
        }
        result.put("info", info);
        return result;
    }
}
