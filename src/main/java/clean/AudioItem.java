/*
 * Audio cleaner card with a scan summary, with the fixed type code 35.
 */
package clean;

public class AudioItem extends BaseItem {
    public ScanResult.ScanSummary audioFile;

    @Override
    public int getType() {
        return 35;
    }
}
