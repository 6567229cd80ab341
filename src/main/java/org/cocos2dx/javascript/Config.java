package org.cocos2dx.javascript;

/**
 * Build switches and constants of the game shell.
 */
public class Config {
    public static final String TAG = "WtGame";
    // 日志总开关（WtLog、WebView 调试）
    public static final boolean OpenLog = true;
    // 厂商 SDK 开关
    public static final boolean OpenSdk = true;
    // 下载缓存与内置资源的 XXTEA 密钥（4 个 int = 16 字节）
    public static final int[] XXTEA_KEY = {0x31547457, 0x5f656d61, 0x32786574, 0x34353261};
    // 网页里调用的 JS 对象名：window[JsName].login()
    public static final String JsName = "wtsdk";
    // 总是拦截的文件名
    public static final String MustFormat = "bgm.mp3";
    // 不拦截、不缓存的格式
    public static final String NegectFormat = "mp3,ogg,wav,mp4,html";
    // 启动闪屏
    public static final boolean OpenFirstView = true;
    // 登录前申请运行时权限
    public static final boolean OpenPermit = true;
    // SDK 调试模式
    public static final boolean SdkLog = false;
    // 游戏服务器（/fulllogin/、/fullpay/）
    public static final String LoginHost = "https://game.example";
}
