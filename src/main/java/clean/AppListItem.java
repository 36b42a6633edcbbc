/*
 * App list card with type 33. Its sortType stays -1 until it is set.
 */
package clean;

import java.util.ArrayList;
import java.util.List;

public class AppListItem extends BaseItem {
    public List<AppEntry> apps = new ArrayList<>();
    public int sortType = -1;

    @Override
    public int getType() {
        return 33;
    }
}
