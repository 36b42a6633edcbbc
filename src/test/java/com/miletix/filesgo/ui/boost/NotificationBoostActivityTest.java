/*
 * Checks that the boost screen lists the running apps other than this one, one row per package,
 * and that its end control kills them and updates the title. The shadow ActivityManager is given
 * three processes before the activity is built, since the list is filled during setup.
 */
package com.miletix.filesgo.ui.boost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import clean.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationBoostActivityTest {

    /** Lists the running apps but this one, ends them all and shows how many. */
    @Test
    public void endsTheRunningApps() {
        Context app = RuntimeEnvironment.getApplication();
        PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The app's own process must not be listed, and game2 is a second process of the same
        // package, so the expected row count is 1.
        RunningAppProcessInfo self = new RunningAppProcessInfo(app.getPackageName(), 1, null);
        RunningAppProcessInfo game = new RunningAppProcessInfo("com.example.game", 2, new String[]{"com.example.game"});
        RunningAppProcessInfo game2 = new RunningAppProcessInfo("com.example.game:remote", 3, new String[]{"com.example.game"});
        shadowOf(am).setProcesses(Arrays.asList(self, game, game2));
        NotificationBoostActivity activity = Robolectric.buildActivity(NotificationBoostActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = activity.findViewById(R.id.tv_title);
        ViewGroup bar = (ViewGroup) title.getParent();
        // The end control is taken as the last child of the bar holding the title.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // The shadow records the package last passed to killBackgroundProcesses, and the list is
        // left empty afterwards.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals("已结束 1 个应用", title.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
