/*
 * Fills the shared cleaner list from an image record list set beforehand, not from the summary's
 * own files. After a clean it keeps that list and the stored image table matched to what was
 * really deleted. The current summary is still taken from ScanResult before the rows are added.
 */
package com.miletix.filesgo.ui.cleaner.image;

import com.miletix.filesgo.R;
import com.miletix.filesgo.db.image.ImageDao;
import com.miletix.filesgo.db.image.ImageRecord;
import com.miletix.filesgo.ui.cleaner.CleanerListActivity;

import java.io.File;
import java.util.List;

import clean.ScanResult;

/**
 * The images of the image database (handed over in pendingImages before the screen starts); the
 * deleted ones also leave the current summary and the database.
 */
public class ImageCleanerActivity extends CleanerListActivity {

    /**
     * Set by the caller before this screen starts; null shows an empty list. The same list object
     * is edited in act and written back to the database.
     */
    public static List<ImageRecord> pendingImages;

    @Override
    protected int titleRes() {
        return R.string.cards_image_title;
    }

    @Override
    protected void loadRows() {
        summary = ScanResult.getInstance().getCurrent();
        if (pendingImages == null) {
            return;
        }
        for (ImageRecord image : pendingImages) {
            addFile(image.path, image.size, image);
        }
    }

    @Override
    protected void act(List<Row> picked) {
        super.act(picked);
        // A picked row whose file is gone from disk loses its record, found through the row's ref;
        // a file that still exists keeps its record. The whole IMAGE_TYPE set is then replaced by
        // what is left: 5 records with 2 files removed leave 3.
        if (pendingImages != null) {
            for (Row row : picked) {
                if (!new File(row.key).exists()) {
                    pendingImages.remove(row.ref);
                }
            }
            ImageDao.getInstance().replace(ScanResult.IMAGE_TYPE, pendingImages);
        }
    }
}
