/*
 * Robolectric tests of LaunchManager's start-up flow. Tasks are registered and started, held
 * behind the splash agreement, and released by finishLaunch, while a launch config file turns on
 * auto runs and install-age delays per task. Each test task writes its class name into the shared
 * ran list when shouldLaunch is asked and ready is true, so the order in ran is the order tasks
 * actually launched. LaunchManager keeps its registry in static state, so setUp empties it by
 * reflection and clears the agreement flag before every test.
 */
package com.talleren.lib.launchbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import clean.PrefsStore;

import com.miletix.filesgo.ui.splash.SplashActivity;
import com.miletix.filesgo.ui.web.WebViewAggrementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class LaunchManagerTest {
    /**
     * Static so every T instance can append to it from shouldLaunch; setUp clears it, since
     * otherwise names would carry over between tests.
     */
    private static final List<String> ran = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A task that records its launch; ready decides shouldLaunch. */
    static class T extends LaunchTask {
        Class<? extends LaunchTask>[] deps;
        String key;
        boolean persistent;
        /**
         * When false, shouldLaunch declines and records nothing, so the task appears in ran only
         * if it is asked again after ready is set true.
         */
        boolean ready = true;

        @SafeVarargs
        final T with(String key, boolean persistent, Class<? extends LaunchTask>... deps) {
            this.key = key;
            this.persistent = persistent;
            this.deps = deps;
            return this;
        }

        @Override
        protected boolean shouldLaunch(Context context) {
            if (ready) {
                ran.add(getClass().getSimpleName());
            }
            return ready;
        }

        @Override
        public Class<? extends LaunchTask>[] getDependencies() {
            return deps;
        }

        @Override
        public String getConfigKey() {
            return key;
        }

        @Override
        public boolean isPersistent() {
            return persistent;
        }
    }

    /**
     * Empty subclasses give each task its own simple name for ran and its own class for
     * getDependencies to point at.
     */
    static class A extends T {}
    static class B extends T {}
    static class C extends T {}
    static class D extends T {}
    static class E extends T {}

    @Before
    public void setUp() throws Exception {
        for (Field f : LaunchManager.class.getDeclaredFields()) {
            f.setAccessible(true);
            // get(null) works only for static fields; an instance field declared on LaunchManager
            // would make this throw NullPointerException. Fields of any other type are left as
            // they are.
            Object value = f.get(null);
            if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else if (value instanceof AtomicBoolean) {
                ((AtomicBoolean) value).set(false);
            }
        }
        ran.clear();
        // Every test begins with the agreement not given; tests set it true themselves before
        // calling finishLaunch.
        PrefsStore.putBoolean(app, "key_has_agreement_splash", false);
    }

    private void config(String text) throws Exception {
        // FileWriter truncates, so each call replaces the whole config; keys are a task's config
        // key plus a setting name, as in b.auto or d.suppTimAftIns.
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "launch_config.prop"))) {
            out.write(text);
        }
    }

    @Test
    public void gateSendsOtherScreensToSplashUntilAgreementThenFinishes() throws Exception {
        config("b.auto=1\n");
        LaunchManager.register(new A().with(null, true));
        T late = new B().with("b", false);
        late.ready = false;
        LaunchManager.register(late);
        // With the agreement not given, start launches nothing here, not even the ready task A,
        // and isLaunched stays false.
        LaunchManager.start(app);
        assertFalse(LaunchManager.isLaunched(app));
        assertTrue(ran.isEmpty());

        // Until launch finishes, the agreement web screen may open, while any other activity is
        // finished at once and SplashActivity is started in its place.
        Activity web = Robolectric.buildActivity(WebViewAggrementActivity.class).create().get();
        assertFalse(web.isFinishing());
        Activity other = Robolectric.buildActivity(Activity.class).create().get();
        assertTrue(other.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());

        PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
        late.ready = true;
        // With agreement given and B now ready, finishLaunch launches both, A first, and new
        // activities are no longer redirected.
        LaunchManager.finishLaunch(app);
        assertTrue(LaunchManager.isLaunched(app));
        assertEquals(Arrays.asList("A", "B"), ran);
        assertFalse(Robolectric.buildActivity(Activity.class).create().get().isFinishing());
    }

    @Test
    public void tasksFollowDependenciesPersistenceAndLaunchConfig() throws Exception {
        // c and d are auto tasks; d also carries a 30-minute suppression counted from first
        // install, which is set to now below.
        config("c.auto=1\nd.auto=1\nd.suppTimAftIns=30\n");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .firstInstallTime = System.currentTimeMillis();
        // B is registered before A but depends on it, and ran shows A first, so launch order
        // follows dependencies, not registration.
        LaunchManager.register(new B().with(null, false, A.class));
        LaunchManager.register(new A().with(null, false));
        LaunchManager.register(new C().with("c", true));
        LaunchManager.register(new D().with("d", false));
        LaunchManager.register(new E().with("e", true));
        LaunchManager.start(app);
        // start runs A, B and C even without agreement, while D and E wait.
        assertEquals(Arrays.asList("A", "B", "C"), ran);

        // Install time is now, inside d's 30-minute suppression, so this call adds nothing.
        LaunchManager.runAutoTasks(app);
        assertEquals(3, ran.size());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .firstInstallTime = System.currentTimeMillis() - 31 * 60 * 1000L;
        LaunchManager.runAutoTasks(app);
        assertEquals(Arrays.asList("A", "B", "C", "D"), ran);

        PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
        LaunchManager.finishLaunch(app);
        // The second finishLaunch adds nothing: E appears once and earlier tasks are not repeated.
        LaunchManager.finishLaunch(app);
        assertEquals(Arrays.asList("A", "B", "C", "D", "E"), ran);
    }
}
