package org.cocos2dx.javascript;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (start.sh): starts the app as the manifest declares it and plays only the host's part,
 * then prints the dialogs shown and the JS calls the page received and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RecordingWebView.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        Host host = Host.start();
        // the SDK's start-up answers come from the server on other threads
        host.waitFor("SDK start-up", () -> host.dialog() != null || SdkInterface.mIsInit);
        File out = screenshot(host, "target/screenshots/start.png");
        System.out.println("== splash " + (SdkInterface.mFirstView != null ? "showing" : "closed"));
        System.out.println("== screenshot " + out.getAbsolutePath());
        // the WebView gets the game's index.js: the splash closes and the page starts taking JS calls
        host.loadPage();
        host.page().getPackVersion();
        host.waitForJs("wtH5GetVerFinish");

        System.out.println("== dialogs shown");
        for (Dialog d : Host.shownDialogs()) {
            System.out.println(d.getClass().getName() + (d.isShowing() ? " (showing)" : ""));
        }
        System.out.println("== JS calls the page received");
        for (String call : Host.jsCalls()) System.out.println(call);
        System.out.println("== splash " + (SdkInterface.mFirstView != null ? "showing" : "closed"));
    }

    static File screenshot(Host host, String path) throws Exception {
        View decor = host.activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        decor.draw(canvas);
        Dialog top = host.dialog();
        if (top != null && top.isShowing()) {
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            View d = top.getWindow().getDecorView();
            canvas.save();
            canvas.translate((shot.getWidth() - d.getWidth()) / 2f, (shot.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        File out = new File(path);
        out.getParentFile().mkdirs();
        try (FileOutputStream fo = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        return out;
    }
}
