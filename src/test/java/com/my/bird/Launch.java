/*
 * Renders the launcher screen once and writes it to target/screen.png, so the layout can be looked
 * at without a device. The launcher activity is found through the package manager, not named in
 * code, so the picture follows the manifest. Storage is granted before the build, so the screen
 * that comes up is the one after the user allows storage. The decor view is then drawn into a
 * bitmap and compressed.
 */
package com.my.bird;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app's launcher activity under Robolectric, the Android host here, with the
 * storage permissions granted as after the user's Allow, and saves a picture of the screen.
 * Not a test: `mvn -B test -Dtest=Launch` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class named by the launch Intent is loaded by reflection and checked to be an
        // Activity.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        View screen = Robolectric.buildActivity(main, launcher).setup().get().getWindow().getDecorView();
        // Runs pending main-thread work, such as the posted layout pass, so the view has its width
        // and height before the bitmap is sized.
        ShadowLooper.idleMainLooper();
        // With NATIVE graphics mode, drawing into this ARGB_8888 bitmap produces real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is resolved against the working directory; PNG is lossless, so the quality of
        // 100 has no effect.
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png);
    }
}
