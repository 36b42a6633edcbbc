/*
 * Download cleaner card carrying a scan summary, with the fixed type code 36.
 */
package clean;

public class DownloadItem extends BaseItem {
    public ScanResult.ScanSummary downloadFile;

    @Override
    public int getType() {
        return 36;
    }
}
