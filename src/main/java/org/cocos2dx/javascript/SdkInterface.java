/*
 * Connects the Android application and activity to an H5 game running in a web view, and to a
 * native SDK for login, payment, data reporting and rewarded video ads. All state is held in
 * static fields, so the class serves one activity at a time. appInit must run from the Application
 * first. init then runs from the activity and calls initGame before initSdk, and most other
 * methods dereference mActivity, mJsInterface or xoSdk set there. Game requests come in through
 * methods such as login, pay, report and playAdVideo; results go back through the JsInterface
 * callbacks, often after an HTTP check against Config.LoginHost. Config.OpenSdk switches the SDK
 * paths on or off.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lorvotra.yscsj.callback.RewardSimpleListener;
import com.sdk.Bean.UserBean;
import com.sdk.Login.PhoneCenterDialog;
import com.sdk.callbask.XoInitCallBack;
import com.sdk.callbask.XoLoginCallBack;
import com.sdk.pay.XoCallBack;
import com.sdk.utils.ExitCallBack;
import com.sdk.utils.PubUtils;
import com.sdk.utils.XLog;
import com.sdk.utils.XoSdk;
import com.sdk.view.YsdkSwitchListener;
import com.ixlalia.base.WtFile;
import com.ixlalia.base.WtLog;
import com.ixlalia.base.WtRes;
import com.ixlalia.base.WtUtil;
import com.ixlalia.hotupdate.WthuRes;
import com.ixlalia.http.OKHttp;
import com.ixlalia.permission.Permission;
import com.ixlalia.webload.WtWebLoad;
import com.ixlalia.webload.WtWebParam;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

/**
 * Every member is static. Lifecycle hooks take the activity as a parameter, while SDK and game
 * calls use the mActivity stored by init.
 */
public class SdkInterface {
    static String TAG = "SdkInterface";
    /**
     * Set by init. endGame, end, getPackVersion and the SDK calls all use it, so they need init to
     * have run first.
     */
    static AppActivity mActivity;
    static Application mApplication;
    static JsInterface mJsInterface;
    static View mFirstView;

    static XoSdk xoSdk;
    /**
     * Set only by the SDK init listener. login, logout, pay, report and the menu actions check it
     * before reaching the SDK.
     */
    static boolean mIsInit = false;
    /**
     * Records a login that was requested before SDK init finished. The init success callback reads
     * it to start that login late.
     */
    static boolean mIsReqLogin = false;
    static String mSdkChannel;
    static String mUid;
    static String mToken;
    /**
     * Set from the result in loginCall and cleared by logoutCall. loginCall reads the old value to
     * decide between a login callback and a switch-account callback.
     */
    static boolean mIsLogin = false;
    static long mLoginTime = 0;
    static String mPlatform;
    /**
     * Request code sent with the permission request. onRequestPermissionsResult only acts on
     * results that carry this code.
     */
    static int mPermissionCode = 10000;
    /**
     * Number of permissions still waiting for the user's answer, as returned by
     * Permission.requestPermission. While it is above zero, login waits for
     * onRequestPermissionsResult.
     */
    static int mPermissionSize = 0;

    /**
     * Timeout in seconds passed to every OKHttp.getText call, for both login checks and order
     * requests.
     */
    static long mNetTimeOutSecond = 60;
    /**
     * True from the moment pay accepts an order until payCall runs. While it is set, a second pay
     * call is ignored.
     */
    static boolean mIsPaying = false;
    static JSONObject mPayJson;
    static JSONObject mRoleJson;

    /**
     * loge goes through WtLog, whose mIsLog flag appInit sets from Config.OpenLog. error writes
     * straight to android.util.Log.
     */
    static void loge(String msg) {
        loge(msg, null);
    }

    static void loge(String msg, Exception e) {
        WtLog.e(Config.TAG, TAG + ": " + msg, e);
    }

    static void error(String msg) {
        error(msg, null);
    }

    static void error(String msg, Exception e) {
        Log.e(Config.TAG, TAG + ": " + msg, e);
    }

    // 被 WtApplication 触发执行
    static void appInit(Application application) {
        // Set before the first loge so that all later logging follows Config.OpenLog.
        WtLog.mIsLog = Config.OpenLog;
        loge("WtApplication appInit");
        mApplication = application;

        appSdkInit();

        WtRes.init(application);
        WtFile.init(application);
        WtWebLoad.onCreate(application.getApplicationContext());

        if (!Config.OpenSdk) return;

    }

    // 被 AppActivity 触发执行
    static void init(AppActivity activity, Bundle savedInstanceState) {
        loge("init: ");
        // Stored before initGame, because initGame, showFirstView and JsInterface.init all use
        // mActivity.
        mActivity = activity;

        // Created before initGame, because the web loader parameters hold this object as the JS
        // bridge.
        mJsInterface = new JsInterface();

        initGame();
        initSdk(savedInstanceState);
    }

    static void initGame() {
        WtUtil.hideBar(mActivity);
        WtUtil.setLightNormallyOn(mActivity);

        // The web loader receives the content key, the JS bridge object and its name, the local
        // resource directories and the file-format lists. When loading finishes it calls
        // closeFirstView.
        WtWebParam param = new WtWebParam();
        param.lkey = Config.XXTEA_KEY;
        param.activity = mActivity;
        param.isLog = Config.OpenLog;
        param.isChangeWidth = false;
        param.jsObj = mJsInterface;
        param.jsObjName = Config.JsName;
        param.resDir = "TOWERSHOOT";
        param.clientDir = "H5Res";
        param.configDir = "H5COM";
        param.gameUrl = "https://game.example/game/254/";
        param.mustFile = Config.MustFormat;
        param.negectFormat = Config.NegectFormat;
        // 初始化完成 触发的 回调方法
        param.finishCall = SdkInterface::closeFirstView;

        // The web loader must be initialised before getWebView is called on the next line, so the
        // bridge gets a real web view.
        WtWebLoad.init(param);
        mJsInterface.init(mActivity, WtWebLoad.getWebView());
        // The overlay covers the web view until the loader's finish callback removes it.
        showFirstView();

        WtUtil.addClickView(mActivity);

        // 设置 Activity 对象
        OKHttp.setActivity(mActivity);
        // 设置 证书名称
        OKHttp.setCerName(param.cerName);
    }

    /**
     * When the SDK is off, xoSdk stays null. The instance calls in onNewIntent, onActivityResult
     * and onBackPressed are each guarded by Config.OpenSdk.
     */
    static void initSdk(Bundle savedInstanceState) {
        if (!Config.OpenSdk) return;
        loge("initSdk");
        xoSdk = XoSdk.getInstance(mActivity);
        xoSdk.setInitListener(new XoInitCallBack() {
            @Override
            public void success() {
            XLog.v("初始化完成。。。可在此处调用SDK其他功能");
            mIsInit = true;
            // Starts a login that login() put off before init. If a permission request is still
            // pending, onRequestPermissionsResult starts the login instead.
            if (mIsReqLogin && mPermissionSize <= 0) sdkLogin();
            }
            @Override
            public void fail(String msg) {
            XLog.v("初始化失败。。。" + msg);
            // Failure only clears the flag. A deferred login stays pending and nothing here
            // retries init.
            mIsInit = false;
            }
        });
        xoSdk.setDebug(Config.SdkLog);
    }

    /**
     * Adds the full-screen overlay at most once, while mFirstView is null. It is placed on top of
     * the activity content, with the progress bar hidden and the tip text set.
     */
    static void showFirstView() {
        loge("showFirstView");
        if (Config.OpenFirstView && mFirstView == null) {
            WthuRes.init(mActivity); // 初始化资源
            loge("showFirstView");
            mFirstView = LayoutInflater.from(mActivity).inflate(WthuRes.layout.ixlalia_wthu_activity, null);
            ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(mFirstView, layout);
            LinearLayout progress = mFirstView.findViewById(WthuRes.id.ixlalia_wthu_progress_view);
            // The views are looked up by id and may be missing from the layout, so each one is
            // null-checked before use.
            if (progress != null) progress.setVisibility(View.INVISIBLE);
            TextView progressTips = mFirstView.findViewById(WthuRes.id.ixlalia_wthu_progress_tips);
            if (progressTips != null) progressTips.setText(WthuRes.string.ixlalia_wthu_update_progress_tips);
        }
    }

    /**
     * Removes the overlay from its parent and clears the field, so a second call does nothing.
     */
    static void closeFirstView() {
        if (mFirstView != null) {
            loge("closeFirstView");
            ((ViewGroup) mFirstView.getParent()).removeView(mFirstView);
            mFirstView = null;
        }
    }

    static void appSdkInit() {

    }

    static void onRestart(AppActivity activity) {
        loge("onRestart");
        XoSdk.onRestart(activity);

        // Each hook first tells the game through the JS bridge, which is skipped while
        // mJsInterface is still null before init. It then tells the web loader and, for restart
        // and start, hides the system bars again.
        if (mJsInterface != null) mJsInterface.wtRestart("");
        WtWebLoad.onRestart();
        WtUtil.hideBar(activity);
        if (!Config.OpenSdk) return;

    }

    static void onStart(AppActivity activity) {
        loge("onStart");
        if (mJsInterface != null) mJsInterface.wtStart("");
        WtWebLoad.onStart();
        WtUtil.hideBar(activity);
    }

    static void onResume(AppActivity activity) {
        // Resume, pause, stop and destroy pass the event to XoSdk before anything else. onStart
        // makes no XoSdk call, and onDestroy does not notify the game.
        XoSdk.onResume(activity);
        loge("onResume");
        if (mJsInterface != null) mJsInterface.wtResume("");
        WtWebLoad.onResume();
        WtUtil.hideBar(activity);
        if (!Config.OpenSdk) return;

    }

    static void onPause(AppActivity activity) {
        XoSdk.onPause(activity);
        loge("onPause");
        if (mJsInterface != null) mJsInterface.wtPause("");
        WtWebLoad.onPause();
        if (!Config.OpenSdk) return;

    }

    static void onStop(AppActivity activity) {
        XoSdk.onStop(activity);
        loge("onStop");
        if (mJsInterface != null) mJsInterface.wtStop("");
        WtWebLoad.onStop();
        if (!Config.OpenSdk) return;

    }

    static void onDestroy(AppActivity activity) {
        XoSdk.onDestroy(activity);
        loge("onDestroy");
        WtWebLoad.onDestroy();
        if (!Config.OpenSdk) return;

    }

    static void onNewIntent(AppActivity activity, Intent intent) {
        // Uses the xoSdk instance, which exists only once initSdk has run with the SDK on.
        if (Config.OpenSdk) xoSdk.onNewIntent(intent);
        if (null != intent && WtLog.mIsLog) loge("onNewIntent intent = " + intent.toString());
    }

    static void onWindowFocusChanged(AppActivity activity, boolean hasFocus) {
        loge("onWindowFocusChanged: hasFocus = " + hasFocus);
    }

    static void onConfigurationChanged(AppActivity activity, Configuration newConfig) {
        if (null != newConfig && WtLog.mIsLog) loge("onConfigurationChanged " + newConfig.toString());
    }

    static void onRequestPermissionsResult(AppActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        loge("onRequestPermissionsResult requestCode  = " + requestCode);
        if (null != permissions && WtLog.mIsLog) loge("onRequestPermissionsResult permissions  = " + Arrays.toString(permissions));
        if (null != grantResults && WtLog.mIsLog) loge("onRequestPermissionsResult grantResults = " + Arrays.toString(grantResults));
        // Acts only on this class's request code while permissions are pending. For example,
        // requestPermission returned 2 and the user then answers the dialog: the count is set to 0
        // and login goes ahead. grantResults are only logged, so login goes ahead whether or not
        // the permissions were granted.
        if (Config.OpenPermit && mPermissionCode == requestCode && mPermissionSize > 0) {
            loge("onRequestPermissionsResult mPermissionSize  = " + mPermissionSize);
            mPermissionSize = 0;
            loge("onRequestPermissionsResult mPermissionSize  = " + mPermissionSize);
            if (!Config.OpenSdk) return;
            sdkLogin(activity);
        }
    }

    static void onActivityResult(AppActivity activity, int requestCode, int resultCode, Intent resultData) {
        loge("onActivityResult requestCode  = " + requestCode);
        loge("onActivityResult resultCode  = " + resultCode);
        if (null != resultData && WtLog.mIsLog) loge("onActivityResult resultData  = " + resultData.toString());
        if (!Config.OpenSdk) return;
        // Passes activity results to the SDK instance, for example the results of screens the SDK
        // itself opened.
        xoSdk.onActivityResult(requestCode,resultCode,resultData);
    }

    static void onSaveInstanceState(AppActivity activity, Bundle outState) {
        if (null != outState && WtLog.mIsLog) loge("onSaveInstanceState outState  = " + outState.toString());
        if (!Config.OpenSdk) return;
    }

    static void onRestoreInstanceState(AppActivity activity, Bundle savedInstanceState) {
        if (null != savedInstanceState && WtLog.mIsLog) loge("onRestoreInstanceState savedInstanceState  = " + savedInstanceState.toString());
        if (!Config.OpenSdk) return;
    }

    static boolean onBackPressed(AppActivity activity) {
        if (!Config.OpenSdk) return false;
        // The SDK's exit dialog needs the login's exit setting; before that the game's dialog shows.
        return XoSdk.isShowExit != null && sdkExit();
    }

    /**
     * The version with no arguments asks the player to confirm before quitting.
     */
    static void onBackPressed() {
        loge("onBackPressed");
        endGame();
    }

    static void endGame() {
        if (mActivity != null) {
            // Shows the dialog only when an activity exists. Confirming calls end, and cancelling
            // just closes the dialog.
            new AlertDialog.Builder(mActivity).setMessage(WtRes.string.ixlalia_exit_tips)
                .setPositiveButton(WtRes.string.ixlalia_sure, (dialog, which) -> end())
                .setNegativeButton(WtRes.string.ixlalia_cancel, null)
                .show();
        }
    }

    static void end() {
        loge("end");
        // finish() comes before System.exit(0), and the exit ends the process, so nothing after
        // this call runs. mActivity must be non-null here.
        mActivity.finish();
        System.exit(0);
    }

    static void exit() {
        loge("exit");
        end();
    }

    static void login() {
        loge("login");

        if (Config.OpenSdk) {
            // Example: a login call before init sets mIsReqLogin to true and returns, and the init
            // success callback then calls sdkLogin. A call after init clears the flag and logs in
            // at once.
            mIsReqLogin = !mIsInit;
            if (mIsInit) sdkLogin();
        } else {
            // With the SDK off, a fixed success payload goes through loginCall, so the game gets
            // the same callback and the ad preload starts as usual.
            String userInfo = "{\"result\":true,\"data\":{\"platform\":\"XYPPL\",\"exparam\":\"XYPPL\",\"uid\":62000}}";
            loginCall(true, userInfo);
        }
    }

    static void logout() {
        loge("logout");

        // sdkLogout only calls logoutCall, so both branches end by telling the game it has logged
        // out.
        if (Config.OpenSdk && mIsInit && mIsLogin) {
            sdkLogout();
        } else {
            logoutCall();
        }
    }

    static void shortcut() {
        loge("shortcut");

        // shortcut, attention, shareMenu and userCenter do nothing unless the SDK is on and
        // initialised. userCenter opens the phone account dialog.
        if (Config.OpenSdk && mIsInit) {
            sdkShortcut();
        }
    }

    static void attention() {
        loge("attention");

        if (Config.OpenSdk && mIsInit) {
            sdkAttention();
        }
    }

    static void shareMenu() {
        loge("shareMenu");

        if (Config.OpenSdk && mIsInit) {
            sdkShareMenu();
        }
    }

    static void userCenter() {
        loge("shareMenu");

        if (Config.OpenSdk && mIsInit) {
            sdkUserCenter();
        }
    }

    static void switchAccount() {
        loge("switchAccount");

        // When nobody is logged in, the game is told it has logged out instead of being offered a
        // switch.
        if (Config.OpenSdk && mIsInit && mIsLogin) {
            sdkSwitchAccount();
        } else {
            logoutCall();
        }
    }

    static void setPayCallback(final String sdkPayInfo, final String gameOrderId) {
    }

    static void pay(String info) {
        Log.e("打印日志",info);
        // There are three outcomes. When the SDK is off or not initialised, the game gets
        // wtPayFailed at once. A call made while another order is in progress only logs
        // "paying..." and the game gets no callback. Otherwise the flag is set and the order is
        // requested from the server.
        if (Config.OpenSdk) {
            if (mIsInit) {
                if (!mIsPaying) {
                    mIsPaying = true;
                    requestOrder(info);
                } else loge("paying...");
            }else payCall(false, "pay sdk is not init!");
        } else {
            payCall(false, "pay sdk is close!");
        }
    }

    static void report(String info) {
        loge("report: info = " + info);

        // Before init, or with the SDK off, the report is dropped and the game is not told.
        if (Config.OpenSdk && mIsInit) sdkReport(info);
    }

    static void visitorLoginInfo(String info) {
        if (Config.OpenSdk) {
        }
    }

    //获取包的版本号
    static String getPackVersion() {
        Log.e("mJsInterface.getPack", "getPackVersion");
        // Reads versionName from the package info, pushes it to the game and also returns it. If
        // the package lookup throws, the result is null and the game is not notified.
        PackageManager pm = mActivity.getPackageManager();
        String version = null;
        try {
            PackageInfo pi = pm.getPackageInfo(mActivity.getPackageName(), 0);
            version = pi.versionName;
            mJsInterface.wtH5GetVerFinish(version);
            Log.e("mJsInterface.getPack", "getPackVersion" + version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /////////////////////////////////////////////////////////////////////////////////
    // java 做业务中转

    // 充值 回调 game
    static void payCall(boolean isOk, String msg) {
        payCall(isOk, msg, null);
    }

    static void payCall(boolean isOk, String msg, Exception e) {
        // Cleared first, on both success and failure, so the next pay call is accepted. msg is
        // passed to the game unchanged as the callback payload.
        mIsPaying = false;
        loge(msg, e);
        if (isOk) mJsInterface.wtPaySuccess(msg);
        else mJsInterface.wtPayFailed(msg);
    }

    // 登录 回调 game
    static void loginCall(boolean isOk, String msg) {
        loginCall(isOk, msg, null);
    }

    static void loginCall(boolean isOk, String msg, Exception e) {
        loge(msg, e);
        if (isOk) {
            // The old value of mIsLogin picks the callback. For example, the first success finds
            // it false and sends wtLoginSuccess, then sets it to true. The next success sends
            // wtSwitchAccountSuccess. A failure sends wtLoginFailed and sets it to false.
            if (mIsLogin) mJsInterface.wtSwitchAccountSuccess(msg);
            else mJsInterface.wtLoginSuccess(msg);
            // Preloading of the reward video starts after a successful login and is skipped while
            // an ad is already loaded. preloadAdVideo's own mIsAdLoading guard stops overlapping loads.
            if(!mIsAdLoaded){
                preloadAdVideo();
                loge("++++-----preloadAdVideo");

            }
        } else mJsInterface.wtLoginFailed(msg);
        // Updated only after the callbacks, so the branch above sees the state from before this
        // login.
        mIsLogin = isOk;
    }

    static void logoutCall() {
        logoutCall("");
    }

    static void logoutCall(String msg) {
        loge(msg);
        // Clearing the flag makes the next successful login report as a login rather than an
        // account switch.
        mIsLogin = false;
        mJsInterface.wtLogout(msg);
    }

    /////////////////////////////////////////////////////////////////////////////////
    // 基于 sdk 的功能实现 与 sdk 原声返回处理

    static boolean sdkExit() {
        loge("onBackPressed11111");
        // Confirming in the SDK's exit dialog ends the app, and cancelling only logs. The method
        // returns true whatever the player chooses, because the dialog has taken the back press.
        xoSdk.showExit(mActivity, new ExitCallBack(){
            @Override
            public void ok() {
                end();
                loge("onBackPressed2222");
            }
            @Override
            public void cannel() {
                loge("onBackPressed3333");
            }
        });
        return true;
    }

    static void sdkShortcut() {

    }

    static void sdkAttention() {

    }

    static void sdkShareMenu() {

    }

    static void sdkUserCenter() {
        new PhoneCenterDialog(mActivity).show();
    }

    static void sdkLogin() {
        if (Config.OpenPermit) {
            // Example: if 2 permissions are still missing, mPermissionSize becomes 2 and login
            // waits for onRequestPermissionsResult. If none are missing, the result is 0 or less
            // and login starts right away.
            mPermissionSize = Permission.requestPermission(mActivity, mPermissionCode);
            if (mPermissionSize <= 0) sdkLogin(mActivity);
        }else sdkLogin(mActivity);
    }
    static void sdkLogin(AppActivity activity) {
        // Gets the SDK through XoSdk.getInstance(activity) rather than the xoSdk field. A
        // successful SDK login is then checked by the game server in checkLogin. A failed one
        // reaches the game as wtLoginFailed with a fixed message.
        XoSdk.getInstance(activity).showLoginView(new XoLoginCallBack() {
            @Override
            public void loginSuccess(UserBean userBean) {
                checkLogin(userBean.getUserId(),userBean.getToken());
            }
            @Override
            public void loginFail(String msg) {
                loginCall(false, "登录验证失败");
            }
        });
    }

    static void sdkSwitchAccount() {
        // Registers a listener for the SDK's user switch before opening login. When the switch
        // succeeds, it runs checkLogin with the id and token of a UserBean built right here.
        xoSdk.setYsdkSwitchListener(new YsdkSwitchListener() {
            @Override
            public void switchUser(boolean loginSuccess) {
                if(loginSuccess){
                    XLog.v("切换账号了。。。");
                    UserBean userBean=new UserBean();
                    checkLogin(userBean.getUserId(),userBean.getToken());
                }
            }
        });
        // A login made while logged in reaches the game as onSwitchAccountSuccess (loginCall).
        sdkLogin();
    }

    static void sdkLogout() {
        logoutCall();
    }

    /**
     * retInfo is the server's order response, and info is the game's pay JSON. When result is
     * true, the price, product and order id come from data, and args and rolename come from info.
     * When result is false, the game gets the server's msg as a failure. A missing key or bad JSON
     * also ends in payCall(false), which clears mIsPaying.
     */
    static void sdkPay(String retInfo, JSONObject info) {
        loge("sdkPay: payInfo = " + retInfo);
        Log.e("打印日志","sdkPay: payInfo = " + retInfo);
        try {
            JSONObject retJson = new JSONObject(retInfo);
            boolean result = retJson.getBoolean("result");
            if (result) {
                JSONObject data = retJson.getJSONObject("data");

                XoSdk.getInstance(mActivity).requestPaytype(mActivity,info.getString("args"),PubUtils.parseInt(data.getString("price")),
                        data.getString("productName"), data.getString("orderId"),
                        data.getString("productID"), info.getString("rolename"), new XoCallBack() {
                    @Override
                    public void payResult(int isSupportPay, int payResultCode, String payResultJsonStr, String orderId, String amount, String payType) {
                        // Only a payResultCode of 0 counts as success. Any other code sends the
                        // SDK's result JSON to the game as a failure.
                        if(payResultCode==0){
                            payCall(true, payResultJsonStr);
                            Log.e("打印日志","paycall true");
                        }else{
                            payCall(false, payResultJsonStr);
                            Log.e("打印日志","paycall false");
                        }
                        Log.e("打印日志", payResultCode + "  " + payResultJsonStr);
                    }
                });
            } else {
                payCall(false, "sdkPay fail: msg = " + retJson.getString("msg"));
            }
        } catch (Exception e) {
            payCall(false, "sdkPay error: ", e);
        }
    }



    //    判断用户信息的上报
    static void sdkReport(String info) {
        try {
            mRoleJson = new JSONObject(info);
            loge("sdkReport: info = " + info);
            int datatype = Integer.parseInt(mRoleJson.getString("datatype"));
            loge("report: datatype = " + datatype);

            switch (datatype) {
                case 2:
                    XoSdk.getInstance(mActivity).setAccount(mRoleJson.getString("roleid"), mRoleJson.getString("rolename"), mRoleJson.getString("serverid"), mRoleJson.getString("servername"));
                    break;
                case 3:
                    XoSdk.getInstance(mActivity).onLogin(mRoleJson.getString("level"), mRoleJson.getString("rolename"), mRoleJson.getString("serverid"), mRoleJson.getString("servername"), mRoleJson.getString("roleid"));
                    XLog.v("登录事件");
                    break;
                case 4:
                    XoSdk.getInstance(mActivity).setLevel(mRoleJson.getString("roleid"), mRoleJson.getString("rolename"), mRoleJson.getInt("level"));
                    break;
            }
        } catch (Exception e) {
            loge("report error: ", e);
        }
    }


    /**
     * Set while a preload is running, and still set after it succeeds, until the ad is closed or
     * skipped or an error arrives.
     */
    static boolean mIsAdLoading;
    /**
     * Set when the SDK hands over a loaded ad, and cleared on close or skip. playAdVideo only
     * shows the ad while this is true.
     */
    static boolean mIsAdLoaded;
    /**
     * Set by a failed load and cleared by a successful one. It makes playAdVideo start a reload
     * instead of trying to show the ad.
     */
    static boolean mIsAdError;
    static void preloadAdVideo(){
        // Only one preload at a time. The flag is cleared only by onAdError, onAdClose and
        // onSkippedVideo, so a finished load keeps further preloadAdVideo calls out until the ad is
        // closed or skipped.
        if(mIsAdLoading)return;
        mIsAdLoading=true;
        loge("preloadAdVideo: mIsAdLoaded = " + mIsAdLoaded);
        //广告预加载
        XoSdk.preRewardVideo(mActivity, new RewardSimpleListener<TTRewardVideoAd, String>() {

            @Override
            public void onAdLoad(TTRewardVideoAd ad) {
                XLog.v("onAdLoad: ");
                // The game tells apart load, reward, error, close, completion and skip only by the
                // message string passed to wtPlayAdVideoFinish.
                mJsInterface.wtPlayAdVideoFinish("playVideo onAdLoad");
                mIsAdLoaded=true;
                mIsAdError=false;
                // mIsClickVideo is set only when the player tapped while the last load had failed,
                // so the ad plays as soon as the retried load completes.
                if(mIsClickVideo){
                   XoSdk.showAd();
                }
            }



            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                XLog.v("Callback --> onRewardVerify");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                extraInfo.getInt("reward_extra_key_error_code");
                extraInfo.getString("reward_extra_key_error_msg");
                extraInfo.getString("reward_extra_key_reward_name");
                extraInfo.getInt("reward_extra_key_reward_amount");
                extraInfo.getFloat("reward_extra_key_reward_propose");
                extraInfo.toString();
                mJsInterface.wtPlayAdVideoFinish("playVideo gifts");
            }

            @Override
            public void onAdError(String value) {
                XLog.v("onAdError: "+value);
                mJsInterface.wtPlayAdVideoFinish("playVideo error");
                mIsClickVideo=false;
                mIsAdError=true;
                mIsAdLoading=false;
            }

            @Override
            public void onAdClose() {
                XLog.v("onAdClose: ");
                mJsInterface.wtPlayAdVideoFinish("playVideo onAdClose");

                // The flags must be cleared before the delayed preloadAdVideo call, because mIsAdLoading
                // still set would make it return at once. The next ad is preloaded 2000 ms later.
                mIsAdLoaded=false;
                mIsAdLoading=false;
                mIsClickVideo=false;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // 重新预加载广告
                        preloadAdVideo();
                    }
                }, 2000);
            }

            @Override
            public void onVideoComplete() {
                XLog.v("广告播放完成了onVideoComplete: ");
                mJsInterface.wtPlayAdVideoFinish("playVideo onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                XLog.v("onSkippedVideo: ");
                mJsInterface.wtPlayAdVideoFinish("playVideo onSkippedVideo");


                // Same reset as onAdClose, so a skipped ad also leads to a new preload 2000 ms
                // later.
                mIsAdLoaded=false;
                mIsAdLoading=false;
                mIsClickVideo=false;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // 重新预加载广告
                        preloadAdVideo();
                    }
                }, 2000);
            }

            @Override
            public void onAdVideoBarClick() {
    XLog.v("onAdVideoBarClick: ");
            }
        }, 1);
    }

    /**
     * Set by playAdVideo while a request to play an ad is in progress. onAdLoad reads it to show
     * the ad as soon as a retried load finishes.
     */
    static boolean mIsClickVideo;


    static void playAdVideo(){
        // mIsClickVideo blocks repeated taps until the ad closes, is skipped or fails.
        if(mIsClickVideo){return;}
        mIsClickVideo=true;
        loge("playAdVideo: mIsAdLoaded = " + mIsAdLoaded);
        loge("playAdVideo: mIsAdError = " + mIsAdError);
        // Example: the last load failed, so preloadAdVideo runs. mIsAdLoading was cleared by
        // onAdError, so the preload is not blocked, and mIsClickVideo stays true so onAdLoad shows
        // the ad. If an ad is loaded, it is shown at once. If a load is still running, the flag is
        // cleared and the tap is dropped, so a later tap can try again.
        if(mIsAdError)
        {
            preloadAdVideo();
        }else if(mIsAdLoaded){
            XoSdk.showAd();
        }
        else {
            mIsClickVideo=false;
        }
    }



    /////////////////////////////////////////////////////////////////////////////////
    //  java 调用 S端

    static void checkLogin(String uid, String token) {
        // Kept in static fields so they outlast this call.
        mUid = uid;
        mToken = token;
        loge("checkLogin: token = ***");
        // 游戏服务器 检验数据 是否正常
        String url = Config.LoginHost + "/fulllogin/";
        // The GET URL carries the game id, user id, token and the current time in milliseconds as
        // v, which makes each request URL different.
        url = OKHttp.addParam(url, "gid", "254");
        url = OKHttp.addParam(url, "userid", mUid);
        url = OKHttp.addParam(url, "token", mToken);
        url = OKHttp.addParam(url, "v", String.valueOf(new Date().getTime()));

            // Only the base URL is logged, so the token in the full URL stays out of the log.
            loge("checkLogin: url = " + Config.LoginHost + "/fulllogin/");
            // Example: {"result":true,"data":{"exparam":"P"}} stores "P" in mPlatform and passes
            // the whole response to loginCall as a success. result false passes msg as a failure,
            // and bad JSON or a missing key also fails the login.
            OKHttp.getText(url, mNetTimeOutSecond, (res) -> {
                loge("checkLogin: res = " + res);

                try {
                    JSONObject resObj = new JSONObject(res);
                    boolean result = resObj.getBoolean("result");

                    if (result) {
                        JSONObject data = resObj.getJSONObject("data");
                        mPlatform = data.getString("exparam");
                        loginCall(true, resObj.toString());
                    } else {
                        loginCall(false, resObj.getString("msg"));
                    }
                } catch (Exception e) {
                    loginCall(false, "checkLogin error: ", e);
                }
            });
    }



    static void requestOrder(String info) {
        loge("requestOrder info = " + info);
        try {
            // serverid, roleid, rechargeid and platform are all required. A missing one throws,
            // and the catch below reports failure and clears mIsPaying.
            JSONObject json = new JSONObject(info);

            // 游戏服务器 检验数据 是否正常
            String url = Config.LoginHost + "/fullpay/";
            url = OKHttp.addParam(url, "gid", "254");
            url = OKHttp.addParam(url, "serverid", json.getString("serverid"));
            url = OKHttp.addParam(url, "roleid", json.getString("roleid"));
            url = OKHttp.addParam(url, "rechargeid", json.getString("rechargeid"));
            url = OKHttp.addParam(url, "platform", json.getString("platform"));
            url = OKHttp.addParam(url, "v", String.valueOf(new Date().getTime()));

            loge("requestOrder: url = " + url);
            OKHttp.getText(url, mNetTimeOutSecond, (res) -> {
                loge("requestOrder: res = " + res);
                // The server response goes on to sdkPay together with the original game JSON,
                // because sdkPay reads args and rolename from that JSON.
                sdkPay(res, json);
            });
        } catch (Exception e) {
            payCall(false, "requestOrder error: ", e);
        }
    }


}
