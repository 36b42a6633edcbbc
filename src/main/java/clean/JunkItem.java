/*
 * Junk card with type 1, holding a list of summaries. Its total size and group index start at -1.
 */
package clean;

import java.util.ArrayList;
import java.util.List;

public class JunkItem extends BaseItem {
    public long totalSize = -1;
    public List<ScanResult.ScanSummary> files = new ArrayList<>();
    public int groupIndex = -1;

    @Override
    public int getType() {
        return 1;
    }
}
