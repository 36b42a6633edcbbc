/*
 * Binds the home antivirus row to different AvInfo lists and scan states. It checks the status
 * text, the visibility of item_notify_clean, and what a tap on the row starts and logs.
 */
package clean;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cleanapp.av.lib.bean.AvInfo;
import com.cleanapp.av.ui.activity.AntiVirusFastScanActivity;
import com.miletix.filesgo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static clean.AvDataManagerTest.info;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntivirusViewHolderTest {
    private final AntivirusItem item = new AntivirusItem();
    private ItemViewHolder holder;

    @Before
    public void setUp() throws Exception {
        AvDataManagerTest.reset();
    }

    /**
     * Replaces the manager's list, rebinds the same holder and returns the status text.
     */
    private String row(AvInfo... infos) {
        AvDataManager.setAvInfoList(new ArrayList<>(Arrays.asList(infos)));
        holder.bind(item);
        return ((TextView) holder.itemView.findViewById(R.id.item_av_thread_count)).getText().toString();
    }

    @Test
    public void rowShowsStoredScanAndTapOpensScan() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        holder = (ItemViewHolder) new MainViewHolderFactory().createViewHolder(home, new FrameLayout(home), 4);
        // Routes the card's click through AntivirusHandler with the test activity, so the started
        // intent can be read from that activity.
        item.meta = card -> new AntivirusHandler().handle(home, card, card.getType(), null);
        AvInfo ok = info("ok", 0);
        // With no scan recorded, scanResult stays 0.
        assertEquals("未扫描", row(ok));
        assertEquals(0, item.scanResult);

        AvDataManager.markScanned();
        AvDataManager.setLastScanTime(System.currentTimeMillis() - 1000);
        assertEquals("安全", row(ok));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.item_notify_clean).getVisibility());
        AvInfo w = info("w", 2);
        w.whitelisted = true;
        AvInfo risky = info("r", 0);
        risky.riskCount = 1;
        // Three threats: a, b and the risky entry. ok has level 0 and no risk, and the whitelisted
        // w is left out.
        assertEquals("3 个威胁", row(ok, info("a", 1), info("b", 2), w, risky));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.item_notify_clean).getVisibility());
        // Five days plus one second back: 432,000,000 ms plus 1000.
        AvDataManager.setLastScanTime(System.currentTimeMillis() - 5 * 86400_000L - 1000);
        assertEquals("5 天未扫描", row(ok));

        // The tap comes after the five-day bind, and the logged card state reads x days no scan.
        holder.itemView.findViewById(R.id.root).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(AntiVirusFastScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("HomePage", scan.getStringExtra("AD_FROM_SOURCE"));
        assertEquals("HomePage", scan.getStringExtra("key_statistic_constants_from_source"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Analytics");
        assertTrue(logs.stream().anyMatch(l -> l.msg.equals("logCardState [Antivirus, null, HomePage, x days no scan]")));
    }
}
