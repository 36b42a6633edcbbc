/*
 * Supplies only the title resource to CleanerListActivity; the rows, the picks and the clean
 * action come unchanged from the base screen.
 */
package com.miletix.filesgo.ui.cleaner.largefiles;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.CleanerListActivity;

/**
 * Large files of the current scan summary.
 */
public class LargeFileActivity extends CleanerListActivity {
    @Override
    protected int titleRes() {
        return R.string.cards_large_file_title;
    }
}
