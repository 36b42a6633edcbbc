/*
 * Keeps the copy in step by position and notifies the exact index inserted or removed, so only
 * that row changes on screen.
 */
package clean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's card list. It shows its own copy of the cards: the home adds a card to its list
 * first, then tells the adapter through addCard/removeCard.
 */
public class CardAdapter extends ItemListAdapter {

    public CardAdapter(Context context, List<CleanItemData> items, ViewHolderFactory factory) {
        super(context, new ArrayList<>(items), factory);
    }

    /**
     * position must lie in 0..items.size(), or List.add throws IndexOutOfBoundsException.
     */
    public void addCard(CleanItemData card, int position) {
        items.add(position, card);
        notifyItemInserted(position);
    }

    public void removeCard(CleanItemData card) {
        // Matched by equals: a card not in the list is ignored, and only the first match is
        // removed.
        int index = items.indexOf(card);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }
}
