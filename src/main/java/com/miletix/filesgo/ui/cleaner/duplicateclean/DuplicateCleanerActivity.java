/*
 * Gives CleanerListActivity its title resource and nothing else, so loading, picking and cleaning
 * the rows follow the base screen without change.
 */
package com.miletix.filesgo.ui.cleaner.duplicateclean;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.CleanerListActivity;

/**
 * Duplicate files of the current scan summary.
 */
public class DuplicateCleanerActivity extends CleanerListActivity {
    @Override
    protected int titleRes() {
        return R.string.cards_duplicate_title;
    }
}
