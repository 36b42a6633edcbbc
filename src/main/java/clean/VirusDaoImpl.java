/*
 * Room data access for the virus table. Inserts go through an insertion adapter whose statement is
 * prepared once and rebound per entity. Deletes build an IN list with one placeholder per hash.
 * Reads map any SupportSQLiteQuery onto VirusEntity rows. Writes run inside a database
 * transaction, so a batch lands whole or not at all; reads use no transaction and close their
 * cursor in every case.
 */
package clean;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class VirusDaoImpl implements VirusDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<VirusEntity> insertionAdapter;

    public VirusDaoImpl(RoomDatabase database) {
        this.database = database;
        // The adapter compiles the INSERT from createQuery and calls bind once for each entity.
        this.insertionAdapter = new EntityInsertionAdapter<VirusEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, VirusEntity entity) {
                // Placeholder indices 1 to 3 follow the column order in createQuery; null strings
                // are bound with bindNull.
                if (entity.fileHash == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.fileHash);
                }
                if (entity.virusName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.virusName);
                }
                statement.bindLong(3, entity.dangerLevel);
            }

            @Override
            public String createQuery() {
                // file_hash is the primary key, so OR REPLACE makes a repeated hash overwrite the
                // stored name and level instead of failing.
                return "INSERT OR REPLACE INTO `virus`(`file_hash`,`virus_name`,`danger_level`) VALUES (?,?,?)";
            }
        };
    }

    @Override
    public void insertAll(VirusEntity... records) {
        // One transaction around the whole batch makes it atomic and avoids a commit for each row.
        database.beginTransaction();
        try {
            insertionAdapter.insert(records);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByHashes(String[] hashes) {
        // For three hashes this builds "delete from virus where file_hash in (?,?,?)", one
        // placeholder per array element.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("delete from virus where file_hash in (");
        StringUtil.appendPlaceholders(_stringBuilder, hashes.length);
        _stringBuilder.append(")");
        final SupportSQLiteStatement _stmt = database.compileStatement(_stringBuilder.toString());
        // SQLite arguments are numbered from 1, so the first hash binds to index 1.
        int _argIndex = 1;
        for (String _item : hashes) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the delete back.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<VirusEntity> queryRecords(SupportSQLiteQuery query) {
        final Cursor _cursor = DBUtil.query(database, query, false);
        try {
            // A column the query does not select is left at its default.
            final int _hash = CursorUtil.getColumnIndex(_cursor, "file_hash");
            final int _name = CursorUtil.getColumnIndex(_cursor, "virus_name");
            final int _level = CursorUtil.getColumnIndex(_cursor, "danger_level");
            // Sizing the list to the row count avoids growing it while rows are copied.
            final List<VirusEntity> _result = new ArrayList<VirusEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final VirusEntity _item = new VirusEntity();
                if (_hash != -1) {
                    _item.fileHash = _cursor.getString(_hash);
                }
                if (_name != -1) {
                    _item.virusName = _cursor.getString(_name);
                }
                if (_level != -1) {
                    _item.dangerLevel = _cursor.getInt(_level);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
