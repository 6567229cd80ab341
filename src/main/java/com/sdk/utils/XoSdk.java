/*
 * Serves as the static entry point a game calls for SDK setup, account login, real-name and minor
 * play-time checks, payment, role reporting and rewarded video ads. getInstance stores the host
 * Activity in a static field that almost every method reads. The constructor then checks
 * permissions; once they are settled, the tracking, YSdk and LoginUitls singletons are created,
 * initDone is set and the XoInitCallBack is told. Each login path ends in setLoginInfo, which
 * copies the UserBean into shared state and installs a RealNameCallback that drives kick-out
 * dialogs and a one-minute Timer counting unverified play time in SharedPreferences. Payment runs
 * requestPaytype, then a CheckPayOrderId check on a worker thread, then onSdkPay_ and Payment,
 * then success reporting. setAccount, onLogin, setLevel and recharge success all push one shared
 * RedpocketRoleInfo to the red-packet service and store the lists it returns.
 */
package com.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lorvotra.yscsj.ADCsjConfig;
import com.lorvotra.yscsj.ADManager;
import com.lorvotra.yscsj.callback.RewardSimpleListener;
import com.lorvotra.yscsj.control.CSJRewardVideoManager;
import com.lorvotra.yscsj.utils.ILog;
import com.kwai.monitor.log.TurboAgent;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.Bean.RedBean;
import com.sdk.Bean.UserBean;
import com.sdk.Login.LoginDialog;
import com.sdk.Login.LoginXiaoAo;
import com.sdk.Login.PromptBindPhoneDialog;
import com.sdk.Login.UserTsDialog;
import com.sdk.RealName.RealHttpClientHelper;
import com.sdk.RealName.RealNameCallback;
import com.sdk.RealName.RealNameModel;
import com.sdk.TouTiao.TouTiaoAppLog;
import com.sdk.Track.XoTrackingIO;
import com.sdk.baidu.BaiduSdk;
import com.sdk.callbask.LoginCallBack;
import com.sdk.callbask.LoginGuestCallBack;
import com.sdk.callbask.XoInitCallBack;
import com.sdk.callbask.XoLoginCallBack;
import com.sdk.floatUtils.FloatPopup;
import com.sdk.floatUtils.FloatQuitWebViewS;
import com.sdk.floatUtils.ShowExitDialog;
import com.sdk.floatUtils.WindowUtil;
import com.sdk.model.LoginModel;
import com.sdk.monitor.MonitorUtils;
import com.sdk.pay.CheckPayOrderId;
import com.sdk.pay.PayCallback;
import com.sdk.pay.PayTsDialog;
import com.sdk.pay.Payment;
import com.sdk.pay.XoCallBack;
import com.sdk.presenter.IRealHttpClientPost;
import com.sdk.redpocket.CommCashInfo;
import com.sdk.redpocket.RedpocketRoleInfo;
import com.sdk.redpocket.RedpocketSdk;
import com.sdk.redpocket.RedpocketSdkOpenCallback;
import com.sdk.redpocket.RedpocketSdkRoleCallback;
import com.sdk.regis.one_keyRegisDialog;
import com.sdk.view.YsdkSwitchListener;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台入口
 * 接入流程参照：
 * 参看XoSdk类
 * 1：初始化参数，
 * 2：初始化sdk 调用onSdk_Init()
 * 3：注册成功后调用doRegisterEvent()
 * 4：登录游戏后调用onLogin()
 * 5：充值成功调用doRechargeSuccessEvent()
 */
public class XoSdk extends XoPayParam {
    /**
     * Host activity for dialogs, toasts and UI-thread posts. It is reassigned on every getInstance
     * call, and its presence alone is what isInit tests.
     */
    private static Activity mActivity;
    /**
     * Repeating timer that counts unverified play time. Null means it is not running:
     * setRealNameTimer only creates one while this is null, and clearTimer cancels it and sets it
     * back to null.
     */
    private static Timer timer = null;
    /**
     * Reward-video manager created on first use by any of the three ad methods and released in
     * onDestroy.
     */
    private static CSJRewardVideoManager rewardwm;
    /**
     * Singleton built by getInstance. SilentLoginView dereferences it, so getInstance must have
     * run first.
     */
    public static XoSdk instance;
    public static final String sdk_version = "4.17.8";//统计sdk版本
    public static int levels;
    /**
     * Real-name helper, created only once the permission check completes (in the constructor
     * callback, requestPermission or isHasPermission). setLoginInfo, onPause and onResume
     * dereference it.
     */
    private static YSdk ysdk;
    private static String phone;
    private static String isBinding;
    private static String email;//邮箱
    private static String shareUrl;//更多游戏地址
    private static String gameUrl;//游戏中心地址
    private static String serverUrl = "http://res.vendor.example/sdk/kf.html";
    public static String hywpay = "hywpay", hywHxPay = "hyH5", gwPay = "ysgweixin";
    /**
     * Millisecond timestamps used as debounce windows of 1000 to 1500 ms. showTime is shared by
     * showLoginDialog and requestPaytype, so a pay request within 1500 ms of opening the login
     * dialog is also rejected as too frequent.
     */
    private long showTime, loginTime, exitTime, loginTime_o, guestTime, _showTime;
    /**
     * Refreshed from getOpenXoLog each time showLoginView runs.
     */
    public String openLogin = "0";
    /**
     * isPayRealName is filled from the login bean in setLoginInfo. requestPaytype compares it with
     * "1" to decide whether an unverified user with age 0 gets a real-name tip instead of an order
     * check.
     */
    private String xoAPPKey, isPayRealName;
    /**
     * Role id recorded by onLogin and used as the role in the recharge report of
     * sdkDoRechargeEventSucc.
     */
    private String loginRoleId;
    private Payment payment;
    /**
     * Set from the login bean. In showExit, "1" selects the web-view quit dialog, "0" selects the
     * plain exit dialog, and any other value, including null before login, shows nothing.
     */
    public static String isShowExit;
    /**
     * Preferences opened in the constructor. Until then the helpers below return "" or 0, or do
     * nothing.
     */
    private static SharedPreferences sf;
    /**
     * Used both as the timer delay and period and as the amount added to the per-day counter on
     * each tick, so the counter grows by the same unit the timer schedules in.
     */
    private static int updateTime = 60000;
    private static String serverName, roleName;
    /**
     * Set to true only by the paths that finish permission handling, and read by setInitListener
     * to decide whether to report right away.
     */
    private static boolean initDone;//初始化是否完成
    /**
     * True when the red-packet open check answered with error code 0. onLogin shows the floating
     * button only when it is true.
     */
    public static boolean isOpenRedpocket;
    private static XoInitCallBack initCall;
    /**
     * Queued platform reports, replayed by updateXiaoaoPlatform.
     */
    public static DbHelper dbHelper;
    /**
     * Queued order results, resent by updateYsdkOrderid.
     */
    public static DbYsdkHelper dbysdkHelper;
    private static XoTD xoTD;
    /**
     * Role record shared by every red-packet call. Role and pay methods change it in place, and
     * each success callback replaces it with the object the service returns.
     */
    private static RedpocketRoleInfo m_redpocketreleInfo = new RedpocketRoleInfo();
    /**
     * Lists returned by red-packet role callbacks. They stay null until the first successful
     * callback.
     */
    private static List<CommCashInfo> m_levelcashinfoConfigs = null;
    private static List<CommCashInfo> m_cumcashinfoConfigs = null;
    public static String yyb_sf = "yyb_";
    public static String m_serverid = "";
    public static String m_servername = "";
    private static RedBean m_redBean = new RedBean();

    public static RedpocketRoleInfo getRedpocketreleInfo() {
        return m_redpocketreleInfo;
    }

    /**
     * Each RedpocketSdkRoleCallback success passes its returned record here, so later updates
     * start from the service's copy rather than the local one.
     */
    public static void setRedpocketreleInfo(RedpocketRoleInfo m_redpocketreleInfo) {
        XoSdk.m_redpocketreleInfo = m_redpocketreleInfo;
    }

    public static List<CommCashInfo> getLevelcashinfoConfigs() {
        return m_levelcashinfoConfigs;
    }

    public static void setLevelcashinfoConfigs(List<CommCashInfo> m_levelcashinfoConfigs) {
        XoSdk.m_levelcashinfoConfigs = m_levelcashinfoConfigs;
    }

    public static List<CommCashInfo> getCumcashinfoConfigs() {
        return m_cumcashinfoConfigs;
    }

    public static void setCumcashinfoConfigs(List<CommCashInfo> m_cumcashinfoConfigs) {
        XoSdk.m_cumcashinfoConfigs = m_cumcashinfoConfigs;
    }

    /**
     * Only the first call builds the instance, opens the databases and resends queued reports.
     * Every later call just swaps in the given activity and returns the same object.
     */
    public static XoSdk getInstance(Activity context) {
        // Must be assigned before new XoSdk(), because the constructor reads mActivity straight
        // away.
        mActivity = context;
        if (null == instance) {
            instance = new XoSdk();
            // The constructor already called xoSdkInit, so these checks find both helpers set and
            // skip them.
            if (dbHelper == null) {
                dbHelper = new DbHelper(context);
            }
            if (dbysdkHelper == null) {
                dbysdkHelper = new DbYsdkHelper(context);
            }
            // Replays reports and order results left over from earlier sessions. updateYsdkOrderid
            // posts over the network on the calling thread.
            updateXiaoaoPlatform(mActivity);
            updateYsdkOrderid(mActivity);
            XLog.v("sdk版本：" + sdk_version);
        }
        return instance;
    }

    /**
     * Starts the asynchronous red-packet open check, whose callback carries the permission and
     * consent step. Key, payment and tracking setup, the preferences and the databases are then
     * set up synchronously, before the callback can run.
     */
    public XoSdk() {
        RedpocketSdk.isOpend(PubUtils.getAppID(mActivity), PubUtils.getGameID(mActivity), new RedpocketSdkOpenCallback() {

            @Override
            public void result(int errorCode, String desc) {
                // Error code 0 means the red-packet activity is on. Any other code turns the
                // floating button off.
                isOpenRedpocket = errorCode == 0;
                XLog.v("是否开启红包活动=" + desc);
                // Posted to the main looper because the consent dialog must be created on the UI
                // thread, and this callback gives no thread guarantee.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // A stored "IsStartApp" of "0" selects the permission check. Any other
                        // value skips it and completes init directly.
                        if (PhoneUtil.getStringValue(mActivity, "IsStartApp", "0").equals("0")) {
                            boolean phone = XXPermissions.isGrantedPermission(mActivity, "android.permission.READ_PHONE_STATE");
                            boolean storage = XXPermissions.isGrantedPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
                            // Both phone-state and storage permissions held: complete init exactly
                            // as the other paths do, then notify any listener.
                            if (phone && storage) {
                                XLog.v("已经获取到权限Phone，不需要再次申请了");
                                XoTrackingIO.initTracking(mActivity);
                                ysdk = YSdk.getInstance(mActivity);
                                LoginUitls.getInstance(mActivity);
                                initDone = true;
                                setInitCallback();
                            } else {
                                XLog.v("还没有获取到权限或者部分权限未授予");
                                // Missing permission: a non-cancelable consent dialog is shown,
                                // and initDone stays false on this path.
                                UserTsDialog consentDialog = new UserTsDialog(mActivity);
                                consentDialog.setCancelable(false);
                                consentDialog.show();
                            }
                        } else {
                            XLog.v("已经获取到权限Phone，不需要再次申请了");
                            XoTrackingIO.initTracking(mActivity);
                            ysdk = YSdk.getInstance(mActivity);
                            LoginUitls.getInstance(mActivity);
                            initDone = true;
                            setInitCallback();
                        }
                    }
                });
            }
        });
        // Must run before the payment or tracking calls, since it creates payment and xoTD and
        // gives SignUtil the app key.
        onSdk_Init();
        sf = mActivity.getSharedPreferences("xo_sdk_sf", 0);
        // Creates fresh database helpers, replacing any made before.
        xoSdkInit(mActivity);

    }

    /**
     * 初始化回调接口
     *
     * @param callBack
     */
    public void setInitListener(XoInitCallBack callBack) {
        initCall = callBack;
        if (initDone) {
            setInitCallback();
        }
    }

    /**
     * Reports the current initDone state to the stored listener. Does nothing when no listener is
     * set.
     */
    private static void setInitCallback() {
        if (initCall != null) {
            if (initDone) {
                initCall.success();
            } else {
                initCall.fail("初始化失败.");
            }
        }
    }

    /**
     * 初始化数据库
     */
    public static void xoSdkInit(Context context) {
        dbHelper = new DbHelper(context);
        dbysdkHelper = new DbYsdkHelper(context);
    }

    /**
     * 回调数据
     */
    public static void updateXiaoaoPlatform(Activity activity) {
        try {
            //判断数据库是否有数据，有执行update
            if (dbHelper == null) return;
            ArrayList<DbHelper.DataInfo> listJson = dbHelper.query();
            if (listJson != null && listJson.size() > 0) {
                for (DbHelper.DataInfo m : listJson) {
                    XLog.v("dbHelper=" + m.getFlag() + "----" + m.getJson());
                    XiaoaoPlatform.getInstance(activity);
                    XiaoaoPlatform.postXiaoaoPlatform(m.getJson(), PubUtils.parseInt(m.getFlag()), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 补发未上报成功的ysdk订单结果
     */
    public static void updateYsdkOrderid(Activity activity) {
        try {
            //判断数据库是否有数据，有执行update
            if (dbysdkHelper == null) return;
            ArrayList<DbYsdkHelper.DataInfo> listJson = dbysdkHelper.query();
            if (listJson != null && listJson.size() > 0) {
                for (DbYsdkHelper.DataInfo m : listJson) {
                    XLog.v("dbysdkHelper=" + m.getFlag() + "----" + m.getJson());
                    String result = PubUtils.sendPost("http://pay.vendor.example/PayServer/qqpayNotifyPay/ysdkResult.do", m.getFlag());
                    JSONObject json = new JSONObject(result);
                    if (json.has("ret") && !json.isNull("ret")) {
                        if (json.getInt("ret") == 0) {
                            dbysdkHelper.deleteJson(m.getJson());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SDK初始化接口参数
     */
    public void onSdk_Init() {
        String AOAppKey = PubUtils.getAppKey(mActivity);
        if (PubUtils.isEmpty(AOAppKey)) {
            XLog.v("参数值不对");
            return;
        }
        setXoAppKey(AOAppKey);
        payment = Payment.getInstance(mActivity);
        SignUtil.setAppKey(getAoappKey());
        xoTD = XoTD.getInstance(mActivity);
    }

    /**
     * 设置调试日志等，上线前建议 false
     *
     * @param b
     */
    public void setDebug(boolean b) {
        set_Debug(b);
        LoginDialog.popClose();
    }

    /**
     * 注册
     * 在注册情况下，可在（请求注册接口，获取返回的注册信息成功）事件后调用
     */
    public void onSdkRegister() {
        if (!isInit()) {
            return;
        }
    }

    /**
     * 一键登录
     *
     * @param xoLoginCallBack
     */
    public void showOneLoginView(final XoLoginCallBack xoLoginCallBack) {
        if (System.currentTimeMillis() - guestTime < 1500) {
            xoLoginCallBack.loginFail("频繁操作。。");
            return;
        }
        guestTime = System.currentTimeMillis();
        LoginXiaoAo.getGuestUserInfo(mActivity, new LoginGuestCallBack() {
            @Override
            public void loginSuccess(UserBean bean) {
                if (bean.getAcloginName() != null && bean.getAcloginpwd() != null) {
                    LoginUitls.setStringValue("accountName", bean.getAcloginName());
                    LoginUitls.setStringValue("accountPwd", bean.getAcloginpwd());
                    showLoginDialog(xoLoginCallBack);
                    loginTypeRealname = "true";
                }
            }

            @Override
            public void loginFail(String msg) {
                showLoginDialog(xoLoginCallBack);
            }
        }, "", "", "guest", "");
    }

    /**
     * Runs on the UI thread with a 1500 ms guard on showTime. It chooses LoginDialog when an
     * "account" is saved, and the one-key register dialog otherwise. The outcome reaches the
     * caller through the LoginModel listener registered afterwards.
     */
    private void showLoginDialog(final XoLoginCallBack xoLoginCallBack) {
        if (!isInit()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - showTime < 1500) {
                    xoLoginCallBack.loginFail("操作太频繁了。。。");
                    return;
                }
                showTime = System.currentTimeMillis();
                if (null != LoginUitls.getStringValue("account") && !"".equals(LoginUitls.getStringValue("account"))) {
                    // Returning inside this 1000 ms window also skips registering the listener
                    // below, so the caller hears nothing for this attempt.
                    if (System.currentTimeMillis() - loginTime < 1000) return;
                    loginTime = System.currentTimeMillis();
                    LoginDialog login = new LoginDialog(mActivity);
                    login.setCancelable(false);
                    login.show();
                } else {
                    if (System.currentTimeMillis() - loginTime_o < 1000) return;
                    loginTime_o = System.currentTimeMillis();
                    one_keyRegisDialog login = new one_keyRegisDialog(mActivity);
                    login.setCancelable(false);
                    login.show();
                }
                // The listener ignores a bean with an empty token without calling back. Otherwise
                // it resets loginTypeRealname to "true" before setLoginInfo passes it to
                // ysdk.showRealName.
                LoginModel login = new LoginModel(mActivity);
                login.addLoginListener(new LoginCallBack.login() {
                    @Override
                    public void loginSuccess(UserBean bean) {
                        if (bean != null) {
                            if (PubUtils.isEmpty(bean.getToken())) return;
                            loginTypeRealname = "true";
                            setLoginInfo(bean, xoLoginCallBack);
                            XLog.v("登录成功监听。。。" + bean.toString());
                        }
                    }

                    @Override
                    public void loginFail(String msg) {
                        xoLoginCallBack.loginFail(msg);
                    }
                });
            }
        });
    }

    /**
     * Passed as the third argument of ysdk.showRealName. Every path in this class sets it to
     * "true".
     */
    public static String loginTypeRealname = "true";

    /**
     * 登录按钮
     *
     * @param xoLoginCallBack
     */
    public void showLoginView(final XoLoginCallBack xoLoginCallBack) {
        if (!isInit()) {
            return;
        }
        if (System.currentTimeMillis() - _showTime < 1500) {
            xoLoginCallBack.loginFail("操作太频繁了。。。");
            return;
        }
        _showTime = System.currentTimeMillis();
        openLogin = getOpenXoLog();
        XLog.v("sss:" + openLogin);
        if (null != LoginUitls.getStringValue("account") && !"".equals(LoginUitls.getStringValue("account"))) {
            LoginDialog login = new LoginDialog(mActivity);
            login.setCancelable(false);
            login.show();
            LoginModel loginModel = new LoginModel(mActivity);
            loginModel.addLoginListener(new LoginCallBack.login() {
                @Override
                public void loginSuccess(UserBean bean) {
                    if (bean != null) {
                        if (PubUtils.isEmpty(bean.getToken())) return;

                        setLoginInfo(bean, xoLoginCallBack);
                        XLog.v("登录成功监听0。。。" + bean.toString());
                    }
                }

                @Override
                public void loginFail(String msg) {
                    xoLoginCallBack.loginFail(msg);
                }
            });
        } else {
            showOneLoginView(xoLoginCallBack);
        }
    }

    /**
     * 静默登录
     *
     * @param xoLoginCallBack
     */
    public static void SilentLoginView(final XoLoginCallBack xoLoginCallBack, String token) {
        LoginXiaoAo.getGuestUserInfo(mActivity, new LoginGuestCallBack() {
            @Override
            public void loginSuccess(UserBean bean) {
                if (bean.getAcloginName() != null && bean.getAcloginpwd() != null) {
                    loginTypeRealname = "true";
                    LoginUitls.setStringValue("accountName", bean.getAcloginName());
                    LoginUitls.setStringValue("accountPwd", bean.getAcloginpwd());
                    XLog.v("SilentLogin，phone=" + bean.getPhone() + " id=" + bean.getUserId());
                    instance.setLoginInfo(bean, xoLoginCallBack);
                }
            }

            @Override
            public void loginFail(String msg) {
                xoLoginCallBack.loginFail(msg);
            }
        }, "", "", "guest", token);
    }

    /**
     * Copies the bean into shared state and installs the real-name callback on ysdk. It then posts
     * the real-name and bind-phone decisions to the UI thread and reports success without waiting
     * for them. An exception before the last line, including ysdk not yet being created, is
     * printed, and back.loginSuccess is then never called.
     */
    private void setLoginInfo(UserBean bean, XoLoginCallBack back) {
        try {
            XLog.v(bean.toString());
            set_accountid(bean.getUserId());
            setPhone(bean.getPhone());
            setEmail(bean.getEmail());
            setGameUrl(bean.getGameUrl());
            setShareUrl(bean.getShareUrl());
            setServerUrl(bean.getServerUrl());
            setIsBinding(bean.getIsBinding());
            // PubUtils.parseInt turns the server's age and work type strings into ints for the
            // minor checks below.
            setAge(PubUtils.parseInt(bean.getAge()));
            setWorkType(PubUtils.parseInt(bean.getWorktype()));
            setRealName(bean.getRealName());
            setShowkickout(bean.getShowkickout());//控制是否显示踢下线按钮
            setClosekickout(bean.getClosekickout());


            setLoginMinutes(bean.getLoginMinutes());//设置单次在线时长
            // Captured by the UI runnable below as the first two arguments of showRealName.
            String isRealName = bean.getIsOpenRealName();
            String payRealName = isPayRealName = bean.getPayrealname();
            isShowExit = bean.getShowexitdialog();

            ysdk.setLetener(new RealNameCallback() {
                @Override
                public void success(RealNameModel result, int eff_time, int age) {

                    Log.i("qx", "实名认证成功：" + result.toString());
                    XLog.v("实名认证成功：" + result.toString() + "loginMinutes++++++++++" + eff_time);
                    setAge(PubUtils.parseInt(result.getAge()));
                    setRealName("false");
                    removeIntValue(PubUtils.getDate() + "_" + get_accountid());

                    // Minors aged 1 to 17 only. When eff_time is 0, LoginDialog is reopened.
                    // Otherwise, for example eff_time 60 with 75 minutes online, the kick-out
                    // dialog appears and ysdk tracking pauses.
                    if (age > 0 && age < 18) {
                        int minute = PubUtils.getToMinute(TimerUtil.getInstance(mActivity).getOnLineTime());
                        Log.i("qx", "online++++++++" + minute);
                        if (eff_time == 0) {
                            LoginDialog login = new LoginDialog(mActivity);
                            login.setCancelable(false);
                            login.show();
                        } else if (minute > eff_time) {
                            showKickOutDialog("您的账号处于未成年防沉迷系统限制，请合理安排游戏时间，享受健康游戏！", "kickNew");
                            ysdk.onPause(mActivity);
                        }
                    }
                }

                @Override
                public void onlineTime(int eff_time) {
                    XLog.v("年龄：" + getAge() + "," + PubUtils.getDate() + "已在线：" + PubUtils.getToMinute(eff_time));
                    Log.i("qx", "年龄：" + getAge() + "," + PubUtils.getDate() + "已在线：" + PubUtils.getToMinute(eff_time));

                    // For example, age 15 with loginMinutes "90" and 95 minutes online triggers
                    // the kick. Age 0 and adults are never kicked here.
                    if (getAge() > 0 && getAge() < 18 && PubUtils.getToMinute(eff_time) > PubUtils.parseInt(getLoginMinutes())) {
                        showKickOutDialog("您的账号处于未成年防沉迷系统限制，请合理安排游戏时间，享受健康游戏！", "kickNew");
                        ysdk.onPause(mActivity);
                    }
                }

                @Override
                public void fail() {
                    XLog.v("实名认证失败：");
                }

                @Override
                public void cancel() {
                    Log.i("qx", "实名认证取消操作：" + getRealName());
                    XLog.v("实名认证取消操作：" + getRealName());
                    // The counter key is today's date plus "_" plus the account id, so each
                    // account's unverified time resets with the date.
                    int onlineSec = getIntValue(PubUtils.getDate() + "_" + get_accountid());
                    Log.i("qx", "未实名在线时长：" + onlineSec);
                    // Still unverified with under 60 minutes played: start the minute timer. At 60
                    // minutes or more, show the "kick" dialog instead. When verified, nothing
                    // happens.
                    if (!PubUtils.isEmpty(getRealName()) && getRealName().equals("true") && PubUtils.getToMinute(onlineSec) < 60) {
                        Log.e("timer", "定时器开始");
                        setRealNameTimer(updateTime, updateTime, back);
                    } else if (!PubUtils.isEmpty(getRealName()) && getRealName().equals("true") && PubUtils.getToMinute(onlineSec) >= 60) {
                        showKickOutDialog("根据《关于防止未成年人沉迷网络游戏的通知》相关规定，未实名注册的账号试玩满60分钟后，需要进行实名注册才能进入游戏。请完善对应信息进行认证。", "kick");
                    }
                }
            });
            // When the user is unverified, the ids and age go to ysdk and the real-name prompt
            // opens with the three flags. Otherwise, for a minor, ysdk.onResume starts its
            // play-time tracking.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("qx", "实名认证isRealName:" + getRealName() + "---" + isRealName + "==:" + LoginUitls.getIntValue("bindNumber"));
                    XLog.v("isRealName:" + getRealName() + "---" + isRealName + "==:" + LoginUitls.getIntValue("bindNumber"));
                    if (!PubUtils.isEmpty(getRealName()) && getRealName().equals("true")) {
                        ysdk.setAccountid(get_accountid());
                        ysdk.setRoleid(get_roleid());
                        ysdk.setAge(getAge() + "");
                        ysdk.showRealName(isRealName, payRealName, loginTypeRealname);
                    } else if (getAge() > 0 && getAge() < 18) {
                        ysdk.setAccountid(get_accountid());
                        ysdk.setRoleid(get_roleid());
                        ysdk.setAge(getAge() + "");
                        ysdk.onResume(mActivity);
                    }
                    // Prompts only when the server sent no binding and "bindType" is not saved as
                    // "true". Any int modulo 1 is 0, so the dialog shows each time this branch
                    // runs, and the counter still rises by one.
                    if ((getIsBinding() == null || "".equals(getIsBinding())) && !LoginUitls.getStringValue("bindType").equals("true")) {
                        if (LoginUitls.getIntValue("bindNumber") % 1 == 0) {
                            PromptBindPhoneDialog ad = new PromptBindPhoneDialog(mActivity);
                            ad.setCancelable(false);
                            ad.show();
                        }
                        LoginUitls.setIntValue("bindNumber", LoginUitls.getIntValue("bindNumber") + 1);
                    }
                }
            });
            // Called right after posting the UI work, so the game is told of the login while the
            // real-name prompt may still be pending.
            back.loginSuccess(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 必须在cp获得用户id后调用
     * 提交充值，各种信息
     *
     * @param totalPrice  // 支付总价格
     * @param textName    // 商品名称。例如 100钻石
     * @param orderId
     * @param payType     -支付方式
     * @param xoCallBack
     */
    public void onSdkPay_(final Activity mActivity, final String UserId, final int totalPrice, final String textName, final String orderId, final String payType, final String RoleName, final XoCallBack xoCallBack) {
        if (!isInit()) {
            xoCallBack.payResult(1, 1, "未初始化", "", "xo", "");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payment.pay(mActivity, totalPrice, textName, orderId, payType, new PayCallback() {
                    @Override
                    public void payResult(int code, int errorCode, String msg, String orderid, String payType) {
                        XLog.v("支付结果=s=" + code + "-" + errorCode + "--" + msg + "--" + orderid + "---" + payType);
                        xoCallBack.payResult(code, errorCode, msg, orderid.replace("ZZ", ""), payType, UserId);
                        // Error code 0 is success. It stores the pay type that
                        // doRechargeSuccessEvent reports, then updates the red-packet role with
                        // the amount.
                        if (errorCode == 0) {//支付成功
                            XoPayParam.set_payType(payType);
                            doRechargeSuccessEvent();
                            sdkDoRechargeEventSucc(totalPrice, RoleName);
                            try {
                                String account = PhoneUtil.getStringValue(XoSdk.mActivity, "account", "");
                                String pwd = PhoneUtil.getStringValue(XoSdk.mActivity, "pwd", "");
                                // A payment made with no saved account and password is remembered
                                // through the "paySuccess" flag.
                                if (account.equals("") && pwd.equals("")) {
                                    LoginUitls.setIntValue("paySuccess", 1);
                                } else {
                                    XLog.v("is login success");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Closes the progress dialog after every payment result, whether it
                        // succeeded or failed.
                        PubUtils.closeProgressDialog();
                    }
                });
            }
        });

    }


    /**
     * Validates and routes an order on a new thread. Each rejection reports code 1, error 2 and
     * the order id without "ZZ", and most also show a toast. An accepted order stores its
     * parameters for later success reporting and goes to onSdkPay_ with the chosen channel.
     */
    public void requestPaytype(final Activity mActivity, final String UserId, final int totalPrice, final String textName, final String orderId, final String productId, final String RoleName, final XoCallBack xoCallBack) {
        if (System.currentTimeMillis() - showTime < 1500) {
            xoCallBack.payResult(1, 2, "操作太频繁。", orderId.replace("ZZ", ""), "alipay", UserId);
            return;
        }
        showTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no network, it reports failure at once, before any order check.
                if (!PubUtils.IsHaveInternet(mActivity)) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            xoCallBack.payResult(1, 2, "网络连接失败，请检查网络后重新支付。", orderId.replace("ZZ", ""), "alipay", UserId);
                            Toast.makeText(mActivity, "网络连接失败，请检查网络后重新支付。", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // Still unverified with age 0. When isPayRealName is "1", the real-name tip dialog
                // replaces payment entirely. Otherwise the order must pass the server check.
                if ("true".equals(getRealName()) && getAge() == 0) {
                    if (isPayRealName.equals("1")) {
                        //防沉迷弹窗提示实名。
                        TS_Custom_Dialog(xoCallBack, orderId, CheckPayOrderId.getInstance().real_tips, "real");
                        return;
                    } else {
                        if (!CheckPayOrderId.getInstance().getCheckResult(mActivity, get_accountid(), productId, get_serverid(), UserId, orderId, totalPrice)) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.i("qx", "订单创建失败");
                                    PubUtils.closeProgressDialog();
                                    xoCallBack.payResult(1, 2, "订单创建失败，请重新支付。", orderId.replace("ZZ", ""), "alipay", UserId);
                                    Toast.makeText(mActivity, "订单创建失败，请重新支付。", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                    }
                } else {
                    // For verified users, or unverified ones with a known age, the order check
                    // runs first. Its result fields then decide the guest block and the
                    // recharge-tip block below.
                    if (!CheckPayOrderId.getInstance().getCheckResult(mActivity, get_accountid(), productId, get_serverid(), UserId, orderId, totalPrice)) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("qx", "订单创建失败");
                                PubUtils.closeProgressDialog();
                                xoCallBack.payResult(1, 2, "订单创建失败，请重新支付。", orderId.replace("ZZ", ""), "alipay", UserId);
                                Toast.makeText(mActivity, "订单创建失败，请重新支付。", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    } else {
                        // paytype "openGuest" combined with a guest session shows the
                        // guest-payment block dialog.
                        if (CheckPayOrderId.getInstance().paytype.equals("openGuest") && CheckPayOrderId.getInstance().getGuest(XoSdk.mActivity)) {
                            TS_Dialog(xoCallBack, orderId);
                            return;
                        }
                        // paytype "fail" blocks only unverified users, showing rechage_tips.
                        // Verified users fall through to the routing below.
                        if (CheckPayOrderId.getInstance().paytype.equals("fail") && "true".equals(getRealName())) {
                            TS_Custom_Dialog(xoCallBack, orderId, CheckPayOrderId.getInstance().rechage_tips, "");
                            return;
                        }
                    }
                }
                // Stores the order id, amount, product id and name that doRechargeSuccessEvent
                // later reads.
                set_param(orderId, totalPrice + "", productId, textName);
                PubUtils.closeProgressDialog();

                // A paytype of "xiaoaopay" is required for any channel. An explicit payXotype of
                // gwPay or hywpay wins. Otherwise the company info flag picks hywpay when "true"
                // and gwPay in every other case.
                if (CheckPayOrderId.getInstance().payXotype.equals(gwPay) && CheckPayOrderId.getInstance().paytype.equals("xiaoaopay")) {
                    onSdkPay_(mActivity, UserId, totalPrice, textName, orderId, gwPay, RoleName, xoCallBack);
                } else if (CheckPayOrderId.getInstance().payXotype.equals(hywpay) && CheckPayOrderId.getInstance().paytype.equals("xiaoaopay")) {
                    onSdkPay_(mActivity, UserId, totalPrice, textName, orderId, hywpay, RoleName, xoCallBack);
                } else if (CheckPayOrderId.getInstance().paytype.equals("xiaoaopay")) {
                    if (PubUtils.getHnCompanyInfo(mActivity).equals("true")) {
                        onSdkPay_(mActivity, UserId, totalPrice, textName, orderId, hywpay, RoleName, xoCallBack);
                    } else {
                        onSdkPay_(mActivity, UserId, totalPrice, textName, orderId, gwPay, RoleName, xoCallBack);
                    }
                } else {
                    // Any other paytype fails with the server's tip. This callback runs on the
                    // worker thread. The toast falls back to a generic message when the tip is
                    // empty.
                    xoCallBack.payResult(1, 2, CheckPayOrderId.getInstance().rechage_tips, orderId.replace("ZZ", ""), "alipay", UserId);
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (PubUtils.isEmpty(CheckPayOrderId.getInstance().rechage_tips)) {
                                Toast.makeText(mActivity, "订单创建失败，请重新支付。", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, CheckPayOrderId.getInstance().rechage_tips, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Forwards the request only once ysdk exists. Before that, nothing happens.
     */
    public void showRealName(String status, String payrealname, String isGuest) {
        if (ysdk != null) {
            ysdk.showRealName(status, payrealname, isGuest);
            Log.i("qx", "===payrealname===" + payrealname);
        }
    }

    /**
     * On confirm, it reports that a guest cannot pay. Unlike the other failure reports, the order
     * id is passed unchanged and the user id is empty. A click without confirm leaves the dialog
     * open.
     */
    public void TS_Dialog(final XoCallBack xoCallBack, final String orderid) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayTsDialog ad = new PayTsDialog(mActivity, PubUtils.getIdentifier(mActivity, "exitdialog", "style"),
                        new PayTsDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    xoCallBack.payResult(1, 2, "游客登录，无法支付。", orderid, "alipay", "");
                                    dialog.dismiss();
                                }
                            }
                        }, "", "", "");
                ad.setTitle("提示");
                ad.setCancelable(false);
                ad.show();
            }
        });
    }

    /**
     * 必须在初始化，日志等数据上报请求接口后调用
     */
    public void doInitEvent() {
        if (!isInit()) {
            return;
        }
    }

    /**
     * 必须在cp与用户注册成功后调用
     * 这里会提交 用户注册 信息
     *
     * @param game_user_id 用户id，p传递参数
     */

    public void doRegisterEvent(String game_user_id, String serverid, String appId, String roleId) {
        if (!isInit()) {
            return;
        }
        XiaoaoPlatform.getInstance(mActivity).postregister(game_user_id, serverid, appId, roleId);
        Log.i("qx", "reg = " + game_user_id + "===accountid_io=" + getStringValue("accountid_io"));
        XLog.v("reg = " + game_user_id + "===accountid_io=" + getStringValue("accountid_io"));
        if (getStringValue("accountid_io") == null || "".equals(getStringValue("accountid_io"))) {
            xoTD.onRegister(game_user_id);
            setStringValue("accountid_io", game_user_id);
        }
    }

    /**
     * 必须在cp进行登录请求获得用户id后调用
     * 这里会提交 用户登录 信息
     *
     * @param level 角色等级
     */
    public void onLogin(String level, String roleName, String serverId, String serverName, String _roleid) {
        if (!isInit()) {
            return;
        }
        String _accountid = get_accountid();
        if (PubUtils.isEmpty(_accountid)) {
            XLog.v("accountid----获取失败！");
            Log.i("qx", "accountid----获取失败！");
            return;
        }
        loginRoleId = _roleid;
        Log.i("qx", "登录数据_roleid===" + _roleid);
        set_roleid(_roleid);
        setRoleName(roleName);
        setServerName(serverName);
        set_serverid(serverId);
        LoginModel.LoginRole(_roleid, roleName);//角色登录上报数据：角色ID + 角色名
        XiaoaoPlatform.getInstance(mActivity).postlogin(_accountid, serverId, PubUtils.getAppID(mActivity), level, _roleid);


        xoTD.onLogin(_accountid);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The floating red-packet button needs both a role id and the open flag, and it is
                // shown on the UI thread.
                if (!"".equals(get_roleid()) && get_roleid() != null) {//准确获取后，不等于 null 和 空执行新加的接口
                    if (isOpenRedpocket) {
                        WindowUtil.setContext(mActivity); //设置上下文
                        FloatPopup.getInstance().show(); //显示浮动按钮
                    }
                }
            }
        });
        Log.i("qx", "登陆数据统计accountid=" + _accountid + "--serverid--" + serverId + "--servername--" + serverName + "--levelon--" + level);
        XLog.v("accountid=" + _accountid + "--serverid--" + serverId + "--servername--" + serverName + "--levelon--" + level);

        XoSdk.m_serverid = serverId;
        XoSdk.m_servername = serverName;
        // A non-numeric level is printed and leaves levels unchanged. A null level skips this
        // parse, and the second Integer.parseInt(null) below throws NumberFormatException, which
        // is caught.
        if (level != null) {
            try {
                setlevels(Integer.parseInt(level));
            } catch (NumberFormatException e) {
                System.out.println("等级只能为整数，String转int 错误！" + e);
            }
        }
        if (getRedpocketreleInfo() != null) {
            getRedpocketreleInfo().setUserid(_roleid); // 登陆角色id
            getRedpocketreleInfo().setSdkid(get_accountid());
            getRedpocketreleInfo().setServerid(serverId); // 角色所属区服id
            getRedpocketreleInfo().setServername(serverName); // 区服名称
            try {
                getRedpocketreleInfo().setLevelno(Integer.parseInt(level));
            } catch (NumberFormatException e) {
                System.out.println("等级只能为整数，String转int 错误！" + e);
            }
            getRedpocketreleInfo().setGameid(PubUtils.getGameID(mActivity));
            RedpocketSdk.getUserInfo(mActivity, getRedpocketreleInfo(), new RedpocketSdkRoleCallback() {
                @Override
                public void success(RedpocketRoleInfo m_roleInfo, List<CommCashInfo> m_levelcashinfo, List<CommCashInfo> m_cumcashinfo, String desc) {
                    setRedpocketreleInfo(m_roleInfo);
                    setLevelcashinfoConfigs(m_levelcashinfo);//等级提现列表
                    setCumcashinfoConfigs(m_cumcashinfo);//累计提现列表
                    XLog.v("desc==" + desc);
                }

                public void failed(String desc) {
                    XLog.v("onLogin desc==" + desc);
                }
            });
        }
    }

    /**
     * 选择扮演的角色成功后 -登陆前调用
     * 必须在cp获得角色名，区服名，角色id后调用
     *
     * @param game_role_id 角色id
     * @param roleName     角色名
     * @param serverid     区服id
     * @param serverName   区服名
     */
    public void setAccount(String game_role_id, String roleName, String serverid, String serverName) {
        if (!isInit()) {
            return;
        }
        if (PubUtils.isEmpty(game_role_id)) {
            XLog.v("accountid----获取失败！");
            return;
        }
        Log.i("qx", "_roleid===" + game_role_id);
        set_roleid(game_role_id);
        set_serverid(serverid);
        setRoleName(roleName);
        setServerName(serverName);
        String game_user_id = get_accountid();
        Log.i("qx", "创建角色accountid++" + game_user_id);
        LoginModel.CreateRole(game_role_id, roleName, serverName);

        MonitorUtils.onGameCreateRole(roleName);
        doRegisterEvent(game_user_id, serverid, PubUtils.getAppID(mActivity), game_role_id);
        setStringValue("roleidName", roleName);

        if (getRedpocketreleInfo() != null) {
            getRedpocketreleInfo().setRolename(roleName); // 登陆角色名称
            RedpocketSdk.updateRoleInfo(mActivity, getRedpocketreleInfo(), new RedpocketSdkRoleCallback() {
                @Override
                public void success(RedpocketRoleInfo m_roleInfo, List<CommCashInfo> m_levelcashinfo, List<CommCashInfo> m_cumcashinfo, String desc) {
                    setRedpocketreleInfo(m_roleInfo);
                    setLevelcashinfoConfigs(m_levelcashinfo);//等级提现列表
                    setCumcashinfoConfigs(m_cumcashinfo);//累计提现列表
                    XLog.v("desc==" + desc);
                }

                public void failed(String desc) {
                    XLog.v("desc==" + desc);
                }
            });
        }
    }

    /**
     * 角色升级成功后调用
     *
     * @param roleName 角色名
     */
    public void setLevel(String game_role_id, String roleName, int level) {
        if (!isInit()) {
            return;
        }
        if (PubUtils.isEmpty(get_accountid())) {
            XLog.v("accountid----获取失败！");
            return;
        }
        MonitorUtils.getInstance(mActivity);
        MonitorUtils.onGameUpgradeRole(level);
        setlevels(level);
        LoginModel.UpdateRoleLevels(game_role_id, level, roleName);//角色升级上报数据：角色ID + 级别

        if (getRedpocketreleInfo() != null) {
            getRedpocketreleInfo().setLevelno(level);
            // Clears the price that sdkDoRechargeEventSucc left in the shared record, so a
            // level-up does not resend the last recharge amount.
            getRedpocketreleInfo().setPrice(0);
            RedpocketSdk.updateRoleInfo(mActivity, getRedpocketreleInfo(), new RedpocketSdkRoleCallback() {
                @Override
                public void success(RedpocketRoleInfo m_roleInfo, List<CommCashInfo> m_levelcashinfo, List<CommCashInfo> m_cumcashinfo, String desc) {
                    setRedpocketreleInfo(m_roleInfo);
                    setLevelcashinfoConfigs(m_levelcashinfo);//等级提现列表
                    setCumcashinfoConfigs(m_cumcashinfo);//累计提现列表
                    XLog.v("desc==" + desc);
                }

                public void failed(String desc) {
                    XLog.v("desc==" + desc);
                }
            });
        }
        XLog.v("setLevel=" + level);
    }

    /**
     * Receives the same totalPrice that was handed to Payment. It reports it against the role id
     * saved by onLogin and puts it in the shared record as the price.
     */
    private void sdkDoRechargeEventSucc(int money, String roleName) {
        if (!isInit()) {
            return;
        }
        if (PubUtils.isEmpty(get_accountid())) {
            XLog.v("accountid----获取失败！");
            return;
        }
        LoginModel.UpdateRolePay(loginRoleId, money, roleName);//角色充值上报数据：角色ID + 支付金额 + 角色名

        if (getRedpocketreleInfo() != null) {
            getRedpocketreleInfo().setSdkid(get_accountid());
            getRedpocketreleInfo().setPrice(money);
            RedpocketSdk.updateRoleInfo(mActivity, getRedpocketreleInfo(), new RedpocketSdkRoleCallback() {
                @Override
                public void success(RedpocketRoleInfo m_roleInfo, List<CommCashInfo> m_levelcashinfo, List<CommCashInfo> m_cumcashinfo, String desc) {
                    setRedpocketreleInfo(m_roleInfo);
                    setLevelcashinfoConfigs(m_levelcashinfo);//等级提现列表
                    setCumcashinfoConfigs(m_cumcashinfo);//累计提现列表
                    Log.v("mj", "desc==" + desc);
                }

                public void failed(String desc) {
                    Log.v("mj", "desc==" + desc);
                }
            });
        }
        XLog.v("sdkDoRechargeEventSucc=" + money);
    }

    /**
     * 充值接口
     *
     * @param orderId   订单号
     * @param goodId    货物ID
     * @param sum       实际支付金额（单位：分）
     * @param goodsName 货物名称
     */
    public static void doRechargeEvent(String orderId, String goodId, String sum, String goodsName) {
        if (!isInit()) {
            return;
        }
        xoTD.onChargeRequest(orderId, goodsName, Double.parseDouble(sum) / 100, "CNY", Double.parseDouble(sum), goodId);
    }

    /**
     * 支付成功后调用此方法！！！
     */
    public void doRechargeSuccessEvent() {
        String sdk_goodname = get_goodname();
        String _accountid = get_accountid();
        if (PubUtils.isEmpty(_accountid)) {
            XLog.v("accountid----获取失败！");
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(mActivity, "参数不对,数据未提交成功.请检查账号信息。", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        XiaoaoPlatform.getInstance(mActivity).postRecharge(_accountid, get_serverid(), PubUtils.getAppID(mActivity), Double.parseDouble(get_amt()) / 100 + "", sdk_goodname, get_goodid(), get_goodname(), get_testflag(),
                "1", get_orderid(), get_roleid(), get_payType(), "3");
        xoTD.onChargeSuccess(_accountid, get_orderid(), get_amt(), "CNY", get_payType());

        MonitorUtils.getInstance(mActivity);
        MonitorUtils.onPay(PubUtils.parseInt(get_amt()) / 100);
        BaiduSdk.getInstance(mActivity);
        BaiduSdk.onPay(PubUtils.parseInt(get_amt()));

        /**
         * 今日头条充值回传
         */
        TouTiaoAppLog.getInstance(mActivity).onPurchase(get_orderid(), sdk_goodname, get_goodid(), get_payType(), PubUtils.parseInt(get_amt()) / 100);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XLog.v("onActivityResult");
        Log.i("qx", "onActivityResult");
        // Only request code 0 is passed to Payment. Every other result is only logged.
        if (requestCode == 0) {
            payment.payAcResult(requestCode, resultCode, data);
        }
        Log.i("qx", "onActivityResult：req:" + requestCode + "--res:" + resultCode + "--" + data);
        XLog.v("onActivityResult：req:" + requestCode + "--res:" + resultCode + "--" + data);
    }

    /**
     * Pauses ysdk play-time tracking and stops the unverified timer, but only for a logged-in
     * account. Queued platform reports are retried on every pause, and any exception is printed.
     */
    public static void onPause(Activity mActivity) {
        if (!isInit()) {
            return;
        }

        try {
            if (!PubUtils.isEmpty(get_accountid())) {
                ysdk.onPause(mActivity);
                clearTimer();
            }
            updateXiaoaoPlatform(mActivity);//补漏请求
            TurboAgent.onPagePause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        XLog.v("onPause");
    }

    /**
     * Activity onResume 事件
     *
     * @param mActivity
     */
    public static void onResume(Activity mActivity) {
        XLog.v("onResume");
        if (!isInit()) {
            return;
        }
        if (!PubUtils.isEmpty(get_accountid())) {
            ysdk.onResume(mActivity);//实名认证
        }
        TurboAgent.onPageResume();
    }

    /**
     * Posts the game and channel ids to fetch the ad config. The adappid in adConfig initialises
     * the ad library, then adcodeid is preloaded. A reply without those keys is printed and the
     * listener hears nothing. A request or init failure shows a toast.
     */
    public static void preRewardVideo(final Activity context, final RewardSimpleListener simpleListener, final int orientation) {
        if (rewardwm == null) {
            rewardwm = (CSJRewardVideoManager) ADManager.create("RewardVideoADWM");
        }
        Map<String, String> params = new HashMap<>();
        params.put("mid", "5000");
        params.put("gameid", PubUtils.getGameID(context));
        params.put("channelid", PubUtils.getAppID(context));
        android.util.Log.i("qx", "实名认证params++++" + params);
        RealHttpClientHelper.post(context, params, new IRealHttpClientPost() {
            @Override
            public void onSuccess(String text) {
                ILog.d("csj succ" + text);
                try {
                    JSONObject root = new JSONObject(text);
                    JSONObject object = root.getJSONObject("adConfig");
                    String appid = object.getString("adappid");
                    final String adcodeid = object.getString("adcodeid");
                    ADCsjConfig.initCsj(context, appid, new ADCsjConfig.InitListener() {
                        @Override
                        public void success() {
                            ILog.d("csj init succ");
                            rewardwm.preRewardVideo(context, adcodeid, simpleListener, orientation);
                        }

                        @Override
                        public void fail(String msg) {
                            ILog.d("csj init fail" + msg);
                            context.runOnUiThread(() -> Toast.makeText(context, "视频请求失败，请联系客服", Toast.LENGTH_LONG).show());
                        }
                    });
                    // Debug mode is enabled right after initCsj is called, whether init later
                    // succeeds or not.
                    ADCsjConfig.openDebug(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int responseCode, String text) {
                ILog.d("csj succ" + text);
                context.runOnUiThread(() -> Toast.makeText(context, "视频请求失败，请联系客服", Toast.LENGTH_LONG).show());
            }
        });
    }

    /**
     * Shows whatever the shared manager has preloaded, creating the manager first if no ad method
     * has run yet.
     */
    public static void showAd() {
        if (rewardwm == null) {
            rewardwm = (CSJRewardVideoManager) ADManager.create("RewardVideoADWM");
        }
        rewardwm.showAd();
    }

    /**
     * Uses the same config fetch as preRewardVideo but loads and shows in one step. Note that
     * orientation comes before the listener here.
     */
    public static void preAndShowRewardAd(final Activity context, final int orientation, final RewardSimpleListener simpleListener) {
        if (rewardwm == null) {
            rewardwm = (CSJRewardVideoManager) ADManager.create("RewardVideoADWM");

        }
        Map<String, String> params = new HashMap<>();
        params.put("mid", "5000");
        params.put("gameid", PubUtils.getGameID(context));
        params.put("channelid", PubUtils.getAppID(context));
        android.util.Log.i("qx", "实名认证params++++" + params);
        RealHttpClientHelper.post(context, params, new IRealHttpClientPost() {
            @Override
            public void onSuccess(String text) {
                ILog.d("csj succ" + text);
                try {
                    JSONObject root = new JSONObject(text);
                    JSONObject object = root.getJSONObject("adConfig");
                    String appid = object.getString("adappid");
                    final String adcodeid = object.getString("adcodeid");
                    ADCsjConfig.initCsj(context, appid, new ADCsjConfig.InitListener() {
                        @Override
                        public void success() {
                            ILog.d("csj init succ");
                            rewardwm.preAndShowRewardAd(context, adcodeid, orientation, simpleListener);
                        }

                        @Override
                        public void fail(String msg) {
                            ILog.d("csj init fail" + msg);
                            context.runOnUiThread(() -> Toast.makeText(context, "视频初始化失败，请联系客服", Toast.LENGTH_LONG).show());
                        }
                    });
                    ADCsjConfig.openDebug(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int responseCode, String text) {
                ILog.d("csj succ" + text);
                context.runOnUiThread(() -> Toast.makeText(context, "视频请求失败，请联系客服", Toast.LENGTH_LONG).show());
            }
        });
    }

    public void onNewIntent(Intent intent) {
        XLog.v("onNewIntent");
    }

    public static void onStop(Activity mActivity) {
        XLog.v("onStop");
    }

    /**
     * Releases the reward manager, while the field keeps its reference.
     */
    public static void onDestroy(Activity mActivity) {
        XLog.v("onDestroy");
        if (rewardwm != null) {
            rewardwm.release();
        }
    }

    public static void onRestart(Activity mActivity) {
        XLog.v("onRestart");
    }

    private YsdkSwitchListener ysdkSwitchListener;

    /**
     * SDK配置
     *
     * @param ysdkSwitchListener
     */
    public void setYsdkSwitchListener(YsdkSwitchListener ysdkSwitchListener) {
        XLog.v("setYsdkSwitchListener");
        this.ysdkSwitchListener = ysdkSwitchListener;
    }

    /**
     * 游戏退出界面，进行判断
     *
     * @param activity
     * @param callBack
     */
    public void showExit(final Activity activity, final ExitCallBack callBack) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - exitTime < 1000) {
                    return;
                }
                exitTime = System.currentTimeMillis();
                if ("1".equals(isShowExit)) {
                    FloatQuitWebViewS ad = new FloatQuitWebViewS(mActivity, new ExitCallBack() {
                        @Override
                        public void ok() {
                            callBack.ok();
                            Tracking.exitSdk();
                        }

                        @Override
                        public void cannel() {
                            callBack.cannel();
                        }
                    });
                    ad.setCancelable(false);
                    ad.show();
                } else if ("0".equals(isShowExit)) {
                    ShowExitDialog ad = new ShowExitDialog(mActivity, new ExitCallBack() {
                        @Override
                        public void ok() {
                            callBack.ok();
                            Tracking.exitSdk();
                        }

                        @Override
                        public void cannel() {
                            callBack.cannel();
                        }
                    });
                    ad.setCancelable(false);
                    ad.show();
                }
            }
        });
    }

    public void setXoAppKey(String mAOAppKey) {
        this.xoAPPKey = mAOAppKey;
    }

    private String getAoappKey() {
        return xoAPPKey;
    }

    /**
     * The test flag goes out with recharge reports: "0" in debug with a warning toast, "1"
     * otherwise. It is set on the UI thread, so it changes after this method returns.
     */
    public void set_Debug(final boolean isDebug) {
        XLog.setDebug(isDebug);
        Payment.setMode(isDebug);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDebug) {
                    set_testflag("0");//联运测试模式，用于判断账号是否测试
                    Toast.makeText(mActivity, "提醒：当前SDK处于DeBug模式。", Toast.LENGTH_LONG).show();
                } else {
                    set_testflag("1");//联运测试模式，用于判断账号是否测试
                }
            }
        });
    }

    /**
     * Requests storage and phone permissions, repeating even after a refusal. Granted and denied
     * results complete init the same way, so init finishes either way.
     */
    public static void requestPermission() {
        try {
            XXPermissions.with(mActivity)
                    // 允许重复请求用户已经拒绝过或者勾选不再提示的权限
                    .constantRequest()
                    .permission(Permission.Group.STORAGE, Permission.Group.PHONE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            XLog.v("获取权限成功");
                            XoTrackingIO.initTracking(mActivity);
                            ysdk = YSdk.getInstance(mActivity);
                            LoginUitls.getInstance(mActivity);
                            initDone = true;
                            setInitCallback();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            XLog.v("获取权限成功");
                            XoTrackingIO.initTracking(mActivity);
                            ysdk = YSdk.getInstance(mActivity);
                            LoginUitls.getInstance(mActivity);
                            initDone = true;
                            setInitCallback();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When both permission groups are held, it completes init at once. Otherwise it asks for them
     * through requestPermission.
     */
    public static void isHasPermission() {
        if (XXPermissions.isHasPermission(mActivity, Permission.Group.PHONE, Permission.Group.STORAGE)) {
            XLog.v("已经获取到权限Phone，不需要再次申请了");
            XoTrackingIO.initTracking(mActivity);
            ysdk = YSdk.getInstance(mActivity);
            LoginUitls.getInstance(mActivity);
            initDone = true;
            setInitCallback();
        } else {
            XLog.v("还没有获取到权限或者部分权限未授予");
            //申请权限
            requestPermission();
        }
    }

    /**
     * 跳转到权限设置界面
     */
    public static void gotoPermissionSettings(String permissionName) {
        new AlertDialog.Builder(mActivity)
                .setMessage("获取权限被拒绝，为更好的体验游戏，请开启" + permissionName)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到应用设置界面
                        XXPermissions.gotoPermissionSettings(mActivity);
                        mActivity.finish();
                        System.exit(0);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.finish();
                        System.exit(0);
                    }
                }).create().show();
    }

    /**
     * Acts only while the user is unverified and a login callback exists. Past 60 minutes it stops
     * the timer and shows the "real_guest" dialog. The callback is only null-checked, never
     * called.
     */
    private void guestLoginTime(String key, XoLoginCallBack obj) {
        int time = getIntValue(key);
        XLog.v("guestLoginTime==" + time + ",obj:" + obj + ",real:" + getRealName() + ",minute" + PubUtils.getToMinute(time));
        if ("true".equals(getRealName()) && obj != null) {
            if (PubUtils.getToMinute(time) > 60) {
                clearTimer();
                Log.e("timer", "游客登录-判断在线时间");
                TS_Custom_Login_Dialog(obj, "根据《关于防止未成年人沉迷网络游戏的通知》相关规定，未实名注册的账号试玩满60分钟后，需要进行实名注册才能进入游戏。请完善对应信息进行认证。", "real_guest");
            }
        }
    }

    /**
     * Allows at most one timer, and only while the user is unverified. With delay and period of
     * 60000, the first tick comes after a minute and then once a minute. Each tick is handed to
     * handler, so counting and dialogs run on the handler's thread.
     */
    private void setRealNameTimer(final int delay, final int period, final XoLoginCallBack back) {
        if (timer == null && "true".equals(getRealName())) {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Log.e("timer", "启动定时器 ");
                    Message msg = new Message();
                    msg.what = 101;
                    msg.obj = back;
                    handler.sendMessage(msg);
                }
            };
            timer.schedule(task, delay, period);
        } else {
            XLog.v("timer is not null");
        }
    }

    private static void clearTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Built with the no-argument Handler, so it runs on the looper of the thread that constructed
     * XoSdk. Each message 101 adds 60000 to today's counter for this account and then checks the
     * 60-minute limit.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    setIntValue(PubUtils.getDate() + "_" + get_accountid(), updateTime);
                    Log.e("timer", "///////////////定时器 start/////////////////////" + " " + PubUtils.getDate() + "_" + XoPayParam.get_accountid());
                    guestLoginTime(PubUtils.getDate() + "_" + get_accountid(), (XoLoginCallBack) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shows nothing unless the server sent showkickout "true". Callers still pause ysdk either
     * way. The server's closekickout value is passed to the dialog.
     */
    private void showKickOutDialog(final String msg, final String type) {
        XLog.v("kick.." + getShowkickout());
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("true".equals(getShowkickout())) {
                    PayTsDialog ad = new PayTsDialog(mActivity, PubUtils.getIdentifier(mActivity, "exitdialog", "style"),
                            new PayTsDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                    }
                                }
                            }, msg, type, getClosekickout());
                    ad.setTitle("提示");
                    ad.setCancelable(false);
                    ad.show();
                }
            }
        });
    }

    /**
     * On confirm, it reports failure using the shown message as the result text and the order id
     * unchanged.
     */
    public void TS_Custom_Dialog(final XoCallBack xoCallBack, final String orderid, final String ms, final String type) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayTsDialog ad = new PayTsDialog(mActivity, PubUtils.getIdentifier(mActivity, "exitdialog", "style"),
                        new PayTsDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    xoCallBack.payResult(1, 2, ms, orderid, "alipay", "");
                                    dialog.dismiss();
                                }
                            }
                        }, ms, type, "");
                ad.setTitle("提示");
                ad.setCancelable(false);
                ad.show();
            }
        });
    }

    /**
     * Shows a blocking message whose only action is dismissal. The login callback passed in is not
     * invoked.
     */
    public void TS_Custom_Login_Dialog(final XoLoginCallBack back, final String ms, final String type) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayTsDialog ad = new PayTsDialog(mActivity, PubUtils.getIdentifier(mActivity, "exitdialog", "style"),
                        new PayTsDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                }
                            }
                        }, ms, type, getClosekickout());
                ad.setTitle("提示");
                ad.setCancelable(false);
                ad.show();
            }
        });
    }

    /**
     * Tests only that an activity was supplied, not initDone, so calls made before permission
     * handling finishes still pass.
     */
    private static boolean isInit() {
        if (null == mActivity) {
            return false;
        }
        return true;
    }

    public static void setStringValue(String str, String value) {
        if (sf == null) return;
        // commit writes synchronously on the calling thread.
        sf.edit().putString(str, value).commit();
    }

    public static String getStringValue(String str) {
        if (sf == null) return "";
        return sf.getString(str, "");
    }

    /**
     * Adds to the stored value instead of replacing it. For example, a stored 120000 plus 60000
     * becomes 180000.
     */
    public static void setIntValue(String str, int value) {
        if (sf == null) {
            Log.e("timer", "存储整数set方法");
            return;
        }
        int time = getIntValue(str);
        sf.edit().putInt(str, time + value).commit();
    }

    public static void removeIntValue(String key) {
        if (sf == null) return;
        sf.edit().remove(key).commit();
    }

    /**
     * A missing key reads as 0, so a new day starts the counter from zero.
     */
    public static int getIntValue(String str) {
        if (sf == null) {
            Log.i("timer", "存储整数get方法");
            return 0;
        }
        Log.e("timer", "获取整数" + str);
        return sf.getInt(str, 0);
    }


    public static String getPhone() {
        return phone;
    }


    public static void setPhone(String phone) {
        XoSdk.phone = phone;
    }

    public static String getIsBinding() {
        return isBinding;
    }

    public static void setIsBinding(String isBinding) {
        XoSdk.isBinding = isBinding;
    }


    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        XoSdk.email = email;
    }

    public static String getShareUrl() {
        return shareUrl;
    }

    public static void setShareUrl(String shareUrl) {
        XoSdk.shareUrl = shareUrl;
    }

    public static String getGameUrl() {
        return gameUrl;
    }

    public static void setGameUrl(String gameUrl) {
        XoSdk.gameUrl = gameUrl;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String serverUrl) {
        XoSdk.serverUrl = serverUrl;
    }

    public static String getServerName() {
        return serverName;
    }

    public static void setServerName(String serverName) {
        XoSdk.serverName = serverName;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleName(String roleName) {
        XoSdk.roleName = roleName;
    }

    public static int getLevels() {
        return levels;
    }

    public static void setlevels(int levels) {
        XoSdk.levels = levels;
    }
}
