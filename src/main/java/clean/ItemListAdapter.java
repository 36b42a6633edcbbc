/*
 * Generic RecyclerView adapter over CleanItemData. Each item's getType becomes its view type, the
 * factory builds a holder for that type, and holders that extend ItemViewHolder are bound with
 * their item. The list is held by reference, so the owner edits it and then calls a notify method.
 */
package clean;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows a list of items; the factory makes a holder per item type and each holder binds its item.
 */
public class ItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    protected final List<CleanItemData> items;
    private final ViewHolderFactory factory;

    public ItemListAdapter(Context context, List<CleanItemData> items, ViewHolderFactory factory) {
        this.context = context;
        this.items = items;
        this.factory = factory;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(context, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of other classes are created but never bound here.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return items == null ? 0 : items.size();
    }
}
