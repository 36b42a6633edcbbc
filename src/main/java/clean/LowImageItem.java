/*
 * Low image card with a scan summary, with the fixed type code 41.
 */
package clean;

public class LowImageItem extends BaseItem {
    public ScanResult.ScanSummary lowImageFile;

    @Override
    public int getType() {
        return 41;
    }
}
