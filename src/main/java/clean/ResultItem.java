/*
 * Result card carrying a scan summary, with the fixed type code 31.
 */
package clean;

public class ResultItem extends BaseItem {
    public ScanResult.ScanSummary resultFile;

    @Override
    public int getType() {
        return 31;
    }
}
