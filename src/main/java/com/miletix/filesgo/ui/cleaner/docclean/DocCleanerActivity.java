/*
 * Plugs into CleanerListActivity by giving only its title resource, so the list, the picks and the
 * clean action behave as in the base screen.
 */
package com.miletix.filesgo.ui.cleaner.docclean;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.CleanerListActivity;

/**
 * Documents of the current scan summary.
 */
public class DocCleanerActivity extends CleanerListActivity {
    @Override
    protected int titleRes() {
        return R.string.cards_doc_title;
    }
}
