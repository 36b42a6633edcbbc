/*
 * A SettingItem with a null listener, so SettingItemHolder ignores taps on it.
 */
package clean;

/**
 * A settings row that only shows its title; taps do nothing.
 */
public class SimpleSettingItem extends SettingItem {

    public SimpleSettingItem(int id) {
        super(id, null);
    }
}
