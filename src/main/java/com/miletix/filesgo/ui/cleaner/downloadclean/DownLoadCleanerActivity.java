/*
 * Reuses the shared cleaner list screen and supplies only its title resource; rows, selection and
 * the clean action are all inherited from CleanerListActivity.
 */
package com.miletix.filesgo.ui.cleaner.downloadclean;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.CleanerListActivity;

/**
 * Downloaded files of the current scan summary.
 */
public class DownLoadCleanerActivity extends CleanerListActivity {
    @Override
    protected int titleRes() {
        return R.string.cards_download_title;
    }
}
