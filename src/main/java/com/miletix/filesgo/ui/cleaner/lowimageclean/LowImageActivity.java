/*
 * Reuses the shared cleaner list screen by giving it only a title resource, so every list
 * behaviour is the one CleanerListActivity defines.
 */
package com.miletix.filesgo.ui.cleaner.lowimageclean;

import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.cleaner.CleanerListActivity;

/**
 * Low-quality images of the current scan summary.
 */
public class LowImageActivity extends CleanerListActivity {
    @Override
    protected int titleRes() {
        return R.string.cards_low_image_title;
    }
}
