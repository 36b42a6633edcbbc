/*
 * Reads string values from the .prop files that getPropFiles lists, in order. It reports itself
 * invalid once those files change. The constructor stamps the sum of the files' modification
 * times, and isInvalid recomputes that sum and compares.
 */
package clean;

import android.content.Context;

import java.io.File;

/**
 * A config read from the .prop files that the subclass names; the first file holding a key wins.
 * As an AdLoader it is invalid once one of its files in the files dir has changed since it was made.
 */
public abstract class PropFileConfig implements AdLoader {

    protected final Context context;
    /**
     * Sum of lastModified over the listed files at construction time; a missing file adds 0.
     */
    private final long fileStamp;

    public PropFileConfig(Context context) {
        this.context = context.getApplicationContext();
        // getPropFiles is called here, before the subclass constructor body runs, so it must not
        // depend on subclass instance fields.
        fileStamp = fileTimes();
    }

    @Override
    public boolean isInvalid() {
        // Any change in a file time changes the sum, including a file appearing or disappearing.
        // For example, times 100 and 200 give 300; rewriting the first file at 150 gives 350.
        return fileTimes() != fileStamp;
    }

    private long fileTimes() {
        long sum = 0;
        for (String file : getPropFiles()) {
            sum += new File(context.getFilesDir(), file).lastModified();
        }
        return sum;
    }

    public abstract String[] getPropFiles();

    public String getString(String key, String defValue) {
        for (String file : getPropFiles()) {
            // A null default marks a missing key, so the next file is tried; with files A and B, a
            // key found only in B returns B's value.
            String value = ConfigStore.getString(context, file, key, null);
            if (value != null) {
                return value;
            }
        }
        return defValue;
    }
}
