/*
 * Lays out junk under external storage and the app cache, opens the scan activity, waits for the
 * scan to post its total, then presses clean and checks what was removed and what stayed. Expected
 * rows are the empty folder plus the four junk files; the music file must survive.
 */
package com.rubbish.scanner.base;

import static org.junit.Assert.*;

import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import clean.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class RubbishCleanScanActivityTest {

    /** Finds empty folders, .tmp/.log files, thumbnail caches and the app's cache; cleans them all. */
    @Test
    public void scansAndCleansJunk() throws Exception {
        PrefsStore.putBoolean(RuntimeEnvironment.getApplication(), "key_has_agreement_splash", true);
        File root = Environment.getExternalStorageDirectory();
        File empty = new File(root, "Empty");
        File keep = new File(root, "Music/song.mp3");
        // Each junk file gets five bytes; b.LOG shows the extension match ignores case, and the
        // thumbnail file sits in a .thumbnails folder under DCIM.
        File[] junk = {new File(root, "x/a.tmp"), new File(root, "x/b.LOG"), new File(root, "DCIM/.thumbnails/t.jpg"),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.bin")};
        // mkdirs returns false if the folder already exists, so a leftover folder fails the test
        // here.
        assertTrue(empty.mkdirs());
        FileUtils.writeStringToFile(keep, "music", "UTF-8");
        for (File f : junk) {
            FileUtils.writeStringToFile(f, "12345", "UTF-8");
        }
        RubbishCleanScanActivity activity = Robolectric.buildActivity(RubbishCleanScanActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        // The scan finishes off the main thread; this polls up to 200 times 10 ms, about two
        // seconds, idling the main looper so posted results land, until the title shows its total.
        for (int i = 0; i < 200 && !title.getText().toString().contains("共"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Four files of five bytes give 20 B; the empty folder adds a row but no bytes.
        assertEquals("垃圾清理：共 20 B", title.getText().toString());
        ViewGroup bar = (ViewGroup) title.getParent();
        // The last child of the title bar is the clean button.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        for (File f : junk) {
            assertFalse(f.getPath(), f.exists());
        }
        assertFalse(empty.exists());
        assertTrue(keep.exists());
    }
}
