/*
 * The constructor fixes the title and icon; each bind writes the subtitle from the size of the
 * item's list.
 */
package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Home row for the app lock (card 5): how many apps it lists.
 */
public class AppLockViewHolder extends MainItemViewHolder {

    public AppLockViewHolder(Context context, View itemView) {
        super(context, itemView);
        initRow(R.string.home_applock_title, R.drawable.home_list_applock);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // The count is the size of the ResultListItem's items, formatted into
        // home_applock_subtitle; any other item type throws at the cast.
        rowSubtitle.setText(context.getString(R.string.home_applock_subtitle, ((ResultListItem) data).items.size()));
    }
}
