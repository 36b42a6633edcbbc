/*
 * Notification card with type 6, holding its child cards.
 */
package clean;

import java.util.ArrayList;
import java.util.List;

public class NotificationItem extends BaseItem {
    public List<CleanItemData> children = new ArrayList<>();

    @Override
    public int getType() {
        return 6;
    }
}
