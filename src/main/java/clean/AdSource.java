/*
 * Only a namespace for Info, whose onItemClick also receives the item's index and a card name.
 */
package clean;

/**
 * Source of an ad card's actions.
 */
public class AdSource {

    /** Tap and removal of an ad card (AdItem, PromoItem). */
    public interface Info {
        void onItemClick(CleanItemData info, int index, String cardName);

        void onItemRemoved(CleanItemData info);
    }
}
