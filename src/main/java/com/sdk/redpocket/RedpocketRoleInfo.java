/*
 * Mutable holder for the role's red-packet data. It is built empty and filled one setter at a
 * time. Strings stay null and ints stay 0 until set, so an unset int cannot be told from a real 0.
 * Server id and server name can be set but not read back; they appear only in toString(), which
 * prints every field in declaration order.
 */
package com.sdk.redpocket;

/**
 * The role's red-packet state as the red-packet server reports it (amounts in fen).
 */
public class RedpocketRoleInfo {

    /**
     * String fields start as null until their setter runs.
     */
    private String userid;
    private String sdkid;
    private String serverid;
    private String servername;
    /**
     * Int fields start as 0 until their setter runs.
     */
    private int levelno;
    private String gameid;
    private String rolename;
    private int price;
    private int totalrecharge;
    private int cash;
    private int state;
    private int cumulative;
    private int days;
    private String openid;

    /**
     * The no-argument constructor leaves every field at its default.
     */
    public RedpocketRoleInfo() {
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSdkid() {
        return sdkid;
    }

    public void setSdkid(String sdkid) {
        this.sdkid = sdkid;
    }

    /**
     * No getter exists for this value; toString() is its only read.
     */
    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    /**
     * Like serverid, this is read only by toString().
     */
    public void setServername(String servername) {
        this.servername = servername;
    }

    public int getLevelno() {
        return levelno;
    }

    public void setLevelno(int levelno) {
        this.levelno = levelno;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getTotalrecharge() {
        return totalrecharge;
    }

    public void setTotalrecharge(int totalrecharge) {
        this.totalrecharge = totalrecharge;
    }

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCumulative() {
        return cumulative;
    }

    public void setCumulative(int cumulative) {
        this.cumulative = cumulative;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Null strings print as "null"; every field appears, including those that have no getter.
     */
    @Override
    public String toString() {
        return "RedpocketRoleInfo{" +
                "userid=" + userid +
                ", sdkid=" + sdkid +
                ", serverid=" + serverid +
                ", servername=" + servername +
                ", levelno=" + levelno +
                ", gameid=" + gameid +
                ", rolename=" + rolename +
                ", price=" + price +
                ", totalrecharge=" + totalrecharge +
                ", cash=" + cash +
                ", state=" + state +
                ", cumulative=" + cumulative +
                ", days=" + days +
                ", openid=" + openid +
                "}";
    }
}
