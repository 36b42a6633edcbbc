package clean;

/**
 * Actions of a card row.
 */
public class ItemActions {

    /** Tap and removal of a card; a card's ad info. */
    public interface Listener extends AdSource.Info {
    }
}
