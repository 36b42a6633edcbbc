/*
 * Builds the images row with the preview layout. bind passes the item's imageFile summary to
 * bindNormalRow, which also compares it with the size from the last bind.
 */
package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Home row for images (card 13): size, preview of the largest files, clean animation.
 */
public class MemoryBoosterViewHolder extends MainItemViewHolder {

    public MemoryBoosterViewHolder(Context context, View itemView) {
        super(context, itemView);
        initNormalRow(R.string.home_image_title, R.drawable.home_list_image);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // The item must be both a BaseItem and an ImageItem, or one of the casts throws.
        bindNormalRow((BaseItem) data, ((ImageItem) data).imageFile);
    }
}
