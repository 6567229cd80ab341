/*
 * Mutable options the caller fills in before WtWebLoad.init, which passes them on to
 * WtWebClient.applyParam. When skey is set, init converts it and overwrites lkey. cerName names a
 * file in the app's assets, and mustFile and negectFormat are searched with String.contains.
 */
package com.ixlalia.webload;

import android.app.Activity;

public class WtWebParam {
    /**
     * log开启
     */
    public boolean isLog = false;
    /**
     * 文件加密
     */
    public boolean isEncrypt = true;
    /**
     * 是否下载资源文件
     */
    public boolean isDownload = true;
    /**
     * 设置给KeyBoardListener.isChangeWidth
     */
    public boolean isChangeWidth = true;
    /**
     * 窗口对象
     */
    public Activity activity = null;
    /**
     * 加密key
     */
    public int [] lkey = null;
    /**
     * 加密key
     */
    public String skey = null;
    /**
     * 资原文件夹
     */
    public String resDir = null;
    /**
     * 代码文件夹
     */
    public String clientDir = null;
    /**
     * 导入配置文件夹
     */
    public String configDir = null;
    /**
     * 游戏加载地址
     */
    public String gameUrl = null;
    /**
     * 存储到盘的文件夹名字
     */
    public String saveDir = null;
    /**
     * 证书路径
     */
    public String cerName = null;
    /**
     * 必须下载的文件
     */
    public String mustFile = null;
    /**
     * 除去下载的文件格式
     */
    public String negectFormat = null;
    /**
     * js对象
     */
    public Object jsObj = null;
    /**
     * js对象命名
     */
    public String jsObjName = null;
    /**
     * 加载完成
     */
    public LoadListener finishCall = null;
}
