package com.miletix.filesgo.ui.splash;

import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.os.SystemClock;
import android.widget.TextView;
import clean.PrefsStore;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import java.io.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DbgScratchTest {
    @Test
    public void a() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_cancel_confirm).performClick();
        for (int i = 0; i < 20; i++) {
            System.out.println(SystemClock.uptimeMillis() + " " + System.currentTimeMillis() + " " + ((TextView) d.findViewById(R.id.tv_progress_desc)).getText() + " " + ((TextView) d.findViewById(R.id.tv_progress)).getText());
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
    }
    @Test
    public void b() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
        shadowOf(app).grantPermissions(MainActivity.REQUIRED_PERMISSIONS);
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "juhe_ads_config.prop"))) { out.write("show_splash_ad=1\n"); }
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 12; i++) {
            System.out.println(SystemClock.uptimeMillis() + " " + shadowOf(s).getNextStartedActivity());
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
    }
}
