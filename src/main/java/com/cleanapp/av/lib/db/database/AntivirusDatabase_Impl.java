/*
 * Implements the database by hand. createOpenHelper wraps a RoomOpenHelper delegate that builds
 * both tables from the column arrays, records the identity hash, and validates existing tables
 * against the same arrays. The DAO getters build their implementations lazily, once per database,
 * with double-checked locking over volatile fields. clearAllTables empties both tables in a
 * transaction and then compacts the file. The invalidation tracker watches the two tables so
 * observers learn of writes.
 */
package com.cleanapp.av.lib.db.database;

import android.text.TextUtils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import clean.AbnormalDao;
import clean.AbnormalDaoImpl;
import clean.VirusDao;
import clean.VirusDaoImpl;

/**
 * What Room 2.2.5's generator makes for AntivirusDatabase, written by hand. The column lists below
 * are the only schema: they build both the tables and the check of an existing file.
 */
public final class AntivirusDatabase_Impl extends AntivirusDatabase {
    /**
     * Written to the master table on creation; RoomOpenHelper compares the stored hash with this
     * one when the file opens.
     */
    private static final String IDENTITY_HASH = "5b2e0c1f8d7a4c3e9f6b1a2d4e8c7f30";

    /**
     * Each entry is the name, then the type, then the constraints, separated by single spaces,
     * because validate splits on a space and reads the name and type from the first two parts.
     */
    private static final String[] ABNORMAL = {"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
            "`package_file_tag` TEXT", "`file_hash` TEXT", "`file_type` TEXT", "`file_path` TEXT",
            "`file_size` INTEGER NOT NULL", "`package_name` TEXT", "`package_signature` TEXT",
            "`permission` TEXT", "`sample_name` TEXT", "`version_code` INTEGER NOT NULL",
            "`version_name` TEXT", "`system_app` INTEGER NOT NULL", "`installed` INTEGER NOT NULL",
            "`install_time` INTEGER NOT NULL", "`update_time` INTEGER NOT NULL", "`virus_name` TEXT",
            "`danger_level` INTEGER NOT NULL", "`virus_desc` TEXT", "`language` TEXT", "`virus_act` TEXT",
            "`engine` TEXT", "`status` INTEGER NOT NULL", "`show_priority` INTEGER NOT NULL",
            "`virus_marked_error` INTEGER NOT NULL", "`virus_handled` INTEGER NOT NULL",
            "`virus_db_version` TEXT", "`virus_engine_version` TEXT", "`virus_scan_time` INTEGER NOT NULL",
            "`en_desc` TEXT", "`cn_desc` TEXT", "`tmp_1` TEXT", "`tmp_2` TEXT", "`tmp_3` TEXT",
            "`tmp_4` TEXT", "`tmp_5` TEXT"};

    /**
     * file_hash is the primary key that VirusDaoImpl's OR REPLACE insert relies on to overwrite
     * rows.
     */
    private static final String[] VIRUS = {"`file_hash` TEXT NOT NULL PRIMARY KEY", "`virus_name` TEXT",
            "`danger_level` INTEGER NOT NULL"};

    /**
     * volatile lets the unsynchronized first check in the getters see a fully built DAO.
     */
    private volatile AbnormalDao _abnormalDao;

    private volatile VirusDao _virusDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) sets schema version 1; RoomOpenHelper calls the methods below to create,
        // drop, validate and open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(createQuery("abnormal", ABNORMAL));
                _db.execSQL(createQuery("virus", VIRUS));
                _db.execSQL(RoomMasterTable.CREATE_QUERY);
                _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `abnormal`");
                _db.execSQL("DROP TABLE IF EXISTS `virus`");
                // Registered callbacks learn of the destructive migration only after both tables
                // are dropped.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker started before user
                // callbacks run, so they see a ready database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final RoomOpenHelper.ValidationResult _result = validate(_db, "abnormal", ABNORMAL);
                // The virus table is checked only when abnormal passes, so the first failure is
                // what gets returned.
                return _result.isValid ? validate(_db, "virus", VIRUS) : _result;
            }
        }, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The open helper factory from the builder decides the SQLite implementation; only the
        // name and callback are set here.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The maps are empty because there are no FTS shadow tables and no views; only the two
        // plain tables are observed.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "abnormal", "virus");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `abnormal`");
            _db.execSQL("DELETE FROM `virus`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint is forced and VACUUM shrinks the
            // file; VACUUM is skipped while an outer transaction is still open, since SQLite
            // refuses it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AbnormalDao abnormalDao() {
        // The fast path skips the lock once the DAO is built; the check inside the lock stops two
        // threads from creating two instances.
        if (_abnormalDao != null) {
            return _abnormalDao;
        }
        synchronized (this) {
            if (_abnormalDao == null) {
                _abnormalDao = new AbnormalDaoImpl(this);
            }
            return _abnormalDao;
        }
    }

    @Override
    public VirusDao virusDao() {
        if (_virusDao != null) {
            return _virusDao;
        }
        synchronized (this) {
            if (_virusDao == null) {
                _virusDao = new VirusDaoImpl(this);
            }
            return _virusDao;
        }
    }

    private static String createQuery(String table, String[] columns) {
        // For VIRUS this yields CREATE TABLE IF NOT EXISTS `virus` with its three column
        // definitions joined by commas.
        return "CREATE TABLE IF NOT EXISTS `" + table + "` (" + TextUtils.join(", ", columns) + ")";
    }

    /** Compares the table in the file with the column list: name, type, NOT NULL, primary key. */
    private static RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase _db, String table, String[] columns) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(columns.length);
        for (String column : columns) {
            // Example: the abnormal id entry gives name id, type INTEGER, not null true,
            // primary-key position 1.
            final String[] _parts = column.split(" ");
            final String _name = _parts[0].replace("`", "");
            // The primary-key position is always 1, which fits because each table has a single key
            // column.
            _columns.put(_name, new TableInfo.Column(_name, _parts[1], column.contains("NOT NULL"),
                    column.contains("PRIMARY KEY") ? 1 : 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        final TableInfo _info = new TableInfo(table, _columns, new HashSet<TableInfo.ForeignKey>(0),
                new HashSet<TableInfo.Index>(0));
        // TableInfo.read takes the table's actual shape from the open file.
        final TableInfo _existing = TableInfo.read(_db, table);
        // Any difference in columns, foreign keys or indices fails validation, and the message
        // shows both the expected and the found shapes.
        if (!_info.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(false, table + "(" + table + ").\n Expected:\n"
                    + _info + "\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
