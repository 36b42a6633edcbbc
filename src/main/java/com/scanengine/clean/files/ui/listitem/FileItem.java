/*
 * Public mutable fields with no logic; since children holds FileItems, a group's children may
 * themselves be groups.
 */
package com.scanengine.clean.files.ui.listitem;

import java.util.List;

/**
 * A found file, or a group of files (children not null): path of the file or the group's folder,
 * size in bytes (a group's is the sum of its children), scan type and an optional label tag.
 */
public class FileItem extends BaseListItem {
    public int type;
    public String path;
    public long size;
    public String tag;
    public List<FileItem> children;
}
