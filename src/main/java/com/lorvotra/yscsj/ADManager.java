/*
 * Holds static ad settings and a factory that maps a type string to a manager object. Only
 * "RewardVideoADWM" produces an instance; every other string, listed or not, returns null.
 */
package com.lorvotra.yscsj;

import com.lorvotra.yscsj.control.CSJRewardVideoManager;

public class ADManager {
    public static String appID = "";

    public static boolean hasCSJInit = false;
    public static String lastCSJAID = "";

    public static boolean csj_supportMultiProcess = true;

    public static int[] csj_directDownloadNetworkType;


    /**
     * Synchronized on the class, so concurrent calls build instances one at a time.
     */
    public static synchronized <T> T create(String type){
        T result = null;
        try {
            switch (type){
                case "HybridADGDT":
                    break;
                case "NativeExpressADWM":
                    break;
                case "SplashWM":
                    break;
                case "BannerWM":
                    break;
                case "UnifiedInterstitialADWM":
                    break;
                case "RewardVideoADWM":
                    // The cast is unchecked, so a caller expecting another type gets a
                    // ClassCastException at its own assignment, not here.
                    result = (T) new CSJRewardVideoManager();
                    break;
                case "FullScreenVideoAdWM":
                    break;
                case "TTDrawFeedAdWM":
                    break;
                case "ExpressdrawWM":
                    break;

            }

        }catch (Exception e){
            // A failure while constructing is printed and swallowed, so the caller receives null.
            e.printStackTrace();
        }

        return result;
    }


}
