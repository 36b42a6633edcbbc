/*
 * App clean card carrying a scan summary, with the fixed type code 10.
 */
package clean;

public class AppCleanItem extends BaseItem {
	public ScanResult.ScanSummary appFile;
	
	@Override
	public int getType() {
		return 10;
	}
}
