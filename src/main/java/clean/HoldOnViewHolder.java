/*
 * Builds the installed-apps row: initRow sets the title, icon and button, and bind shows either
 * the app count or the offline text.
 */
package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

import java.util.List;

/**
 * Home row for installed apps (card 33): how many, or no list while offline.
 */
public class HoldOnViewHolder extends MainItemViewHolder {

    public HoldOnViewHolder(Context context, View itemView) {
        super(context, itemView);
        initRow(R.string.home_apps_title, R.drawable.home_list_apps);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        List<AppEntry> apps = ((AppListItem) data).apps;
        // A null list means there is no data and shows the offline text; an empty list shows a
        // count of 0.
        rowSubtitle.setText(apps == null ? context.getString(R.string.home_apps_offline)
                : context.getString(R.string.home_apps_subtitle, apps.size()));
    }
}
