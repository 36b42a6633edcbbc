/*
 * Keeps scanned image records in one SQLite table, one row per path. A single shared instance is
 * built lazily on the application context. replace swaps all rows of one type inside a
 * transaction, and query reads back a type's rows from a given time on, newest first. Both are
 * synchronized on the instance, so a query never runs during a replace through this object.
 */
package com.miletix.filesgo.db.image;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import clean.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The image database ("images.db"): the scan stores the images it found, the image cleaner reads
 * them back by type.
 */
public class ImageDao extends SQLiteOpenHelper {
    private static ImageDao instance;

    private ImageDao() {
        super(AppContext.getContext(), "images.db", null, 1);
    }

    /**
     * Synchronized so that two threads calling first at the same time still get one instance, and
     * with it one open helper.
     */
    public static synchronized ImageDao getInstance() {
        if (instance == null) {
            instance = new ImageDao();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is the primary key, so a file has at most one row whatever its type.
        db.execSQL("CREATE TABLE image (path TEXT PRIMARY KEY, size INTEGER, type INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and every stored record; the next scan has to fill it
        // again.
        db.execSQL("DROP TABLE IF EXISTS image");
        onCreate(db);
    }

    /** Replaces the records of a type with the given ones. */
    public synchronized void replace(int type, List<ImageRecord> records) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Delete and inserts share one transaction. A failure part way skips
            // setTransactionSuccessful, so endTransaction rolls back and the type's old rows
            // remain.
            db.delete("image", "type = ?", new String[]{String.valueOf(type)});
            for (ImageRecord r : records) {
                ContentValues values = new ContentValues();
                values.put("path", r.path);
                values.put("size", r.size);
                values.put("type", r.type);
                values.put("time", r.time);
                // A path already stored under another type, or listed twice, is overwritten, so
                // the last record for a path wins.
                db.insertWithOnConflict("image", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Records of the type modified at or after the given time, newest first. */
    public synchronized List<ImageRecord> query(int type, long since) {
        List<ImageRecord> list = new ArrayList<>();
        // Both arguments are bound as strings, but the INTEGER column makes SQLite compare time
        // numerically, so a since of 0 returns every record of the type.
        try (Cursor c = getReadableDatabase().query("image", new String[]{"path", "size", "type", "time"},
                "type = ? AND time >= ?", new String[]{String.valueOf(type), String.valueOf(since)},
                null, null, "time DESC")) {
            while (c.moveToNext()) {
                list.add(new ImageRecord(c.getString(0), c.getLong(1), c.getInt(2), c.getLong(3)));
            }
        }
        return list;
    }
}
