/*
 * Builds the notifications row: initRow sets the title, icon and button, and bind shows how many
 * entries the card's children list holds.
 */
package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Home row for notifications (card 6): how many it holds.
 */
public class NotificationViewHolder extends MainItemViewHolder {

    public NotificationViewHolder(Context context, View itemView) {
        super(context, itemView);
        initRow(R.string.home_noti_title, R.drawable.home_list_noti);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // children must not be null; its size is the count shown in the subtitle.
        rowSubtitle.setText(context.getString(R.string.home_noti_subtitle, ((NotificationItem) data).children.size()));
    }
}
