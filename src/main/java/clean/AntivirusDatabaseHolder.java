/*
 * Builds one Room database file, "antivirus.db", the first time it is needed, using the context
 * from AppContextHolder. Double-checked locking on the volatile field keeps concurrent first calls
 * from building two instances; later calls return the same instance.
 */
package clean;

import android.content.Context;

import androidx.room.Room;

import com.cleanapp.av.lib.db.database.AntivirusDatabase;
import com.cleanapp.av.lib.helper.AppContextHolder;

public class AntivirusDatabaseHolder {
    private static volatile AntivirusDatabase instance;

    public static AntivirusDatabase getDatabase() {
        Context context = AppContextHolder.getContext();
        if (instance == null) {
            synchronized (AntivirusDatabaseHolder.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context, AntivirusDatabase.class, "antivirus.db")
                                .build();
                }
            }
        }
        return instance;
    }
}
