/*
 * Walks all of external storage on a background thread and sorts the files into fixed categories.
 * Each category's summary goes to the registered callbacks, followed by step 0 and finish. The
 * found file list is kept for scanDuplicates, which groups files by size and then by MD5. The
 * singleton also holds the current, latest and duplicate summaries that screens pass to each other
 * as volatile references. Callbacks sit in a copy-on-write list, so they can be added or removed
 * while a scan runs.
 */
package clean;

import android.graphics.BitmapFactory;
import android.os.Environment;

import bolts.Task;

import com.miletix.filesgo.db.image.ImageDao;
import com.miletix.filesgo.db.image.ImageRecord;
import com.scanengine.clean.files.ui.listitem.FileItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.IOUtils;

/**
 * Storage scan of the home page. scan() walks external storage in the background and reports one
 * ScanSummary per category, then onStepDone(0) and onFinished(). The summaries are shared with the
 * cleaner screens through the current and latest summary.
 */
public class ScanResult {

    /**
     * What a scan found for one category: type, total bytes, file count, and the files in groups
     * (one FileItem per folder, or per kind for WeChat) whose children are the files.
     */
    public static class ScanSummary {
        /**
         * A category code from TYPES, or TYPE_DUPLICATE.
         */
        public int type;
        /**
         * Sum of the sizes of all children across items, in bytes.
         */
        public long size;
        /**
         * Number of files, not of groups.
         */
        public int total;
        public List<FileItem> items = new ArrayList<>();

        public ScanSummary(int type) {
            this.type = type;
        }
    }

    /** Sizes gathered during one scan, saved when it finishes. */
    public static class ScanRequest {
        public long videoSize;
        public long notifySize;
    }

    public static abstract class ScanCallback {
        public abstract void onScanned(ScanSummary summary);

        /** One group (folder) of a category: its path, the category type and its size. */
        public abstract void onDetail(String path, int type, long size);

        public abstract void onFinished();

        /** Called when the file walk is done (index 0); subclasses may start further steps. */
        public void onStepDone(int index) {
        }
    }

    /**
     * Type of the summary built by scanDuplicates; it is not in TYPES, so runScan never produces
     * it.
     */
    public static final int TYPE_DUPLICATE = 1007;
    /** Image records stored by the scan carry this type; the image cleaner queries it. */
    public static final int IMAGE_TYPE = 21;
    /**
     * Scanned in this order, and every file is tested against every type, so one file can count in
     * several summaries. For example, a 20 MB mp4 under Download falls in 1006, 1008 and 1010.
     */
    private static final int[] TYPES = {1003, 1006, 1008, 1009, 1010, 1011, 1012, 1013, 1014, 1015, 1016, 1017};
    /**
     * 10 MiB; a file of exactly 10485760 bytes already counts as large.
     */
    private static final long LARGE_FILE = 10L * 1024 * 1024;
    /**
     * An image counts as low resolution only when both sides are below 500 pixels.
     */
    private static final int LOW_IMAGE_SIDE = 500;
    /**
     * Compared against the lower-cased extension from ext, so a name ending in MP4 matches.
     */
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "webm", "m4v");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "aac", "amr", "flac", "ogg", "m4a", "wma");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> DOC = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt");

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ScanResult instance;
    /**
     * Copy-on-write, so the scan thread can iterate while another thread adds or removes
     * callbacks.
     */
    private final List<ScanCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Replaced as a whole after each walk and never changed in place, so scanDuplicates always
     * sees one complete list; it is empty before the first scan.
     */
    private volatile List<File> files = new ArrayList<>();
    private volatile ScanSummary current;
    private volatile ScanSummary latest;
    /**
     * null until scanDuplicates has finished once.
     */
    private volatile ScanSummary duplicates;

    public static synchronized ScanResult getInstance() {
        if (instance == null) {
            instance = new ScanResult();
        }
        return instance;
    }

    public void addCallback(ScanCallback callback) {
        // null and repeated registrations are ignored, so each callback hears each event once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ScanCallback callback) {
        callbacks.remove(callback);
    }

    public void scan() {
        // scan returns at once; every callback runs on the background thread, not on the caller's.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() {
                runScan();
                return null;
            }
        });
    }

    private void runScan() {
        File root = Environment.getExternalStorageDirectory();
        List<File> found = new ArrayList<>();
        walk(root, found);
        // Published before categorising, so scanDuplicates can use this walk while the summaries
        // are still being built.
        files = found;
        // Skips the root path and its slash: a root of /sdcard (7 chars) gives start 8, so
        // /sdcard/Download/a.apk yields rel download/a.apk.
        int start = root.getAbsolutePath().length() + 1;
        for (int type : TYPES) {
            ScanSummary summary = new ScanSummary(type);
            // LinkedHashMap keeps groups in the order their first file was found, which is also
            // the order of summary.items.
            Map<String, FileItem> groups = new LinkedHashMap<>();
            for (File file : found) {
                String rel = file.getAbsolutePath().substring(start).toLowerCase(Locale.US);
                if (matches(type, file, rel)) {
                    add(summary, groups, groupKey(type, file), file);
                }
            }
            // Only the full image category is written to the image database.
            if (type == 1014) {
                saveImages(summary);
            }
            // Each callback gets the whole summary and then one onDetail per group before the next
            // category starts.
            for (ScanCallback callback : callbacks) {
                callback.onScanned(summary);
                for (FileItem group : summary.items) {
                    callback.onDetail(group.path, type, group.size);
                }
            }
        }
        // onStepDone(0) reaches every callback before any callback gets onFinished.
        for (ScanCallback callback : callbacks) {
            callback.onStepDone(0);
        }
        for (ScanCallback callback : callbacks) {
            callback.onFinished();
        }
    }

    private static void walk(File dir, List<File> out) {
        File[] list = dir.listFiles();
        // listFiles gives null for a folder it cannot read, and that folder is then skipped
        // without notice.
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                walk(f, out);
            } else {
                // Only non-directory entries are collected; folders themselves never appear in the
                // list.
                out.add(f);
            }
        }
    }

    private static String ext(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        // Text after the last dot, in lower case; Clip.MP4 gives mp4, and a name with no dot gives
        // an empty string.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static boolean matches(int type, File f, String rel) {
        String ext = ext(f);
        switch (type) {
            case 1003:
                return "apk".equals(ext);
            case 1006:
                // Large is decided by size alone, whatever the extension.
                return f.length() >= LARGE_FILE;
            case 1008:
                return VIDEO.contains(ext);
            case 1009:
                return AUDIO.contains(ext);
            case 1010:
                // rel is already lower case, so a Download folder matches too.
                return rel.startsWith("download/");
            case 1011:
                if (!IMAGE.contains(ext)) {
                    return false;
                }
                // inJustDecodeBounds reads only the header sizes without building a bitmap; files
                // it cannot read leave non-positive sizes and are rejected.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                return options.outWidth > 0 && options.outHeight > 0
                        && options.outWidth < LOW_IMAGE_SIDE && options.outHeight < LOW_IMAGE_SIDE;
            case 1012:
                return rel.startsWith("whatsapp/") || rel.startsWith("android/media/com.whatsapp/");
            case 1013:
                // Cache folders of any package under android/data, for example
                // android/data/x/cache/y.tmp.
                return rel.startsWith("android/data/") && rel.contains("/cache/");
            case 1014:
                return IMAGE.contains(ext);
            case 1015:
                return DOC.contains(ext);
            case 1016:
                return rel.startsWith("tencent/micromsg/") || rel.startsWith("android/data/com.tencent.mm/")
                        || rel.startsWith("pictures/weixin/");
            case 1017:
                return rel.startsWith("tencent/qqfile_recv/") || rel.startsWith("tencent/mobileqq/")
                        || rel.startsWith("android/data/com.tencent.mobileqq/");
            default:
                return false;
        }
    }

    /** WeChat files are grouped by kind (131 photos, 138 videos, else the category); others by folder. */
    private static String groupKey(int type, File f) {
        // The key is the full parent path, so each folder becomes one FileItem.
        if (type != 1016) {
            return f.getParent();
        }
        String ext = ext(f);
        return IMAGE.contains(ext) ? "131" : VIDEO.contains(ext) ? "138" : "1016";
    }

    private static void add(ScanSummary summary, Map<String, FileItem> groups, String key, File f) {
        FileItem group = groups.get(key);
        if (group == null) {
            group = new FileItem();
            groups.put(key, group);
            // group.path is the first file's parent; for kind-based keys it names only that first
            // file's folder.
            group.path = f.getParent();
            // Only 1016 keys are numeric; the folder keys of other types and the size:hash keys of
            // scanDuplicates are never parsed.
            group.type = summary.type == 1016 ? Integer.parseInt(key) : summary.type;
            group.children = new ArrayList<>();
            summary.items.add(group);
        }
        FileItem item = new FileItem();
        item.type = summary.type;
        item.path = f.getAbsolutePath();
        item.size = f.length();
        group.children.add(item);
        // Group, summary and count are updated together, so summary.size always equals the sum of
        // its group sizes.
        group.size += item.size;
        summary.size += item.size;
        summary.total++;
    }

    private static void saveImages(ScanSummary summary) {
        List<ImageRecord> records = new ArrayList<>();
        for (FileItem group : summary.items) {
            for (FileItem item : group.children) {
                // Each record gets IMAGE_TYPE and the file's modification time, read from disk
                // again here.
                records.add(new ImageRecord(item.path, item.size, IMAGE_TYPE, new File(item.path).lastModified()));
            }
        }
        // Runs on the scan thread, so this database write stays off the caller's thread.
        ImageDao.getInstance().replace(IMAGE_TYPE, records);
    }

    /** Finds the files of the last scan that have the same size and the same content. */
    public void scanDuplicates() {
        // The first pass groups by length only; empty files are skipped, since they would all
        // match one another.
        Map<Long, List<File>> bySize = new LinkedHashMap<>();
        for (File f : files) {
            long len = f.length();
            if (len > 0) {
                if (!bySize.containsKey(len)) {
                    bySize.put(len, new ArrayList<File>());
                }
                bySize.get(len).add(f);
            }
        }
        Map<String, List<File>> byHash = new LinkedHashMap<>();
        for (List<File> same : bySize.values()) {
            // A size held by only one file cannot have a duplicate, so that file is never read or
            // hashed.
            if (same.size() < 2) {
                continue;
            }
            for (File f : same) {
                // The key joins length and digest, e.g. 2048: followed by 32 hex digits; a file
                // that cannot be opened gets its path instead, which keeps it in a group of its
                // own.
                String hash = f.length() + ":" + md5(f);
                if (!byHash.containsKey(hash)) {
                    byHash.put(hash, new ArrayList<File>());
                }
                byHash.get(hash).add(f);
            }
        }
        ScanSummary summary = new ScanSummary(TYPE_DUPLICATE);
        Map<String, FileItem> groups = new LinkedHashMap<>();
        for (Map.Entry<String, List<File>> e : byHash.entrySet()) {
            // Only hash groups of two or more files are kept, each becoming one FileItem with
            // those files as its children.
            if (e.getValue().size() > 1) {
                for (File f : e.getValue()) {
                    add(summary, groups, e.getKey(), f);
                }
            }
        }
        // Runs on the caller's thread and reads every candidate file in full; the previous result
        // is replaced only at the end.
        duplicates = summary;
    }

    private static String md5(File f) {
        try {
            return md5(new FileInputStream(f));
        } catch (Exception e) {
            return f.getAbsolutePath();
        }
    }

    /** The MD5 of what is left in the stream, as 32 lowercase hex digits. Closes the stream. */
    public static String md5(InputStream in) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try {
            // consume reads to the end of the stream, feeding every byte through the digest.
            IOUtils.consume(new DigestInputStream(in, digest));
        } finally {
            in.close();
        }
        // Signum 1 makes the 16 bytes a positive number, and %032x keeps leading zeros, so a
        // digest that starts with byte 0x0a still begins with 0a.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    public ScanSummary getDuplicateSummary() {
        return duplicates;
    }

    /** The summary a cleaner screen works on. */
    public void setCurrent(ScanSummary summary) {
        // The handlers set this right before startActivityForResult, so the screen they open can
        // read it.
        current = summary;
    }

    public ScanSummary getCurrent() {
        return current;
    }

    /** A cleaner screen sets the summary it shrank here; the home refreshes its card from it. */
    public void setLatestSummary(ScanSummary summary) {
        latest = summary;
    }

    public ScanSummary getLatestSummary() {
        return latest;
    }

    public static void saveRequest(ScanRequest request) {
        // Each value is saved with its own apply; scan_time records the moment of saving, in
        // milliseconds.
        PrefsStore.putLong(AppContext.getContext(), "scan_video_size", request.videoSize);
        PrefsStore.putLong(AppContext.getContext(), "scan_notify_size", request.notifySize);
        PrefsStore.putLong(AppContext.getContext(), "scan_time", System.currentTimeMillis());
    }
}
