/*
 * Declares the two DAO accessors the implementation class provides, so callers get AbnormalDao and
 * VirusDao from one database instance.
 */
package com.cleanapp.av.lib.db.database;

import androidx.room.RoomDatabase;

import clean.AbnormalDao;
import clean.VirusDao;

/**
 * The antivirus Room database, version 1, tables abnormal and virus. Room.databaseBuilder loads
 * AntivirusDatabase_Impl, written by hand as no annotation processor runs in this build.
 */
public abstract class AntivirusDatabase extends RoomDatabase {
    public abstract AbnormalDao abnormalDao();

    public abstract VirusDao virusDao();
}
