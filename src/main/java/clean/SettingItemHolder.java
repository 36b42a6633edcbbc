/*
 * Binds a SettingItem to one settings row. bind stores the item and looks up the string named
 * setting_ plus its id. The single click listener set in the constructor acts on whatever item was
 * bound last.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miletix.filesgo.R;

/**
 * Shows a settings row's title; a tap reports the row to its listener when it has one.
 */
public class SettingItemHolder extends ItemViewHolder {
    protected final TextView titleView;
    /**
     * Reassigned on each bind as the recycled view shows another row; null before the first bind.
     */
    protected SettingItem item;

    public SettingItemHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_setting_title);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridable onClick so subclasses can change what a tap does.
                SettingItemHolder.this.onClick();
            }
        });
    }

    @Override
    public void bind(CleanItemData data) {
        item = (SettingItem) data;
        Context context = itemView.getContext();
        // The title is looked up by name at runtime: id 5 looks for the string setting_5 in the
        // app package.
        titleView.setText(context.getResources().getIdentifier("setting_" + item.id, "string", context.getPackageName()));
    }

    protected void onClick() {
        // Taps before the first bind, or on rows without a listener, do nothing.
        if (item != null && item.listener != null) {
            item.listener.onItemClick(item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SettingItem itemData);
    }
}
