/*
 * Keeps a battery-saver flag in PrefsStore and shows a screen with the current charge and charging
 * state. Other code flips the flag through setEnabled and opens the screen with start, which
 * passes the entry source as an extra. onCreate reads the last battery broadcast once, so the text
 * does not update while the screen stays open.
 */
package com.batterysave.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.recycler.BaseRecyclerViewActivity;

import clean.PrefsStore;

/**
 * Battery saver: a stored on/off switch, and a screen with the battery level and charging state.
 */
public class SavePowerActivity extends BaseRecyclerViewActivity {

    public static boolean isEnabled(Context context) {
        return PrefsStore.getBoolean(context, "save_power_enabled", false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        PrefsStore.putBoolean(context, "save_power_enabled", enabled);
    }

    public static void start(Activity activity, String from) {
        Intent intent = new Intent(activity, SavePowerActivity.class);
        intent.putExtra("key_statistic_constants_from_source", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.cards_power_title);
        // A null receiver returns the sticky ACTION_BATTERY_CHANGED intent without registering
        // anything.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = -1;
        int status = -1;
        if (battery != null) {
            // Multiplying before dividing keeps integer precision: level 150 with scale 200 gives
            // 75.
            level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100
                    / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        }
        // A full battery counts as charging.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        // The text is added at index 1 of the list's parent, after that parent's first child.
        TextView text = new TextView(this);
        text.setText(getString(R.string.cards_power_level, level) + "  "
                + getString(charging ? R.string.cards_power_charging : R.string.cards_power_not_charging));
        ((ViewGroup) recyclerView.getParent()).addView(text, 1);
    }
}
