/*
 * Shows that tapping the battery entry on MainActivity turns the saver on and starts
 * SavePowerActivity with a HomePage source extra. The battery state is sent as a sticky broadcast
 * before any activity exists, so it is still delivered to receivers registered later; the summary
 * text is read as the second child of the recycler view's parent.
 */
package com.batterysave.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import clean.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class SavePowerActivityTest {

    /** The battery shortcut turns the saver on and shows level and charging state. */
    @Test
    public void showsBatteryLevelAndCharging() {
        Context app = RuntimeEnvironment.getApplication();
        PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
        // Level 40 on a scale of 80 gives 40 * 100 / 80 = 50, shown as 50%; the charging status
        // adds the charging label.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 80)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(SavePowerActivity.isEnabled(app));
        main.findViewById(R.id.middle_battery).performClick();
        assertTrue(SavePowerActivity.isEnabled(app));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("HomePage", intent.getStringExtra("key_statistic_constants_from_source"));
        // The intent MainActivity started is reused so the activity gets the same extras as on
        // device.
        SavePowerActivity activity = Robolectric.buildActivity(SavePowerActivity.class, intent).setup().get();
        TextView text = (TextView) ((ViewGroup) activity.findViewById(R.id.recycler_view).getParent()).getChildAt(1);
        assertEquals("电量：50%  充电中", text.getText().toString());
    }
}
