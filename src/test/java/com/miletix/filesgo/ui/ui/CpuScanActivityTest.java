/*
 * Checks that the CPU screen, reached by clicking the CPU shortcut on the main screen, reports the
 * temperature of the hottest CPU thermal zone it can parse. The test points CpuScanActivity's
 * static thermalRoot at a folder under the app's files directory, first missing and then filled
 * with zone folders, and builds a new activity from the same intent for each state. The static
 * field is set back to the system path at the end because it outlives the test.
 */
package com.miletix.filesgo.ui.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.main.MainActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import clean.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class CpuScanActivityTest {

    /**
     * Builds a new activity from the intent and returns the text of the second child of the
     * recycler view's parent, the label the screen writes its reading into.
     */
    private String shown(Intent intent) {
        CpuScanActivity activity = Robolectric.buildActivity(CpuScanActivity.class, intent).setup().get();
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.recycler_view).getParent()).getChildAt(1))
                .getText().toString();
    }

    /** The CPU shortcut: the hottest CPU thermal zone, or that none could be read. */
    @Test
    public void showsTheCpuZoneTemperature() throws Exception {
        // Sets the agreement flag in PrefsStore before MainActivity is built, as the other tests
        // here do before opening a screen.
        PrefsStore.putBoolean(RuntimeEnvironment.getApplication(), "key_has_agreement_splash", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.middle_cpu).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "thermal");
        CpuScanActivity.thermalRoot = root;
        // The folder does not exist yet, so no zone can be read and the screen shows its "cannot
        // read CPU temperature" text.
        assertEquals("无法读取CPU温度", shown(intent));
        // Expected 45.5°C comes from cpu-0: 45500 read as millidegrees. The battery zone's 60000
        // would win if non-CPU zones counted, cpu-1's 41 stays below 45.5 whatever scale is
        // applied, and cpu-2's "n/a" must be skipped, not fail the read.
        String[][] zones = {{"battery", "60000"}, {"cpu-0", "45500"}, {"cpu-1", "41"}, {"cpu-2", "n/a"}};
        for (int i = 0; i < zones.length; i++) {
            FileUtils.writeStringToFile(new File(root, "zone" + i + "/type"), zones[i][0], "UTF-8");
            // Each temp value ends in a newline, so the reader must trim before parsing.
            FileUtils.writeStringToFile(new File(root, "zone" + i + "/temp"), zones[i][1] + "\n", "UTF-8");
        }
        assertEquals("CPU温度：45.5°C", shown(intent));
        CpuScanActivity.thermalRoot = new File("/sys/class/thermal");
    }
}
