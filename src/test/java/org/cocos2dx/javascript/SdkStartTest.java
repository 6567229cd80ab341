/*
 * On a first start the SDK shows consent before it initialises. The test follows both agreement
 * links, declines, comes back through the second dialog and asks for login before init. It then
 * accepts and grants permissions, and checks that init ran and the deferred login ran once. A
 * separate test checks that XXPermissions rejects a permission the manifest does not declare. open
 * clicks a link and reads the URL the help dialog loaded.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.sdk.Login.UserTsDialog;
import com.sdk.Login.UserTsDialogTwo;
import com.sdk.regis.AccountHelpDialog;
import com.sdk.regis.one_keyRegisDialog;
import com.sdk.utils.PhoneUtil;
import com.sdk.utils.XXPermissions;
import com.sdk.utils.XoSdk;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SDK init on a first start: red-packet switch, consent dialogs, permissions, init, the login the page asked for early. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = RecordingWebView.class)
public class SdkStartTest {

    @Test
    public void firstStartAsksConsentThenInitsAndRunsTheEarlyLogin() {
        Host host = Host.start();
        UserTsDialog consent = host.waitForDialog(UserTsDialog.class);
        // The red-packet switch is set before consent is answered.
        assertTrue("mid 4005 answered: red packets open for game 254", XoSdk.isOpenRedpocket);
        assertFalse(SdkInterface.mIsInit);

        TextView text = (TextView) Host.view(consent, "userTsText");
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The consent text holds two clickable spans, the agreement first and privacy second.
        assertEquals(2, links.length);
        assertEquals("https://sdk.host.example/GameServer/sdk/yonghuxieyi.html", open(host, text, links[0]));
        assertEquals("https://sdk.host.example/GameServer/sdk/yinsi.html", open(host, text, links[1]));
        assertTrue(consent.isShowing());

        host.click(consent, "btnUserTsNo");
        // Declining shows UserTsDialogTwo.
        UserTsDialogTwo two = host.waitForDialog(UserTsDialogTwo.class);
        assertFalse(consent.isShowing());
        host.click(two, "btnUserTsYes"); // "btnUserTsNo" there quits the process
        // Its yes shows a new UserTsDialog, so consent is reassigned.
        consent = host.waitForDialog(UserTsDialog.class);
        assertFalse(two.isShowing());

        host.page().login(); // before init: deferred
        host.idle();
        // Login before init only sets mIsReqLogin. No register dialog is shown yet.
        assertTrue(SdkInterface.mIsReqLogin);
        assertEquals(0, Host.shownCount(one_keyRegisDialog.class));

        host.click(consent, "btnUserTsYes");
        // Permissions are asked through startActivityForResult, and peek leaves the intent in
        // place.
        host.waitFor("permission request", () -> shadowOf(host.activity).peekNextStartedActivityForResult() != null);
        String[] asked = shadowOf(host.activity).peekNextStartedActivityForResult().intent
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        Arrays.sort(asked); // Group.PHONE and Group.STORAGE
        assertEquals(Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE"), Arrays.asList(asked));
        // Granting the permissions lets init go ahead.
        host.answerFragmentPermissions(true);
        host.waitFor("SDK init", () -> SdkInterface.mIsInit);
        // IsStartApp becomes "1" once init has run.
        assertEquals("1", PhoneUtil.getStringValue(host.activity, "IsStartApp", "0"));

        host.waitForDialog(one_keyRegisDialog.class); // the deferred login ran, once
        host.idle();
        // The count is taken after a further idle, so the login ran only once, not twice.
        assertEquals(1, Host.shownCount(one_keyRegisDialog.class));
    }

    @Test
    public void aPermissionTheManifestLacksIsRefused() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            XXPermissions.with(a).permission(new String[]{"android.permission.CAMERA"}).request(null);
            fail("CAMERA is not in the manifest");
        } catch (RuntimeException e) {
            // The exception class is compared by simple name.
            assertEquals("ManifestRegisterException", e.getClass().getSimpleName());
            assertTrue(e.getMessage(), e.getMessage().startsWith("android.permission.CAMERA"));
        }
    }

    /** Clicks an agreement link; returns the page its AccountHelpDialog loads, and closes it. */
    private static String open(Host host, TextView text, ClickableSpan link) {
        // Clicking the span opens an AccountHelpDialog with a WebView.
        link.onClick(text);
        host.idle();
        AccountHelpDialog help = host.waitForDialog(AccountHelpDialog.class);
        // The URL is the last one the shadow WebView loaded.
        String url = shadowOf((WebView) Host.view(help, "help_web")).getLastLoadedUrl();
        host.click(help, "help_close");
        assertFalse(help.isShowing());
        return url;
    }
}
