/*
 * Looks up Android resource IDs by type and name at runtime, in the package of the context passed
 * to init, instead of using generated constants. The nested classes mirror resource types, and
 * each of their constant fields is resolved through getId when that class is first loaded. init
 * must therefore run before any nested constant is read, because getId dereferences the stored
 * context.
 */
package com.ixlalia.base;

import android.content.Context;

public class WtRes {
    /**
     * Set only by init; getId reads both fields, so they stay null until init is called.
     */
    private static String mPackageName;

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
        mPackageName = context.getPackageName();
    }

    /**
     * Delegates to Resources.getIdentifier, which yields 0 when no resource of that type and name
     * exists, so callers get 0 rather than an exception.
     */
    public static int getId(String type, String name) {
        return mContext.getResources().getIdentifier(name, type, mPackageName);
    }

    /**
     * Each constant below is computed once, when this class first initializes, and keeps that
     * value even if init is later called with another context.
     */
    public static final class string {
        private static int id(String name){
            return getId("string", name);
        }

        public static final int ixlalia_tips = id("ixlalia_tips");
        public static final int ixlalia_exit_tips = id("ixlalia_exit_tips");
        public static final int ixlalia_end_tips = id("ixlalia_end_tips");
        public static final int ixlalia_sure = id("ixlalia_sure");
        public static final int ixlalia_cancel = id("ixlalia_cancel");
    }

    public static final class color {
        private static int id(String name){
            return getId("color", name);
        }
    }

    public static final class drawable {
        private static int id(String name){
            return getId("drawable", name);
        }

        public static final int ixlalia_ic_launcher = id("ixlalia_ic_launcher");
    }

    public static final class mipmap {
        private static int id(String name){
            return getId("mipmap", name);
        }

        public static final int ixlalia_ic_launcher = id("ixlalia_ic_launcher");
    }

    public static final class style {
        private static int id(String name){
            return getId("style", name);
        }
    }

    public static final class id {
        private static int id(String name){
            return getId("id", name);
        }

        public static final int wt_click_effect = id("wt_click_effect");
        public static final int wt_click_view = id("wt_click_view");
    }

    public static final class layout {
        private static int id(String name){
            return getId("layout", name);
        }

        public static final int click_layout = id("click_layout");
    }

    public static final class xml {
        private static int id(String name){
            return getId("xml", name);
        }
    }
}
