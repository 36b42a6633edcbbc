/*
 * Builds the low-quality images row: initRow sets the title, icon and button, and bind fills the
 * subtitle from lowImageFile.
 */
package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Home row for low-quality images (card 41): file count and size of its summary.
 */
public class LargeFileViewHolder extends MainItemViewHolder {

    public LargeFileViewHolder(Context context, View itemView) {
        super(context, itemView);
        initRow(R.string.home_low_image_title, R.drawable.home_list_low_image);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // The cast requires a LowImageItem whose lowImageFile is not null.
        showSubtitle(rowSubtitle, ((LowImageItem) data).lowImageFile, R.string.home_bottom_subtitle);
    }
}
