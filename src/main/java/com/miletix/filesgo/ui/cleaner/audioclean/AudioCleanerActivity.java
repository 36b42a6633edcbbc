/*
 * Supplies only the title resource to the shared cleaner list screen. Loading, picking and acting
 * on rows all come unchanged from CleanerListActivity.
 */
package com.miletix.filesgo.ui.cleaner.audioclean;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.CleanerListActivity;

/**
 * Audio files of the current scan summary.
 */
public class AudioCleanerActivity extends CleanerListActivity {
    @Override
    protected int titleRes() {
        return R.string.cards_audio_title;
    }
}
