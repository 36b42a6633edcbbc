/*
 * Drives HomeFragment.cardCallback.onCardClick with card objects inside a fully set-up
 * MainActivity. It checks which screen each card starts, with which request code and extras, and
 * what it logs under the "Analytics" tag. Before each test the singletons of ScanResult, ImageDao
 * and EventBus are cleared by reflection, so no state carries over between tests. The test then
 * registers itself on the fresh default EventBus to catch NotificationCleanEvent posts. Started
 * screens are read back from Robolectric's shadow of the activity, one intent per tap.
 */
package clean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.miletix.filesgo.R;
import com.miletix.filesgo.db.image.ImageDao;
import com.miletix.filesgo.db.image.ImageRecord;
import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity;
import com.miletix.filesgo.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Card taps through HomeFragment.cardCallback and the chain it builds. */
@RunWith(RobolectricTestRunner.class)
public class CleanChainTest {
    /**
     * Filled by onEvent while this test is registered on the bus.
     */
    private final List<Object> events = new ArrayList<>();
    private MainActivity main;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        for (Class<?> c : new Class<?>[]{ScanResult.class, ImageDao.class, EventBus.class}) {
            // EventBus keeps its singleton in "defaultInstance", the other two classes in
            // "instance".
            Field f = c.getDeclaredField(c == EventBus.class ? "defaultInstance" : "instance");
            f.setAccessible(true);
            // An existing ImageDao is closed before its reference is dropped, so the next
            // getInstance opens a new one.
            if (f.get(null) != null && c == ImageDao.class) {
                ImageDao.getInstance().close();
            }
            f.set(null, null);
        }
        // Stored before the activity is built so its startup already sees the agreement as
        // accepted.
        PrefsStore.putBoolean(RuntimeEnvironment.getApplication(), "key_has_agreement_splash", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Registers on the new default bus created after the reset; tearDown unregisters so the
        // next test's bus starts empty.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(NotificationCleanEvent e) {
        events.add(e);
    }

    private IntentForResult tap(CleanItemData card) {
        home.cardCallback.onCardClick(card);
        // Null when the tap started nothing for a result.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /**
     * A card with only a chosen type, for taps where the card's own class doesn't matter.
     */
    private static BaseItem card(final int type) {
        return new BaseItem() {
            @Override
            public int getType() {
                return type;
            }
        };
    }

    private String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Analytics");
        // Newest entry under the tag; this throws if nothing was logged.
        return logs.get(logs.size() - 1).msg;
    }

    /** Summary cards open their cleaner with the card type as request code; others end the chain. */
    @Test
    public void summaryCardsOpenTheirCleaner() throws Exception {
        // Each row pairs a summary card with the simple class name of the activity its tap is
        // expected to start.
        Object[][] cases = {
                {new PhotoItem(), "AppCleanActivity"},
                {new ResultItem(), "AppCleanActivity"},
                {new VideoItem(), "AppCleanActivity"},
                {new SecurityItem(), "VideoCleanerActivity"},
                {new AppCleanItem(), "AppCleanActivity"},
                {new AudioItem(), "AudioCleanerActivity"},
                {new DownloadItem(), "DownLoadCleanerActivity"},
                {new ApkFileItem(), "AppManagerActivity"},
                {new DocItem(), "DocCleanerActivity"},
                {new LargeFileItem(), "LargeFileActivity"},
                {new DuplicateItem(), "DuplicateCleanerActivity"},
                {new LowImageItem(), "LowImageActivity"}};
        for (Object[] c : cases) {
            BaseItem card = (BaseItem) c[0];
            // total is 100 plus the card type, so for example a type-37 card must log a message
            // ending in "137]".
            ScanResult.ScanSummary summary = new ScanResult.ScanSummary(1000);
            summary.total = 100 + card.getType();
            // Sets every public ScanSummary field on the card, whatever the field is called.
            for (Field f : card.getClass().getFields()) {
                if (f.getType() == ScanResult.ScanSummary.class) {
                    f.set(card, summary);
                }
            }
            IntentForResult started = tap(card);
            assertTrue(started.intent.getComponent().getClassName().endsWith("." + c[1]));
            assertEquals(card.getType(), started.requestCode);
            // The tapped card's summary must become ScanResult's current one.
            assertSame(summary, ScanResult.getInstance().getCurrent());
            assertTrue(lastLog(), lastLog().startsWith("logCardValue") && lastLog().endsWith(summary.total + "]"));
            // Only type 37 carries key_intent_from_code 102, and only type 35 carries from_source
            // 2; the rest leave both unset, which reads as 0 here.
            assertEquals(card.getType() == 37 ? 102 : 0, started.intent.getIntExtra("key_intent_from_code", 0));
            assertEquals(card.getType() == 35 ? 2 : 0, started.intent.getIntExtra("from_source", 0));
        }
        shadowOf(main).clearNextStartedActivities();
        // A plain BaseItem has no target, so nothing is started at all.
        assertNull(tap(new BaseItem()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void imageCardOpensCleanerAfterTheQuery() throws Exception {
        // Seeds one image record under 21 so the image card's query has a path to hand on.
        ImageDao.getInstance().replace(21, Arrays.asList(new ImageRecord("/sdcard/a.jpg", 5, 21, 1)));
        ImageItem card = new ImageItem();
        card.imageFile = new ScanResult.ScanSummary(1014);
        home.cardCallback.onCardClick(card);
        IntentForResult started = null;
        // The image card starts its screen only after a background query, so the main looper is
        // idled in 10 ms steps for up to 200 tries, about two seconds.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            started = shadowOf(main).getNextStartedActivityForResult();
        }
        assertEquals(ImageCleanerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The image card opens its cleaner with request code 13.
        assertEquals(13, started.requestCode);
        assertSame(card.imageFile, ScanResult.getInstance().getCurrent());
        assertEquals("/sdcard/a.jpg", ImageCleanerActivity.pendingImages.get(0).path);
    }

    /** Junk cards 1 and 2: the home's permission dialog while storage is not granted, else the junk scan. */
    @Test
    public void junkCardsWaitForStorage() {
        // Dialog count before the tap, to show that one dialog appears and that the granted case
        // adds none.
        int shown = ShadowDialog.getShownDialogs().size();
        assertNull(tap(new JunkItem()));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertSame(main, ((PermissionDialog) ShadowDialog.getLatestDialog()).activity);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // Once storage is granted, the junk card of type 2 skips the dialog and starts the junk
        // scan directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.cardCallback.onCardClick(card(2));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.rubbish.scanner.base.RubbishCleanScanActivity", started.getComponent().getClassName());
        assertEquals("HomePage", started.getStringExtra("key_statistic_constants_from_source"));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    /** Boost, antivirus, app lock, notification cleaner and uninstall cards. */
    @Test
    public void toolCardsOpenTheirScreens() {
        AppOpsManager ops = (AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE);
        // Usage access is refused first, so the uninstall log below holds nulls and a 0 flag.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), main.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        IntentForResult boost = tap(new BoostItem());
        assertEquals("com.miletix.filesgo.ui.boost.NotificationBoostActivity", boost.intent.getComponent().getClassName());
        assertEquals(3, boost.requestCode);
        String[][] cases = {{"4", "AntiVirusFastScanActivity"}, {"5", "AppLockPasswordInitActivity"},
                {"6", "com.notification.nc.NotificationCleanActivity"}, {"33", "AppManagerActivity"}};
        for (String[] c : cases) {
            // Type 33 needs an AppListItem; the other types use plain typed cards.
            home.cardCallback.onCardClick(c[0].equals("33") ? new AppListItem() : card(Integer.parseInt(c[0])));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertTrue(started.toString(), started.getComponent().getClassName().contains(c[1]));
        }
        // The notification card also sets the first-entry flag and posts exactly one
        // NotificationCleanEvent.
        assertTrue(PrefsStore.getBoolean(main, "first_enter_nc_func", false));
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof NotificationCleanEvent);
        assertEquals("logClickDetail [HomePage, Uninstall, null, null, 0, null]", lastLog());
        // With usage access the uninstall card logs its time and count.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), main.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        AppListItem apps = new AppListItem();
        apps.timeMillis = 9;
        apps.count = 4;
        home.cardCallback.onCardClick(apps);
        // With usage access allowed, the log carries the card's timeMillis 9, flag 1 and count 4.
        assertEquals("logClickDetail [HomePage, Uninstall, null, 9, 1, 4]", lastLog());
    }
}
