/*
 * Checks that the manifest declares WtApplication and uses AppActivity as the launcher. It also
 * checks that a first start through Host shows the splash and the UserTsDialog consent dialog
 * while SdkInterface is not yet initialized.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.sdk.Login.UserTsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class AppStartTest {

    @Test
    public void firstStartShowsTheSplashAndTheConsentDialog() {
        // the manifest's application and launcher activity
        assertTrue(RuntimeEnvironment.getApplication() instanceof WtApplication);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity looks the launcher up in the manifest Robolectric loaded, so renaming or
        // moving the activity class fails here.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(AppActivity.class.getName(), launcher.activityInfo.name);

        Host host = Host.start();
        assertTrue(SdkInterface.mFirstView.isShown());
        assertTrue(host.waitForDialog(UserTsDialog.class).isShowing());
        // mIsInit is expected to stay false while the consent dialog is waiting for an answer.
        assertFalse(SdkInterface.mIsInit);
    }
}
