/*
 * Builds the app cache row with the preview layout. bind passes the item's appFile summary to
 * bindNormalRow, which updates the size, the previews and the clean animation.
 */
package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Home row for app cache files (card 10): size, preview of the largest files, clean animation.
 */
public class NotificationCleanViewHolder extends MainItemViewHolder {

    public NotificationCleanViewHolder(Context context, View itemView) {
        super(context, itemView);
        initNormalRow(R.string.home_app_cache_title, R.drawable.home_list_cache);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // The item must be both a BaseItem and an AppCleanItem, or one of the casts throws.
        bindNormalRow((BaseItem) data, ((AppCleanItem) data).appFile);
    }
}
