/*
 * Keeps one process-wide set of static fields: the logged-in account, role and server, the
 * real-name and anti-addiction answers, the test flag and the current order. Each field is read
 * and written through a plain static accessor. Nothing is per-instance, so every caller sees the
 * same values, and each set_param call replaces the previous order. Fields start as empty strings,
 * except age at 0 and testflag at "1", but the setters store whatever they are given, including
 * null.
 */
package com.sdk.utils;

/**
 * 当前登录会话和支付订单的参数（全部静态，XoSdk 继承它）
 */
public class XoPayParam {

    //账号、角色
    private static String accountid = "";
    private static String roleid = "";
    private static String serverid = "";

    //实名、防沉迷
    private static int age;//0 未知
    private static String realName = "";//"true" 表示还未实名
    private static String showkickout = "";
    private static String closekickout = "";
    private static String loginMinutes = "";//未成年单次在线分钟数
    private static String openXoLog = "";

    //联运测试模式，"0" 测试，"1" 正式
    private static String testflag = "1";

    //订单
    private static String payType = "";
    private static String orderid = "";
    private static String amt = "";//分
    private static String goodid = "";
    private static String goodname = "";

    public static String get_accountid() {
        return accountid;
    }

    public static void set_accountid(String accountid) {
        XoPayParam.accountid = accountid;
    }

    public static String get_roleid() {
        return roleid;
    }

    public static void set_roleid(String roleid) {
        XoPayParam.roleid = roleid;
    }

    public static String get_serverid() {
        return serverid;
    }

    public static void set_serverid(String serverid) {
        XoPayParam.serverid = serverid;
    }

    /**
     * Returns 0 until setAge is called, which the field comment treats as unknown.
     */
    public static int getAge() {
        return age;
    }

    public static void setAge(int age) {
        XoPayParam.age = age;
    }

    //本版本没有读取者
    public static void setWorkType(int workType) {
    }

    public static String getRealName() {
        return realName;
    }

    public static void setRealName(String realName) {
        XoPayParam.realName = realName;
    }

    public static String getShowkickout() {
        return showkickout;
    }

    public static void setShowkickout(String showkickout) {
        XoPayParam.showkickout = showkickout;
    }

    public static String getClosekickout() {
        return closekickout;
    }

    public static void setClosekickout(String closekickout) {
        XoPayParam.closekickout = closekickout;
    }

    public static String getLoginMinutes() {
        return loginMinutes;
    }

    public static void setLoginMinutes(String loginMinutes) {
        XoPayParam.loginMinutes = loginMinutes;
    }

    public static String getOpenXoLog() {
        return openXoLog;
    }

    public static void setOpenXoLog(String openXoLog) {
        XoPayParam.openXoLog = openXoLog;
    }

    /**
     * Defaults to "1", so the formal mode applies until set_testflag is called.
     */
    public static String get_testflag() {
        return testflag;
    }

    public static void set_testflag(String testflag) {
        XoPayParam.testflag = testflag;
    }

    /**
     * XoTD.onChargeRequest reads this when it reports an order, so set it before that call or the
     * report carries the previous or empty pay type.
     */
    public static String get_payType() {
        return payType;
    }

    public static void set_payType(String payType) {
        XoPayParam.payType = payType;
    }

    /**
     * @param orderid  游戏订单号
     * @param amt      金额（分）
     * @param goodid   商品id
     * @param goodname 商品名称
     */
    public static void set_param(String orderid, String amt, String goodid, String goodname) {
        // All four order fields are overwritten together, so once this returns the four getters
        // describe the same order; an argument left null replaces the earlier value with null.
        XoPayParam.orderid = orderid;
        XoPayParam.amt = amt;
        XoPayParam.goodid = goodid;
        XoPayParam.goodname = goodname;
    }

    public static String get_orderid() {
        return orderid;
    }

    public static String get_amt() {
        return amt;
    }

    public static String get_goodid() {
        return goodid;
    }

    public static String get_goodname() {
        return goodname;
    }
}
