/*
 * Robolectric tests of the home list's promo and ad rows. The promo test writes a config file and
 * makes the home fragment run its card message through its private handler. It then lays out the
 * list by hand to find the row and checks its texts, the view intent, removal on close and the
 * toast for an empty link. The ad test builds an adapter holding one AdItem and checks the ad
 * container before and after f() is called on the loaded ad.
 */
package clean;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apusapps.cnlibs.ads.h;
import com.apusapps.cnlibs.ads.i;
import com.apusapps.cnlibs.ads.l;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileWriter;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdViewHolderTest {
    private Application app;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Written before MainActivity is built in the promo test.
        PrefsStore.putBoolean(app, "key_has_agreement_splash", true);
    }

    private View addPromo(String config) throws Exception {
        // The config is written into filesDir as main_local_ad_config.prop before the card message
        // is sent, so the row built from that message sees these values.
        try (FileWriter w = new FileWriter(new java.io.File(app.getFilesDir(), "main_local_ad_config.prop"))) {
            w.write(config);
        }
        Object home = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // uiHandler is private in HomeFragment, so it is reached by reflection.
        Field field = HomeFragment.class.getDeclaredField("uiHandler");
        field.setAccessible(true);
        // the home's card message for the promo card (MSG_ADD_CARD, type 24)
        ((Handler) field.get(home)).obtainMessage(201, 24, 0, null).sendToTarget();
        // Runs the queued message on the main looper before the list is searched.
        ShadowLooper.idleMainLooper();
        return promoRow();
    }

    private View promoRow() {
        // An exact 720 by 4000 layout gives the RecyclerView room to bind its rows, which exist
        // only after layout. The first child with a promo title view is returned, or null when
        // there is none.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        for (int n = 0; n < list.getChildCount(); n++) {
            if (list.getChildAt(n).findViewById(R.id.item_local_ad_title) != null) {
                return list.getChildAt(n);
            }
        }
        return null;
    }

    @Test
    public void promoRowShowsTextOpensUrlToastsAndIsRemoved() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        list = activity.findViewById(R.id.rlv);
        // local_ad_url sets the button text, while local_ad_apk is the address the click opens.
        View row = addPromo("local_ad_title=Title\nlocal_ad_text=Sub\nlocal_ad_url=Go\nlocal_ad_apk=https://promo.example/a.apk\n");
        assertEquals("Title", ((TextView) row.findViewById(R.id.item_local_ad_title)).getText().toString());
        assertEquals("Sub", ((TextView) row.findViewById(R.id.item_local_ad_subtitle)).getText().toString());
        assertEquals("Go", ((TextView) row.findViewById(R.id.item_local_ad_button)).getText().toString());
        row.findViewById(R.id.item_local_ad_button).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://promo.example/a.apk", opened.getDataString());

        row.findViewById(R.id.item_local_ad_close).performClick();
        ShadowLooper.idleMainLooper();
        // After the close click and an idle looper, no laid-out child holds a promo title.
        assertNull(promoRow());

        // Here the whole row is clicked with an empty local_ad_apk: only a toast shows, and no
        // activity starts.
        addPromo("local_ad_title=Other\nlocal_ad_apk=\n").performClick();
        assertEquals("url is null", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void adRowShowsUsableAdOnly() {
        final i[] loaded = new i[1];
        new l(app, new AdConfig(), null).a(0, 0, new h() {
            public void a(i ad, boolean end) { loaded[0] = ad; }
            public void a(String adPos) { }
        });
        // Runs pending main-looper work before loaded[0] is read.
        ShadowLooper.idleMainLooper();
        AdItem item = new AdItem();
        item.nativeAd = loaded[0];
        ItemListAdapter adapter = new ItemListAdapter(app, java.util.Collections.<CleanItemData>singletonList(item),
                new MainViewHolderFactory());
        FrameLayout parent = new FrameLayout(app);
        // View type 23 gives the ad row here.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 23);
        adapter.bindViewHolder(holder, 0);
        ViewGroup container = holder.itemView.findViewById(R.id.item_ad_container);
        assertEquals(1, container.getChildCount());
        // 265 dp converted to pixels and truncated: at density 2.0 that is 530.
        assertEquals((int) (265 * app.getResources().getDisplayMetrics().density), container.getLayoutParams().height);
        loaded[0].f();
        // Rebinding after f() leaves the container empty and returns its height to wrap_content.
        adapter.bindViewHolder(holder, 0);
        assertEquals(0, container.getChildCount());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, container.getLayoutParams().height);
    }
}
