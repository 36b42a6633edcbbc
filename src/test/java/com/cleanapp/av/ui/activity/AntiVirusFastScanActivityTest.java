/*
 * Runs AntiVirusFastScanActivity over an installed package whose APK is a file in the app's files
 * directory. It compares the on-screen result and VirusScanStatus across three states: hash
 * unknown, the APK's MD5 in the antivirus database, and the MD5 in the virus data file. setUp
 * resets the antivirus data and keeps the intent AntivirusHandler starts, and every scan call
 * launches a new activity from that same intent.
 */
package com.cleanapp.av.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import clean.AntivirusDatabaseHolder;
import clean.AntivirusHandler;
import clean.AntivirusItem;
import clean.AvDataManagerTest;
import clean.AvFreDataQueryTest;
import clean.VirusEntity;
import clean.VirusScanStatus;

import com.miletix.filesgo.R;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntiVirusFastScanActivityTest {
    private final Context c = RuntimeEnvironment.getApplication();
    private Intent start;

    @Before
    public void setUp() throws Exception {
        AvDataManagerTest.reset();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new AntivirusHandler().handle(home, new AntivirusItem(), 4, null);
        start = shadowOf(home).getNextStartedActivity();
    }

    private String scan() throws Exception {
        Activity a = Robolectric.buildActivity(AntiVirusFastScanActivity.class, start).setup().get();
        TextView count = a.findViewById(R.id.item_av_thread_count);
        String scanning = a.getString(R.string.string_av_scanning);
        // Polls up to 500 times with 10 ms sleeps, idling the main looper each time so posted
        // results reach the views, until the count leaves the scanning text. On timeout the text
        // is returned as is and the assert fails.
        for (int i = 0; i < 500 && scanning.contentEquals(count.getText()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return count.getText() + " " + ((TextView) a.findViewById(R.id.item_av_des)).getText();
    }

    @Test
    public void scanFindsInstalledApkHash() throws Exception {
        File apk = new File(c.getFilesDir(), "evil.apk");
        FileUtils.writeStringToFile(apk, "evil apk bytes", "UTF-8");
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.evil";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = "com.evil";
        pi.applicationInfo.sourceDir = apk.getPath();
        shadowOf(c.getPackageManager()).installPackage(pi);
        // BigInteger(1, ...) reads the digest as a positive number, and %032x pads it back to 32
        // hex digits when the digest starts with zero bits.
        String hash = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(FileUtils.readFileToByteArray(apk))));

        // The data file holds an unrelated hash, and the expected count is every installed
        // package, so the new package is scanned and found clean.
        AvFreDataQueryTest.freDb(c, "other");
        int apps = c.getPackageManager().getInstalledPackages(0).size();
        assertEquals("安全 已扫描 " + apps + " 个应用", scan());
        assertEquals(5, VirusScanStatus.getStatus(c));

        // A hash known to the antivirus database: level 1.
        AvDataManagerTest.bg(() -> {
            VirusEntity v = new VirusEntity();
            v.fileHash = hash;
            AntivirusDatabaseHolder.getDatabase().virusDao().insertAll(v);
        });
        // The reset comes after the insert and the next scan still reports a threat, so it leaves
        // the inserted row in place.
        AvDataManagerTest.reset();
        assertEquals("1 个威胁 您的手机可能存在风险", scan());
        assertEquals(3, VirusScanStatus.getStatus(c));

        // A hit in the virus data file carries its own danger level.
        AvFreDataQueryTest.freDb(c, hash);
        assertEquals("1 个威胁 您的手机可能存在风险", scan());
        assertEquals(4, VirusScanStatus.getStatus(c));
        assertEquals(1, VirusScanStatus.getThreatCount());
    }
}
