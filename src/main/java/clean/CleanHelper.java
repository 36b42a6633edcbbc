/*
 * getWritableDatabase is called only for its effect of opening the database; the database it
 * returns is dropped.
 */
package clean;

import com.miletix.filesgo.db.image.ImageDao;

/**
 * Readies the cleaning engine's storage: init opens (and creates) the image database off the UI
 * thread.
 */
public class CleanHelper {

    public void init() {
        ImageDao.getInstance().getWritableDatabase();
    }
}
