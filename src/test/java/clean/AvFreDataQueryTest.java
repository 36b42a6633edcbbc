/*
 * Builds a small SQLite virus table in the app's files dir and writes that database's file name
 * into the "fre_av_data" stream. It then checks that AvFreDataQuery finds records by each AvInfo's
 * fileHash. Lookups are probed before any data exists, with the stream pointing at a deleted file,
 * and with hashes that are null, absent or contain a quote.
 */
package clean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cleanapp.av.lib.bean.AvInfo;
import com.cleanapp.av.lib.bean.VirusRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AvFreDataQueryTest {
    /** A virus database file in the files dir, named by the cloud stream "fre_av_data". */
    public static void freDb(Context c, String... hashes) throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(c.getFileStreamPath("fre.db"), null);
        db.execSQL("create table if not exists virus (file_hash text, virus_name text, danger_level integer)");
        for (String h : hashes) {
            // Bound arguments let a hash like "d'e" be stored as written; every row gets the same
            // name and danger level 2.
            db.execSQL("insert into virus values (?, 'Trojan.X', 2)", new Object[]{h});
        }
        db.close();
        // Mode 0 writes a private file and replaces old contents, so each call leaves the stream
        // naming "fre.db" once.
        try (FileOutputStream o = c.openFileOutput("fre_av_data", 0)) {
            o.write("fre.db".getBytes());
        }
    }

    static AvInfo hashed(String hash) {
        AvInfo info = new AvInfo();
        info.fileHash = hash;
        return info;
    }

    @Test
    public void findsRecordsByHash() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        AvInfo a = hashed("abc");
        assertNull(AvFreDataQuery.findVirusInfo(c, a));
        freDb(c);
        // The stream still names a file that no longer exists, and the lookup must yield null
        // rather than fail.
        c.getFileStreamPath("fre.db").delete();
        assertNull(AvFreDataQuery.findVirusInfo(c, a));

        freDb(c, "abc", "d'e", "zzz");
        VirusRecord r = AvFreDataQuery.findVirusInfo(c, a);
        assertEquals("abc", r.fileHash);
        assertEquals("Trojan.X", r.virusName);
        assertEquals(2, r.dangerLevel);
        assertNull(AvFreDataQuery.findVirusInfo(c, null));
        assertNull(AvFreDataQuery.findVirusInfo(c, new AvInfo()));
        assertNull(AvFreDataQuery.findVirusInfo(c, hashed("abd")));
        // Of the four inputs only "abc" and "d'e" match; null is skipped and "x" is absent, giving
        // 2.
        assertEquals(2, AvFreDataQuery.queryVirusInfos(c, Arrays.asList(a, null, hashed("d'e"), hashed("x"))).size());
    }
}
