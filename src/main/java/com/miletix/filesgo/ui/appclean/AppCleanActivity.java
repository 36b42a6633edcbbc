/*
 * Keeps every default of CleanerListActivity, listing the current summary's files and deleting
 * picked ones; only the title differs.
 */
package com.miletix.filesgo.ui.appclean;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.CleanerListActivity;

/**
 * Chat-app files (WeChat, QQ, WhatsApp, Facebook) of the current scan summary.
 */
public class AppCleanActivity extends CleanerListActivity {
    @Override
    protected int titleRes() {
        return R.string.cards_app_clean_title;
    }
}
