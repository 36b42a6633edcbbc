/*
 * Large files card carrying a scan summary, with the fixed type code 39.
 */
package clean;

public class LargeFileItem extends BaseItem {
    public ScanResult.ScanSummary largeFile;

    @Override
    public int getType() {
        return 39;
    }
}
