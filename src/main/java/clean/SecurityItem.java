/*
 * Security card carrying a scan summary, with the fixed type code 34.
 */
package clean;

public class SecurityItem extends BaseItem {
	public ScanResult.ScanSummary securityFile;
	
	@Override
	public int getType() {
		return 34;
	}
}
