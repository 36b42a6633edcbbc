/*
 * Runs the list-based cleaner screens under Robolectric against real files written to the emulated
 * external storage. setUp clears the static instance fields of ScanResult, ImageDao and
 * AppManager, closing an open ImageDao first. It then publishes one scan summary of two groups as
 * the current result, so every test starts from the same three files. Tests tick rows through row,
 * press actionView and then check the files on disk, the summary totals, the latest summary and
 * the activity result. The app manager test fills its rows later, so it polls them with
 * waitForRows.
 */
package com.miletix.filesgo.ui.cleaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miletix.filesgo.R;

import com.miletix.filesgo.db.image.ImageDao;
import com.miletix.filesgo.db.image.ImageRecord;
import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;
import com.miletix.filesgo.ui.cleaner.docclean.DocCleanerActivity;
import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity;
import com.scanengine.clean.files.ui.listitem.FileItem;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import clean.AppManager;
import clean.CleanItemData;
import clean.PrefsStore;
import clean.ScanResult;

/** The file cleaners (one shared base) on real files of external storage. */
@RunWith(RobolectricTestRunner.class)
public class CleanerListActivityTest {
    /**
     * a and b form the first group and c the second, so deleting a and c removes every file of the
     * second group.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Documents");
    private final File a = new File(dir, "a.pdf");
    private final File b = new File(dir, "b.pdf");
    private final File c = new File(dir, "c.pdf");
    /**
     * The same summary object is read back after a deletion, because the tests expect it to be
     * shrunk in place rather than replaced.
     */
    private ScanResult.ScanSummary summary;

    @Before
    public void setUp() throws Exception {
        // Each of these classes keeps its singleton in a static field named instance; nulling it
        // means no object from an earlier test is reused.
        for (Class<?> k : new Class<?>[]{ScanResult.class, ImageDao.class, AppManager.class}) {
            Field f = k.getDeclaredField("instance");
            f.setAccessible(true);
            // An ImageDao left by an earlier test is closed before its reference is dropped, and
            // only when one exists.
            if (f.get(null) != null && k == ImageDao.class) {
                ImageDao.getInstance().close();
            }
            f.set(null, null);
        }
        // The agreement flag is stored as true before any activity is built.
        PrefsStore.putBoolean(RuntimeEnvironment.getApplication(), "key_has_agreement_splash", true);
        // Two groups, {a, b} and {c}, of 5 bytes a file.
        summary = new ScanResult.ScanSummary(1015);
        for (File[] files : new File[][]{{a, b}, {c}}) {
            FileItem group = new FileItem();
            group.children = new ArrayList<>();
            for (File f : files) {
                // Each file holds its own name, which is 5 bytes in UTF-8 (for example "a.pdf"),
                // matching the size 5 given to its item.
                FileUtils.writeStringToFile(f, f.getName(), "UTF-8");
                FileItem item = new FileItem();
                item.path = f.getPath();
                item.size = 5;
                group.children.add(item);
                // After both loops the first group is 10 bytes, the second 5, and the summary
                // gains 15 bytes and 3 files, which the deletion test later brings down to 5 and
                // 1.
                group.size += 5;
                summary.size += 5;
                summary.total++;
            }
            summary.items.add(group);
        }
        ScanResult.getInstance().setCurrent(summary);
    }

    /**
     * Rows are CheckBox children of the recycler in list order: with the setup groups, 0 is a.pdf,
     * 1 is b.pdf and 2 is c.pdf.
     */
    private CheckBox row(CleanerListActivity activity, int i) {
        // Idling first lets posted adapter and layout work run, so the child exists when it is
        // read.
        ShadowLooper.idleMainLooper();
        return (CheckBox) ((ViewGroup) activity.findViewById(R.id.recycler_view)).getChildAt(i);
    }

    @Test
    public void pickedFilesAreDeletedAndTheSummaryShrinks() {
        // A first instance checks that the back icon leaves RESULT_CANCELED, before a fresh
        // instance is used for the real run.
        CleanerListActivity back = Robolectric.buildActivity(DocCleanerActivity.class).setup().get();
        back.findViewById(R.id.iv_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        CleanerListActivity activity = Robolectric.buildActivity(DocCleanerActivity.class).setup().get();
        assertEquals("文档清理", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("a.pdf  5 B", row(activity, 0).getText().toString());
        // Back and an empty pick change nothing.
        activity.actionView.performClick();
        assertTrue(!activity.isFinishing() && a.exists() && b.exists() && c.exists());
        assertNull(ScanResult.getInstance().getLatestSummary());
        row(activity, 0).performClick();
        row(activity, 2).performClick();
        activity.actionView.performClick();
        // Deleting a and c takes 10 bytes and 2 files: size 15 becomes 5 and total 3 becomes 1,
        // and the emptied second group is removed.
        assertTrue(!a.exists() && b.exists() && !c.exists());
        assertEquals(5, summary.size);
        assertEquals(1, summary.total);
        assertEquals(1, summary.items.size());
        assertEquals(5, summary.items.get(0).size);
        assertSame(summary, ScanResult.getInstance().getLatestSummary());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** The image cleaner lists the database's images and drops the deleted ones from it too. */
    @Test
    public void imageCleanerDeletesFromTheDatabase() {
        // Two records, for a and b, are stored under the same first argument, and the query result
        // becomes the list the image screen shows.
        ImageDao.getInstance().replace(21, java.util.Arrays.asList(
                new ImageRecord(a.getPath(), 5, 21, 2), new ImageRecord(b.getPath(), 5, 21, 1)));
        ImageCleanerActivity.pendingImages = ImageDao.getInstance().query(21, 0L);
        CleanerListActivity activity = Robolectric.buildActivity(ImageCleanerActivity.class).setup().get();
        row(activity, 1).performClick();
        activity.actionView.performClick();
        assertFalse(b.exists());
        // Only b's 5 bytes come off the shared summary, so 15 becomes 10, and the database keeps
        // only a's record.
        assertEquals(10, summary.size);
        assertEquals(1, ImageDao.getInstance().query(21, 0L).size());
        assertEquals(a.getPath(), ImageDao.getInstance().query(21, 0L).get(0).path);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Polls up to 200 times, 10 ms apart (about two seconds), idling the looper each round. It
     * returns the keys last seen, so a mismatch shows in the caller's assert.
     */
    private static String waitForRows(CleanerListActivity activity, String keys) throws Exception {
        String shown = "";
        for (int i = 0; i < 200 && !keys.equals(shown); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            shown = "";
            for (CleanItemData row : activity.rows) {
                // Each key is followed by one space, the form the callers' expected strings use.
                shown += ((CleanerListActivity.Row) row).key + " ";
            }
        }
        return shown;
    }

    /**
     * Registers a package in the shadow package manager with only its name set.
     */
    private static void install(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Without code 102 the app manager lists the installed apps afresh, uninstalls the picked one and reads them again. */
    @Test
    public void appManagerUninstallsThePickedApp() throws Exception {
        install("com.example.game");
        // game is installed before loadApps and new after it, so seeing both rows shows the screen
        // reads the installed apps again.
        AppManager.getInstance(RuntimeEnvironment.getApplication()).loadApps();
        install("com.example.new");
        ActivityController<AppManagerActivity> controller = Robolectric.buildActivity(AppManagerActivity.class).setup();
        CleanerListActivity activity = controller.get();
        assertEquals("com.example.game com.example.new ", waitForRows(activity, "com.example.game com.example.new "));
        row(activity, 0).performClick();
        activity.actionView.performClick();
        // Uninstalling only starts an ACTION_DELETE intent with a package URI; no file is deleted,
        // so a.pdf remains.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:com.example.game", started.getDataString());
        assertTrue(a.exists());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.game");
        // Pausing and resuming after the shadow deletion makes the screen read the apps again,
        // leaving only new.
        controller.pause().resume();
        assertEquals("com.example.new ", waitForRows(activity, "com.example.new "));
    }
}
