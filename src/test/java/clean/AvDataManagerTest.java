/*
 * Tests AvDataManager's startup load, its list and guide state, and the VirusScanStatus codes, and
 * shares helpers with the other antivirus tests. reset rebuilds the database handle and the
 * manager store by reflection and waits for init to finish. bg runs code off the main thread and
 * rethrows its failure, and info builds an entry.
 */
package clean;

import android.content.Context;

import androidx.room.RoomDatabase;

import bolts.Task;

import com.cleanapp.av.lib.bean.AvInfo;
import com.miletix.filesgo.utils.ThreatUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AvDataManagerTest {
    private final Context c = RuntimeEnvironment.getApplication();

    /** A new database handle and state store for this test's app, loaded as App.onCreate does. */
    public static void reset() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        PrefsStore.putBoolean(c, "key_has_agreement_splash", true);
        // Closing and clearing the cached instance makes the next getDatabase open a new handle.
        Field db = AntivirusDatabaseHolder.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((RoomDatabase) db.get(null)).close();
        }
        db.set(null, null);
        Field f = AvDataManager.class.getDeclaredField("store");
        f.setAccessible(true);
        // store is replaced by a new object from its private no-argument constructor, so earlier
        // in-memory state is dropped.
        Constructor<?> k = f.getType().getDeclaredConstructor();
        k.setAccessible(true);
        Object store = k.newInstance();
        f.set(null, store);
        Field done = f.getType().getDeclaredField("initDone");
        done.setAccessible(true);
        AvDataManager.init(c);
        // Polls every 10 ms until the background part of init sets initDone.
        while (!done.getBoolean(store)) {
            Thread.sleep(10);
        }
    }

    /** Room refuses the main thread. */
    public static void bg(Runnable r) throws Exception {
        Task<Object> t = Task.callInBackground(() -> {
            r.run();
            return null;
        });
        // The task's error is rethrown, so an assertion that fails inside r fails the test.
        t.waitForCompletion();
        if (t.isFaulted()) {
            throw t.getError();
        }
    }

    public static AvInfo info(String key, int threatLevel) {
        AvInfo info = new AvInfo();
        info.key = key;
        info.threatLevel = threatLevel;
        return info;
    }

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void initLoadsStoredEntriesAndHashes() throws Exception {
        AvInfo w = info("w", 1);
        w.whitelisted = true;
        new AvInfoStore().saveAll(Arrays.asList(w, info("t", 1)));
        bg(() -> {
            VirusEntity v = new VirusEntity();
            v.fileHash = "h1";
            AntivirusDatabaseHolder.getDatabase().virusDao().insertAll(v);
        });
        // Reloading after the writes shows what init reads back from storage.
        reset();
        assertTrue(AvDataManager.containsHash("h1"));
        assertFalse(AvDataManager.containsHash("h2") || AvDataManager.containsHash(""));
        assertEquals("t", AvDataManager.getAvInfoList().get(0).key);
        // The whitelisted w is stored but kept out of the list, which holds only t.
        assertEquals(1, AvDataManager.getAvInfoList().size());

        AvInfo t = info("T", 1);
        t.whitelisted = true;
        AvDataManager.addAvInfo(t);
        // T matches t by key regardless of case and replaces it. Because T is whitelisted, the
        // list is left empty while the store keeps w and T.
        assertTrue(AvDataManager.getAvInfoList().isEmpty());
        assertEquals(2, new AvInfoStore().loadAll().size());

        assertTrue(AvDataManager.shouldShowGuide());
        AvDataManager.setShowGuide(false);
        assertFalse(AvDataManager.shouldShowGuide());
        AvDataManager.setShowGuide(true);
        // Writing 0 under that preference key turns the guide off, just as setShowGuide(false)
        // did.
        AntiVirusPrefs.putInt(c, "key_show_anti_virus_guide", 0);
        assertFalse(AvDataManager.shouldShowGuide());
    }

    /** A call made right after init, before its background task has run, has the context. */
    @Test
    public void callRightAfterInitHasTheContext() throws Exception {
        Field f = AvDataManager.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(null);
        Field context = f.getType().getDeclaredField("context");
        context.setAccessible(true);
        // Clearing context and initDone imitates a store that init has not touched yet.
        context.set(store, null);
        Field done = f.getType().getDeclaredField("initDone");
        done.setAccessible(true);
        done.setBoolean(store, false);
        AvDataManager.init(c);
        // getLastScanTime runs before the background task may have finished and still returns 0,
        // so init has set the context before it returns.
        assertEquals(0L, AvDataManager.getLastScanTime());
        // Waiting for the task keeps it from running on into the next test.
        while (!done.getBoolean(store)) {
            Thread.sleep(10);
        }
    }

    @Test
    public void scanStatePrecedence() {
        AvInfo w = info("w", 1);
        w.whitelisted = true;
        AvDataManager.setAvInfoList(new ArrayList<>(Arrays.asList(w)));
        // Codes traced: whitelisted only before any scan gives 0, and scanned with an empty list
        // gives 1. Scanned with only w gives 6, and with the scan time 71 hours (255,600,000 ms)
        // back it gives 2. Then a clean a gives 5, b at level 1 gives 3, and B at level 2 gives 4.
        assertEquals(0, VirusScanStatus.getStatus(c));
        AvDataManager.markScanned();
        AvDataManager.setAvInfoList(new ArrayList<>());
        assertEquals(1, VirusScanStatus.getStatus(c));
        AvDataManager.setAvInfoList(new ArrayList<>(Arrays.asList(w)));
        assertEquals(6, VirusScanStatus.getStatus(c));
        AvDataManager.setLastScanTime(System.currentTimeMillis() - 71 * 3600_000L);
        AvDataManager.setAvInfoList(new ArrayList<>(Arrays.asList(w)));
        assertEquals(2, VirusScanStatus.getStatus(c));
        AvDataManager.updateAvInfo(info("a", 0));
        assertEquals(5, VirusScanStatus.getStatus(c));
        AvDataManager.updateAvInfo(info("b", 1));
        assertEquals(3, VirusScanStatus.getStatus(c));
        // Same key, any case: replaced, not added.
        AvDataManager.updateAvInfo(info("B", 2));
        assertEquals(4, VirusScanStatus.getStatus(c));
        AvInfo risky = info("b", 0);
        risky.riskCount = 1;
        // A level 0 entry with a risk count that replaces b leaves the code at 4.
        AvDataManager.updateAvInfo(risky);
        assertEquals(4, VirusScanStatus.getStatus(c));
        assertEquals(3, AvDataManager.getAvInfoList().size());
        assertEquals(0, VirusScanStatus.getThreatCount());
        // The list holds w, a and b. getThreatCount gives 0, while ThreatUtils counts one pending
        // threat.
        assertEquals(1, ThreatUtils.getPendingThreatCount(c));
    }
}
