/*
 * Immutable settings row data: an id that selects its title string and an optional click listener.
 * getType always returns TYPE_ITEM, so the factory gives it a SettingItemHolder.
 */
package clean;

/**
 * A settings row with a title (string "setting_<id>"); a tap reports the row to its listener.
 */
public class SettingItem implements CleanItemData {
    public final int id;
    public final SettingItemHolder.OnItemClickListener listener;

    public SettingItem(int id, SettingItemHolder.OnItemClickListener listener) {
        this.id = id;
        this.listener = listener;
    }

    @Override
    public int getType() {
        return SettingHolderFactory.TYPE_ITEM;
    }
}
