/*
 * Only the title and icon are set, in the constructor; the class adds nothing to the base binding.
 */
package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Home row for the cache scan (card 2).
 */
public class CacheScanViewHolder extends MainItemViewHolder {

    public CacheScanViewHolder(Context context, View itemView) {
        super(context, itemView);
        initRow(R.string.home_cache_title, R.drawable.home_list_cache);
    }
}
