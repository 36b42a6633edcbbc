/*
 * Uses the Room database from AntivirusDatabaseHolder on a background task. It checks the abnormal
 * table's LIKE counts, the AvInfo list built from its rows, a raw query and a hash delete on the
 * virus table, and finally that the antivirus.db file exists.
 */
package clean;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.cleanapp.av.lib.bean.AvInfo;
import com.cleanapp.av.lib.db.database.AntivirusDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AntivirusDatabaseHolderTest {
    @Before
    public void setUp() throws Exception {
        // Gives this test a new database handle and a new manager store.
        AvDataManagerTest.reset();
    }

    @Test
    public void abnormalAndVirusTables() throws Exception {
        AvDataManagerTest.bg(() -> {
            AntivirusDatabase db = AntivirusDatabaseHolder.getDatabase();
            AbnormalDao dao = db.abnormalDao();
            AbnormalEntity app = new AbnormalEntity();
            app.packageFileTag = "tag_a";
            app.packageName = "com.x";
            app.status = 1;
            AbnormalEntity file = new AbnormalEntity();
            file.packageFileTag = "tag_b";
            file.filePath = "/sdcard/x.apk";
            dao.insertAll(app, file);
            // In LIKE, _ and % are wildcards, so tag_% matches both tags. Only the app row has
            // status 1, so the count with 1 is one, and com.x with 0 finds nothing.
            assertEquals(1, dao.countByFileTag("tag_%", 1));
            assertEquals(1, dao.countByFileTag("tag_b", 0));
            assertEquals(1, dao.countByFilePath("%x.apk", 0));
            assertEquals(0, dao.countByPackageName("com.x", 0));
            assertEquals(1, dao.countByPackageName("com.%", 1));
            List<AvInfo> infos = new AvInfoLoader().load();
            // The package row loads as type 1, keyed by its package name, and the file row as type
            // 2, keyed by its path, in insertion order.
            assertEquals(Arrays.asList(1, 2), Arrays.asList(infos.get(0).type, infos.get(1).type));
            assertEquals(Arrays.asList("com.x", "/sdcard/x.apk"), Arrays.asList(infos.get(0).key, infos.get(1).key));

            VirusDao v = db.virusDao();
            VirusEntity h1 = new VirusEntity();
            h1.fileHash = "h1";
            h1.dangerLevel = 1;
            VirusEntity h2 = new VirusEntity();
            h2.fileHash = "h2";
            v.insertAll(h1, h2);
            List<VirusEntity> one = v.queryRecords(new SimpleSQLiteQuery(
                    "select file_hash from virus where danger_level = ?", new Object[]{1}));
            assertEquals(1, one.size());
            assertEquals("h1", one.get(0).fileHash);
            // The hash zz is not stored and removes nothing, so only h2 remains.
            v.deleteByHashes(new String[]{"h1", "zz"});
            assertEquals(Arrays.asList("h2"), AvHashLoader.load(null));
        });
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("antivirus.db").exists());
    }
}
