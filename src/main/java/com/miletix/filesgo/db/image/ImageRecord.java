/*
 * Plain holder for one image row, built from query results or handed to ImageDao.replace.
 */
package com.miletix.filesgo.db.image;

/**
 * One image found by the scan: its file path, size in bytes, record type and modification time.
 */
public class ImageRecord {
    public String path;
    public long size;
    public int type;
    public long time;

    public ImageRecord(String path, long size, int type, long time) {
        this.path = path;
        this.size = size;
        this.type = type;
        this.time = time;
    }
}
