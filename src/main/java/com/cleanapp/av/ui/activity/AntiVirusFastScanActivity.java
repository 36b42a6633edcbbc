/*
 * Runs a one-shot antivirus scan off the main thread, then shows its outcome. onCreate wires the
 * views and logs the page show, then hands the application context to scan on a background task.
 * When that task succeeds, showResult runs on the UI thread. scan hashes each installed app's
 * first signature and APK file, checks the app against two sources of known threats, and stores
 * the list and scan state in AvDataManager before returning it.
 */
package com.cleanapp.av.ui.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import clean.Analytics;
import clean.AvDataManager;
import clean.AvFreDataQuery;
import clean.AvLogger;
import clean.ScanResult;
import clean.VirusScanStatus;

import com.baselib.ui.activity.BaseActivity;
import com.cleanapp.av.lib.bean.AvInfo;
import com.cleanapp.av.lib.bean.VirusRecord;
import com.miletix.filesgo.R;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The fast scan: hashes the APK of every installed app, looks the hashes up in the virus data,
 * stores one AvInfo per app and shows the threat count or that the device is safe. The extras
 * AD_FROM_SOURCE and key_statistic_constants_from_source name the screen that opened it.
 */
public class AntiVirusFastScanActivity extends BaseActivity {
    /**
     * Static, so every instance and the static scan method share one logger.
     */
    private static AvLogger logger = new AvLogger("AvFastScan");
    private TextView countText;
    private TextView descText;
    private ImageView iconView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antivirus_fast_scan);
        countText = findViewById(R.id.item_av_thread_count);
        descText = findViewById(R.id.item_av_des);
        iconView = findViewById(R.id.icon);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Analytics.logPageShow("FastScan", getIntent().getStringExtra("key_statistic_constants_from_source"),
                getIntent().getStringExtra("AD_FROM_SOURCE"));
        // The application context, not the activity, goes to the background work, so the scan
        // holds no reference to this screen while it runs.
        final Context context = getApplicationContext();
        // scan runs on a background thread. The onSuccess continuation runs only if it finished
        // without an exception or cancellation, so a failed scan leaves the views as the layout
        // set them.
        Task.callInBackground(new Callable<List<AvInfo>>() {
            @Override
            public List<AvInfo> call() throws Exception {
                return scan(context);
            }
        }).onSuccess(new Continuation<List<AvInfo>, Object>() {
            @Override
            public Object then(Task<List<AvInfo>> task) throws Exception {
                // Posted through Task.UI_THREAD_EXECUTOR because showResult changes views, which
                // must happen on the main thread.
                showResult(task.getResult());
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * One AvInfo per installed app. A hash found in the virus database file or among the known
     * hashes gives the app a threat level. Stores the list and the scan time.
     */
    static List<AvInfo> scan(Context context) {
        List<AvInfo> infos = new ArrayList<AvInfo>();
        // GET_SIGNATURES is requested so that pkg.signatures is filled; without it the signature
        // hash below would never be computed.
        for (PackageInfo pkg : context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES)) {
            AvInfo info = new AvInfo();
            info.type = 1;
            info.key = info.packageName = pkg.packageName;
            // Both hashes share one try, so a failure hashing the signature also skips the file
            // hash. Either way the app is still looked up and added to the list.
            try {
                if (pkg.signatures != null && pkg.signatures.length > 0) {
                    info.signature = ScanResult.md5(new ByteArrayInputStream(pkg.signatures[0].toByteArray()));
                }
                info.fileHash = ScanResult.md5(new FileInputStream(pkg.applicationInfo.sourceDir));
            } catch (Exception e) {
                logger.d("no hash for " + pkg.packageName + ": " + e);
            }
            // The database record takes precedence: containsHash is consulted only when
            // findVirusInfo returned null.
            VirusRecord record = AvFreDataQuery.findVirusInfo(context, info);
            if (record != null) {
                // A found record always marks a threat of at least level 1: a dangerLevel of 3
                // gives 3, while 0 or a negative value gives 1.
                info.threatLevel = Math.max(1, record.dangerLevel);
            } else if (AvDataManager.containsHash(info.fileHash)) {
                info.threatLevel = 1;
            }
            infos.add(info);
        }
        // The state setAvInfoList computes reads both of these, so they are stored first.
        AvDataManager.markScanned();
        AvDataManager.setLastScanTime(System.currentTimeMillis());
        AvDataManager.setAvInfoList(infos);
        return infos;
    }

    private void showResult(List<AvInfo> infos) {
        // The count comes from VirusScanStatus rather than from infos; infos supplies only the
        // number of scanned apps in the safe branch.
        int threats = VirusScanStatus.getThreatCount();
        if (threats > 0) {
            // The singular string is used for exactly one threat, so 1 shows "1 " plus
            // string_threat and 2 shows "2 " plus string_threats.
            countText.setText(threats + " " + getString(threats == 1 ? R.string.string_threat : R.string.string_threats));
            countText.setTextColor(getResources().getColor(R.color.color_ff0007));
            descText.setText(R.string.string_your_device_is_at_risk);
            iconView.setImageResource(R.drawable.item_main_virus3);
        } else {
            countText.setText(R.string.string_safe);
            descText.setText(getString(R.string.string_av_scanned_apps, infos.size()));
            iconView.setImageResource(R.drawable.item_main_virus4);
        }
    }
}
