/*
 * Header row in the card list, with the fixed type code 30.
 */
package clean;

public class HeaderItem extends BaseItem {
    @Override
    public int getType() {
        return 30;
    }
}
