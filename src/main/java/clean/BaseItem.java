/*
 * Shared card fields: metadata, size, time and count, with the default type -1.
 */
package clean;

public class BaseItem implements CleanItemData {
    public ItemMeta.Entry meta;
    public long size = 0;
    public long timeMillis = 0;
    public int count = 0;

    @Override
    public int getType() {
        return -1;
    }
}
