/*
 * Contract for a cleanable entry with a title, count, children, type, selection state and reset.
 */
package clean;

import java.util.List;

public interface CleanItem {
    String getTitle();
    int getCount();
    List<CleanSubItem> getChildren();
    byte getType();
    boolean isSelected();
    void reset();
}
