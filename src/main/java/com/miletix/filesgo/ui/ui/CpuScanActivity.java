/*
 * Takes the temperature from the temp extra and, when that is missing or not positive, reads the
 * thermal zones under thermalRoot. The value is shown in a TextView added to the list's parent,
 * with a fallback text when no positive reading exists.
 */
package com.miletix.filesgo.ui.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.recycler.BaseRecyclerViewActivity;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * Shows the CPU temperature: the handed "temp" extra when positive, else the hottest CPU thermal
 * zone of the device (any zone when none is typed as CPU).
 */
public class CpuScanActivity extends BaseRecyclerViewActivity {

    /** Folder of the device's thermal zones. */
    public static File thermalRoot = new File("/sys/class/thermal");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.cards_cpu_title);
        // Defaults to -1, so an absent extra falls through to readTemp.
        float temp = getIntent().getFloatExtra("temp", -1f);
        if (temp <= 0) {
            temp = readTemp();
        }
        TextView text = new TextView(this);
        // A reading of 0 or below, including the -1 from readTemp, shows the none text.
        text.setText(temp > 0 ? getString(R.string.cards_cpu_temp, temp) : getString(R.string.cards_cpu_none));
        ((ViewGroup) recyclerView.getParent()).addView(text, 1);
    }

    static float readTemp() {
        float cpu = -1, any = -1;
        // listFiles returns null when the folder is missing or unreadable, which gives -1.
        File[] zones = thermalRoot.listFiles();
        if (zones == null) {
            return -1;
        }
        for (File zone : zones) {
            try {
                // Each zone's temp file holds one number; a read or parse failure skips only that
                // zone.
                float t = Float.parseFloat(FileUtils.readFileToString(new File(zone, "temp"), "UTF-8").trim());
                // Most kernels report millidegrees.
                if (t > 1000) {
                    // 45000 becomes 45.0, while a value of 1000 or less is taken as degrees
                    // already.
                    t /= 1000;
                }
                any = Math.max(any, t);
                File type = new File(zone, "type");
                // A zone counts as CPU when its type text contains cpu in any letter case; the
                // hottest such zone wins.
                if (type.exists() && FileUtils.readFileToString(type, "UTF-8").toLowerCase().contains("cpu")) {
                    cpu = Math.max(cpu, t);
                }
            } catch (Exception ignored) {
                // not a zone, or no readable value
            }
        }
        // Zones of 38 and 52 with only the first typed as cpu give 38. With no cpu zone the
        // hottest of all, 52, is returned, or -1 when no zone was readable.
        return cpu > 0 ? cpu : any;
    }
}
