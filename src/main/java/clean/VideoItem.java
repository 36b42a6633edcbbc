/*
 * Video card carrying a scan summary, with the fixed type code 32.
 */
package clean;

public class VideoItem extends BaseItem {
    public ScanResult.ScanSummary videoFile;

    @Override
    public int getType() {
        return 32;
    }
}
