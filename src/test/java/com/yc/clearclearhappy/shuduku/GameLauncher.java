package com.yc.clearclearhappy.shuduku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the game as Android's launcher does, with Robolectric as the host, and writes its screen
 * to target/screen.png. Run it with: mvn -q test -Dtest=GameLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

    /** Looks up the manifest's MAIN / LAUNCHER activity and brings it to the screen. */
    static ActivityController<? extends Activity> open() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).create().start().resume().visible();
    }

    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void launch() throws Exception {
        View screen = open().get().getWindow().getDecorView();
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            draw(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
