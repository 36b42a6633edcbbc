/*
 * Hands CleanerListActivity just its title resource; loading, picking and cleaning the rows all
 * work as in the base screen.
 */
package com.miletix.filesgo.ui.cleaner.videoclean;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.CleanerListActivity;

/**
 * Videos of the current scan summary.
 */
public class VideoCleanerActivity extends CleanerListActivity {
    @Override
    protected int titleRes() {
        return R.string.cards_video_title;
    }
}
