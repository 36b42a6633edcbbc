/*
 * Duplicate files card carrying a scan summary, with the fixed type code 40.
 */
package clean;

public class DuplicateItem extends BaseItem {
    public ScanResult.ScanSummary duplicateFile;

    @Override
    public int getType() {
        return 40;
    }
}
