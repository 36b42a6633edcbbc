/*
 * Runs the launch screen, which shows a privacy-consent flow on first run and otherwise may show a
 * full-screen splash ad before opening MainActivity. Consent lives in preferences; until it is
 * stored, onCreate shows PrivacyPolicyDialog, a reject leads to an exit dialog, and each agree
 * path writes the consent flags and ends in openMainActivity. With consent, a primary ad is
 * requested, plus a substitute ad after a delay when configured. The first ad to load sets
 * adDisplayed and hides the other, while messages 257 and 259 on the WeakHandler and the two
 * failure callbacks decide when to stop waiting. Static members let other screens relaunch this
 * splash after an interval, measured from LAST_SHOW_SPLASH_TIME and throttled by lastStartTime and
 * lastStopTime.
 */
package com.miletix.filesgo.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import clean.AdData;
import clean.AdResponse;
import clean.AdTypeEnum;
import clean.AppContext;
import clean.Analytics;
import clean.BottomStayTipsDialog;
import clean.ConfigStore;
import clean.ConfirmDialog;
import clean.PrefsStore;
import clean.PrivacyPolicyDialog;
import clean.PropConfig;
import clean.SplashAdEventListener;
import clean.SplashAdLoadListener;
import clean.StayTipsDialog;
import clean.WeakHandler;

import com.apusapps.cnlibs.ads.AdStatistics;
import com.baselib.ui.activity.BaseActivity;
import com.baselib.utils.HomeKeyWatcher;
import com.baselib.utils.PhoneAccess;
import com.baselib.utils.StartupHelper;
import com.baselib.utils.ToastHelper;
import com.miletix.filesgo.App;
import com.miletix.filesgo.R;
import com.miletix.filesgo.ui.appclean.AppCleanActivity;
import com.miletix.filesgo.ui.cleaner.appmanager.AppManagerActivity;
import com.miletix.filesgo.ui.cleaner.docclean.DocCleanerActivity;
import com.miletix.filesgo.ui.cleaner.downloadclean.DownLoadCleanerActivity;
import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity;
import com.miletix.filesgo.ui.cleaner.largefiles.LargeFileActivity;
import com.miletix.filesgo.ui.main.MainActivity;
import com.miletix.filesgo.ui.result.CommonResultNewActivity;
import com.miletix.filesgo.ui.setting.SettingActivity;
import com.miletix.filesgo.utils.DialogUtils;
import com.k.permission.PermissionUtils;
import com.syvidor.applock.activity.AppLockMainActivity2;
import com.notification.nc.NotificationCleanActivity;
import com.talleren.lib.launchbox.LaunchManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.hulk.mediation.openapi.o;
import org.hulk.mediation.openapi.p;

/**
 * Acts as the click listener for the consent layout, receives WeakHandler messages in
 * handleMessage, and implements the SplashHelper listener whose finishActivity closes this screen.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener, WeakHandler.MessageListener, SplashHelper.SplashHelperListener {

  /**
   * Set to true in every onCreate and never reset in this class; it is public so other code can
   * read it.
   */
  public static boolean splashShown = false;
  /**
   * Time when startSplashIfDue last launched this screen; a second call within 500 ms of it is
   * ignored.
   */
  private static long lastStartTime;
  /**
   * Updated in onStop and on the default path of openMainActivity; startSplashIfDue ignores calls
   * within 2000 ms of it, so leaving the splash does not reopen it at once.
   */
  public static long lastStopTime;
  private PrivacyPolicyDialog.PolicyDialogListener privacyDialogListener = null;
  private BottomStayTipsDialog exitDialog = null;
  private ExitDialogListener exitDialogListener = null;
  /**
   * Delivers messages 257 and 259 and the delayed substitute request. onDestroy sets it to null,
   * and both failure callbacks check for that so they ignore results that arrive late.
   */
  private WeakHandler handler = new WeakHandler(this);
  /**
   * Set by whichever ad loads first. Later loads return early, and both message 257 and the
   * delayed substitute request skip their work when it is true.
   */
  private boolean adDisplayed = false;
  private o substituteSplashAd;
  /**
   * Holds seconds only until loadSplashConfig multiplies it by 1000; after that it is
   * milliseconds, so the default 5 becomes 5000.
   */
  private int adTimeout = 5;
  /**
   * Minimum milliseconds between ad impressions; the default 0 lets the ad show on every launch.
   */
  private long displayTimeSpan = 0;
  /**
   * Set in onPause once an ad has been clicked; while it is true, the ad's skip and time-over
   * callbacks leave navigation to onResume.
   */
  public boolean pendingResume = false;
  public boolean adClicked = false;
  private FrameLayout splashContainer;
  /**
   * The three flags are read together by both failure callbacks and by message 259.
   * substituteRequested stays false when the substitute is disabled, so a primary failure alone is
   * enough to give up.
   */
  private boolean primaryAdFailed = false;
  private boolean substituteAdFailed = false;
  private boolean substituteRequested = false;
  private AdStatistics.Reporter primaryAdStats;
  private AdStatistics.Reporter standbyAdStats;
  private ViewGroup subSplashContainer;
  private boolean hasAgreed = false;
  private String splashAdId;
  private ConfirmDialog privacyAlertDialog = null;
  private StayTipsDialog privacyConfirmDialog = null;
  private PrivacyAlertListener privacyAlertListener = null;
  private PrivacyConfirmListener privacyConfirmListener = null;
  private int pendingCount = 0;
  private ImageView userAgreeCheckBox;
  private ImageView privacyCheckBox;
  private HomeKeyWatcher homeKeyWatcher;
  private o splashAd;
  private PrivacyPolicyDialog privacyDialog;

  /**
   * Routes the first privacy dialog's buttons: agree confirms consent and reject opens the exit
   * dialog. It holds the activity weakly so a dialog that outlives the screen does not keep it,
   * and does nothing once the screen is gone.
   */
  static class PrivacyDialogListener implements PrivacyPolicyDialog.PolicyDialogListener {

    private WeakReference<SplashActivity> activityRef = null;

    public PrivacyDialogListener(SplashActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onAgree() {
      Analytics.logEvent("PrivacyAlertAgree", null, null, "");
      SplashActivity activity = activityRef.get();
      if (activity != null) {
        activity.onAgreementConfirmed();
      }
    }

    @Override
    public void onReject() {
      Analytics.logEvent("PrivacyAlertExit", null, null, "");
      SplashActivity activity = activityRef.get();
      if (activity != null) {
        activity.showExitDialog();
      }
    }
  }

  /**
   * Handles the exit dialog shown after a rejection: agree still confirms consent, and reject
   * closes the screen.
   */
  static class ExitDialogListener implements BottomStayTipsDialog.BottomStayTipsListener {

    private WeakReference<SplashActivity> activityRef = null;

    public ExitDialogListener(SplashActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onAgree() {
      SplashActivity activity = activityRef.get();
      if (activity != null) {
        activity.onAgreementConfirmed();
      }
    }

    @Override
    public void onReject() {
      SplashActivity activity = activityRef.get();
      if (activity != null) {
        activity.finishActivity();
      }
    }
  }

  /**
   * Agree stores both consent flags, finishes the LaunchManager launch and opens the main screen
   * at once, without the 4-second delay of onAgreementConfirmed. Reject falls back to the
   * StayTipsDialog.
   */
  static class PrivacyAlertListener implements ConfirmDialog.ConfirmDialogListener {

    private WeakReference<SplashActivity> activityRef;

    @Override
    public void onAgree() {
      PrefsStore.putBoolean(AppContext.getContext(), "key_has_agreement_splash", true);
      PrefsStore.putBoolean(AppContext.getContext(), "key_first_agreement_apply", true);
      LaunchManager.finishLaunch(AppContext.getContext());
      final SplashActivity activity = activityRef.get();
      if (activity != null) {
        activity.openMainActivity();
      }
    }

    @Override
    public void onReject() {
      final SplashActivity activity = activityRef.get();
      if (activity != null) {
        activity.showPrivacyConfirmDialog();
      }
    }
  }

  /**
   * Final step of the alert flow: agree stores consent the same way as the alert listener, and
   * reject closes the screen.
   */
  static class PrivacyConfirmListener implements StayTipsDialog.StayTipsListener {

    private WeakReference<SplashActivity> activityRef = null;

    public PrivacyConfirmListener(SplashActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onAgree() {
      PrefsStore.putBoolean(AppContext.getContext(), "key_has_agreement_splash", true);
      PrefsStore.putBoolean(AppContext.getContext(), "key_first_agreement_apply", true);
      LaunchManager.finishLaunch(AppContext.getContext());
      final SplashActivity activity = activityRef.get();
      if (activity != null) {
        activity.openMainActivity();
      }
    }

    @Override
    public void onReject() {
      final SplashActivity activity = activityRef.get();
      if (activity != null) {
        activity.finishActivity();
      }
    }
  }

  /**
   * Called through the SplashHelper listener and by the dialog listeners when the user declines.
   */
  @Override
  public void finishActivity() {
    finish();
  }

  /**
   * Creates the dialog and its listener once and reuses them, so repeated rejections show the same
   * instance.
   */
  private void showExitDialog() {
    if (null == exitDialog) {
      exitDialog = new BottomStayTipsDialog(this);
    }
    if (null == exitDialogListener) {
      exitDialogListener = new ExitDialogListener(this);
    }
    exitDialog.setListener(exitDialogListener);
    DialogUtils.show(exitDialog);
  }

  private void showPrivacyConfirmDialog() {
    if (null == privacyConfirmDialog) {
      privacyConfirmDialog = new StayTipsDialog(this);
    }
    if (null == privacyConfirmListener) {
      privacyConfirmListener = new PrivacyConfirmListener(this);
    }
    privacyConfirmDialog.setListener(privacyConfirmListener);
    DialogUtils.show(privacyConfirmDialog);
  }

  private void startSplashAdLoading() {
    // The delay is read in seconds; the default 2 arms message 259 for 2000 ms, and until it fires
    // neither failure callback can give up on its own.
    long subrequestDelay = PropConfig.getLong(getApplicationContext(),
        "juhe_ads_config.prop", "sub_sp_ad_lo_a_s_t_t_m", 2L);
    // 259: the time to wait before giving up on all splash ads
    handler.sendEmptyMessageDelayed(259, subrequestDelay * 1000L);
    // Both requests are reported here even when the substitute turns out to be disabled further
    // down.
    primaryAdStats.onRequest().send();
    standbyAdStats.onRequest().send();

    // Do request of the primary splash ad
    loadPrimarySplashAd();

    // Check substitute splash ad is enabled
    int showSubstitute = PropConfig.getInt(getApplication(), "juhe_ads_config.prop",
        "substitute_show_splash_e", 0);
    // Any value other than 1, including the default 0, stops after the primary request.
    if (showSubstitute != 1) {
      return;
    }

    // Check if needs to delay the request of the substitute ads
    final int delayMs = PropConfig.getInt(getApplication(), "juhe_ads_config.prop",
        "substitute_delay_request_m_s",
        1 * 1000);
    // With the default 1000 ms, the substitute is requested one second later, and only if no ad
    // has shown yet and the screen is at least STARTED. Zero or a negative value requests it at
    // once.
    if (delayMs > 0) {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (!adDisplayed && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            loadSubstituteSplashAd();
          }
        }
      }, delayMs);
    } else {
      loadSubstituteSplashAd();
    }
  }

  /**
   * Reads the flag that every agree path writes; it stays false until one of them runs.
   */
  private boolean isAgreementAccepted() {
    return PrefsStore.getBoolean(getApplicationContext(),
        "key_has_agreement_splash", false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before the ad reporters and config are set up; it does not affect them.
    readPhoneNumber();

    // Created before any branch so the ad callbacks and handleMessage can use them.
    primaryAdStats = AdStatistics.create("splash", null);
    standbyAdStats = AdStatistics.create("splash_standby", null);
    loadTestIcon();
    pendingResume = false;
    adClicked = false;
    splashShown = true;
    StartupHelper.init(getApplicationContext());

    // A Notification source extra logs the launch as a notification click.
    if ("Notification".equals(
        getIntent().getStringExtra("key_statistic_constants_from_source"))) {
      Analytics.logOperation("Home", "Notific Event", "", "", "Click");
    }

    // Must run before the ad branch below, because it converts adTimeout to milliseconds and sets
    // the displayTimeSpan used in the due check.
    loadSplashConfig();
    Analytics.logPageShow("OpenApp", "3020001",
        "pv_show", "LoadingScreen", "", "", "", "", "", "");

    // Let the splash helper close this screen when needed
    SplashHelper.register(this);

    // Track launches from the boost shortcut
    if (getIntent() != null && "shortcut_speed_boost"
        .equals(getIntent().getStringExtra("extras_source_location"))) {
      Analytics.logAction("SplashPage", "", "CreateBoost");
    }

    //check if agreement accepted
    hasAgreed = isAgreementAccepted();
    // Without consent, the consent layout is shown on a white background, and a home-key watcher
    // logs which privacy prompt was open when Home was pressed.
    if (!hasAgreed) {
      showPrivacyDialog();
      getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(
          R.color.white)));
      setContentView(R.layout.activity_splash1);

      homeKeyWatcher = new HomeKeyWatcher(this);
      homeKeyWatcher.setListener(new HomeKeyWatcher.OnHomeKeyListener() {
        @Override
        public void onHomePressed() {
          trackPrivacyDialogs();
        }

        @Override
        public void onRecentAppsPressed() {

        }

        @Override
        public void onHomeLongPressed() {

        }
      });
      homeKeyWatcher.startWatch();
    } else {
      // Check if the splash ad is due
      long lastDisplayTime = getLastShownTime();
      // Example: with a span of 60000 ms and an impression 30 s ago, 30000 < 60000, so the ad is
      // skipped and the main screen opens directly.
      if (System.currentTimeMillis() - lastDisplayTime < displayTimeSpan) {
        openMainActivity();
        return;
      }

      //show splash ad
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);

      setContentView(R.layout.activity_layout_splash_ads);

      // The ad is requested only when PermissionUtils reports MainActivity.REQUIRED_PERMISSIONS
      // granted and show_splash_ad is 1; every other case goes straight to the main screen.
      boolean phonePermission = PermissionUtils
          .hasPermissions(this, MainActivity.REQUIRED_PERMISSIONS);
      if (phonePermission) {
        // Is the system configured to show splash ad?
        int showSplash = PropConfig.getInt(getApplication(),
            "juhe_ads_config.prop", "show_splash_ad", 0);
        if (showSplash == 1) {
          startSplashAdLoading();
        } else {
          openMainActivity();
        }
      } else {
        openMainActivity();
      }
    }
  }

  /**
   * Logs the Home press against whichever follow-up prompt is showing, checking the alert first;
   * if neither is showing, nothing is logged.
   */
  private void trackPrivacyDialogs() {
    if (privacyAlertDialog != null && privacyAlertDialog.isShowing()) {
      Analytics.logShow("PrivacyAlertHome");
    } else if (privacyConfirmDialog != null && privacyConfirmDialog.isShowing()) {
      Analytics.logShow("PrivacyAlertConfirmHome");
    }
  }

  @Override
  public boolean needsLockCheck() {
    return false;
  }

  @Override
  protected boolean needsStatusBarTint() {
    return false;
  }

  @Override
  protected boolean needsSlideBack() {
    return false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Coming back after an ad click goes straight to the main screen
    if (pendingResume && hasAgreed) {
      openMainActivity();
      return;
    }
    // Reached when there was no click-marked pause or consent is missing; clearing the flag keeps
    // it from carrying over to the next resume.
    pendingResume = false;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Once an ad has been clicked, every later pause sets the flag, so onResume opens the main
    // screen when the user comes back.
    if (adClicked) {
      pendingResume = true;
    }
  }

  /**
   * The empty body swallows the back key, so the user cannot leave the splash or consent screen
   * that way.
   */
  @Override
  public void onBackPressed() {

  }

  /**
   * The two check images toggle their selected state, the two text links open the policy pages
   * through SettingActivity, and the start button checks privacy first and then the user
   * agreement.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.splash_start_btn:
        // Example: with only the agreement box ticked, the privacy toast is shown and the
        // agreement check is not reached.
        if (!privacyCheckBox.isSelected()) {
          new ToastHelper(getApplicationContext(), 0)
              .show(R.string.please_privacy);
          return;
        } else if (!userAgreeCheckBox.isSelected()) {
          new ToastHelper(getApplicationContext(), 0)
              .show(R.string.please_agreement);
          return;
        }
        break;
      case R.id.tv_privacy:
        SettingActivity.openWebPage(this, "https://policy.example/app/privacy.html");
        break;
      case R.id.tv_useragree:
        SettingActivity.openWebPage(this, "https://policy.example/app/user_privacy.html");
        break;
      case R.id.iv_privacy:
        // The selected state is the only record of the tick; nothing is written to preferences
        // here.
        if (privacyCheckBox.isSelected()) {
          privacyCheckBox.setSelected(false);
        } else {
          privacyCheckBox.setSelected(true);
        }
        break;
      case R.id.iv_useragree:
        if (userAgreeCheckBox.isSelected()) {
          userAgreeCheckBox.setSelected(false);
        } else {
          userAgreeCheckBox.setSelected(true);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Returns the from query parameter of the launching intent's data URI, so a query of from=push
   * gives push. It returns null when there is no intent, no data or no such parameter.
   */
  private String getDeepLinkSource() {
    if (getIntent() != null) {
      Uri data = getIntent().getData();
      if (data != null) {
        return data.getQueryParameter("from");
      }
    }
    return null;
  }

  /**
   * Picks the MainActivity launch in order: the boost-shortcut extra, then a Shortcut source, then
   * a non-empty url extra, then the default. Every path finishes this screen, but only the default
   * path records LAST_SHOW_SPLASH_TIME and lastStopTime.
   */
  private void openMainActivity() {
    if (getIntent() != null) {
      if ("shortcut_speed_boost".equals(getIntent().getStringExtra("extras_source_location"))) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("extras_source_location", "shortcut_speed_boost");
        startActivity(intent);
        finish();
        return;
      } else if ("Shortcut".equals(
          getIntent().getStringExtra("key_statistic_constants_from_source"))) {
        Intent intent = new Intent(this, MainActivity.class);
        // The Shortcut path copies all incoming extras and starts MainActivity with NEW_TASK and
        // CLEAR_TOP.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = getIntent().getExtras();
        // A null extras bundle is replaced with an empty one so putExtras always gets a value.
        intent.putExtras(bundle == null ? new Bundle() : bundle);
        startActivity(intent);
        finish();
        return;
      }

      Bundle bundle = getIntent().getExtras();
      if (bundle != null) {
        String url = bundle.getString("url");
        if (!TextUtils.isEmpty(url)) {
          Intent intent = new Intent(this, MainActivity.class);
          intent.putExtra("NEW_URL", url);
          intent.putExtra("extra_type_enter_anim", 2);
          // -1 is passed on when the incoming intent lacks the navigation extras.
          intent.putExtra("extra_from_activity_stack_navigator",
              getIntent().getIntExtra("extra_from_activity_stack_navigator", -1));
          intent.putExtra("extra_action_type",
              getIntent().getIntExtra("extra_action_type", -1));
          intent.putExtra("deep_link_from", getDeepLinkSource());
          startActivity(intent);
          finish();
          return;
        }
      }
    }
    // open main activity
    Intent intent = new Intent(this, MainActivity.class);

    intent.putExtra("extra_type_enter_anim", 2);
    intent.putExtra("extra_from_activity_stack_navigator",
        getIntent().getIntExtra("extra_from_activity_stack_navigator", -1));
    intent.putExtra("extra_action_type",
        getIntent().getIntExtra("extra_action_type", -1));
    intent.putExtra("deep_link_from", getDeepLinkSource());
    startActivity(intent);
    // Stamps LAST_SHOW_SPLASH_TIME, the time shouldShowSplash measures its interval from.
    SplashActivity.saveLastShowTime(this);
    finish();
    // Makes startSplashIfDue ignore calls for the next 2000 ms while the main screen starts.
    lastStopTime = System.currentTimeMillis();
  }

  /**
   * Arms message 257 with adTimeout, already in milliseconds, as the overall limit for showing any
   * ad. Then it reads the request settings from juhe_ads_config.prop.
   */
  private void loadPrimarySplashAd() {
    splashContainer = findViewById(R.id.splash_container);
    // 257: request timeout of the splash ad
    handler.sendEmptyMessageDelayed(257, adTimeout);
    // This request timeout comes from juhe_ads_config.prop, while message 257 uses adTimeout from
    // splash_ads_config.prop. It is read in seconds, so the default 5 becomes 5000 ms.
    int adRequestTimeout = PropConfig.getInt(getApplication(),
        "juhe_ads_config.prop", "splash_ad_request_timeout", 5) * 1000;
    String positionId = PropConfig.getString(getApplication(), "juhe_ads_config.prop",
        "splash_ad_position_id", "3020001");
    String strategy = PropConfig.getString(getApplication(), "juhe_ads_config.prop",
        "splash_ad_strategy",
        "pls:YOUR_PLS_AD_ID_1,pls:YOUR_PLS_AD_ID_2,txs:YOUR_TXS_AD_ID_1,txs:YOUR_TXS_AD_ID_2,txs:YOUR_TXS_AD_ID_3,bds:YOUR_BDS_AD_ID_1,pls:YOUR_PLS_AD_ID_3,txs:YOUR_TXS_AD_ID_4");
    loadSplashAd(positionId, strategy, adRequestTimeout);
  }

  /**
   * Builds a full-screen request with the given timeout, wraps it with the id and strategy in
   * splashAd, attaches the load listener, and only then calls f().
   */
  private void loadSplashAd(String splashAdId, String strategy, long adRequestTimeout) {
    p mRequestParameter = new p.a(AdTypeEnum.TYPE_FULL_SCREEN)
        .a(adRequestTimeout)
        .a();
    splashAd = new o(
        getApplicationContext(),
        splashAdId, strategy, mRequestParameter
    );
    splashAd.a(new SplashAdLoadListener() {
      @Override
      public void onAdFail(AdResponse response) {
        primaryAdFailed = true;
        // handler is null only after onDestroy, so a failure arriving then changes nothing but the
        // flag.
        if (handler == null) {
          return;
        }

        // The app gives up here only if message 259 has already fired and the substitute was never
        // requested or has also failed. Otherwise whichever of this callback or message 259
        // comes last opens the main screen.
        if (!handler.hasMessages(259) &&
            (!substituteRequested || substituteAdFailed)) {
          // Example: the primary fails at 3 s, after 259 fired at 2 s, with the substitute
          // disabled, so this path reports and opens the main screen. A failure at 1 s leaves the
          // decision to message 259.
          primaryAdStats.onLoadResult(false, "load_all_failed").send();
          openMainActivity();
        }
      }

      @Override
      public void onAdLoaded(final o ad, boolean isCached) {
        // A load that arrives while the screen is finishing is passed to
        // org.hulk.mediation.openapi.l.a and is not shown.
        if (isFinishing()) {
          org.hulk.mediation.openapi.l.a(ad);
          return;
        }
        // The first ad wins. h() is called on the substitute and its container is hidden before
        // this ad is attached to splashContainer.
        if (adDisplayed) {
          return;
        }
        adDisplayed = true;
        if (substituteSplashAd != null) {
          substituteSplashAd.h();
        }
        splashContainer.setVisibility(View.VISIBLE);
        if (subSplashContainer != null) {
          subSplashContainer.setVisibility(View.GONE);
        }
        ad.a(splashContainer);
        adDisplayed = true;
        primaryAdStats.onFill(ad.c(), ad.d(), ad.e()).send();
        splashContainer.setVisibility(View.VISIBLE);
        splashContainer.setBackgroundColor(getResources().getColor(R.color.black));
        ad.a(new SplashAdEventListener() {

          @Override
          public void onAdSkipped() {
            primaryAdStats.onDismiss(ad.c(), ad.d(), ad.e()).send();
            // While pendingResume is set, the user has left after a click, so onResume handles
            // navigation instead of this callback.
            if (!pendingResume) {
              openMainActivity();
            }
          }

          @Override
          public void onAdTimeOver() {
            primaryAdStats.onDismiss(ad.c(), ad.d(), ad.e()).send();
            if (!pendingResume) {
              openMainActivity();
            }
          }

          @Override
          public void onAdImpressed() {
            primaryAdStats.onImpression(ad.c(), ad.d(), ad.e()).send();
            // An impression, not a load, stamps the display time, so the displayTimeSpan check in
            // onCreate counts only ads that were shown.
            saveShownTime();
          }

          @Override
          public void onAdClicked() {
            // onPause turns this flag into pendingResume.
            adClicked = true;
            primaryAdStats.onClick(ad.c(), ad.d(), ad.e()).send();
          }
        });
      }

      @Override
      public void onAdSourceFail(AdResponse response, AdData data) {
      }

      @Override
      public void onAdSourceRequest(AdData data) {
      }
    });
    splashAd.f();
  }

  /**
   * Follows the primary flow, with the position id and strategy from the substitute keys (both
   * defaulting to empty) and adTimeout as the request timeout. The ad shows in
   * sub_splash_container.
   */
  private void loadSubstituteSplashAd() {
    subSplashContainer = findViewById(R.id.sub_splash_container);
    String substitutePosid = PropConfig.getString(getApplication(), "juhe_ads_config.prop",
        "substitute_splash_ad_posid", "");
    String substituteStrategy = PropConfig.getString(getApplication(), "juhe_ads_config.prop",
        "substitute_splash_ad_strategy", "");
    p mRequestParameter = new p.a(AdTypeEnum.TYPE_FULL_SCREEN)
        .a(adTimeout)
        .a();
    substituteSplashAd = new o(getApplicationContext(), substitutePosid,
        substituteStrategy, mRequestParameter);
    substituteSplashAd.a(new SplashAdLoadListener() {
      @Override
      public void onAdFail(AdResponse response) {
        substituteAdFailed = true;
        if (handler == null) {
          return;
        }

        // The substitute only gives up once message 259 has fired and the primary request has also
        // failed, so a late primary load can still be shown.
        if (!handler.hasMessages(259) && primaryAdFailed) {
          standbyAdStats.onLoadResult(false, "load_all_failed").send();
          openMainActivity();
        }
      }

      @Override
      public void onAdLoaded(final o ad, boolean isCached) {
        if (isFinishing()) {
          org.hulk.mediation.openapi.l.a(ad);
          return;
        }
        if (adDisplayed) {
          return;
        }
        // Mirrors the primary: h() is called on splashAd and splashContainer is hidden, so only
        // the substitute container shows.
        adDisplayed = true;
        if (splashAd != null) {
          splashAd.h();
        }
        subSplashContainer.setVisibility(View.VISIBLE);
        splashContainer.setVisibility(View.GONE);
        ad.a(subSplashContainer);
        standbyAdStats.onFill(ad.c(),
            ad.d(),
            ad.e()).send();
        ad.a(new SplashAdEventListener() {
          @Override
          public void onAdSkipped() {
            standbyAdStats.onDismiss(ad.c(),
                ad.d(),
                ad.e()).send();
            if (!pendingResume) {
              openMainActivity();
            }
          }

          @Override
          public void onAdTimeOver() {
            standbyAdStats.onDismiss(ad.c(),
                ad.d(),
                ad.e()).send();
            if (!pendingResume) {
              openMainActivity();
            }
          }

          @Override
          public void onAdImpressed() {
            standbyAdStats.onImpression(ad.c(),
                ad.d(),
                ad.e()).send();
            saveShownTime();
          }

          @Override
          public void onAdClicked() {
            adClicked = true;
            standbyAdStats.onClick(ad.c(),
                ad.d(),
                ad.e()).send();
          }
        });
      }

      @Override
      public void onAdSourceFail(AdResponse response, AdData data) {
      }

      @Override
      public void onAdSourceRequest(AdData data) {
      }
    });
    substituteSplashAd.f();
    // Set only after f() returns, so a primary failure before this point treats the substitute as
    // not requested.
    substituteRequested = true;
  }

  /**
   * Reads from splash_ads_config.prop, unlike the ad request methods. adTimeout is seeded with its
   * current value, 5, so a missing key gives 5 × 1000 = 5000 ms.
   */
  private void loadSplashConfig() {
    adTimeout = PropConfig.getInt(getApplication(),
        "splash_ads_config.prop", "splash_ad_request_timeout", adTimeout)
        * 1000;
    displayTimeSpan = PropConfig.getLong(getApplication(),
        "splash_ads_config.prop", "new_splash_ad_display_time_span", displayTimeSpan);
    splashAdId = PropConfig.getString(getApplication(),
        "splash_ads_config.prop", "splash_ad_id", "YOUR_SPLASH_AD_ID");
  }

  /**
   * Calls h() and then g() on each ad object and drops it. It also clears every pending message
   * and runnable so 257, 259 and the delayed substitute request cannot fire, then nulls handler so
   * failure callbacks return early.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    SplashHelper.release(getApplicationContext());
    if (splashAd != null) {
      splashAd.h();
      splashAd.g();
      splashAd = null;
    }
    if (substituteSplashAd != null) {
      substituteSplashAd.h();
      substituteSplashAd.g();
      substituteSplashAd = null;
    }
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }

    if (homeKeyWatcher != null) {
      homeKeyWatcher.stopWatch();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Every stop counts, so startSplashIfDue ignores calls within 2 s of leaving this screen.
    lastStopTime = System.currentTimeMillis();
  }

  /**
   * With no stored time, the default 0 makes the ad due on first run unless the span exceeds the
   * current epoch time.
   */
  private long getLastShownTime() {
    return PrefsStore.getLong(this,
        "key_splash_ads_last_display_time", 0L);
  }

  private void saveShownTime() {
    PrefsStore.putLong(this, "key_splash_ads_last_display_time", System.currentTimeMillis());
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      // Overall limit: if no ad has been displayed by now, the main screen opens whatever is still
      // loading.
      case 257:
        if (!adDisplayed) {
          openMainActivity();
        }
        break;
      case 259:
        // Example: the primary has failed and the substitute is disabled, so both reporters log
        // the failure and the main screen opens. If the primary is still loading, nothing happens
        // here, and its own failure callback or message 257 ends the wait.
        if (primaryAdFailed &&
            (!substituteRequested || substituteAdFailed)) {
          primaryAdStats.onLoadResult(false, "load_all_failed").send();
          standbyAdStats.onLoadResult(false, "load_all_failed").send();
          openMainActivity();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Reads the test_icon URL from advance_feature_card.prop and fetches it on a new thread, because
   * the blocking network read cannot run on the main thread. The result is stored in App.drawable.
   */
  private void loadTestIcon() {
    final String testIcon = ConfigStore.getString(getApplicationContext(),
        "advance_feature_card.prop", "test_icon", null);
    new Thread(new Runnable() {
      @Override
      public void run() {
        App.drawable = loadDrawableFromUrl(testIcon);
      }
    }).start();
  }

  /**
   * Blocks until the stream is read. It returns null when opening or decoding fails, and the
   * stream is closed quietly on every path.
   */
  private Drawable loadDrawableFromUrl(String url) {
    Drawable d = null;
    InputStream in = null;
    try {
      in = new URL(url).openStream();
      d = Drawable.createFromStream(in, null);
    } catch (IOException e) {
      Log.d("test", e.getMessage());
    } finally {
      IOUtils.closeQuietly(in);
    }
    if (d == null) {
      Log.d("test", "null drawable");
    } else {
      Log.d("test", "not null drawable");
    }

    return d;
  }

  /**
   * A negative interval disables both recording and relaunch. Otherwise the time is recorded only
   * for SplashActivity or one of the listed screens; any other activity returns without writing.
   */
  public static void saveLastShowTime(Activity activity) {
    int spliteTime = ConfigStore.getInt(activity, "juhe_ads_config.prop",
        "splash_next_time_interval", 10);
    //配置小于0，lancher不启动splash界面
    if (spliteTime < 0) {
      return;
    }
    if (!(activity instanceof SplashActivity) && isNotListedActivity(activity)) {
      return;
    }
    PrefsStore.putLong(activity, "LAST_SHOW_SPLASH_TIME",
        System.currentTimeMillis());
  }

  /**
   * Defaulting to the current time means that when nothing is stored, the elapsed time is near
   * zero, so shouldShowSplash returns false until a time has been saved.
   */
  private static long getLastSplashTime(Context context) {
    return PrefsStore.getLong(context, "LAST_SHOW_SPLASH_TIME", System.currentTimeMillis());
  }

  /**
   * Starts the dialog's progress, stores both consent flags, finishes the LaunchManager launch,
   * and opens the main screen after 4000 ms. The delay is posted on a plain Handler that onDestroy
   * does not clear, so the isFinishing check covers a screen that has already closed.
   */
  private void onAgreementConfirmed() {
    if (privacyDialog != null) {
      privacyDialog.startProgress();
    }
    PrefsStore.putBoolean(AppContext.getContext(),
        "key_has_agreement_splash", true);
    PrefsStore.putBoolean(AppContext.getContext(), "key_first_agreement_apply", true);
    LaunchManager.finishLaunch(AppContext.getContext());
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) {
          openMainActivity();
        }
      }
    }, 4000);
  }

  /**
   * Reuses one dialog and one listener across calls, like the other show methods.
   */
  private void showPrivacyDialog() {
    if (privacyDialog == null) {
      privacyDialog = new PrivacyPolicyDialog(this);
    }
    if (null == privacyDialogListener) {
      privacyDialogListener = new PrivacyDialogListener(this);
    }
    privacyDialog.setListener(privacyDialogListener);
    DialogUtils
        .show(this.privacyDialog);
  }

  /**
   * Example: the default interval of 10 gives 10000 ms, so a stamp 12 s old returns true and one 8
   * s old returns false. Unlisted screens always return false.
   */
  private static boolean shouldShowSplash(Activity activity) {
    if (isNotListedActivity(activity)) {
      return false;
    }
    int spliteTime = ConfigStore.getInt(activity, "juhe_ads_config.prop",
        "splash_next_time_interval", 10);
    //配置小于0，lancher不启动splash界面
    if (spliteTime < 0) {
      return false;
    }
    long lastShowTime = getLastSplashTime(activity);
    return System.currentTimeMillis() - lastShowTime > spliteTime * 1000;
  }

  /**
   * Entry point for other screens: it applies the 500 ms start debounce and the 2000 ms stop
   * debounce, then shouldShowSplash. lastStartTime is set only when the splash is actually
   * launched.
   */
  public static void startSplashIfDue(Activity activity) {
    if (System.currentTimeMillis() - lastStartTime < 500) {
      return;
    }
    if (System.currentTimeMillis() - lastStopTime < 2000) {
      return;
    }
    if (shouldShowSplash(activity)) {
      lastStartTime = System.currentTimeMillis();
      activity.startActivity(new Intent(activity, SplashActivity.class));
    }
  }

  /**
   * Returns true for every screen outside these ten. The relaunch splash is offered only over
   * them, and recorded over them and the splash itself.
   */
  public static boolean isNotListedActivity(Activity activity) {
    return !(activity instanceof MainActivity
        || activity instanceof CommonResultNewActivity
        || activity instanceof AppLockMainActivity2
        || activity instanceof AppManagerActivity
        || activity instanceof NotificationCleanActivity
        || activity instanceof AppCleanActivity
        || activity instanceof ImageCleanerActivity
        || activity instanceof DownLoadCleanerActivity
        || activity instanceof DocCleanerActivity
        || activity instanceof LargeFileActivity);
  }

  /**
   * Queries TelephonyManager for the line number only when one of the four PhoneAccess checks
   * passes; any Throwable is caught and printed so onCreate carries on.
   */
  private void readPhoneNumber() {
    if (PhoneAccess.hasReadPhoneState() || PhoneAccess.hasReadSms()
        || PhoneAccess.hasReadPhoneNumbers() || PhoneAccess.hasCarrierPrivileges()) {
      try {
        TelephonyManager telephonyManager = (TelephonyManager) getApplication()
            .getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.getLine1Number();
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }
}
