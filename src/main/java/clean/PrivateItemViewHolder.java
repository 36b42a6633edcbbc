/*
 * Sets up a home list row entirely in its constructor. initRow supplies the title and icon, then a
 * fixed subtitle and button label are written.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miletix.filesgo.R;

/**
 * Home row for the float ball widget (card 30): a tap turns the ball on.
 */
public class PrivateItemViewHolder extends MainItemViewHolder {

    public PrivateItemViewHolder(Context context, View itemView) {
        super(context, itemView);
        initRow(R.string.home_float_title, R.drawable.home_list_widget);
        // Unlike rows that compute their subtitle from a summary in bind, this subtitle is fixed
        // text.
        rowSubtitle.setText(R.string.home_float_subtitle);
        ((TextView) itemView.findViewById(R.id.home_bottom_list_item_btn)).setText(R.string.home_float_open);
    }
}
