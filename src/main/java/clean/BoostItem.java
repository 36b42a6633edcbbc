/*
 * Boost card with type 3, holding child cards and their checked and total counts.
 */
package clean;

import java.util.ArrayList;
import java.util.List;

public class BoostItem extends BaseItem {
    public List<CleanItemData> children = new ArrayList<>();
    public int checkedCount = 0;
    public int totalCount = 0;

    @Override
    public int getType() {
        return 3;
    }
}
