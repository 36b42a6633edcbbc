/*
 * Sorts in place, so the caller's own list changes order; a null list is left as it is.
 */
package com.miletix.filesgo.utils;

import com.scanengine.clean.files.ui.listitem.FileItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Readies a file list for showing.
 */
public class FileListUtils {

    /** Sorts the files largest first, so a preview shows the biggest ones. */
    public static void prepare(List<FileItem> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem a, FileItem b) {
                // The arguments are reversed to give descending order: sizes 5, 20, 10 come out as
                // 20, 10, 5.
                return Long.compare(b.size, a.size);
            }
        });
    }
}
