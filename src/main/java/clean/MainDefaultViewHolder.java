/*
 * Fallback row: initRow with a generic title and icon. bind only records the card, so this class
 * never sets the subtitle.
 */
package clean;

import android.content.Context;
import android.view.View;

import com.miletix.filesgo.R;

/**
 * Home row for a card type with no row of its own.
 */
public class MainDefaultViewHolder extends MainItemViewHolder {

    public MainDefaultViewHolder(Context context, View itemView) {
        super(context, itemView);
        initRow(R.string.home_default_title, R.drawable.home_list_default);
    }
}
