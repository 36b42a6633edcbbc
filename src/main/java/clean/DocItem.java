/*
 * Document cleaner card with a scan summary, with the fixed type code 38.
 */
package clean;

public class DocItem extends BaseItem {
    public ScanResult.ScanSummary docFile;

    @Override
    public int getType() {
        return 38;
    }
}
