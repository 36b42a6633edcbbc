/*
 * Chat file card carrying a scan summary, with the fixed type code 21.
 */
package clean;

public class ChatItem extends BaseItem {
	public ScanResult.ScanSummary chatFile;
	
	@Override
	public int getType() {
		return 21;
	}
}
