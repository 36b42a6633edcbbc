/*
 * Antivirus card data with type 4. Both fields start at -1 until they are set.
 */
package clean;

public class AntivirusItem extends BaseItem {
    public int scanType = -1;
    public int scanResult = -1;

    @Override
    public int getType() {
        return 4;
    }
}
