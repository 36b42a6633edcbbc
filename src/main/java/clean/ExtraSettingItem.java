/*
 * A settings row type that carries its own tap listener and reports TYPE_EXTRA, so the holder
 * factory can tell it apart.
 */
package clean;

/**
 * A settings row whose tap goes to an extra listener (the update check).
 */
public class ExtraSettingItem extends SettingItem {
    /**
     * Set once in the constructor and may be null; ExtraSettingHolder then ignores the tap.
     */
    public final ExtraSettingHolder.OnExtraClickListener extraListener;

    public ExtraSettingItem(int id, ExtraSettingHolder.OnExtraClickListener extraListener) {
        super(id, null);
        this.extraListener = extraListener;
    }

    @Override
    public int getType() {
        return SettingHolderFactory.TYPE_EXTRA;
    }
}
