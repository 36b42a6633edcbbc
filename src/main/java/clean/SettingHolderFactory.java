/*
 * Inflates the same item_setting layout for every settings row and picks the holder by view type:
 * TYPE_EXTRA gets ExtraSettingHolder, any other value, TYPE_ITEM included, gets SettingItemHolder.
 */
package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

/**
 * Makes the holder of a settings row: extra rows get ExtraSettingHolder, the others SettingItemHolder.
 */
public class SettingHolderFactory implements ViewHolderFactory {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_EXTRA = 2;

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
        return viewType == TYPE_EXTRA ? new ExtraSettingHolder(view) : new SettingItemHolder(view);
    }
}
