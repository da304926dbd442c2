package com.welravia.global.video;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): launches the manifest's launcher activity with the platform stand-in
 * running, prints the texts on the screen and writes target/screen.png. On a first start the privacy
 * popup shows; it is printed, then accepted as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.startPlatform();
        Activity activity = AppRun.launch().get();
        Dialog popup = AppRun.shownDialog();
        if (popup != null) {
            System.out.println("[popup] " + AppRun.texts(popup.getWindow().getDecorView()));
            popup.findViewById(R.id.pop_tips_agree).performClick();
        }
        AppRun.waitFor(() -> !SPUtils.getInstance().getString("ipAddress").isEmpty());
        View screen = activity.getWindow().getDecorView();
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + AppRun.texts(screen));
        System.out.println("[platform] ipAddress=" + SPUtils.getInstance().getString("ipAddress")
                + " version=" + SPUtils.getInstance().getString("version"));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] target/screen.png");
    }
}
