/*
 * Requests Android runtime permissions through a small builder. with() creates the builder,
 * permission() collects permission names without duplicates, and request() checks them against the
 * manifest. If nothing is denied, request() reports success at once; otherwise it hands the denied
 * names to a headless PermissionFragment. The fragment asks the system, collects the result, and
 * may ask again for the names that are still denied. It removes itself before calling the callback
 * at most once, with either hasPermission or noPermission. Static helpers check grants and open
 * the app's settings page.
 */
package com.sdk.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态权限申请
 * XXPermissions.with(activity).constantRequest().permission(Permission.Group.STORAGE).request(callback)
 */
public final class XXPermissions {

    private final Activity mActivity;
    /**
     * Keeps insertion order, and permission() skips names already present, so adding STORAGE twice
     * yields two entries, not four.
     */
    private final ArrayList<String> mPermissions = new ArrayList<String>();
    private boolean mConstant;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /**
     * 被拒绝后继续申请，直到授权或者被永久拒绝
     */
    public XXPermissions constantRequest() {
        mConstant = true;
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            for (String p : group) {
                if (!mPermissions.contains(p)) {
                    mPermissions.add(p);
                }
            }
        }
        return this;
    }

    /**
     * 申请权限。权限未在清单文件中注册时抛出 ManifestRegisterException。
     */
    public void request(OnPermission call) {
        // Runs before any grant check, so an undeclared permission throws even when every other
        // permission is already granted.
        checkManifest(mActivity, mPermissions);
        ArrayList<String> denied = getDenied(mActivity, mPermissions);
        if (denied.isEmpty()) {
            // Called synchronously on the caller's thread, with a copy of every requested
            // permission rather than only the ones just checked.
            call.hasPermission(new ArrayList<String>(mPermissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        // KEY_ALL carries every requested name for the success callback, and KEY_ASK carries only
        // the currently denied names to request.
        args.putStringArrayList(PermissionFragment.KEY_ALL, new ArrayList<String>(mPermissions));
        args.putStringArrayList(PermissionFragment.KEY_ASK, denied);
        args.putBoolean(PermissionFragment.KEY_CONSTANT, mConstant);
        fragment.setArguments(args);
        // The callback is passed through a field, not the Bundle, so it is lost if the system
        // recreates the fragment.
        fragment.mCallback = call;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state; the add itself happens asynchronously.
        mActivity.getFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.TAG)
                .commitAllowingStateLoss();
    }

    public static boolean isHasPermission(Context context, String[]... groups) {
        for (String[] group : groups) {
            for (String p : group) {
                if (!isGrantedPermission(context, p)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isGrantedPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so every name counts as granted.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 打开本应用的设置页面
     */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static ArrayList<String> getDenied(Context context, List<String> permissions) {
        ArrayList<String> denied = new ArrayList<String>();
        for (String p : permissions) {
            if (!isGrantedPermission(context, p)) {
                denied.add(p);
            }
        }
        return denied;
    }

    private static void checkManifest(Context context, List<String> permissions) {
        String[] declared = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions lists this package's uses-permission entries and is null when
            // there are none.
            declared = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            XLog.v("checkManifest " + e);
        }
        if (declared == null || declared.length == 0) {
            // When no permissions are declared at all, the exception carries null instead of a
            // name, even for an empty request.
            throw new ManifestRegisterException(null);
        }
        List<String> list = Arrays.asList(declared);
        for (String p : permissions) {
            if (!list.contains(p)) {
                throw new ManifestRegisterException(p);
            }
        }
    }

    /**
     * 不显示界面的 Fragment，代替 Activity 接收权限申请结果
     */
    public static final class PermissionFragment extends Fragment {

        public static final String TAG = "com.sdk.utils.XXPermissions.PermissionFragment";
        static final String KEY_ALL = "all";
        static final String KEY_ASK = "ask";
        static final String KEY_CONSTANT = "constant";
        private static final int REQUEST_CODE = 0x5A01;

        OnPermission mCallback;
        private ArrayList<String> mAsking;//正在申请的权限

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (mCallback == null) {
                //被系统重建，已没有回调
                remove();
                return;
            }
            // mAsking stays set after the first request, so a repeated onActivityCreated on the
            // same instance does not ask twice.
            if (mAsking == null) {
                ask(getArguments().getStringArrayList(KEY_ASK));
            }
        }

        private void ask(ArrayList<String> permissions) {
            mAsking = permissions;
            // Only reached when something is denied, which cannot happen below API 23 because
            // isGrantedPermission returns true there; Fragment.requestPermissions itself needs API
            // 23.
            requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Ignores results with another request code, and results that arrive after the
            // callback has already been used or lost.
            if (requestCode != REQUEST_CODE || mCallback == null) {
                return;
            }
            ArrayList<String> denied = new ArrayList<String>();
            if (permissions == null || permissions.length == 0) {
                //申请被打断，按全部拒绝处理
                denied.addAll(mAsking);
            } else {
                for (int i = 0; i < permissions.length; i++) {
                    // A missing grant entry counts as denied; for example, permissions {A, B} with
                    // grantResults {GRANTED} marks B as denied.
                    if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permissions[i]);
                    }
                }
            }
            if (denied.isEmpty()) {
                // The callback is kept in a local variable because remove() clears mCallback,
                // which also stops any later result from calling it again.
                OnPermission call = mCallback;
                remove();
                call.hasPermission(getArguments().getStringArrayList(KEY_ALL), true);
                return;
            }
            boolean quick = false;//有权限被永久拒绝
            for (String p : denied) {
                // A denied permission for which shouldShowRequestPermissionRationale returns false
                // is taken as permanently refused, and one such permission is enough to set quick.
                if (!shouldShowRequestPermissionRationale(p)) {
                    quick = true;
                    break;
                }
            }
            // In constant mode only the still-denied names are asked again; this repeats until all
            // are granted or one is marked permanent.
            if (getArguments().getBoolean(KEY_CONSTANT) && !quick) {
                //继续申请被拒绝的权限
                ask(denied);
                return;
            }
            OnPermission call = mCallback;
            remove();
            call.noPermission(denied, quick);
        }

        private void remove() {
            mCallback = null;
            // getFragmentManager() is null when the fragment is not attached, and then there is
            // nothing to remove.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
