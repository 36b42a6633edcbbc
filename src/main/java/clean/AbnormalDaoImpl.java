/*
 * Stores and counts rows of the `abnormal` SQLite table through Room. The constructor builds an
 * insert adapter that writes all 36 columns of an AbnormalEntity and a delete adapter keyed by id.
 * insertAll runs the insert adapter inside one transaction. The three count methods share one
 * pattern: take a pooled statement, bind a LIKE pattern and a status, read the single count row,
 * then close the cursor and release the statement.
 */
package clean;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AbnormalDaoImpl implements AbnormalDao {
    /**
     * Shared by both adapters, the transaction in insertAll and every count query; all work runs
     * against this one database.
     */
    private final RoomDatabase database;

    /**
     * Builds and binds the INSERT OR REPLACE statement; insert in insertAll runs it once for each
     * entity passed.
     */
    private final EntityInsertionAdapter<AbnormalEntity> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<AbnormalEntity> deletionAdapter;

    public AbnormalDaoImpl(RoomDatabase database) {
        this.database = database;
        // Each bind index must match the column's position in the list in createQuery, from 1 to
        // 36. String fields bind NULL when they are null. Numeric fields are always bound with
        // bindLong, so they can never be NULL.
        this.insertionAdapter = new EntityInsertionAdapter<AbnormalEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement,
                    AbnormalEntity entity) {
                // Goes into the nullif(?, 0) slot. An id of 0 is written as NULL, so 0 means no id
                // was given. Any other id, say 7, is written as 7, and OR REPLACE then overwrites
                // an existing row with id 7.
                statement.bindLong(1, entity.id);
                if (entity.packageFileTag == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.packageFileTag);
                }
                if (entity.fileHash == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.fileHash);
                }
                if (entity.fileType == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.fileType);
                }
                if (entity.filePath == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.filePath);
                }
                // fileSize is the first numeric column after the strings. A value of 0 is stored
                // as 0, not NULL, because only the id slot goes through nullif.
                statement.bindLong(6, entity.fileSize);
                if (entity.packageName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.packageName);
                }
                if (entity.packageSignature == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.packageSignature);
                }
                if (entity.permission == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.permission);
                }
                if (entity.sampleName == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.sampleName);
                }
                statement.bindLong(11, entity.versionCode);
                if (entity.versionName == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.versionName);
                }
                // systemApp and installed are bound as integers, so these columns hold numbers
                // rather than booleans.
                statement.bindLong(13, entity.systemApp);
                statement.bindLong(14, entity.installed);
                statement.bindLong(15, entity.installTime);
                statement.bindLong(16, entity.updateTime);
                if (entity.virusName == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.virusName);
                }
                statement.bindLong(18, entity.dangerLevel);
                if (entity.virusDesc == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.virusDesc);
                }
                if (entity.language == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.language);
                }
                if (entity.virusAct == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.virusAct);
                }
                if (entity.engine == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.engine);
                }
                // status is column 23. The count methods filter on it with status=?, so the value
                // stored here decides which counts include the row.
                statement.bindLong(23, entity.status);
                statement.bindLong(24, entity.showPriority);
                statement.bindLong(25, entity.virusMarkedError);
                statement.bindLong(26, entity.virusHandled);
                if (entity.virusDbVersion == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.virusDbVersion);
                }
                if (entity.virusEngineVersion == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.virusEngineVersion);
                }
                statement.bindLong(29, entity.virusScanTime);
                if (entity.enDesc == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.enDesc);
                }
                if (entity.cnDesc == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.cnDesc);
                }
                if (entity.tmp1 == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.tmp1);
                }
                if (entity.tmp2 == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.tmp2);
                }
                if (entity.tmp3 == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.tmp3);
                }
                if (entity.tmp4 == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, entity.tmp4);
                }
                if (entity.tmp5 == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entity.tmp5);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE deletes any row that conflicts on a unique constraint and writes the
                // new one. Adding a column means changing the column list, the number of
                // placeholders and the bind indexes together; if they differ, values land in the
                // wrong columns or the statement fails.
                return "INSERT OR REPLACE INTO `abnormal`(`id`,`package_file_tag`,`file_hash`,`file_type`,`file_path`,`file_size`,`package_name`,`package_signature`,`permission`,`sample_name`,`version_code`,`version_name`,`system_app`,`installed`,`install_time`,`update_time`,`virus_name`,`danger_level`,`virus_desc`,`language`,`virus_act`,`engine`,`status`,`show_priority`,`virus_marked_error`,`virus_handled`,`virus_db_version`,`virus_engine_version`,`virus_scan_time`,`en_desc`,`cn_desc`,`tmp_1`,`tmp_2`,`tmp_3`,`tmp_4`,`tmp_5`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds only the id into the single placeholder of the DELETE, so rows are matched by id
        // alone and the other fields of the entity are ignored.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AbnormalEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, AbnormalEntity entity) {
                statement.bindLong(1, entity.id);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `abnormal` WHERE `id` = ?";
            }
        };
    }

    @Override
    public void insertAll(AbnormalEntity... abnormalEntities) {
        // Wrapping the batch in one transaction makes it all-or-nothing. If insert throws,
        // setTransactionSuccessful is skipped and endTransaction in finally rolls back every row
        // of the batch.
        database.beginTransaction();
        try {
            insertionAdapter.insert(abnormalEntities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int countByFileTag(String key, int status) {
        // The key is used as a LIKE pattern, so callers supply any wildcards. For example "abc%"
        // matches "abcdef", while "abc" alone matches only "abc". SQLite's LIKE ignores ASCII case
        // by default.
        final String _sql = "select count(*) from abnormal where package_file_tag like ? and status=?";
        // Takes a pooled query with room for 2 arguments. It must go back through release in the
        // finally block, or the pool hands out fewer statements.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null key binds NULL. `LIKE NULL` is never true, so the count comes back as 0.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 2;
        // The status is bound as a long into the second placeholder and compared for exact
        // equality.
        _statement.bindLong(_argIndex, status);
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            final Integer _result;
            // count(*) always yields exactly one row. The else branch that returns 0 is only
            // reached if the cursor somehow has no rows.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
                return _result;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, so the pooled statement is
            // not handed out again while a cursor still uses it.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countByFilePath(String key, int status) {
        final String _sql = "select count(*) from abnormal where file_path like ? and status=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, status);
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
                return _result;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countByPackageName(String key, int status) {
        final String _sql = "select count(*) from abnormal where package_name like ? and status=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, status);
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
                return _result;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
