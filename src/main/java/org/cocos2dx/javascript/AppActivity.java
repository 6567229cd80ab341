/*
 * Launcher activity that passes every lifecycle, window, permission, result and saved-state
 * callback to SdkInterface, together with itself, so the SDK code acts on the live activity. Each
 * override calls super first and SdkInterface second, so the SDK sees the activity already in its
 * new state. Back is the one exception: super is not called there, so the activity does not finish
 * on its own, and leaving is left to SdkInterface.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The one activity: hosts the game's WebView. Every lifecycle call goes to SdkInterface.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved Bundle is null on a fresh start and non-null after the system recreates the
        // activity; init receives it either way.
        SdkInterface.init(this, savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkInterface.onRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkInterface.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkInterface.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkInterface.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Activity does not replace getIntent on its own here, so SdkInterface sees the new intent
        // only through this argument.
        SdkInterface.onNewIntent(this, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SdkInterface.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkInterface.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkInterface.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkInterface.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Whatever SdkInterface adds to outState comes back in onCreate's savedInstanceState and
        // in onRestoreInstanceState.
        SdkInterface.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SdkInterface.onRestoreInstanceState(this, savedInstanceState);
    }

    /**
     * Without super the activity never finishes here. When the SDK shows no dialog of its own, the
     * no-argument SdkInterface.onBackPressed takes over.
     */
    @Override
    public void onBackPressed() {
        // SdkInterface answers true when the SDK shows its own exit dialog.
        if (!SdkInterface.onBackPressed(this)) SdkInterface.onBackPressed();
    }
}
