/*
 * Resolves ad settings for each numeric ad type, builds f and i objects from them, and listens for
 * their request, failure and load events. Two static factories each keep one AdLoader per type in
 * their own cache under a shared lock, and they rebuild any loader that reports itself invalid. A
 * load goes through these steps: the gate checks (interstitials only), then clearExpiredAds for
 * the type, then a config lookup through the key and default helpers, then a listener that logs
 * through reportAdRequest and reportAdResult. An ad that finishes without a callback waits in a
 * per-type map until takeNativeAd or takeInterstitialAd removes it, and both of those return null
 * while the stored remove-ad flag is set.
 */
package com.ads.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import clean.AdRemoveConfig;
import clean.AdSwitch;
import clean.NativeAdCallback;
import clean.InterstitialAdCallback;
import clean.ApplockAdLoader;
import clean.CommonAdLoader;
import clean.AdLoader;
import clean.SimpleAdLoader;
import clean.TenAdLoader;
import clean.TwelveAdLoader;
import clean.PreviewAdsConfig;
import clean.ResultAdLoader;
import clean.ElevenAdLoader;
import clean.AdTypeEnum;
import clean.AdResponse;
import clean.InterstitialListener;
import clean.InterstitialEventListener;
import clean.NativeAdListener;
import clean.AdData;
import clean.AppContext;
import clean.ConfigStore;
import clean.PrefsStore;
import clean.Analytics;

import com.baselib.utils.NewUserUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.hulk.mediation.openapi.f;
import org.hulk.mediation.openapi.g;
import org.hulk.mediation.openapi.h;
import org.hulk.mediation.openapi.i;
import org.hulk.mediation.openapi.j;

/**
 * The only instance is the eager one returned by getInstance; the static factories and report
 * methods do not need it.
 */
public class ResultAdManager {

    private Map<Integer, TTNativeAd> nativeAdMap = new ArrayMap<>();
    private List<h> pendingAdList = new ArrayList<>();
    private Map<Integer, TTFeedAd> feedAdMap = new ArrayMap<>();
    /**
     * Holds finished native ads whose load was started without a callback, keyed by ad type, one
     * per type; a later load of the same type overwrites the entry, and takeNativeAd removes it.
     */
    private Map<Integer, h> readyNativeAds = new ArrayMap<>();
    /**
     * Works like readyNativeAds but for interstitials: it is filled by loadInterstitialAd when no
     * callback was given and drained by takeInterstitialAd.
     */
    private Map<Integer, f> readyInterstitialAds = new ArrayMap<>();
    private List<h> queuedAdList = new LinkedList<>();
    private List<h> cachedAdList = new ArrayList<>();
    private static ResultAdManager instance = new ResultAdManager();

    /**
     * Loader cache used by obtainAdHandler, shared by all callers because it is static; it can
     * hold null values for types with no matching branch.
     */
    private static Map<Integer, AdLoader> primaryAdCache = new HashMap<>();
    /**
     * Loader cache used by obtainPageAdHandler; only non-null loaders are stored here, so an
     * unknown type leaves no entry.
     */
    private static Map<Integer, AdLoader> secondaryAdCache = new HashMap<>();
    /**
     * Both factories synchronize on this one object, so a check-then-create in either cache cannot
     * interleave with another thread's lookup in either cache.
     */
    private static final Object lock = new Object();

    private ResultAdManager() {
    }

    /**
     * Returns the cached loader for the type, or builds one when none is cached or the cached one
     * is invalid. Only types 4, 14 and 301 to 310 plus 326 get a loader here; any other type
     * returns null. This cache is separate from the one used by obtainPageAdHandler, so a type
     * such as 301 can get two distinct ResultAdLoader objects, one from each factory.
     */
    public static AdLoader obtainAdHandler(Context context, int adType) {
        synchronized (lock) {
            AdLoader cachedHandler = primaryAdCache.get(adType);
            // An invalid loader is dropped and not reused, so the switch below replaces it and the
            // put overwrites the old entry.
            if (cachedHandler != null && cachedHandler.isInvalid()) {
                cachedHandler = null;
            }

            if (cachedHandler == null) {
                switch (adType) {
                    case 4:
                        cachedHandler = new CommonAdLoader(context, adType);
                        break;
                    case 301:
                    case 302:
                    case 303:
                    case 304:
                    case 305:
                    case 306:
                    case 307:
                    case 308:
                    case 309:
                    case 310:
                    case 326:
                        cachedHandler = new ResultAdLoader(context, adType);
                        break;
                    case 14:
                        cachedHandler = new PreviewAdsConfig(context, adType);
                        break;
                    default:
                        break;
                }
                // The put runs even when no branch matched, so an unknown type such as 999 stores
                // a null value; the next call finds null and runs the switch again, which again
                // returns null.
                primaryAdCache.put(adType, cachedHandler);
            }
            return cachedHandler;
        }
    }

    public static ResultAdManager getInstance() {
        return instance;
    }

    /**
     * Gates the request, resolves the position id and strategy for the type, builds an f with
     * them, and attaches a listener before calling h() as the last step. The listener reports
     * every request and result, and then it either passes the loaded ad to the callback or parks
     * it in readyInterstitialAds. The adPositionId argument takes no part in the lookup; the
     * position comes only from the config file and getAdExtraTag.
     */
    public void loadInterstitialAd(final int adType, Context context, String adPositionId, final InterstitialAdCallback callback) {
        // Types 707 and 370 skip both checks. Every other type returns at once when AdSwitch is
        // disabled or the user is still protected. Because of this, 370 is not held back here even
        // though isNewUserProtected lists it.
        switch (adType) {
            case 707:
            case 370:
                break;
            default:
                if (!AdSwitch.getInstance().isEnabled() || isNewUserProtected(context, adType))
                    return;
        }
        // Stale entries for this type are removed before the new request, so an expired ad cannot
        // be handed out while the new one loads.
        clearExpiredAds(adType);

        Context applicationContext = context.getApplicationContext();
        String positionKey = getAdPositionKey(adType);
        String defaultPositionId = getAdExtraTag(adType);
        // For example, type 705 reads the key inter_cpu_result_ad_position_id from the file, and
        // its default comes from getAdExtraTag(705). The strategy two lines down is read under
        // inter_cpu_result_ad_strategy, with its default from getAdExtra(705).
        String adPosition = ConfigStore.getString(applicationContext, "juhe_result_ads_config.prop", positionKey, defaultPositionId);
        final String defConfig = getAdExtra(adType);
        final String config = ConfigStore.getString(applicationContext, "juhe_result_ads_config.prop", getAdStrategyKey(adType), defConfig);
        // A value stored but empty in the config file would otherwise win over the default, so an
        // empty lookup result falls back to the default.
        final String positionId = TextUtils.isEmpty(adPosition) ? defaultPositionId : adPosition;
        final String localConfig = TextUtils.isEmpty(config) ? defConfig : config;
        g requestConfig = new g.a(AdTypeEnum.INTERSTITIAL_TYPE_2_3).a(true).a();
        f interstitialAd = new f(applicationContext, positionId, localConfig, requestConfig);
        // All three listener methods capture adType, so every report and every parked ad is keyed
        // by the type this call was made with.
        interstitialAd.a(new InterstitialListener() {
            @Override
            public void onAdFailed(AdResponse adResponse, AdData adData) {
                if (adData != null) {
                    String adName = adData.getAdName();
                    String categoryId = adData.getCategoryId();
                    String adwCode = adData.getAdwCode();
                    String sceneId = adData.getSceneId();
                    // On failure the response code becomes the request id. reportAdResult then
                    // logs it as is only when it equals "-1"; any other code is logged as a view
                    // with the id dropped.
                    String requestId = adResponse.code;
                    reportAdResult(adType, requestId, adName, categoryId, adwCode, sceneId);
                }
                // The callback hears about the failure even when adData is null and nothing was
                // reported.
                if (callback != null) {
                    callback.onAdFailed();
                }
            }

            @Override
            public void onAdLoaded(f interstitialAd, boolean isCache) {
                if (interstitialAd != null) {
                    String adName = interstitialAd.f();
                    String categoryId = interstitialAd.g();
                    String requestId = "";
                    String adwCode = interstitialAd.e();
                    String sceneId = interstitialAd.d();
                    reportAdResult(adType, requestId, adName, categoryId, adwCode, sceneId);
                    // A supplied callback takes ownership of the ad and nothing is stored; without
                    // a callback the ad replaces any earlier one parked for this type.
                    if (callback != null) {
                        callback.onAdLoaded(interstitialAd);
                    } else {
                        readyInterstitialAds.put(adType, interstitialAd);
                    }
                }
            }

            @Override
            public void onAdRequest(AdData adData) {
                if (adData != null) {
                    String adName = adData.getAdName();
                    String categoryId = adData.getCategoryId();
                    String adwCode = adData.getAdwCode();
                    String requestId = "";
                    // Request events are logged with an empty request id. Types not listed in
                    // reportAdRequest, such as 370, log nothing.
                    reportAdRequest(adType, requestId, adName, adwCode, categoryId);
                }
            }
        });
        interstitialAd.h();
    }

    // Interstitials on result pages are held back while the user is still within the new-user period.
    private boolean isNewUserProtected(Context context, int adType) {
        // The result-page switch reads Result_pageAD with a default of 1; a negative value or
        // exactly 1 turns the protection check on, so for example 0 or 2 makes this method return
        // false at once.
        int result = ConfigStore.getInt(context.getApplicationContext(), "new_user_result.prop", "Result_pageAD", 1);
        boolean resultPageSwitch = false;
        if (result < 0) {
            resultPageSwitch = true;
        } else if (result == 1) {
            resultPageSwitch = true;
        }
        if (!resultPageSwitch) {
            return false;
        }
        boolean newUserCondition = false;
        // Only the transition interstitial types 700 to 706 and the type 370 can be protected;
        // every other type returns false before the new-user lookup.
        switch (adType) {
            case 700:
            case 701:
            case 702:
            case 703:
            case 704:
            case 705:
            case 706:
            case 370:
                newUserCondition = true;
                break;
            default:
                break;
        }
        if (!newUserCondition)
            return false;
        // The protection window comes from result_inter_newuser_protect with a default of 24.0 and
        // is handed to NewUserUtils.isNewUser, which decides whether the user still counts as new.
        float newUserProtectTime = ConfigStore.getFloat(context.getApplicationContext(), "new_user_result.prop", "result_inter_newuser_protect", 24.0F);
        if (NewUserUtils.isNewUser(context.getApplicationContext(), newUserProtectTime)) {
            return true;
        }
        return false;
    }

    /**
     * Native counterpart of loadInterstitialAd, with the same config resolution and the same
     * listener flow, except that finished ads are parked in readyNativeAds. Unlike interstitials
     * there is no AdSwitch or new-user gate, so every type goes straight to the request.
     */
    public void loadNativeAd(final int adType, Context context, String adPositionId, final NativeAdCallback callback, int count) {
        // A negative count is clamped to zero before it reaches the request builder; for example
        // -3 becomes 0, while 5 passes through unchanged.
        count = count < 0 ? 0 : count;
        clearExpiredAds(adType);

        Context applicationContext = context.getApplicationContext();
        String positionKey = getAdPositionKey(adType);
        String defaultPositionId = getAdExtraTag(adType);
        String adPosition = ConfigStore.getString(applicationContext, "juhe_result_ads_config.prop", positionKey, defaultPositionId);
        final String defConfig = getAdExtra(adType);
        final String config = ConfigStore.getString(applicationContext, "juhe_result_ads_config.prop", getAdStrategyKey(adType), defConfig);
        final String positionId = TextUtils.isEmpty(adPosition) ? defaultPositionId : adPosition;
        final String localConfig = TextUtils.isEmpty(config) ? defConfig : config;
        // The clamped count goes into the builder's e(...) call, and the fixed value 1 goes into
        // a(...), along with AdTypeEnum.NATIVE_TYPE_156_100.
        j requestConfig = new j.a(AdTypeEnum.NATIVE_TYPE_156_100).a(1).e(count).a();
        // The variable is final so the anonymous listener can refer to it; the listener itself
        // only uses the h it receives.
        final i nativeAd = new i(applicationContext.getApplicationContext(), positionId, localConfig, requestConfig);
        nativeAd.a(new NativeAdListener() {
            @Override
            public void onAdFailed(AdResponse adResponse, AdData adData) {
                if (adData != null) {
                    String adName = adData.getAdName();
                    String categoryId = adData.getCategoryId();
                    String adwCode = adData.getAdwCode();
                    String sceneId = adData.getSceneId();
                    String requestId = adResponse.code;
                    reportAdResult(adType, requestId, adName, categoryId, adwCode, sceneId);
                }
                if (callback != null) callback.onAdFailed();
            }

            @Override
            public void onAdLoaded(h loadedAd, boolean isCache) {
                if (loadedAd != null) {
                    String adName = loadedAd.n();
                    String categoryId = loadedAd.b();
                    String requestId = "";
                    String adwCode = loadedAd.p();
                    String sceneId = loadedAd.o();
                    reportAdResult(adType, requestId, adName, categoryId, adwCode, sceneId);
                    if (callback != null) {
                        callback.onAdLoaded(loadedAd);
                    } else {
                        readyNativeAds.put(adType, loadedAd);
                    }
                }
            }

            @Override
            public void onAdRequest(AdData adData) {
                if (adData != null) {
                    String adName = adData.getAdName();
                    String categoryId = adData.getCategoryId();
                    String adwCode = adData.getAdwCode();
                    String requestId = "";
                    reportAdRequest(adType, requestId, adName, adwCode, categoryId);
                }
            }
        });
        // The call to a() comes after the listener is attached and is the last step; nothing in
        // this method runs after it.
        nativeAd.a();
    }

    /**
     * Like obtainAdHandler, but with its own cache and a wider set of types: 1, 10 to 12, 14, 15
     * to 25, 1001, 301 to 310, 320 to 327. Other types return null and are not cached, so each
     * call for them runs the switch again.
     */
    public static AdLoader obtainPageAdHandler(Context context, int adType) {
        synchronized (lock) {
            AdLoader cachedHandler = secondaryAdCache.get(adType);
            if (cachedHandler != null && cachedHandler.isInvalid()) {
                cachedHandler = null;
            }

            if (cachedHandler == null) {
                switch (adType) {
                    case 10:
                        cachedHandler = new TenAdLoader(context, adType);
                        break;
                    case 11:
                        cachedHandler = new ElevenAdLoader(context, adType);
                        break;
                    case 12:
                        cachedHandler = new TwelveAdLoader(context, adType);
                        break;

                    case 1:
                        cachedHandler = new CommonAdLoader(context, adType);
                        break;
                    case 1001:
                        // ApplockAdLoader is built without the type, unlike every other branch
                        // here.
                        cachedHandler = new ApplockAdLoader(context);
                        break;

                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                        cachedHandler = new SimpleAdLoader(context, adType);
                        break;

                    case 301:
                    case 302:
                    case 303:
                    case 304:
                    case 305:
                    case 306:
                    case 307:
                    case 308:
                    case 309:
                    case 310:
                    case 320:
                    case 321:
                    case 322:
                    case 323:
                    case 324:
                    case 325:
                    case 326:
                    case 327:
                        cachedHandler = new ResultAdLoader(context, adType);
                        break;
                    case 14:
                        cachedHandler = new PreviewAdsConfig(context, adType);
                        break;

                    default:
                        break;
                }
                // Only a built loader is cached, so the cache holds no null values, unlike
                // primaryAdCache.
                if (cachedHandler != null) {
                    secondaryAdCache.put(adType, cachedHandler);
                }
            }
            return cachedHandler;
        }
    }

    /**
     * Hands out the parked native ad for the type at most once. The remove call takes it out of
     * the map, so a second call returns null until another load without a callback parks a new
     * one.
     */
    public h takeNativeAd(int adType) {
        // While the remove-ad flag is set this returns null without touching the map, so a parked
        // ad stays stored and can still be taken once the flag is cleared.
        if (isAdRemoved()) {
            return null;
        }
        h nativeAd = null;
        if (readyNativeAds != null && readyNativeAds.containsKey(adType)) {
            nativeAd = readyNativeAds.remove(adType);
        }
        return nativeAd;
    }

    /**
     * Reads a JSON string stored under key_remove_ad and parses it with Gson into
     * AdRemoveConfig.RemoveFlag. It returns true only when parsing yields a flag whose getValue()
     * is 1. A missing or empty string, a null result, any other value, or a parse exception all
     * return false. A new Gson is created on each call, and both take methods call this on every
     * use.
     */
    private boolean isAdRemoved() {
        Gson gson = new Gson();
        String adRemoveJson = PrefsStore.getString(AppContext.getContext(), "key_remove_ad", "");
        if (!TextUtils.isEmpty(adRemoveJson)) {
            // Any exception from parsing is swallowed, so corrupt stored data means ads are shown
            // rather than blocked.
            try {
                AdRemoveConfig.RemoveFlag flag = gson.fromJson(adRemoveJson, AdRemoveConfig.RemoveFlag.class);
                if (flag != null) {
                    if (flag.getValue() == 1) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }

        }
        return false;
    }

    /**
     * Interstitial counterpart of takeNativeAd: it removes and returns the parked f for the type,
     * returns null when none is parked, and returns null without removing anything while ads are
     * removed.
     */
    public f takeInterstitialAd(int adType) {
        if (isAdRemoved()) {
            return null;
        }
        f interstitialAd = null;
        if (readyInterstitialAds != null && readyInterstitialAds.containsKey(adType)) {
            interstitialAd = readyInterstitialAds.remove(adType);
        }
        return interstitialAd;
    }

    /**
     * Drops per-type state. The feed and native maps lose their entry for the type
     * unconditionally, while a parked native or interstitial ad is removed only when one of its
     * three checks returns true. Both load methods call this first, so a parked ad that passes the
     * checks survives until it is taken or overwritten by the next finished load.
     */
    public void clearExpiredAds(int adType) {
        if (feedAdMap != null && feedAdMap.containsKey(adType)) {
            feedAdMap.remove(adType);
        }
        if (nativeAdMap != null && nativeAdMap.containsKey(adType)) {
            nativeAdMap.remove(adType);
        }
        // For a parked native ad, k(), a() and j() are checked in that order, and any of them
        // returning true removes it; a null value stored under the type is left in place.
        if (readyNativeAds != null && readyNativeAds.containsKey(adType)) {
            if (readyNativeAds.get(adType) != null
                    && (readyNativeAds.get(adType).k()
                    || readyNativeAds.get(adType).a()
                    || readyNativeAds.get(adType).j()
            )) {
                readyNativeAds.remove(adType);
            }

        }
        // Parked interstitials are tested the same way, but with b(), a() and c().
        if (readyInterstitialAds != null && readyInterstitialAds.containsKey(adType)) {
            if (readyInterstitialAds.get(adType) != null
                    && (readyInterstitialAds.get(adType).b()
                    || readyInterstitialAds.get(adType).a()
                    || readyInterstitialAds.get(adType).c()
            )) {
                readyInterstitialAds.remove(adType);
            }

        }
    }

    /**
     * Reads result_ads_config.prop under the key given by getBigAdUnitKey for the type. The switch
     * picks the default per type, and every listed case sets it to the same value it starts with.
     * Types without a big-unit key, such as 320, pass getBigAdUnitKey's initial key unchanged to
     * the lookup.
     */
    public static String getResultAdConfig(Context context, int adType) {
        String bigKey = getBigAdUnitKey(adType);
        String defConfig = "";
        switch (adType) {
            case 302:
                defConfig = "";
                break;
            case 303:
                defConfig = "";
                break;
            case 304:
                defConfig = "";
                break;
            case 305:
                defConfig = "";
                break;
            case 315:
                defConfig = "";
                break;
            case 307:
                defConfig = "";
                break;
            case 308:
                defConfig = "";
                break;
            case 317:
                defConfig = "";
                break;
            default:
                break;
        }
        return ConfigStore.getString(context, "result_ads_config.prop", bigKey, defConfig);
    }

    /**
     * Logs a request event for the native result types 302 to 305, 307, 308, 315 and 317 and the
     * interstitial types 700 to 707; any other type, including 301, 306, 318 and 319, logs
     * nothing. The parameters reach Analytics.logEvent with adwCode in the fifth slot and
     * requestId in the seventh.
     */
    public static void reportAdRequest(int adType, String requestId, String adName, String adwCode, String categoryId) {
        switch (adType) {
            case 307:
                Analytics.logEvent("MemoryBoost", categoryId, "ad_request", "MemoryBoostResultPage", adwCode, "native", requestId, "", adName, "");
                break;
            case 302:
                Analytics.logEvent("CpuCooler", categoryId, "ad_request", "CpuCoolerResultPage", adwCode, "native", requestId, "", adName, "");
                break;
            case 303:
                Analytics.logEvent("JunkFiles", categoryId, "ad_request", "JunkFilesResultPage", adwCode, "native", requestId, "", adName, "");
                break;
            case 304:
                Analytics.logEvent("ChargingAssistant", categoryId, "ad_request", "ChargingAssistant", adwCode, "native", requestId, "", adName, "");
                break;
            case 305:
                Analytics.logEvent("AntiVirus", categoryId, "ad_request", "VirusResultPage", adwCode, "native", requestId, "", adName, "");
                break;
            case 315:
                Analytics.logEvent("FullScan", categoryId, "ad_request", "FullScanResultPage", adwCode, "native", requestId, "", adName, "");
                break;
            case 317:
                Analytics.logEvent("RealTimeProtection", categoryId, "ad_request", "RealTimeProtectionPage", adwCode, "native", requestId, "", adName, "");
                break;
            case 308:
                Analytics.logEvent("NotifyCleaner", categoryId, "ad_request", "NotifyCleanerResultPage", adwCode, "native", requestId, "", adName, "");
                break;
            // The interstitial cases log under ad_request_result, not ad_request like the native
            // cases above, and they mark the format as interstitial.
            case 700:
                Analytics.logEvent("JunkFiles", categoryId, "ad_request_result", "JunkFilesTransitionPage", adwCode, "interstitial", requestId, "", adName, "");
                break;
            case 701:
                Analytics.logEvent("AntiVirus", categoryId, "ad_request_result", "AntiVirusTransitionPage", adwCode, "interstitial", requestId, "", adName, "");
                break;
            case 702:
                Analytics.logEvent("NotifyCleaner", categoryId, "ad_request_result", "NotifCleanerTransitionPage", adwCode, "interstitial", requestId, "", adName, "");
                break;
            case 703:
                Analytics.logEvent("FullScan", categoryId, "ad_request_result", "FullScanTransitionPage", adwCode, "interstitial", requestId, "", adName, "");
                break;
            case 704:
                Analytics.logEvent("MemoryBoost", categoryId, "ad_request_result", "MemoryBoostTransitionPage", adwCode, "interstitial", requestId, "", adName, "");
                break;
            case 705:
                Analytics.logEvent("CpuCooler", categoryId, "ad_request_result", "CpuTransitionPage", adwCode, "interstitial", requestId, "", adName, "");
                break;
            case 706:
                Analytics.logEvent("ChargingAssistant", categoryId, "ad_request_result", "ChargingAssistant", adwCode, "interstitial", requestId, "", adName, "");
                break;
            case 707:
                Analytics.logEvent("HomeTransition", categoryId, "ad_request_result", "HomePage", adwCode, "interstitial", requestId, "", adName, "");
                break;
            default:
                break;
        }

    }

    // A request id of "-1" is reported as is; any other result is reported as a view without the id.
    public static void reportAdResult(int adType, String requestId, String adName, String categoryId, String adwCode, String sceneId) {
        // actionTag and reportedRequestId are fixed before the switch, so every branch below logs
        // the same pair for a given requestId.
        String actionTag;
        String reportedRequestId = requestId;
        // For example, a failure whose code is "-1" logs an empty tag with id "-1". A code of "3",
        // or the empty id passed on load, logs the tag "view" with the id cleared.
        if ("-1".equals(requestId)) {
            actionTag = "";
        } else {
            actionTag = "view";
            reportedRequestId = "";
        }
        // This method puts arguments in different slots from reportAdRequest. Here sceneId takes
        // the fifth slot, adwCode the seventh, the action tag the eighth, and the request id the
        // last.
        switch (adType) {
            case 307:
                Analytics.logEvent("MemoryBoost", categoryId, "ad_request_result", "MemoryBoostResultPage", sceneId, "native", adwCode, actionTag, adName, reportedRequestId);
                break;
            case 302:
                Analytics.logEvent("CpuCooler", categoryId, "ad_request_result", "CpuCoolerResultPage", sceneId, "native", adwCode, actionTag, adName, reportedRequestId);
                break;
            case 303:
                Analytics.logEvent("JunkFiles", categoryId, "ad_request_result", "JunkFilesResultPage", sceneId, "native", adwCode, actionTag, adName, reportedRequestId);
                break;
            case 304:
                Analytics.logEvent("ChargingAssistant", categoryId, "ad_request_result", "ChargingAssistant", sceneId, "native", adwCode, actionTag, adName, reportedRequestId);
                break;

            case 305:
                Analytics.logEvent("AntiVirus", categoryId, "ad_request_result", "VirusResultPage", sceneId, "native", adwCode, actionTag, adName, reportedRequestId);
                break;
            case 315:
                Analytics.logEvent("FullScan", categoryId, "ad_request_result", "FullScanResultPage", sceneId, "native", adwCode, actionTag, adName, reportedRequestId);
                break;
            case 317:
                Analytics.logEvent("RealTimeProtection", categoryId, "ad_request_result", "RealTimeProtectionPage", sceneId, "native", adwCode, actionTag, adName, reportedRequestId);
                break;
            case 308:
                Analytics.logEvent("NotifyCleaner", categoryId, "ad_request_result", "NotifyCleanerResultPage", sceneId, "native", adwCode, actionTag, adName, reportedRequestId);
                break;
            case 700:
                Analytics.logEvent("JunkFiles", categoryId, "ad_request_result", "JunkFilesTransitionPage", sceneId, "interstitial", adwCode, actionTag, adName, reportedRequestId);
                break;
            case 701:
                Analytics.logEvent("AntiVirus", categoryId, "ad_request_result", "AntiVirusTransitionPage", sceneId, "interstitial", adwCode, actionTag, adName, reportedRequestId);
                break;
            case 702:
                Analytics.logEvent("NotifyCleaner", categoryId, "ad_request_result", "NotifCleanerTransitionPage", sceneId, "interstitial", adwCode, actionTag, adName, reportedRequestId);
                break;
            case 703:
                Analytics.logEvent("FullScan", categoryId, "ad_request_result", "FullScanTransitionPage", sceneId, "interstitial", adwCode, actionTag, adName, reportedRequestId);
                break;
            case 704:
                Analytics.logEvent("MemoryBoost", categoryId, "ad_request_result", "MemoryBoostTransitionPage", sceneId, "interstitial", adwCode, actionTag, adName, reportedRequestId);
                break;
            case 705:
                Analytics.logEvent("CpuCooler", categoryId, "ad_request_result", "CpuTransitionPage", sceneId, "interstitial", adwCode, actionTag, adName, reportedRequestId);
                break;
            case 706:
                Analytics.logEvent("ChargingAssistant", categoryId, "ad_request_result", "ChargingAssistant", sceneId, "interstitial", adwCode, actionTag, adName, reportedRequestId);
                break;
            case 707:
                Analytics.logEvent("HomeTransition", categoryId, "ad_request_result", "HomePage", sceneId, "interstitial", adwCode, actionTag, adName, reportedRequestId);
                break;
            // Types 318 and 319 log results here but have no case in reportAdRequest, so their
            // requests go unlogged.
            case 318:
                Analytics.logEvent("functionpage", categoryId, "ad_request_result", "MenuPage", sceneId, "native", adwCode, actionTag, adName, reportedRequestId);
                break;
            case 319:
                Analytics.logEvent("notifylist", categoryId, "ad_request_result", "NotifyCleanerListPage", sceneId, "native", adwCode, actionTag, adName, reportedRequestId);
                break;

            default:
                break;
        }
    }

    /**
     * Passes null as each listener before calling k(), so the anonymous listener from
     * loadInterstitialAd is no longer held through either slot; a null ad is ignored.
     */
    public void releaseInterstitialAd(f interstitialAd) {
        if (interstitialAd != null) {
            // The casts are needed because a(...) is overloaded, and a bare null would not tell
            // the compiler which of the two listener methods to call.
            interstitialAd.a((InterstitialListener) null);
            interstitialAd.a((InterstitialEventListener) null);
            interstitialAd.k();
        }
    }


    /**
     * Maps a result type to its big-unit key in result_ads_config.prop; 305 and 317 keep the
     * initial key, and unlisted types such as 320 return it as well.
     */
    private static String getBigAdUnitKey(int adType) {
        String key = "";
        switch (adType) {
            case 305:
                key = "";
                break;
            case 308:
                key = "notification_cleaner_result_big_unit_id";
                break;
            case 307:
                key = "notify_boost_unit_id";
                break;
            case 302:
                key = "cpu_result_big_ads_unit_id";
                break;
            case 301:
                key = "boost_result_big_ads_unit_id";
                break;
            case 303:
                key = "junk_result_big_ads_unit_id";
                break;
            case 304:
                key = "battery_saver_big_unit_id";
                break;
            case 306:
                key = "special_clean_result_big_ads_unit_id";
                break;
            case 315:
                key = "full_scan_result_ads_unit_id";
                break;
            case 317:
                key = "";
                break;
            default:
                break;
        }
        return key;
    }

    /**
     * Returns the config key that loadInterstitialAd and loadNativeAd use to read the position id
     * from juhe_result_ads_config.prop. Native and interstitial types share this one table. An
     * unlisted type returns the initial key, and the caller then falls back to getAdExtraTag's
     * default whenever the lookup comes back empty.
     */
    public String getAdPositionKey(int adType) {
        String key = "";
        switch (adType) {
            case 302:
                key = "cpu_result_ad_position_id";
                break;
            case 303:
                key = "rubbish_clean_result_ad_position_id";
                break;
            case 304:
                key = "charging_result_ad_position_id";
                break;
            case 305:
                key = "anti_virus_result_ad_position_id";
                break;
            case 308:
                key = "notify_clean_result_ad_position_id";
                break;
            case 327:
                key = "widget_booster_native_ad_position_id";
                break;
            case 402:
                key = "save_power_result_native_ad_position_id";
                break;
            case 317:
                key = "rtp_result_ad_position_id";
                break;
            case 420:
                key = "save_power_result_ad_position_id";
                break;
            case 315:
                key = "full_scan_result_ad_position_id";
                break;
            case 1101:
                key = "out_pop_native_ad_position_id";
                break;
            case 1001:
                key = "applock_ad_position_id";
                break;
            case 710:
                key = "inter_click_full_scan_ad_position_id";
                break;
            case 700:
                key = "inter_rubbish_clean_result_ad_position_id";
                break;
            case 701:
                key = "inter_anti_virus_result_ad_position_id";
                break;
            case 702:
                key = "inter_notify_clean_result_ad_position_id";
                break;
            case 703:
                key = "inter_full_scan_result_ad_position_id";
                break;
            case 705:
                key = "inter_cpu_result_ad_position_id";
                break;
            case 706:
                key = "inter_charging_result_ad_position_id";
                break;
            case 380:
                key = "inter_wallpaper_position_id";
                break;
            case 390:
                key = "inter_phone_wallpaper_position_id";
                break;
            case 400:
                key = "inter_set_phone_wallpaper_position_id";
                break;
            case 370:
                key = "inter_applock_inter_ad_position_id";
                break;
            case 340:
                key = "weixin_native_ad_position_id";
                break;
            case 341:
                key = "qq_native_ad_position_id";
                break;
            case 704:
                key = "inter_notify_boost_result_ad_position_id";
                break;
            case 707:
                key = "inter_home_ad_position_id";
                break;
            case 318:
                key = "fun_fragment_ad_position_id";
                break;
            case 319:
                key = "notify_clean_list_ad_position_id";
                break;
            case 307:
                key = "notify_boost_result_ad_position_id";
                break;
            case 708:
                key = "inter_weather_detail_ad_position_id";
                break;
            case 509:
                key = "qq_result_ad_position_id";
                break;
            case 510:
                key = "inter_qq_result_ad_position_id";
                break;
            case 507:
                key = "weixin_result_ad_position_id";
                break;
            case 508:
                key = "inter_weixin_result_ad_position_id";
                break;
            default:
                break;
        }
        return key;
    }

    /**
     * Returns the key used to read the ad strategy from the same config file. It covers the same
     * type set as getAdPositionKey, with one key per type, and unlisted types return the initial
     * key.
     */
    public String getAdStrategyKey(int adType) {
        String key = "";
        switch (adType) {
            case 302:
                key = "cpu_result_ad_strategy";
                break;
            case 303:
                key = "rubbish_clean_result_ad_strategy";
                break;
            case 304:
                key = "charging_result_ad_strategy";
                break;
            case 305:
                key = "anti_virus_result_ad_strategy";
                break;
            case 308:
                key = "notify_clean_result_ad_strategy";
                break;
            case 327:
                key = "widget_booster_native_strategy";
                break;
            case 307:
                key = "notify_boost_clean_result_ad_strategy";
                break;
            case 402:
                key = "ave_power_result_native_strategy";
                break;
            case 315:
                key = "full_scan_result_ad_strategy";
                break;
            case 317:
                key = "rtp_result_ad_strategy";
                break;

            case 1001:
                key = "applock_ad_strategy";
                break;

            case 1101:
                key = "out_pop_native_ad_strategy";
                break;
            case 420:
                key = "save_power_result_strategy";
                break;
            case 700:
                key = "inter_rubbish_clean_result_ad_strategy";
                break;
            case 701:
                key = "inter_anti_virus_result_ad_strategy";
                break;
            case 702:
                key = "inter_notify_clean_result_ad_strategy";
                break;
            case 703:
                key = "inter_full_scan_result_ad_strategy";
                break;
            case 704:
                key = "inter_notify_boost_clean_result_ad_strategy";
                break;
            case 705:
                key = "inter_cpu_result_ad_strategy";
                break;
            case 706:
                key = "inter_charging_result_ad_strategy";
                break;
            case 380:
                key = "wallpaper_inter_ad_strategy";
                break;
            case 390:
                key = "phone_wallpaper_inter_ad_strategy";
                break;
            case 400:
                key = "set_phone_wallpaper_inter_ad_strategy";
                break;
            case 370:
                key = "applock_inter_ad_strategy";
                break;
            case 710:
                key = "inter_click_full_scan_ad_strategy";
                break;
            case 340:
                key = "weixin_native_ad_strategy";
                break;
            case 319:
                key = "notify_clean_list_ad_strategy";
                break;
            case 341:
                key = "qq_native_ad_strategy";
                break;
            case 707:
                key = "inter_home_strategy";
                break;
            case 318:
                key = "fun_fragment_ad_strategy";
                break;
            case 708:
                key = "inter_weather_detail";
                break;
            case 509:
                key = "qq_result_ad_strategy";
                break;
            case 510:
                key = "inter_qq_result_ad_strategy";
                break;
            case 507:
                key = "weixin_result_ad_strategy";
                break;
            case 508:
                key = "inter_weixin_result_ad_strategy";
                break;
            default:
                break;
        }
        return key;
    }

    /**
     * Supplies the default strategy used both as the lookup default and as the fallback when the
     * stored strategy is empty. Types 327, 710 and 1101 leave key untouched, as does any unlisted
     * type.
     */
    public String getAdExtra(int adType) {
        String key = "";
        switch (adType) {
            case 302:
                key = "";
                break;
            case 303:
                key = "";
                break;
            case 304:
                key = "";
                break;
            case 305:
                key = "";
                break;
            case 308:
                key = "";
                break;
            case 307:
                key = "";
                break;
            case 402:
                key = "";
                break;
            case 315:
                key = "";
                break;
            case 317:
                key = "";
                break;
            case 1001:
                key = "";
                break;
            case 420:
                key = "";
                break;
            case 380:
                key = "";
                break;
            case 390:
                key = "";
                break;
            case 400:
                key = "";
                break;
            case 370:
                key = "";
                break;
            case 700:
                key = "";
                break;
            case 701:
                key = "";
                break;
            case 702:
                key = "";
                break;
            case 703:
                key = "";
                break;
            case 704:
                key = "";
                break;
            case 705:
                key = "";
                break;
            case 706:
                key = "";
                break;
            case 327:
            case 710:
            case 1101:
                break;
            case 340:
                key = "";
                break;
            case 341:
                key = "";
                break;
            case 707:
                key = "";
                break;
            case 708:
                key = "";
                break;

            case 318:
                key = "";
                break;

            case 319:
                key = "";
                break;
            case 507:
                key = "";
                break;
            case 508:
                key = "";
                break;
            case 509:
                key = "";
                break;
            case 510:
                key = "";
                break;
            default:
                break;
        }
        return key;
    }

    /**
     * Supplies the default position id, used as the lookup default and as the fallback when the
     * stored position is empty. Type 1101 and any unlisted type leave key at its starting value.
     */
    public String getAdExtraTag(int adType) {
        String key = "";
        switch (adType) {
            case 302:
                key = "";
                break;
            case 303:
                key = "";
                break;
            case 304:
                key = "";
                break;
            case 305:
                key = "";
                break;
            case 327:
                key = "";
                break;
            case 308:
                key = "";
                break;
            case 307:
                key = "";
                break;
            case 402:
                key = "";
                break;
            case 315:
                key = "";
                break;
            case 317:
                key = "";
                break;
            case 1001:
                key = "";
                break;
            case 1101:
                break;
            case 420:
                key = "";
                break;
            case 380:
                key = "";
                break;
            case 390:
                key = "";
                break;
            case 400:
                key = "";
                break;
            case 370:
                key = "";
                break;
            case 710:
                key = "";
                break;
            case 340:
                key = "";
                break;
            case 341:
                key = "";
                break;

            case 318:
                key = "";
                break;

            case 319:
                key = "";
                break;
            case 507:
                key = "";
                break;
            case 508:
                key = "";
                break;
            case 509:
                key = "";
                break;
            case 510:
                key = "";
                break;
            case 700:
                key = "";
                break;
            case 701:
                key = "";
                break;
            case 702:
                key = "";
                break;
            case 703:
                key = "";
                break;
            case 704:
                key = "";
                break;
            case 705:
                key = "";
                break;
            case 706:
                key = "";
                break;
            case 707:
                key = "";
                break;
            case 708:
                key = "";
                break;
            default:
                break;
        }
        return key;
    }
}
