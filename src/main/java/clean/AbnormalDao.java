/*
 * Room access contract for abnormal records: count rows matching a pattern and status, and insert
 * in bulk.
 */
package clean;

public interface AbnormalDao {
    int countByFileTag(String tag, int status);

    int countByFilePath(String path, int status);

    int countByPackageName(String name, int status);

    void insertAll(AbnormalEntity... entities);
}
