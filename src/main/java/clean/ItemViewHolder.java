/*
 * Common base for list holders, so ItemListAdapter can bind any of them through a single bind
 * call.
 */
package clean;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row holder that binds one item.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    /** Subclasses show the item; the base has nothing to show. */
    public void bind(CleanItemData data) {
    }
}
