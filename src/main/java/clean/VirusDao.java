/*
 * Room access to virus records: read with a raw query, delete by hashes, insert in bulk.
 */
package clean;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

public interface VirusDao {
    List<VirusEntity> queryRecords(SupportSQLiteQuery query);

    void deleteByHashes(String[] hashes);

    void insertAll(VirusEntity... records);
}
