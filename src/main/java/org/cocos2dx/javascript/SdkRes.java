/*
 * Looks up resource ids by name at run time through Resources.getIdentifier, using the context and
 * package name stored by init, so init must run before any lookup. Each nested class fixes the
 * resource type for its id(name) helper, so string.id("title") asks for a string named title.
 * getIdentifier returns 0 when no such resource exists.
 */
package org.cocos2dx.javascript;

import android.content.Context;

public class SdkRes {
    private static String mPackageName;
    private static Context mContext;

    /**
     * Keeps the context statically; the package name is read once here and reused for every
     * lookup.
     */
    public static void init(Context context){
        mContext = context;
        mPackageName = mContext.getPackageName();
    }

    private static int getId(String type, String name){
        return mContext.getResources().getIdentifier(name, type, mPackageName);
    }

    public static final class string{
        private static int id(String name){
            return getId("string", name);
        }
    }

    public static final class color{
        private static int id(String name){
            return getId("color", name);
        }
    }

    public static final class drawable{
        private static int id(String name){
            return getId("drawable", name);
        }
    }

    public static final class mipmap{
        private static int id(String name){
            return getId("mipmap", name);
        }
    }

    public static final class style{
        private static int id(String name){
            return getId("style", name);
        }
    }

    public static final class id{
        private static int id(String name){
            return getId("id", name);
        }
    }

    public static final class layout{
        private static int id(String name){
            return getId("layout", name);
        }
    }

    public static final class xml{
        private static int id(String name){
            return getId("xml", name);
        }
    }
}
