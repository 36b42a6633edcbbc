/*
 * Cache card with type 2. Its index starts at -1.
 */
package clean;

public class CacheItem extends BaseItem {
    public int index = -1;

    @Override
    public int getType() {
        return 2;
    }
}
