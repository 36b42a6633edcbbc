/*
 * Launches the app the way the launcher would and reports what the first screen shows. The main
 * looper is idled after setup so that posted work, such as a dialog, is in place before the views
 * are read. If a dialog is showing, its window replaces the activity's as the root for the
 * screenshot, and the root is measured and laid out at 720x1280 before it is drawn into the
 * bitmap.
 */
package com.miletix.filesgo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (README): does the host's part of a launch. Resolves the manifest's
 * MAIN/LAUNCHER activity, starts it as Android would, lets the main looper run, prints the texts
 * on screen (activity and dialog) and writes target/start-screen.png. No taps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Takes the first matching activity; an app with no launcher entry makes this throw
        // IndexOutOfBoundsException.
        String name = found.get(0).activityInfo.name;
        System.out.println("launcher activity: " + name);
        main.setClassName(RuntimeEnvironment.getApplication(), name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            root = dialog.getWindow().getDecorView();
            printTexts(root);
        }
        // Drawing needs a measured and laid-out view; the exact specs match the bitmap size, so
        // the whole root fits.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }

    /**
     * Walks the tree depth-first and skips a non-visible view together with its whole subtree. It
     * prints any non-empty TextView text, Button subclasses included.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
