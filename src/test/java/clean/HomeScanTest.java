/*
 * Writes real files of known sizes into emulated external storage, opens MainActivity and waits
 * for the home scan to fill the CardAdapter. It then checks the card types, their subtitles and
 * sizes, and the screens that row taps and the two shortcut views start. Singletons of ScanResult,
 * ImageDao and AppManager are cleared before each test. Every controller that open builds is kept
 * so tearDown can pause, stop and destroy it. Other tests feed a cleaner's result back to the
 * home, turn on the float ball from the widget card, and bind rows straight from
 * MainViewHolderFactory.
 */
package clean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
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

import com.airbnb.lottie.LottieAnimationView;
import com.miletix.filesgo.R;
import com.miletix.filesgo.db.image.ImageDao;
import com.miletix.filesgo.floatwindow.service.StartFloatBallService;
import com.miletix.filesgo.ui.appclean.AppCleanActivity;
import com.miletix.filesgo.ui.cleaner.CleanerListActivity;
import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity;
import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanerActivity;
import com.miletix.filesgo.ui.main.MainActivity;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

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
    /**
     * Every controller built by open, so a test that opens the home twice still has both torn
     * down.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();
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
        // The required permissions are granted so the scan runs instead of the permission dialog.
        shadowOf(app).grantPermissions(MainActivity.REQUIRED_PERMISSIONS);
        // Each entry is a path under the storage root and a byte count; distinct sizes let each
        // card's total be traced to its files.
        String[] files = {"a.apk:100", "Movies/v.mp4:300", "Music/s.mp3:400", "Download/d.zip:500",
                "Pictures/p.jpg:600", "WhatsApp/Media/w.opus:700", "Android/data/com.x/cache/c.tmp:800",
                "Android/data/com.x/cache/d.tmp:50", "Documents/doc.pdf:900", "tencent/MicroMsg/m.dat:1000", "tencent/QQfile_recv/q.dat:1100",
                "a/x.dat:1200", "b/x.dat:1200", "c/y.dat:1200"};
        byte fill = 'a';
        for (String f : files) {
            byte[] bytes = new byte[Integer.parseInt(f.split(":")[1])];
            // Each file gets a fresh fill byte except "b/x.dat", which reuses the byte just given
            // to "a/x.dat". Those two are identical, while "c/y.dat", the same size, differs; card
            // 40 thus finds 2 files of 1200 bytes, 2400 B shown as 2.3 KB.
            Arrays.fill(bytes, f.startsWith("b/") ? fill : ++fill);
            FileUtils.writeByteArrayToFile(new File(root, f.split(":")[0]), bytes);
        }
        try (RandomAccessFile big = new RandomAccessFile(new File(root, "big.bin"), "rw")) {
            // setLength makes a 10 MB file (10 shifted left by 20) without writing its bytes; card
            // 39 reports it as 10.0 MB.
            big.setLength(10L << 20);
        }
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Registers bare packages with the shadow package manager, enough for them to count as
     * installed.
     */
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
        opened.add(Robolectric.buildActivity(MainActivity.class).setup());
        main = opened.get(opened.size() - 1).get();
        list = main.findViewById(R.id.rlv);
        // Waits up to 1000 rounds of 10 ms until cards 40 and 33 are both present, which the tests
        // take as the end of the scan.
        for (int i = 0; i < 1000 && !(types().contains(40) && types().contains(33)); i++) {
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
        // A 720 by 20000 pixel layout gives every card a bound holder; off-screen rows would have
        // none and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        // Finds the first card of that type in the adapter's order.
        return list.findViewHolderForAdapterPosition(types().indexOf(type)).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent tap(int type) {
        row(type).findViewById(R.id.root).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Every finding makes its card, in type order, with its file count and size; taps open its screen. */
    @Test
    public void scanShowsACardPerFindingInTypeOrder() throws Exception {
        install("com.tencent.mm", "com.whatsapp", "com.tencent.mobileqq");
        // With the three chat packages installed and a network present, thirteen cards come in
        // ascending type order.
        assertEquals(Arrays.asList(10, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41), open());
        // Each entry is a card type and its expected subtitle; for example 39 is big.bin and 40
        // the two identical files.
        String[] shown = {"31:1 个文件，共 1.1 KB", "32:1 个文件，共 700 B", "33:3 个应用", "34:1 个文件，共 300 B",
                "35:1 个文件，共 400 B", "36:1 个文件，共 500 B", "37:1 个文件，共 100 B", "38:1 个文件，共 900 B",
                "39:1 个文件，共 10.0 MB", "40:2 个文件，共 2.3 KB", "41:1 个文件，共 600 B"};
        for (String s : shown) {
            String[] c = s.split(":");
            assertEquals(c[1], text(row(Integer.parseInt(c[0])), R.id.home_bottom_list_item_subtitle));
        }
        // Card 10 sums the two .tmp files, 800 plus 50 bytes.
        assertEquals("850 B", text(row(10), R.id.item_main_size));
        assertEquals((10L << 20) + 7050, HomeFragment.totalJunkSize);
        for (int type : types()) {
            // Card 30 opens a dialog instead of a screen; widgetCardTurnsOnTheFloatBall covers it.
            if (type != 30) {
                Intent started = tap(type);
                assertNotNull(started);
                // Card 33 starts its screen without asking for a result; every other card was also
                // started for a result with its type as the request code.
                if (type != 33) {
                    assertEquals(type, shadowOf(main).getNextStartedActivityForResult().requestCode);
                }
            }
        }
        // The images shortcut opens the image cleaner on the scanned images, the chat one the WeChat files.
        main.findViewById(R.id.middle_notify).performClick();
        Intent images = null;
        // The images shortcut waits on a background query too, so the looper is idled in 10 ms
        // steps up to 200 times.
        for (int i = 0; i < 200 && images == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            images = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(ImageCleanerActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(new File(root, "Pictures/p.jpg").getPath(), ImageCleanerActivity.pendingImages.get(0).path);
        // Of all the written files, only p.jpg reaches the image cleaner.
        assertEquals(1, ImageCleanerActivity.pendingImages.size());
        main.findViewById(R.id.middle_full_scan).performClick();
        assertEquals(AppCleanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The chat shortcut leaves a current summary of 1000 bytes, the size of m.dat.
        assertEquals(1000, ScanResult.getInstance().getCurrent().size);
    }

    /** Offline and without the chat apps: no app cards, the uninstall card without apps, the video shortcut. */
    @Test
    public void offlineWithoutChatAppsShowsTheGeneralCards() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Without the chat packages or a network, cards 10, 31, 32 and 34 are missing.
        assertEquals(Arrays.asList(30, 33, 35, 36, 37, 38, 39, 40, 41), open());
        assertEquals("查看已安装的应用", text(row(33), R.id.home_bottom_list_item_subtitle));
        TextView video = main.findViewById(R.id.middle_full_scan);
        assertEquals("视频清理", video.getText().toString());
        video.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoCleanerActivity.class.getName(), started.getComponent().getClassName());
        // The video shortcut passes from_source 1 and allow_recovery, and makes the 300-byte v.mp4
        // summary current.
        assertEquals(1, started.getIntExtra("from_source", 0));
        assertTrue(started.getBooleanExtra("allow_recovery", false));
        assertEquals(300, ScanResult.getInstance().getCurrent().size);
    }

    /**
     * Opens the cleaner the intent names and selects the rows whose text starts with file. It
     * presses the title bar's last view and expects RESULT_OK. That result is then handed back to
     * the home through receiveResult, as the finished cleaner would.
     */
    private void clean(Intent intent, String file) throws Exception {
        CleanerListActivity cleaner = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(CleanerListActivity.class), intent).setup().get();
        ViewGroup rows = cleaner.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().startsWith(file)) {
                rows.getChildAt(i).performClick();
            }
        }
        ViewGroup bar = (ViewGroup) cleaner.findViewById(R.id.tv_title).getParent();
        // The last child of the title's parent is taken as the clean action.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cleaner).getResultCode());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        // Lets the home handle the result before the row is read.
        ShadowLooper.idleMainLooper();
    }

    /** Back from a cleaner, the card shows the smaller size with the clean animation, or goes. */
    @Test
    public void cleanedCardsShowTheNewSizeOrGo() throws Exception {
        install("com.whatsapp");
        open();
        clean(tap(10), "d.tmp");
        View row = row(10);
        // Removing d.tmp leaves 800 of the 850 bytes, so the freed label shows 50 B.
        assertEquals("800 B", text(row, R.id.item_main_size));
        // The clean animation played with the freed size and hid its frame again.
        assertEquals("已释放 50 B", text(row, R.id.del_size));
        // Progress above 0.9 means the animation ran nearly to its end.
        assertTrue(((LottieAnimationView) row.findViewById(R.id.clean_done_anim)).getProgress() > 0.9f);
        assertEquals(View.GONE, row.findViewById(R.id.clean_done_frame).getVisibility());
        clean(tap(38), "doc.pdf");
        // doc.pdf was card 38's only file, so the card is removed.
        assertFalse(types().contains(38));
        // A refresh of the notification card, which no scan adds, adds it.
        ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container)).refreshCard(6);
        ShadowLooper.idleMainLooper();
        assertTrue(types().contains(6));
    }

    /** The widget card: without overlays the float-window dialog, with them the float ball. */
    @Test
    public void widgetCardTurnsOnTheFloatBall() throws Exception {
        open();
        // Overlays are not allowed yet, so the tap shows the float-window dialog.
        row(30).findViewById(R.id.root).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.float_window_permission), text(dialog.getWindow().getDecorView(), R.id.tv_desc));
        dialog.findViewById(R.id.tv_access).performClick();
        // The access button leaves the dialog open; only the cancel below closes it.
        assertTrue(dialog.isShowing());
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        // Cancelling starts MainActivity again with CLEAR_TOP set.
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ShadowSettings.setCanDrawOverlays(true);
        row(30).findViewById(R.id.root).performClick();
        ShadowLooper.idleMainLooper();
        // With overlays allowed, the tap turns the float ball on, removes card 30 and starts
        // StartFloatBallService.
        assertTrue(FloatBallSettings.isEnabled(app));
        assertFalse(types().contains(30));
        assertEquals(StartFloatBallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Robolectric only records the service start, so the service is built and started here
        // with flags 0 and start id 1.
        ServiceController<StartFloatBallService> ball = Robolectric.buildService(StartFloatBallService.class).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The newest window view is the ball's text, listing the scanned image and chat sizes.
        TextView shown = (TextView) windows.getViews().get(windows.getViews().size() - 1);
        assertEquals("图片 600 B\n微信 1000 B", shown.getText().toString());
        ball.destroy();
        // Destroying the service removes its view from the window manager.
        assertFalse(windows.getViews().contains(shown));
        // With the ball on and overlays allowed the home shows no widget card.
        assertFalse(open().contains(30));
    }

    /** Rows of the cards the scan does not make bind their items and pass taps on; the cache rows
     * preview files in their grid and animate a dropped size. */
    @Test
    public void otherRowsBindAndPassTaps() throws Exception {
        install("com.whatsapp");
        // Two one-byte media files in the chat folder give the preview grids something to show.
        FileUtils.writeStringToFile(new File(root, "tencent/MicroMsg/i.jpg"), "i", "UTF-8");
        FileUtils.writeStringToFile(new File(root, "tencent/MicroMsg/v.mp4"), "v", "UTF-8");
        open();
        PhotoItem weChat = new PhotoItem();
        // wechatScanResult is static on HomeFragment and was filled by the scan that open just
        // ran.
        weChat.photoFile = HomeFragment.wechatScanResult;
        ChatItem cache = new ChatItem();
        // The first card in the adapter is cast to AppCleanItem, and its appFile is reused as the
        // cache summary.
        cache.chatFile = ((AppCleanItem) ((CardAdapter) list.getAdapter()).items.get(0)).appFile;
        List<CleanItemData> tapped = new ArrayList<>();
        BaseItem[] cards = {weChat, cache, new BaseItem(), new JunkItem(), new CacheItem(), new BoostItem(),
                new ResultListItem(), new NotificationItem()};
        for (BaseItem card : cards) {
            // Each card's meta records the card it receives, so the final comparison proves every
            // row passed its own tap on, in order.
            card.meta = tapped::add;
            // Holders come straight from the factory for each card's type, outside the adapter.
            ItemViewHolder holder = (ItemViewHolder) new MainViewHolderFactory().createViewHolder(main, list, card.getType());
            holder.bind(card);
            holder.itemView.findViewById(R.id.root).performClick();
            if (card == weChat || card == cache) {
                // The grid is expected to hold 3 previews for the chat photos and 2 for the cache.
                assertEquals(card == weChat ? 3 : 2, ((RecyclerView) holder.itemView.findViewById(R.id.item_main_rv))
                        .getAdapter().getItemCount());
                (card == weChat ? weChat.photoFile : cache.chatFile).size -= 50;
                holder.bind(card);
                assertEquals("已释放 50 B", text(holder.itemView, R.id.del_size));
                assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.clean_done_frame).getVisibility());
            }
        }
        assertEquals(Arrays.asList(cards), tapped);
    }
}
