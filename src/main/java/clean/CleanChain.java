/*
 * index is state shared across calls: each handle call advances it by one, so the chain walks its
 * handlers once. reset must be called before the chain dispatches another tap.
 */
package clean;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives a tapped card to each handler in turn; a handler that does not take the type hands it back
 * here as next, and the following handler gets it. Stops after the last handler.
 */
public class CleanChain implements ActionHandler {
    private final List<ActionHandler> handlers = new ArrayList<>();
    private int index = 0;

    public CleanChain add(ActionHandler handler) {
        handlers.add(handler);
        return this;
    }

    public void reset() {
        index = 0;
    }

    @Override
    public void handle(Activity activity, CleanItemData item, int type, ActionHandler next) {
        // Once every handler has declined the type, further calls do nothing.
        if (index < handlers.size()) {
            // Passing this as next lets a declining handler call back into the chain. A handler
            // that takes the type just returns, and index stays past it until reset.
            handlers.get(index++).handle(activity, item, type, this);
        }
    }
}
