/*
 * Looks up virus records for file hashes in a read-only SQLite database whose file name is read
 * from the "fre_av_data" stream of CloudFileStore. queryVirusInfos collects the non-empty hashes,
 * opens that database from the app's files directory, runs an IN query on virus.file_hash and
 * reads each row into a VirusRecord. findVirusInfo does the same for one entry and returns the
 * first record or null.
 */
package clean;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cleanapp.av.lib.bean.AvInfo;
import com.cleanapp.av.lib.bean.VirusRecord;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.cloud.library.CloudFileStore;

public class AvFreDataQuery {
    private static AvLogger logger = new AvLogger("AvFreData");

    public static VirusRecord findVirusInfo(Context context, AvInfo target) {
        ArrayList<VirusRecord> results = new ArrayList<VirusRecord>();
        if (target != null && !StringUtils.isEmpty(target.fileHash)) {
            List<AvInfo> infos = new ArrayList<AvInfo>();
            infos.add(target);
            results.addAll(queryVirusInfos(context, infos));
        } else {
            return null;
        }
        if (results.size() <= 0) {
            return null;
        }
        return results.get(0);
    }

    public static List<VirusRecord> queryVirusInfos(Context context, List<AvInfo> infos) {
        ArrayList<VirusRecord> results = new ArrayList<VirusRecord>();
        // Null or empty input returns an empty list, never null; entries with null or empty hashes
        // are skipped below.
        if (infos == null || infos.size() <= 0) {
            return results;
        }
        InputStream assetStream = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            ArrayList<String> hashes = new ArrayList<>();
            for (AvInfo item : infos) {
                if (item != null && !StringUtils.isEmpty(item.fileHash)) {
                    hashes.add(item.fileHash);
                }
            }
            if (hashes.size() <= 0) {
                return results;
            }
            String joined = StringUtils.join(hashes, ",");
            String[] hashArray = StringUtils.split(joined, ",");
            assetStream = CloudFileStore.openStream("fre_av_data");
            // The stream's text is the database file name, which getFileStreamPath resolves inside
            // the app's private files directory.
            String dbPath = IOUtils.toString(assetStream, "utf-8");
            File file = context.getFileStreamPath(dbPath);
            db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
            cursor = DbQueryHelper.queryIn(db, "virus", "file_hash", hashArray);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    VirusRecord record = new VirusRecord();
                    record.readFrom(cursor);
                    results.add(record);
                }
            }
            return results;
        } catch (Exception e) {
            return results;
        } finally {
            // Resources are closed in reverse order of opening, and errors while closing are
            // ignored.
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
                if (assetStream != null) {
                    assetStream.close();
                }
            } catch (Exception ex) {
            }
        }
    }
}
