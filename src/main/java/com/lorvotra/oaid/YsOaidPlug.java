/*
 * Fetches the device OAID once per process through the MSA SDK and caches it in a lazily created
 * singleton. The SDK's listener writes the value, and getOaid reads it from any thread without
 * locking. Until a supported answer arrives, and also when none ever comes, readers get "".
 */
package com.lorvotra.oaid;

import android.app.Activity;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 获取 OAID（MSA 移动安全联盟 SDK）。startRun 异步获取并缓存，getOaid 返回缓存值。
 */
public class YsOaidPlug {

    private static YsOaidPlug instance;

    /**
     * volatile makes a value written in the SDK listener visible to getOaid on other threads. It
     * starts as "", and the listener turns a null OAID into "", so getOaid never returns null.
     */
    private volatile String oaid = "";
    private boolean started;

    public static synchronized YsOaidPlug getInstance() {
        if (instance == null) {
            instance = new YsOaidPlug();
        }
        return instance;
    }

    /**
     * 开始获取 OAID（只获取一次）
     */
    public synchronized void startRun(Activity activity) {
        if (started) {
            return;
        }
        // The flag is set before InitSdk runs, so an unsupported device or a failed init is not
        // retried by later calls.
        started = true;
        MdidSdkHelper.InitSdk(activity.getApplicationContext(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                if (isSupport && supplier != null) {
                    String id = supplier.getOAID();
                    // An unsupported device or a null supplier leaves the previous value, which is
                    // "" unless an OAID was stored before.
                    oaid = id == null ? "" : id;
                }
            }
        });
    }

    /**
     * 已获取的 OAID，还没有时返回 ""
     */
    public String getOaid() {
        return oaid;
    }
}
