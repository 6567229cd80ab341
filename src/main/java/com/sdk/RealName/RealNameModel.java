/*
 * Plain holder for a real-name verification result: age, per-session minutes and a message. All
 * three are strings that stay null until set, and toString prints each one for logs.
 */
package com.sdk.RealName;

/**
 * 实名认证结果
 */
public class RealNameModel {
    private String age;
    /**
     * Stored as text, so a caller that needs minutes as a number must parse it and handle null.
     */
    private String loginMinutes;//未成年单次可在线分钟数
    private String msg;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getLoginMinutes() {
        return loginMinutes;
    }

    public void setLoginMinutes(String loginMinutes) {
        this.loginMinutes = loginMinutes;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "RealNameModel{" +
                "age='" + age + '\'' +
                ", loginMinutes='" + loginMinutes + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
