/*
 * Tests ResultAdManager: loader lookup by ad type, native and interstitial loads driven by prop
 * files in the files directory, the per-manager store of ready ads, and its expiry. setUp clears
 * the two static caches and replaces the instance field with a newly constructed manager, so no
 * loader or ad carries over between tests. It also marks the package as installed just now. Load
 * results are delivered through the main looper, so each load is followed by idleMainLooper before
 * checking callbacks. Analytics events are read back from the log tag.
 */
package com.ads.view;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.hulk.mediation.openapi.f;
import org.hulk.mediation.openapi.h;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import clean.*;

@RunWith(RobolectricTestRunner.class)
public class AdResultManagerTest {
    private Application app;
    private ResultAdManager mgr;
    private final ArrayList<Object> loaded = new ArrayList<>();
    /**
     * Counts onAdFailed calls from either callback; it is never reset within a test.
     */
    private int failed;

    private final NativeAdCallback nativeCb = new NativeAdCallback() {
        public void onAdLoaded(h ad) { loaded.add(ad); }
        public void onAdFailed() { failed++; }
    };
    private final InterstitialAdCallback interCb = new InterstitialAdCallback() {
        public void onAdLoaded(f ad) { loaded.add(ad); }
        public void onAdFailed() { failed++; }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These two maps are static (read with a null receiver), so they outlive any one manager
        // and must be emptied explicitly.
        for (String name : new String[]{"primaryAdCache", "secondaryAdCache"}) {
            Field field = ResultAdManager.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
        Constructor<ResultAdManager> ctor = ResultAdManager.class.getDeclaredConstructor();
        ctor.setAccessible(true);
        Field instance = ResultAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, ctor.newInstance());
        mgr = ResultAdManager.getInstance();
        // installed just now: a new user
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis();
    }

    /**
     * Overwrites the named prop file under getFilesDir; the managers' configs are read from these
     * files, as the invalidation check in the first test shows.
     */
    private void prop(String file, String text) throws Exception {
        File out = new File(app.getFilesDir(), file);
        try (FileWriter w = new FileWriter(out)) {
            w.write(text);
        }
    }

    private String analytics() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void handlersPerTypeCachedUntilInvalid() throws Exception {
        // obtainAdHandler and obtainPageAdHandler map types differently: 320 yields null here but
        // a ResultAdLoader from the page lookup.
        assertTrue(ResultAdManager.obtainAdHandler(app, 4) instanceof CommonAdLoader);
        assertTrue(ResultAdManager.obtainAdHandler(app, 326) instanceof ResultAdLoader);
        assertNull(ResultAdManager.obtainAdHandler(app, 320));
        Class<?>[] expected = {TenAdLoader.class, ElevenAdLoader.class, TwelveAdLoader.class, CommonAdLoader.class,
                ApplockAdLoader.class, SimpleAdLoader.class, SimpleAdLoader.class, ResultAdLoader.class, PreviewAdsConfig.class};
        // Each type is paired by index with the expected class; 15 and 25 share SimpleAdLoader.
        int[] types = {10, 11, 12, 1, 1001, 15, 25, 320, 14};
        for (int n = 0; n < types.length; n++) {
            assertEquals(expected[n], ResultAdManager.obtainPageAdHandler(app, types[n]).getClass());
        }
        assertNull(ResultAdManager.obtainPageAdHandler(app, 2));

        // While a loader is not invalid, repeat lookups return the same cached object from each
        // lookup method.
        AdLoader preview = ResultAdManager.obtainAdHandler(app, 14);
        AdLoader page = ResultAdManager.obtainPageAdHandler(app, 14);
        assertSame(preview, ResultAdManager.obtainAdHandler(app, 14));
        assertSame(page, ResultAdManager.obtainPageAdHandler(app, 14));
        assertFalse(preview.isInvalid());
        // Writing the preview prop file makes the cached loader report invalid. The next lookup
        // from either method builds a new instance, which reads k=v and is cached in turn.
        prop("preview_ads_config.prop", "k=v\n");
        assertTrue(preview.isInvalid());
        AdLoader fresh = ResultAdManager.obtainAdHandler(app, 14);
        assertNotSame(preview, fresh);
        assertEquals("v", ((PreviewAdsConfig) fresh).getString("k", ""));
        assertNotSame(page, ResultAdManager.obtainPageAdHandler(app, 14));
        assertSame(fresh, ResultAdManager.obtainAdHandler(app, 14));
    }

    @Test
    public void nativeAdLoadsKeepsOrFails() throws Exception {
        // With no config file the load fails once with no ad, yet an ad_request_result event is
        // still logged for JunkFilesResultPage.
        mgr.loadNativeAd(303, app, null, nativeCb, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, failed);
        assertTrue(loaded.isEmpty());
        assertTrue(analytics().contains("ad_request_result, JunkFilesResultPage"));

        // The strategy lists gdt:unit9 first, and the delivered ad carries gdt, unit9 and the
        // position id pos303. An ad handed to a callback is not kept, so takeNativeAd returns
        // null.
        prop("juhe_result_ads_config.prop", "rubbish_clean_result_ad_position_id=pos303\n"
                + "rubbish_clean_result_ad_strategy=gdt:unit9,tt:unit2\n");
        mgr.loadNativeAd(303, app, null, nativeCb, 1);
        ShadowLooper.idleMainLooper();
        h ad = (h) loaded.get(0);
        assertEquals("gdt", ad.n());
        assertEquals("unit9", ad.b());
        assertEquals("pos303", ad.p());
        String log = analytics();
        assertTrue(log, log.contains("[JunkFiles, unit9, ad_request, JunkFilesResultPage, pos303, native"));
        assertTrue(log, log.contains("[JunkFiles, unit9, ad_request_result, JunkFilesResultPage"));
        assertNull(mgr.takeNativeAd(303));

        // With a null callback the ad is kept instead; takeNativeAd removes it, so a second take
        // returns null.
        mgr.loadNativeAd(303, app, null, null, 1);
        ShadowLooper.idleMainLooper();
        assertNotNull(mgr.takeNativeAd(303));
        assertNull(mgr.takeNativeAd(303));
    }

    @Test
    public void interstitialSwitchAndNewUserProtection() throws Exception {
        prop("juhe_result_ads_config.prop", "inter_rubbish_clean_result_ad_position_id=p700\n"
                + "inter_applock_inter_ad_position_id=p370\ninter_home_ad_position_id=p707\n");
        // The app counts as just installed, so only 370 is delivered here; nothing is counted as
        // failed for 700.
        mgr.loadInterstitialAd(700, app, null, interCb);
        mgr.loadInterstitialAd(370, app, null, interCb);
        ShadowLooper.idleMainLooper();
        assertEquals(1, loaded.size());
        assertEquals("p370", ((f) loaded.get(0)).e());

        // With the install moved one hour back, a protect value of 0.5 no longer blocks type 700.
        prop("new_user_result.prop", "result_inter_newuser_protect=0.5\n");
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.firstInstallTime = System.currentTimeMillis() - 3600000L;
        mgr.loadInterstitialAd(700, app, null, interCb);
        ShadowLooper.idleMainLooper();
        assertEquals("p700", ((f) loaded.get(1)).e());

        info.firstInstallTime = System.currentTimeMillis();
        // Installed just now again, but Result_pageAD=0 lets 700 load; the null callback keeps the
        // ad for takeInterstitialAd.
        prop("new_user_result.prop", "Result_pageAD=0\n");
        mgr.loadInterstitialAd(700, app, null, null);
        ShadowLooper.idleMainLooper();
        f kept = mgr.takeInterstitialAd(700);
        assertEquals("p700", kept.e());
        assertNull(mgr.takeInterstitialAd(700));

        // The rewritten file turns interstitial_ad_switch off and drops the 370 id. Of 700, 707
        // and 705 only 707 is delivered, which takes loaded from 2 to 3, and none of the blocked
        // loads raises failed.
        prop("juhe_result_ads_config.prop", "interstitial_ad_switch=0\ninter_rubbish_clean_result_ad_position_id=p700\n"
                + "inter_home_ad_position_id=p707\n");
        mgr.loadInterstitialAd(700, app, null, interCb);
        mgr.loadInterstitialAd(707, app, null, interCb);
        mgr.loadInterstitialAd(705, app, null, interCb);
        ShadowLooper.idleMainLooper();
        assertEquals(3, loaded.size());
        assertEquals("p707", ((f) loaded.get(2)).e());
        assertEquals(0, failed);

        f ad = (f) loaded.get(2);
        // After releaseInterstitialAd, calling h() on the ad and idling adds nothing more to
        // loaded.
        mgr.releaseInterstitialAd(ad);
        assertTrue(ad.c());
        ad.h();
        ShadowLooper.idleMainLooper();
        assertEquals(3, loaded.size());
    }

    /**
     * Reads the first value of the manager's own map field (not a static cache). It expects at
     * least one entry and throws NoSuchElementException on an empty map.
     */
    private Object kept(String map) throws Exception {
        Field field = ResultAdManager.class.getDeclaredField(map);
        field.setAccessible(true);
        return ((Map<?, ?>) field.get(mgr)).values().iterator().next();
    }

    /**
     * Loads type 302 native and 705 interstitial with null callbacks so both are kept, optionally
     * advances looper time by 61 minutes, sets the shown and destroyed flags, then asks the
     * manager to clear both types.
     */
    private void keepAndClear(boolean expire, boolean show, boolean destroy) throws Exception {
        mgr.loadNativeAd(302, app, null, null, 1);
        mgr.loadInterstitialAd(705, app, null, null);
        ShadowLooper.idleMainLooper();
        h ad = (h) kept("readyNativeAds");
        f inter = (f) kept("readyInterstitialAds");
        if (expire) {
            ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES);
        }
        ad.shown = inter.shown = show;
        ad.destroyed = destroy;
        if (destroy) {
            inter.k();
        }
        mgr.clearExpiredAds(302);
        mgr.clearExpiredAds(705);
    }

    @Test
    public void removeFlagExpiredAdsAndResultConfig() throws Exception {
        prop("juhe_result_ads_config.prop", "cpu_result_ad_position_id=p302\ninter_cpu_result_ad_position_id=p705\n");
        prop("new_user_result.prop", "Result_pageAD=0\n");
        keepAndClear(false, false, false);
        // A key_remove_ad value of 1 makes both takes return null without discarding anything,
        // since switching back to 0 returns the same ads.
        PrefsStore.putString(app, "key_remove_ad", "{\"value\":1}");
        assertNull(mgr.takeNativeAd(302));
        assertNull(mgr.takeInterstitialAd(705));
        PrefsStore.putString(app, "key_remove_ad", "{\"value\":0}");
        assertEquals("p302", mgr.takeNativeAd(302).p());
        assertEquals("p705", mgr.takeInterstitialAd(705).e());

        // Each case sets one condition alone (expiry, shown or destroyed) and expects
        // clearExpiredAds to drop both kept ads.
        boolean[][] cases = {{true, false, false}, {false, true, false}, {false, false, true}};
        for (boolean[] c : cases) {
            keepAndClear(c[0], c[1], c[2]);
            assertNull(mgr.takeNativeAd(302));
            assertNull(mgr.takeInterstitialAd(705));
        }

        // Without result_ads_config.prop the config for 303 is the empty string; once the big unit
        // id is written, 303 maps to that value.
        assertEquals("", ResultAdManager.getResultAdConfig(app, 303));
        prop("result_ads_config.prop", "junk_result_big_ads_unit_id=big303\n");
        assertEquals("big303", ResultAdManager.getResultAdConfig(app, 303));
    }
}
