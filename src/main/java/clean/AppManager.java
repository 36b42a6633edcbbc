/*
 * A process-wide singleton built from the application context, so holding it does not keep an
 * activity alive. loadApps runs synchronously and calls the listeners in order: onLoadStart, then
 * onAppLoaded for each package as it is read, then onAppsLoaded with the full list. That same list
 * is also stored as the cached list. The listeners sit in a copy-on-write list, so adding one or
 * calling release during a load does not break the loops; each loop sees the listeners as they
 * were when it began.
 */
package clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the installed apps from the package manager and keeps the last list.
 */
public class AppManager {

    public interface Listener {
        void onAppsLoaded(List<AppEntry> list);

        void onLoadStart();

        void onAppLoaded(AppEntry entry);
    }

    private static AppManager instance;
    private final Context context;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * volatile so that a list assigned by a loading thread is seen whole by readers on other
     * threads; this class only ever replaces the reference.
     */
    private volatile List<AppEntry> cachedApps;

    private AppManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; contexts passed to later calls are ignored.
     */
    public static synchronized AppManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppManager(context);
        }
        return instance;
    }

    /** The list of the last load, or null before any load. */
    public List<AppEntry> getCachedApps() {
        return cachedApps;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Drops the listeners; the loaded list stays cached. */
    public void release() {
        listeners.clear();
    }

    /** Loads the installed apps on the calling thread and tells the listeners. */
    public void loadApps() {
        for (Listener l : listeners) {
            l.onLoadStart();
        }
        PackageManager pm = context.getPackageManager();
        List<AppEntry> list = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            // Packages with no applicationInfo are skipped and reported to no listener.
            if (info.applicationInfo == null) {
                continue;
            }
            AppEntry entry = new AppEntry();
            entry.packageName = info.packageName;
            entry.label = String.valueOf(info.applicationInfo.loadLabel(pm));
            entry.installTime = info.firstInstallTime;
            entry.system = (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            list.add(entry);
            for (Listener l : listeners) {
                l.onAppLoaded(entry);
            }
        }
        // Assigned only after the loop, so getCachedApps never returns a half-built list, and a
        // load that throws leaves the previous list in place.
        cachedApps = list;
        for (Listener l : listeners) {
            l.onAppsLoaded(list);
        }
    }
}
