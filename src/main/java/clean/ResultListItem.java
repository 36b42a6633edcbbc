/*
 * Result list card with type 5, holding its entries.
 */
package clean;

import java.util.ArrayList;
import java.util.List;

public class ResultListItem extends BaseItem {
    public List<ResultEntry> items = new ArrayList<>();

    @Override
    public int getType() {
        return 5;
    }
}
