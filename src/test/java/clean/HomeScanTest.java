package clean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;
import com.miletix.filesgo.db.image.ImageDao;
import com.miletix.filesgo.ui.main.MainActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home's storage scan on real files: its cards, their rows and the taps on them. */
@RunWith(RobolectricTestRunner.class)
public class HomeScanTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        for (Class<?> c : new Class<?>[]{ScanResult.class, ImageDao.class, AppManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
        shadowOf(app).grantPermissions(MainActivity.REQUIRED_PERMISSIONS);
        String[] files = {"a.apk:100", "Movies/v.mp4:300", "Music/s.mp3:400", "Download/d.zip:500",
                "Pictures/p.jpg:600", "WhatsApp/Media/w.opus:700", "Android/data/com.x/cache/c.tmp:800",
                "Documents/doc.pdf:900", "tencent/MicroMsg/m.dat:1000", "tencent/QQfile_recv/q.dat:1100",
                "a/x.dat:1200", "b/x.dat:1200", "c/y.dat:1200"};
        byte fill = 'a';
        for (String f : files) {
            byte[] bytes = new byte[Integer.parseInt(f.split(":")[1])];
            Arrays.fill(bytes, f.startsWith("b/") ? fill : ++fill);
            FileUtils.writeByteArrayToFile(new File(root, f.split(":")[0]), bytes);
        }
        try (RandomAccessFile big = new RandomAccessFile(new File(root, "big.bin"), "rw")) {
            big.setLength(10L << 20);
        }
    }

    private void install(String... packages) {
        for (String p : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = p;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    private List<Integer> open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.rlv);
        for (int i = 0; i < 500 && !(types().contains(40) && types().contains(33)); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return types();
    }

    private List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        for (CleanItemData card : ((CardAdapter) list.getAdapter()).items) {
            types.add(card.getType());
        }
        return types;
    }

    private View row(int type) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list.findViewHolderForAdapterPosition(types().indexOf(type)).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void explore() throws Exception {
        install("com.tencent.mm", "com.whatsapp", "com.tencent.mobileqq");
        System.out.println("TYPES " + open());
        for (int t : types()) {
            View r = row(t);
            TextView s = r.findViewById(R.id.home_bottom_list_item_subtitle);
            TextView z = r.findViewById(R.id.item_main_size);
            System.out.println(t + " " + (s != null ? s.getText() : "") + " " + (z != null ? z.getText() : ""));
        }
        System.out.println("TOTAL " + HomeFragment.totalJunkSize);
    }
}
