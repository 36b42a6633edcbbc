/*
 * Copies one cursor row into fields by column name.
 */
package com.cleanapp.av.lib.bean;

import android.database.Cursor;

/**
 * A row of a virus table: file_hash, virus_name, danger_level.
 */
public class VirusRecord {
    public String fileHash;
    public String virusName;
    public int dangerLevel;

    public void readFrom(Cursor cursor) {
        // Reads the cursor's current row, so the cursor must already be positioned; a missing
        // column throws IllegalArgumentException.
        fileHash = cursor.getString(cursor.getColumnIndexOrThrow("file_hash"));
        virusName = cursor.getString(cursor.getColumnIndexOrThrow("virus_name"));
        dangerLevel = cursor.getInt(cursor.getColumnIndexOrThrow("danger_level"));
    }
}
