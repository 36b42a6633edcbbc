/*
 * Shows memory-boost items in the antivirus row layout: the constructor retitles it and wires
 * taps, bind fills the counts from a BoostItem, and onClick passes the held item to its meta.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miletix.filesgo.R;

/**
 * Home row type 3 (BoostItem, memory boost) in the antivirus row's layout: how many of the running
 * apps are chosen to stop. A tap goes to the card's meta, as on the antivirus row.
 */
public class VirusViewHolder extends ItemViewHolder implements View.OnClickListener {
    private final Context context;
    private final TextView countText;
    private final TextView descText;
    private BoostItem data;

    public VirusViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        countText = itemView.findViewById(R.id.item_av_thread_count);
        descText = itemView.findViewById(R.id.item_av_des);
        ((TextView) itemView.findViewById(R.id.item_virus_title)).setText(R.string.string_memory_boost);
        TextView actionView = itemView.findViewById(R.id.item_notify_clean);
        actionView.setText(R.string.string_memory_boost);
        actionView.setOnClickListener(this);
        // The action label and the whole row share this listener, so either tap does the same.
        itemView.findViewById(R.id.root).setOnClickListener(this);
    }

    @Override
    public void bind(CleanItemData data) {
        super.bind(data);
        // Items of any other type leave the texts and the held item unchanged.
        if (!(data instanceof BoostItem)) {
            return;
        }
        this.data = (BoostItem) data;
        countText.setText(String.valueOf(this.data.totalCount));
        // With checkedCount 5 and totalCount 12, the count shows 12 and the string is formatted
        // with 5, then 12.
        descText.setText(context.getString(R.string.string_boost_selected, this.data.checkedCount,
                this.data.totalCount));
    }

    @Override
    public void onClick(View v) {
        // Until a BoostItem is bound, or when it has no meta, a tap does nothing.
        if (data != null && data.meta != null) {
            data.meta.onCardClick(data);
        }
    }
}
