/*
 * Static methods that all delegate to one AvDataCache, which keeps scan results in memory, writes
 * them to AvInfoStore and keeps scan flags and times in preferences. init starts a background load
 * that splits stored entries into whitelisted and other lists and loads the hash list; until that
 * finishes, getters load on demand. setAvInfoList and updateAvInfo save the list and then store a
 * recomputed scan state under "key_av_phone_state". getAvInfoList reads that state to decide
 * whether to reload. Only containsHash and the hash assignment in init synchronize on the cache.
 */
package clean;

import android.content.Context;
import android.database.ContentObserver;

import bolts.Task;

import com.cleanapp.av.lib.bean.AvInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AvDataManager {
    private static AvLogger logger = new AvLogger("AvDataManager");
    /**
     * The single cache that every public static method below reads and writes.
     */
    private static AvDataCache store = new AvDataCache();

    private static class AvDataCache {
        private Context context;
        private AvInfoLoader infoLoader;
        private AvInfoStore infoStore;
        /**
         * dbInfos comes from AvInfoLoader. infos holds the stored entries that are not
         * whitelisted, and whitelistInfos holds the whitelisted ones.
         */
        private List<AvInfo> dbInfos = new ArrayList<>();
        private List<AvInfo> infos;
        private List<AvInfo> whitelistInfos;
        private List<String> hashes = new ArrayList<>();
        /**
         * Read by containsHash to decide whether an empty hash list still needs a load of its own.
         */
        private boolean initDone = false;

        /**
         * Each time it fires, dbInfos is replaced with a fresh load, and the loader is created
         * first if init has not done so yet.
         */
        private ContentObserver changeObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (infoLoader == null) {
                    infoLoader = new AvInfoLoader();
                }
                dbInfos = infoLoader.load();
            }
        };

        public void init(final Context context) {
            // Loading runs in a background task, so init returns before any list is filled.
            // context is assigned first, so calls made before the task runs can use it.
            AvDataCache.this.context = context;
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    try {
                        infoLoader = new AvInfoLoader();
                        infoStore = new AvInfoStore();
                        dbInfos = infoLoader.load();
                        // The new lists are filled completely and then assigned, so a reader of
                        // infos or whitelistInfos sees either the old list or the whole new one.
                        List<AvInfo> newWhitelistInfos = new ArrayList<AvInfo>();
                        List<AvInfo> newInfos = new ArrayList<AvInfo>();
                        List<AvInfo> storedInfos = infoStore.loadAll();
                        // If loadAll returns null, the lists from before init are kept unchanged.
                        if (storedInfos != null) {
                            for (AvInfo info : storedInfos) {
                                if (info.whitelisted) {
                                    newWhitelistInfos.add(info);
                                } else {
                                    newInfos.add(info);
                                }
                            }
                            whitelistInfos = newWhitelistInfos;
                            infos = newInfos;
                        }
                        synchronized (AvDataCache.this) {
                            hashes = AvHashLoader.load(AvDataCache.this.context);
                            // initDone is set only when loading succeeds. After a failure,
                            // containsHash keeps doing its own load.
                            initDone = true;
                        }
                    } catch (Exception ex) {
                    }
                    return null;
                }
            });
        }

        /**
         * Both preferences must allow the guide: "key_av_show_guide" (default true) must be true,
         * and "key_show_anti_virus_guide" (default 1) must equal 1. For example, a stored value of
         * 0 for the second key hides the guide.
         */
        public boolean shouldShowGuide() {
            boolean prefCheck = PrefsUtils.getBoolean(context, "key_av_show_guide", true);
            if (!prefCheck) {
                return false;
            }
            if (AntiVirusPrefs.getInt(context, "key_show_anti_virus_guide", 1) != 1) {
                return false;
            }
            return true;
        }

        public void setShowGuide(boolean show) {
            PrefsUtils.putBoolean(context, "key_av_show_guide", show);
        }

        /**
         * Synchronized on the cache, so a load here does not run at the same time as init's
         * assignment of hashes.
         */
        public synchronized boolean containsHash(String hash) {
            if (StringUtils.isEmpty(hash)) {
                return false;
            }
            // Loads synchronously only when the list is empty and init has not finished. For
            // example, if init succeeded with an empty list, later calls return false without
            // loading again.
            if ((hashes == null || hashes.size() <= 0) && !initDone) {
                hashes = AvHashLoader.load(context);
            }
            // Replaces a null result with an empty list, so contains never sees null.
            if (hashes == null) {
                hashes = new ArrayList<>();
            }
            return hashes.contains(hash);
        }

        public long getLastScanTime() {
            return PrefsUtils.getLong(context, "key_av_last_scan_time", 0L);
        }

        public void setLastScanTime(long time) {
            PrefsUtils.putLong(context, "key_av_last_scan_time", time);
        }

        public void markScanned() {
            PrefsUtils.putBoolean(context, "key_av_has_scanned", true);
        }

        /**
         * The store is read again only when the list is empty and the saved scan state is 3 or 4,
         * the states computeScanState gives when threats exist. For example, in state 5 an empty
         * list is returned without touching the store.
         */
        public List<AvInfo> getAvInfoList() {
            if (infos == null) {
                infos = new ArrayList<AvInfo>();
            }
            if (infos.size() <= 0) {
                int scanState = PrefsUtils.getInt(context, "key_av_phone_state", 0);
                if (scanState == 4 || scanState == 3) {
                    try {
                        List<AvInfo> newWhitelistInfos = new ArrayList<AvInfo>();
                        List<AvInfo> newInfos = new ArrayList<AvInfo>();
                        if (infoStore == null) {
                            infoStore = new AvInfoStore();
                        }
                        List<AvInfo> storedInfos = infoStore.loadAll();
                        if (storedInfos != null) {
                            for (AvInfo info : storedInfos) {
                                if (info.whitelisted) {
                                    newWhitelistInfos.add(info);
                                } else {
                                    newInfos.add(info);
                                }
                            }
                            whitelistInfos = newWhitelistInfos;
                            infos = newInfos;
                        }
                    } catch (Exception ex) {
                    }
                }
            }
            return infos;
        }

        /**
         * The list passed in becomes the in-memory list itself. After saving, saveScanState
         * recomputes the state from what the store now holds.
         */
        public void setAvInfoList(List<AvInfo> infoList) {
            infos = infoList;
            if (infoStore == null) {
                infoStore = new AvInfoStore();
            }
            infoStore.saveAll(infoList);
            saveScanState(context);
        }

        /**
         * Moves the entry out of infos and into whitelistInfos, then saves only that entry. The
         * scan state is not recomputed here.
         */
        public void addAvInfo(AvInfo info) {
            // Remove existing
            removeAvInfo(info);
            addFlaggedInfo(info);
            if (infoStore == null) {
                infoStore = new AvInfoStore();
            }
            infoStore.save(info);
        }

        /**
         * When info is null, infos is still created as an empty list before returning. Otherwise
         * an entry found by findMatchingInfo is replaced: the old one is removed and the new one
         * appended.
         */
        public void updateAvInfo(AvInfo info) {
            if (infos == null) {
                infos = new ArrayList<AvInfo>();
            }
            if (info == null) {
                return;
            }
            AvInfo matchInfo = findMatchingInfo(infos, info);
            if (matchInfo != null) {
                try {
                    infos.remove(matchInfo);
                } catch (Exception ex) {
                }
            }
            infos.add(info);
            if (infoStore == null) {
                infoStore = new AvInfoStore();
            }
            // The whole list is saved, not only the changed entry, and the state is then
            // recomputed from the store.
            infoStore.saveAll(infos);
            saveScanState(context);
        }

        protected void saveScanState(Context context) {
            int scanState = computeScanState(context);
            PrefsUtils.putInt(context, "key_av_phone_state", scanState);
        }

        /**
         * Returns 0 if never scanned, 1 if nothing is stored, 6 if the last scan is over 72 hours
         * old, 2 if every entry is whitelisted, 3 for any non-whitelisted level-1 threat, 4 for a
         * level-2 threat or behavior issue, and 5 otherwise. The order matters: a stale scan gives
         * 6 even when threats exist. For example, 3 entries, one whitelisted and one at level 1,
         * scanned an hour ago, give 3.
         */
        private int computeScanState(Context context) {
            int threatLevel2Count = 0;
            int threatLevel1Count = 0;
            int whitelistCount = 0;
            boolean hasBehaviorIssues = false;
            boolean scanned = PrefsUtils.getBoolean(context, "key_av_has_scanned", false);
            if (!scanned) {
                return 0;
            }
            // Reads a fresh AvInfoStore rather than the in-memory lists, so the state matches what
            // was last saved.
            List<AvInfo> allInfos = new AvInfoStore().loadAll();
            if (allInfos == null || allInfos.size() == 0) {
                return 1;
            }
            for (AvInfo entry : allInfos) {
                whitelistCount += entry.whitelisted ? 1 : 0;
                if (entry.threatLevel == 1 && !entry.whitelisted) {
                    threatLevel1Count += 1;
                }
                if (entry.threatLevel == 2 && !entry.whitelisted) {
                    threatLevel2Count += 1;
                }
                if ((entry.riskType == 2 || entry.riskCount > 0) && !entry.whitelisted) {
                    hasBehaviorIssues = true;
                }
            }
            long lastScan = getLastScanTime();
            long elapsed = System.currentTimeMillis() - lastScan;
            // The limit is 259,200,000 ms, which still fits in an int. With no saved scan time,
            // lastScan is 0, elapsed is huge and the result is 6.
            if (elapsed > 72 * 60 * 60 * 1000) {
                return 6;
            }
            if (whitelistCount == allInfos.size()) {
                return 2;
            }
            if (threatLevel1Count > 0) {
                return 3;
            }
            if (threatLevel2Count > 0 || hasBehaviorIssues) {
                return 4;
            }
            return 5;
        }

        /**
         * Only entries of the same type match. Type 1 matches on package name and signature, both
         * non-empty and compared without case; other types match on key, compared without case. It
         * returns the first match or null. A null target key gives null even for type 1.
         */
        private AvInfo findMatchingInfo(List<AvInfo> list, AvInfo target) {
            if (target == null || target.key == null || list == null || list.size() <= 0) {
                return null;
            }
            AvInfo match = null;
            for (AvInfo item : list) {
                if (target.type != item.type) {
                    continue;
                }
                if (target.type == 1) {
                    if (!StringUtils.isEmpty(target.packageName) && target.packageName.equalsIgnoreCase(item.packageName)
                            && !StringUtils.isEmpty(target.signature) && target.signature.equalsIgnoreCase(item.signature)) {
                        return item;
                    }
                    continue;
                }
                if (target.key.equalsIgnoreCase(item.key)) {
                    return item;
                }
            }
            return match;
        }

        public void addFlaggedInfo(AvInfo info) {
            if (whitelistInfos == null) {
                whitelistInfos = new ArrayList<AvInfo>();
            }
            if (info == null) {
                return;
            }
            whitelistInfos.add(info);
        }

        /**
         * Tries removal by equality first, then removes the first entry whose key matches without
         * case. The break after remove matters: continuing to iterate after changing the list
         * would throw ConcurrentModificationException.
         */
        public void removeAvInfo(AvInfo info) {
            if (info == null || infos == null) {
                return;
            }
            if (infos.contains(info)) {
                infos.remove(info);
                return;
            }
            for (AvInfo entry : infos) {
                if (entry.key == null || !entry.key.equalsIgnoreCase(info.key)) {
                    continue;
                }
                infos.remove(entry);
                break;
            }
        }
    }

    public static void init(Context context) {
        store.init(context);
    }

    public static boolean containsHash(String hash) {
        return store.containsHash(hash);
    }

    public static long getLastScanTime() {
        return store.getLastScanTime();
    }

    public static void setLastScanTime(long time) {
        store.setLastScanTime(time);
    }

    public static void markScanned() {
        store.markScanned();
    }

    public static List<AvInfo> getAvInfoList() {
        return store.getAvInfoList();
    }

    public static void setAvInfoList(List<AvInfo> infos) {
        store.setAvInfoList(infos);
    }

    public static void addAvInfo(AvInfo info) {
        store.addAvInfo(info);
    }

    public static void updateAvInfo(AvInfo info) {
        store.updateAvInfo(info);
    }

    public static boolean shouldShowGuide() {
        return store.shouldShowGuide();
    }

    public static void setShowGuide(boolean show) {
        store.setShowGuide(show);
    }
}
