/*
 * Loads every virus record only to collect its hash, so time and memory grow with the table. The
 * list keeps the query's row order, including any duplicate or null hashes.
 */
package clean;

import android.content.Context;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The file hashes of the virus records kept in the antivirus database. Runs off the main thread, as
 * Room requires.
 */
public class AvHashLoader {
    public static List<String> load(Context context) {
        List<String> hashes = new ArrayList<>();
        for (VirusEntity entity : AntivirusDatabaseHolder.getDatabase().virusDao()
                .queryRecords(new SimpleSQLiteQuery("select * from virus"))) {
            hashes.add(entity.fileHash);
        }
        return hashes;
    }
}
