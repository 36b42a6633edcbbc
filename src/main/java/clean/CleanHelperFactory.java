/*
 * Returns a new helper on every call; init still has to be called on it.
 */
package clean;

import android.content.Context;

/**
 * Makes the home's CleanHelper.
 */
public class CleanHelperFactory {

    public static CleanHelper create(Context context) {
        return new CleanHelper();
    }
}
