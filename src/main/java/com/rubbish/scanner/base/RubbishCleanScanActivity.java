/*
 * Collects junk Files on a background Bolts task, then on the UI thread adds one row per file,
 * marks each row picked, shows the summed size and calls showRows. walk makes every choice: empty
 * folders anywhere, .tmp and .log files, and in cache mode every file.
 */
package com.rubbish.scanner.base;

import android.os.Environment;
import android.text.format.Formatter;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.CleanerListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * Junk scan: empty folders, .tmp and .log files and thumbnail caches under external storage, and
 * the app's own cache files. Shows the total; the action deletes what is picked (all, at first).
 */
public class RubbishCleanScanActivity extends CleanerListActivity {

    @Override
    protected int titleRes() {
        return R.string.cards_junk_title;
    }

    @Override
    protected void loadRows() {
        Task.callInBackground(new Callable<List<File>>() {
            @Override
            public List<File> call() throws Exception {
                List<File> junk = new ArrayList<>();
                walk(Environment.getExternalStorageDirectory(), junk, false);
                walk(getCacheDir(), junk, true);
                if (getExternalCacheDir() != null) {
                    walk(getExternalCacheDir(), junk, true);
                }
                return junk;
            }
        }).onSuccess(new Continuation<List<File>, Object>() {
            @Override
            public Object then(Task<List<File>> task) throws Exception {
                long total = 0;
                for (File file : task.getResult()) {
                    // Folders reach this list only when empty, and they count as 0 bytes. For
                    // example, a 1024-byte and a 3072-byte .log plus one empty folder give a total
                    // of 4096.
                    long size = file.isFile() ? file.length() : 0;
                    total += size;
                    // The row read next is the last one in rows, which is expected to be the one
                    // addFile has just appended, so every row starts picked.
                    addFile(file.getPath(), size, file);
                    ((Row) rows.get(rows.size() - 1)).picked = true;
                }
                titleView.setText(getString(R.string.cards_junk_total,
                        Formatter.formatFileSize(RubbishCleanScanActivity.this, total)));
                showRows();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /** Adds the junk under dir; in a cache folder every file is junk. */
    private void walk(File dir, List<File> out, boolean cache) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            String name = f.getName().toLowerCase(Locale.US);
            if (f.isDirectory()) {
                String[] inside = f.list();
                if (inside != null && inside.length == 0) {
                    out.add(f);
                } else if (!f.equals(getExternalCacheDir())) {
                    walk(f, out, cache || name.equals(".thumbnails"));
                }
            } else if (cache || name.endsWith(".tmp") || name.endsWith(".log")) {
                out.add(f);
            }
        }
    }
}
