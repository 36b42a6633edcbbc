/*
 * Callback contract for one step in a chain that routes a clicked card to its screen.
 */
package clean;

import android.app.Activity;

public interface ActionHandler {
    void handle(Activity activity, CleanItemData item, int type, ActionHandler next);
}
