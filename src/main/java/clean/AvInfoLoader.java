/*
 * Reads the whole table through a raw cursor rather than through the entity class. It maps five
 * columns by name into one AvInfo per row, in cursor order.
 */
package clean;

import android.database.Cursor;

import com.cleanapp.av.lib.bean.AvInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the abnormal entries of the antivirus database: an app (type 1) keyed by its package, a
 * file (type 2) keyed by its path. Runs off the main thread, as Room requires.
 */
public class AvInfoLoader {
    public List<AvInfo> load() {
        List<AvInfo> infos = new ArrayList<AvInfo>();
        Cursor cursor = AntivirusDatabaseHolder.getDatabase().query("select * from abnormal", null);
        try {
            while (cursor.moveToNext()) {
                AvInfo info = new AvInfo();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing,
                // which ends the load; the finally block still closes the cursor.
                info.packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
                // When StringUtils.isEmpty reports the package name empty, the row is a file.
                // Example: a null package_name with file_path /sdcard/a.apk gives type 2 and key
                // /sdcard/a.apk.
                info.type = StringUtils.isEmpty(info.packageName) ? 2 : 1;
                info.key = info.type == 1 ? info.packageName
                        : cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
                info.signature = cursor.getString(cursor.getColumnIndexOrThrow("package_signature"));
                info.fileHash = cursor.getString(cursor.getColumnIndexOrThrow("file_hash"));
                info.threatLevel = cursor.getInt(cursor.getColumnIndexOrThrow("danger_level"));
                infos.add(info);
            }
        } finally {
            // Closed in finally, so an exception thrown while reading does not leave the cursor
            // open.
            cursor.close();
        }
        return infos;
    }
}
