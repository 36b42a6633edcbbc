/*
 * Holds the tap callback that a home card carries along with its data.
 */
package clean;

/**
 * What a home card carries besides its data.
 */
public class ItemMeta {

    /** Receives the tap on a card's row. */
    public interface Entry {
        void onCardClick(CleanItemData card);
    }
}
