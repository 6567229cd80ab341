/*
 * Resolves resource ids by name and type at runtime through Resources.getIdentifier, for the
 * package of the context given to init, and exposes them as constants grouped in nested classes
 * named after the resource type.
 */
package com.ixlalia.hotupdate;

import android.content.Context;

public class WthuRes {
    private static String mPackageName;

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
        mPackageName = context.getPackageName();
    }

    /**
     * getIdentifier returns 0 when the package has no resource of that name and type, so a missing
     * resource leaves its constant at 0.
     */
    private static int getId(String type, String name) {
        return mContext.getResources().getIdentifier(name, type, mPackageName);
    }

    /**
     * Each constant below is looked up once, when its nested class is first loaded, so init must
     * run before any of them is touched.
     */
    public static final class string {
        private static int id(String name){
            return getId("string", name);
        }

        public static final int ixlalia_wthu_update_progress_tips = id("ixlalia_wthu_update_progress_tips");
    }

    public static final class id {
        private static int id(String name){
            return getId("id", name);
        }

        public static final int ixlalia_wthu_progress_view = id("ixlalia_wthu_progress_view");
        public static final int ixlalia_wthu_progress_tips = id("ixlalia_wthu_progress_tips");
    }

    public static final class layout {
        private static int id(String name){
            return getId("layout", name);
        }

        public static final int ixlalia_wthu_activity = id("ixlalia_wthu_activity");
    }
}
