/*
 * APK file card carrying a scan summary, with the fixed type code 37.
 */
package clean;

public class ApkFileItem extends BaseItem {
	public ScanResult.ScanSummary apkFile;

	@Override
	public int getType() {
		return 37;
	}
}
