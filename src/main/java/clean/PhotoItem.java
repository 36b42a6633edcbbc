/*
 * Photo card carrying a scan summary, with the fixed type code 7.
 */
package clean;

public class PhotoItem extends BaseItem {
    public ScanResult.ScanSummary photoFile;

    @Override
    public int getType() {
        return 7;
    }
}
