/*
 * One listener instance serves the row, its button and the close view. bind remembers the
 * PromoItem, so onClick can tell by view id which view was hit and report to that item's adInfo.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miletix.filesgo.R;

/**
 * Home row of the app's own promotion (type 24): title, subtitle and button text. A tap goes to
 * the item's adInfo.onItemClick, the close button to its onItemRemoved.
 */
public class LocalAdViewHolder extends ItemViewHolder implements View.OnClickListener {
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView buttonView;
    /**
     * Null until a PromoItem is bound.
     */
    private PromoItem item;

    public LocalAdViewHolder(Context context, View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.item_local_ad_title);
        subtitleView = itemView.findViewById(R.id.item_local_ad_subtitle);
        buttonView = itemView.findViewById(R.id.item_local_ad_button);
        itemView.setOnClickListener(this);
        buttonView.setOnClickListener(this);
        itemView.findViewById(R.id.item_local_ad_close).setOnClickListener(this);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // Any other item type leaves the texts and the stored item as they were.
        if (!(data instanceof PromoItem)) {
            return;
        }
        item = (PromoItem) data;
        titleView.setText(item.title);
        subtitleView.setText(item.subtitle);
        buttonView.setText(item.buttonText);
    }

    @Override
    public void onClick(View v) {
        // Taps before any bind, or on an item without adInfo, are ignored.
        if (item == null || item.adInfo == null) {
            return;
        }
        if (v.getId() == R.id.item_local_ad_close) {
            item.adInfo.onItemRemoved(item);
        } else {
            // getAdapterPosition gives the row's current position, which can be NO_POSITION (-1)
            // while the list is being laid out.
            item.adInfo.onItemClick(item, getAdapterPosition(), item.title);
        }
    }
}
