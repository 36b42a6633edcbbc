/*
 * Image cleaner card carrying a scan summary, with the fixed type code 13.
 */
package clean;

public class ImageItem extends BaseItem {
    public ScanResult.ScanSummary imageFile;

    @Override
    public int getType() {
        return 13;
    }
}
