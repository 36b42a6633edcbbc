/*
 * Every call round-trips the whole list through Gson and a single preference, so there is no copy
 * in memory. save is a read-modify-write of that list.
 */
package clean;

import com.cleanapp.av.lib.bean.AvInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the antivirus entries as JSON in the preferences, so every store reads what was last saved.
 */
public class AvInfoStore {
    private static final String KEY = "key_av_info_list";

    public List<AvInfo> loadAll() {
        String json = PrefsUtils.getString(AppContext.getContext(), KEY, null);
        // A missing preference gives an empty list that callers may modify.
        if (json == null) {
            return new ArrayList<AvInfo>();
        }
        // The TypeToken keeps the element type, so Gson builds AvInfo objects rather than maps. A
        // stored JSON "null" parses to null, which save treats as an empty list.
        return new Gson().fromJson(json, new TypeToken<List<AvInfo>>() {
        }.getType());
    }

    public void saveAll(List<AvInfo> infos) {
        PrefsUtils.putString(AppContext.getContext(), KEY, new Gson().toJson(infos));
    }

    /** Replaces the stored entry with the same key, ignoring case, or adds it. */
    public void save(AvInfo info) {
        List<AvInfo> infos = loadAll();
        if (infos == null) {
            infos = new ArrayList<AvInfo>();
        }
        for (Iterator<AvInfo> it = infos.iterator(); it.hasNext(); ) {
            AvInfo old = it.next();
            // Removing through the iterator avoids ConcurrentModificationException. Every matching
            // entry is removed, so duplicates collapse into the new one, which is appended at the
            // end.
            if (old.key != null && old.key.equalsIgnoreCase(info.key)) {
                it.remove();
            }
        }
        infos.add(info);
        saveAll(infos);
    }
}
