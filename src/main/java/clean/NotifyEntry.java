/*
 * Data holder with public mutable fields; getType always returns 6, so lists treat it as that card
 * type.
 */
package clean;

/**
 * One notification on the notification card (type 6): its app and title.
 */
public class NotifyEntry implements CleanItemData {
    public String packageName;
    public String title;

    @Override
    public int getType() {
        return 6;
    }
}
