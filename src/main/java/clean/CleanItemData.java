/*
 * Each implementer returns a fixed type number, such as 31 for the card CacheHandler opens.
 */
package clean;

/**
 * A row of a list (home card or settings row); its type picks the view holder.
 */
public interface CleanItemData {
    int getType();
}
