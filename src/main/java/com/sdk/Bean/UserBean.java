/*
 * Holds the logged-in user's data in nineteen string fields, each with a getter and setter that
 * store and return the value as given. Nothing here checks, defaults or converts a value, so any
 * field can be null. Flags and numbers stay text, and callers compare them themselves: "1" is the
 * marked value for isOpenRealName and payrealname, while for realName it is "true".
 */
package com.sdk.Bean;

/**
 * 登录用户信息，字段名与服务器返回的 USER 字段一致
 */
public class UserBean {
    /**
     * The accessors spell this as UserId, but the field name stays userid, which the class comment
     * ties to the server's key.
     */
    private String userid;
    private String token;
    private String acloginName;
    private String acloginpwd;
    private String phone;
    private String email;//邮箱
    private String gameUrl;//游戏中心地址
    private String shareUrl;//更多游戏地址
    private String serverUrl;//客服地址
    private String isBinding;//绑定的手机号，空为未绑定
    /**
     * Stored as text, so the unknown case is the string "0". Any numeric use has to parse it first
     * and deal with null.
     */
    private String age;//0 未知
    private String worktype;
    private String realName;//"true" 未实名
    private String showkickout;
    private String closekickout;
    /**
     * Minutes as text. Converting, for example "90" into 90, is left to the reader of this value,
     * which also has to handle null or non-numeric text.
     */
    private String loginMinutes;//单次在线时长（分钟）
    /**
     * "1" is compared as a string. Any other value, null included, does not match it.
     */
    private String isOpenRealName;//"1" 强制实名
    private String payrealname;//"1" 支付需实名
    private String showexitdialog;

    public String getUserId() {
        return userid;
    }

    public void setUserId(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAcloginName() {
        return acloginName;
    }

    public void setAcloginName(String acloginName) {
        this.acloginName = acloginName;
    }

    public String getAcloginpwd() {
        return acloginpwd;
    }

    public void setAcloginpwd(String acloginpwd) {
        this.acloginpwd = acloginpwd;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(String isBinding) {
        this.isBinding = isBinding;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getWorktype() {
        return worktype;
    }

    public void setWorktype(String worktype) {
        this.worktype = worktype;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getShowkickout() {
        return showkickout;
    }

    public void setShowkickout(String showkickout) {
        this.showkickout = showkickout;
    }

    public String getClosekickout() {
        return closekickout;
    }

    public void setClosekickout(String closekickout) {
        this.closekickout = closekickout;
    }

    public String getLoginMinutes() {
        return loginMinutes;
    }

    public void setLoginMinutes(String loginMinutes) {
        this.loginMinutes = loginMinutes;
    }

    public String getIsOpenRealName() {
        return isOpenRealName;
    }

    public void setIsOpenRealName(String isOpenRealName) {
        this.isOpenRealName = isOpenRealName;
    }

    public String getPayrealname() {
        return payrealname;
    }

    public void setPayrealname(String payrealname) {
        this.payrealname = payrealname;
    }

    public String getShowexitdialog() {
        return showexitdialog;
    }

    public void setShowexitdialog(String showexitdialog) {
        this.showexitdialog = showexitdialog;
    }

    @Override
    public String toString() {
        // Writes every field in declaration order, token and acloginpwd included, each wrapped in
        // single quotes. A null field prints as userid='null', which looks the same as the text
        // "null".
        return "UserBean{" +
                "userid='" + userid + '\'' +
                ", token='" + token + '\'' +
                ", acloginName='" + acloginName + '\'' +
                ", acloginpwd='" + acloginpwd + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", gameUrl='" + gameUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", serverUrl='" + serverUrl + '\'' +
                ", isBinding='" + isBinding + '\'' +
                ", age='" + age + '\'' +
                ", worktype='" + worktype + '\'' +
                ", realName='" + realName + '\'' +
                ", showkickout='" + showkickout + '\'' +
                ", closekickout='" + closekickout + '\'' +
                ", loginMinutes='" + loginMinutes + '\'' +
                ", isOpenRealName='" + isOpenRealName + '\'' +
                ", payrealname='" + payrealname + '\'' +
                ", showexitdialog='" + showexitdialog + '\'' +
                '}';
    }
}
