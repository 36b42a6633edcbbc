/*
 * Builds the home screen: a collapsing header whose toolbar colour and logo follow the scroll
 * offset, a ViewPager of header pages that can gain a splash page, a row of shortcut buttons, and
 * a RecyclerView of cleaning cards kept in ascending order of card type. On creation it registers
 * with EventBus and, when storage access is available, starts a scan. Each scan summary is mapped
 * to a card type and posted to uiHandler as MSG_ADD_CARD, and handleCardResult then updates,
 * removes or inserts the matching card on the handler's thread. Static summary fields hold the
 * latest results for the shortcut buttons. onDestroy and onDestroyView detach callbacks, listeners
 * and ad objects.
 */
package clean;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import bolts.Continuation;
import bolts.Task;

import com.baselib.utils.DensityUtils;
import com.baselib.utils.OverlayChecker;
import com.baselib.utils.PackageUtils;
import com.baselib.utils.SystemUtils;
import com.batterysave.activity.SavePowerActivity;
import com.cleanapp.av.ui.activity.AntiVirusFastScanActivity;
import com.miletix.filesgo.App;
import com.miletix.filesgo.db.image.ImageDao;
import com.miletix.filesgo.db.image.ImageRecord;
import com.miletix.filesgo.floatwindow.service.StartFloatBallService;
import com.miletix.filesgo.ui.appclean.AppCleanActivity;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity;
import com.miletix.filesgo.ui.cleaner.videoclean.VideoCleanerActivity;
import com.miletix.filesgo.ui.main.MainActivity;
import com.miletix.filesgo.ui.ui.CpuScanActivity;
import com.miletix.filesgo.ui.ui.IndicatorView;
import com.miletix.filesgo.utils.AppListUtils;
import com.miletix.filesgo.vip.pay.PayActivity;
import com.filemagic.wxapi.WxAccount;
import com.google.android.material.appbar.AppBarLayout;
import com.k.permission.PermissionChecker;
import com.syvidor.applock.activity.AppLockPasswordActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home page Fragment
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private IndicatorView pageIndicator;
    private ViewPager contentPager;
    private CleanHelper cleanHelper;
    /**
     * Set by onFragmentVisible and cleared by onFragmentInvisible. While true, the app-bar offset
     * listener ignores scroll changes and MSG_CHANGE_PAGER does not touch the pager.
     */
    private boolean hidden;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    private ImageView logoImage;
    private TextView middleAnti, middleBooster, middleCpu,
            middleNotify, middleFullScan, middleBattery;
    private ImageView rightIcon;
    private ImageView vipIcon;
    private FrameLayout payLayout;
    /**
     * Checked on API 23 and above in onCreateContentView; the first scan starts only if this
     * permission is already granted, otherwise it waits for a PermissionEvent.
     */
    public static final String[] storagePermissions =
            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private HeaderCard headerCard;

    /**
     * whatsAppCard and facebookCard are set by addCard when the type-32 and type-10 cards are
     * built, and cleared at the start of every scan.
     */
    public static VideoItem whatsAppCard = null;
    public static AppCleanItem facebookCard = null;
    /**
     * Running total of scanned sizes, reset to 0 by startScan and increased by accumulateSize for
     * every summary whose type is not excluded there.
     */
    public static long totalJunkSize = 0;
    /**
     * The four static summaries are reset to null at each startScan and filled by the scan
     * callback; onClick reads them to decide whether the middle buttons show a wait toast, a
     * nothing-to-clean toast, or open a cleaner.
     */
    public static ScanResult.ScanSummary videoScanResult = null; // 视频扫描结果
    public static ScanResult.ScanSummary wechatScanResult = null; // 微信
    public static ScanResult.ScanSummary apkScanResult = null; // APK
    public static ScanResult.ScanSummary notifyScanResult = null; // 图片

    private ImageView topRightIcon;
    private ImageView vipRedDot;
    private TextView freeTitle;
    private ValueAnimator animator;
    /**
     * Rebuilt on every MSG_SEND_ANIM run and cancelled when the fragment becomes invisible, so the
     * shake stops while the page is hidden.
     */
    private ObjectAnimator vipAnimator;
    private TipDialog tipDialog;
    /**
     * Collects summaries whose scan type has no case in onScanned.
     */
    private List<ScanResult.ScanSummary> pendingResults = new ArrayList<>();
    /**
     * Shared with cardAdapter as its backing list. addCard keeps it sorted by card type, and cards
     * are removed from it before the adapter is told.
     */
    private List<CleanItemData> items = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private final int tabCount = 2;
    private MainActivity mainActivity;
    /**
     * Incremented by onStepDone, by loadAppList, and by MSG_ADD_CARD_APPEARANCE when a card lands
     * at position 0; the increments come from the background load thread as well as the handler
     * thread.
     */
    private volatile int completedTasks = 0;
    /**
     * Set on every card click and read by resetCardType the next time the fragment becomes
     * visible, so the card the user just opened can be refreshed; reset to -1 afterwards.
     */
    private int lastCardType = -1;
    private int type = -1;
    private CleanChain cleanChain;
    private ScanResult.ScanSummary pendingSummary;
    private ContentPagerAdapter pagerAdapter;
    private final String[] dots = new String[]{"", ".", "..", "..."};
    private List<AppEntry> appList = new ArrayList<>();
    private final String KEY_APPLIST_JUNKFILE = "settingpermission";
    private ScanResult.ScanCallback scanCallback = null;
    private boolean scanRequested = false;
    private int scanStage = 1;
    private volatile boolean firstInstall = true;
    private long startTime = 0;
    private boolean hasNotifyPermission = false;
    private boolean hasStorage = false;
    private int lastScrollRecyclerviewPosition = 0;
    private int items_cards_line = 0;
    private int lastVisiblePosition = -1;
    private boolean first_item_visiable = true;
    private RelativeLayout vipAnimLayout;
    private CardAdapter cardAdapter;
    //vip动画展示次数
    private int vipShowTime = 0;

    private boolean hasWeChat = false;

    /**
     * Alpha given to pager pages more than one page away from the centre; the page transformer
     * fades pages linearly down to this value.
     */
    private float alphaMin = 0.0f;
    private final AdConfig adConfig = new AdConfig();

    private PagerScroller pagerScroller;
    /**
     * pagerChanging is set when a refresh is queued from the scroll-state listener and makes
     * MSG_CHANGE_PAGER return early. pendingChangePager asks for a refresh the next time the pager
     * settles.
     */
    private boolean pagerChanging = false;
    private boolean pendingChangePager = false;
    /**
     * Guards onFinished so that only the first finish report of a scan is handled; startScan
     * clears it again.
     */
    private boolean ended = false;
    /**
     * Tracks which logo and right-icon drawables are showing, so the offset listener swaps
     * resources only when the header crosses between light and dark.
     */
    private boolean logoDark = false;

    /**
     * Current toolbar and status-bar colour. It starts from the main colour resource and is
     * overwritten on every offset change; headerDark is the value last passed to setStatusBarDark.
     */
    public int headerColor = AppContext.getContext().getResources().getColor(com.quanmin.master.R.color.color_main);
    public boolean headerDark = false;

    private final List<BaseFragment> pages = new ArrayList<>();
    /**
     * True while a SplashCard sits in pages. MSG_ADD_SPLASH inserts the page only when this is
     * false, and removeSplashAd clears it.
     */
    private boolean splashAdAdded = false;

    private volatile boolean cardClicked;
    private boolean loading = false;
    private List<NotifyEntry> notifyEntries = new ArrayList<>();

    /**
     * Prevents a second scan from starting while one is running; onFinished clears it.
     */
    private volatile boolean scanStarted = false;
    /**
     * Only ever set to true, so the duplicate-file scan starts at most once per fragment instance,
     * on the first onStepDone.
     */
    private volatile boolean duplicateScanStarted = false;
    private long createTime = System.currentTimeMillis();

    public static final HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens before the permission check so that a later PermissionEvent can
        // still start the scan; onDestroy unregisters.
        EventBus.getDefault().register(this);
        View mainView = inflater.inflate(com.miletix.filesgo.R.layout.fragment_main, container, false);
        initViews(mainView);
        // Below API 23, permissions are granted at install, so the scan starts at once. From API
        // 23, a missing grant leaves the scan to onstartScanAfterPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.hasPermissions(getActivity(), storagePermissions)) {
                startScan();
            }
        } else {
            startScan();
        }
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper is built off the main thread once the view exists; see initHelper for how
        // failures are handled.
        initHelperInBackground();
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        hidden = false;
        // Refreshes whichever card the user opened last before leaving this screen.
        resetCardType();

        // The red dot on the VIP button stays visible until the user has tapped that button once;
        // the tap stores click_home_top_ad_red_dot in onClick.
        if (vipAnimLayout != null && vipAnimLayout.getVisibility() == View.VISIBLE) {
            boolean visit = PrefsStore.getBoolean(getActivity(), "click_home_top_ad_red_dot", false);
            if (visit) {
                vipRedDot.setVisibility(View.INVISIBLE);
            } else {
                vipRedDot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        hidden = true;
        // Closes the tip dialog and stops the VIP shake, so neither is left running while another
        // page is in front.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (vipAnimator != null) {
            vipAnimator.cancel();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initViews(View mainView) {
        // When the fragment is detached, every view field stays null; later code that reads them
        // without a check relies on this method having completed.
        if (getActivity() == null) {
            return;
        }

        middleAnti = mainView.findViewById(com.miletix.filesgo.R.id.middle_anti);
        middleBooster = mainView.findViewById(com.miletix.filesgo.R.id.middle_booster);
        middleCpu = mainView.findViewById(com.miletix.filesgo.R.id.middle_cpu);
        middleNotify = mainView.findViewById(com.miletix.filesgo.R.id.middle_notify);
        middleFullScan = mainView.findViewById(com.miletix.filesgo.R.id.middle_full_scan);
        middleBattery = mainView.findViewById(com.miletix.filesgo.R.id.middle_battery);
        // rightIcon and topRightIcon are found by the same id, so both fields point to one view.
        // One takes the click listener and the other gets its drawable swapped by the offset
        // listener.
        rightIcon = mainView.findViewById(com.cleanapp.av.R.id.iv_right);
        middleAnti.setOnClickListener(this);
        middleBooster.setOnClickListener(this);
        middleCpu.setOnClickListener(this);
        middleNotify.setOnClickListener(this);
        middleFullScan.setOnClickListener(this);
        middleBattery.setOnClickListener(this);
        rightIcon.setOnClickListener(this);

        contentPager = mainView.findViewById(com.miletix.filesgo.R.id.home_content2_view_pager);
        pageIndicator = mainView.findViewById(com.miletix.filesgo.R.id.home_content2_indicator);
        appBar = mainView.findViewById(com.miletix.filesgo.R.id.appbar_layout);
        toolbar = mainView.findViewById(com.miletix.filesgo.R.id.v_tool_bar);
        logoImage = mainView.findViewById(com.miletix.filesgo.R.id.iv_logo);
        topRightIcon = mainView.findViewById(com.cleanapp.av.R.id.iv_right);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Scroll distance, in pixels, over which the header colour blends from the base purple
            // (92, 44, 248) to white.
            float range = getResources().getDimensionPixelOffset(com.cleanapp.av.R.dimen.qb_px_294);
            boolean collapsed = false;
            // Each channel's distance from the base colour to 255; it is scaled by the scroll
            // fraction and added back to the base value.
            int red = 255 - 92;
            int green = 255 - 44;
            int blue = 255 - 248;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (hidden) return;
                // AppBarLayout reports collapsing offsets as negative values, so the absolute
                // value is the distance scrolled.
                verticalOffset = Math.abs(verticalOffset);
                try {
                    // Fully expanded: restore the base colour and, only if the dark logo is
                    // showing, switch back to the light drawables.
                    if (verticalOffset == 0) {
                        headerColor = Color.rgb(92, 44, 248);
                        headerDark = false;
                        toolbar.setBackgroundColor(headerColor);
                        if (mainActivity != null) {
                            mainActivity.setStatusBarColor(headerColor);
                        }
                        if (!logoDark) {
                            return;
                        }
                        logoDark = false;

                        logoImage.setImageResource(com.miletix.filesgo.R.drawable.main_top_logo_white);
                        topRightIcon.setImageResource(com.miletix.filesgo.R.drawable.home_top_applock);
                        if (mainActivity != null) {
                            mainActivity.setStatusBarDark(headerDark);
                        }
                    } else if ((verticalOffset > 0 && verticalOffset < range) || verticalOffset >= range) {
                        float offset = 0;
                        if (verticalOffset < range) {
                            // Worked example: at half the range, offset = 0.5, giving
                            // rgb(0.5*163+92, 0.5*211+44, 0.5*7+248) = rgb(173, 149, 251) after
                            // int truncation.
                            offset = verticalOffset / range;
                            headerColor = Color.rgb((int) (offset * red) + 92, (int) (offset * green) + 44, (int) (offset * blue) + 248);
                            toolbar.setBackgroundColor(headerColor);
                            if (mainActivity != null) {
                                mainActivity.setStatusBarColor(headerColor);
                            }
                            // Past the halfway point the dark logo and purple lock icon are used,
                            // and headerDark is passed to MainActivity. The logoDark check makes
                            // repeated offsets in the same half return without reloading
                            // drawables.
                            if (offset > 0.5) {
                                if (logoDark) return;
                                logoDark = true;
                                headerDark = true;
                                logoImage.setImageResource(com.miletix.filesgo.R.drawable.main_top_logo_black);
                                topRightIcon.setImageResource(com.miletix.filesgo.R.drawable.home_top_applock_purple);
                                if (mainActivity != null) {
                                    mainActivity.setStatusBarDark(headerDark);
                                }
                            } else {
                                if (!logoDark) {
                                    return;
                                }
                                logoDark = false;
                                headerDark = false;
                                logoImage.setImageResource(com.miletix.filesgo.R.drawable.main_top_logo_white);
                                topRightIcon.setImageResource(com.miletix.filesgo.R.drawable.home_top_applock);
                                if (mainActivity != null) {
                                    mainActivity.setStatusBarDark(headerDark);
                                }
                            }

                        } else {
                            // Beyond the blend range the header is plain white with the dark
                            // drawables.
                            headerColor = Color.rgb(255, 255, 255);
                            headerDark = true;
                            toolbar.setBackgroundColor(headerColor);
                            if (mainActivity != null) {
                                mainActivity.setStatusBarColor(headerColor);
                            }
                            if (logoDark) {
                                return;
                            }
                            logoDark = true;

                            logoImage.setImageResource(com.miletix.filesgo.R.drawable.main_top_logo_black);
                            topRightIcon.setImageResource(com.miletix.filesgo.R.drawable.home_top_applock_purple);
                            if (mainActivity != null) {
                                mainActivity.setStatusBarDark(headerDark);
                            }
                        }

                    }
                } catch (Throwable ignored) {
                }
            }
        });
        // hasWeChat decides what the middle_full_scan button opens and whether video summaries
        // produce a type-34 card in onScanned.
        hasWeChat = PackageUtils.isInstalled(AppContext.getContext(), "com.tencent.mm");
        // 无微信，中间视频置换
        if (!hasWeChat) {
            middleFullScan.setText(com.miletix.filesgo.R.string.string_video_cleaner);
            middleFullScan.setCompoundDrawablesWithIntrinsicBounds(0, com.miletix.filesgo.R.drawable.home_mid_video, 0, 0);
        }
        vipIcon = mainView.findViewById(com.miletix.filesgo.R.id.iv_vip);
        vipAnimLayout = mainView.findViewById(com.miletix.filesgo.R.id.iv_vip_anim);
        payLayout = mainView.findViewById(com.miletix.filesgo.R.id.top_pay);
        vipRedDot = mainView.findViewById(com.miletix.filesgo.R.id.top_free_dot);
        freeTitle = mainView.findViewById(com.miletix.filesgo.R.id.top_free_title);
        vipIcon.setOnClickListener(this);
        vipAnimLayout.setOnClickListener(this);
        // The pay layout starts invisible and nothing in this class shows it again.
        payLayout.setVisibility(View.INVISIBLE);
        // setupPager installs the custom scroller and listeners on contentPager before setupPages
        // attaches the adapter. refreshPager then starts the ad load, which needs contentPager to
        // be non-null.
        setupPager();
        setupPages();
        refreshPager();

        mRecyclerView = mainView.findViewById(com.miletix.filesgo.R.id.rlv);
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Keeps up to 20 off-screen card views bound, so scrolling back does not rebind them.
        mRecyclerView.setItemViewCacheSize(20);
        // The adapter receives the same items list that addCard and the handler change.
        cardAdapter = new CardAdapter(getActivity().getApplicationContext(), items, new MainViewHolderFactory());
        mRecyclerView.setAdapter(cardAdapter);
    }

    /**
     * The adapter is created once, and the header card is always inserted at index 0.
     * MSG_ADD_SPLASH later places the splash page at index 1, after the header.
     */
    private void setupPages() {
        if (pagerAdapter == null) {
            pagerAdapter = new ContentPagerAdapter(getChildFragmentManager(), pages);
            contentPager.setAdapter(pagerAdapter);
        }
        if (headerCard == null) {
            headerCard = new HeaderCard();
            pages.add(0, headerCard);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A Scroller that replaces the ViewPager's own so that page changes can be slowed. Its
     * duration setting is one-shot: the five-argument startScroll uses it and then resets it to
     * 500 ms. MSG_CHANGE_PAGER sets 1500 just before setCurrentItem(1), so only that one animation
     * is slow.
     */
    public class PagerScroller extends Scroller {

        private int mScrollDuration = 500;

        public PagerScroller(Context context) {
            super(context);
        }

        public void setScrollDuration(int duration) {
            mScrollDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored in favour of mScrollDuration, and the reset
            // afterwards restores the 500 ms default for the next scroll.
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
            mScrollDuration = 500;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // The four-argument overload uses the current duration without resetting it.
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        /**
         * Swaps the ViewPager's private mScroller field through reflection. If the field lookup or
         * assignment fails, the stack trace is printed and the pager keeps its default scroller.
         */
        public void injectScroller(ViewPager pager) {
            try {
                Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                scrollerField.set(pager, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupPager() {
        pagerScroller = new PagerScroller(getActivity());
        pagerScroller.injectScroller(contentPager);

        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator in step with the selected page.
                if (pageIndicator != null) {
                    pageIndicator.setCurrentIndex(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A pending refresh waits until the pager has
                // stopped and is not on page 1. pagerChanging is set before posting so the refresh
                // is queued only once.
                if (state == ViewPager.SCROLL_STATE_IDLE &&
                        contentPager.getCurrentItem() != 1 &&
                        pendingChangePager &&
                        !pagerChanging) {
                    pendingChangePager = false;
                    pagerChanging = true;
                    uiHandler.obtainMessage(MSG_REFRESH_PAGER).sendToTarget();
                }
            }
        });

        contentPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                if (view == null) {
                    return;
                }

                // The pivot is set to the bottom centre, so pages swing like a fan around their
                // base. The checks avoid resetting a pivot that is already there.
                if (view.getPivotY() != view.getHeight()) {
                    view.setPivotY(view.getHeight());
                }
                int width = view.getWidth();
                if (view.getPivotX() != width / 2) {
                    view.setPivotX(width / 2);
                }
                // Example with width 1000 and position 0.5: rotation 30 degrees, translationX =
                // -500 * (0.5 - 0) = -250. At positions 0 and 1 the translation is 0, and at -0.5
                // it is +250.
                view.setRotation(60 * position);
                view.setTranslationX(-width / 2 * (0.5f - Math.abs(0.5f - position)));
                // Pages beyond one page away get alphaMin. Closer pages fade linearly with
                // distance, so with alphaMin 0 a page at position 0.5 or -0.5 has alpha 0.5.
                if (position < -1 || position > 1) {
                    view.setAlpha(alphaMin);
                } else {
                    if (position < 0) {
                        view.setAlpha(alphaMin + (1.0f - alphaMin) * (position + 1.0f));
                    } else {
                        view.setAlpha(alphaMin + (1.0f - alphaMin) * (1.0f - position));
                    }
                }
            }
        });
    }

    /**
     * Runs initHelper on a Bolts background thread. Its result and any failure are ignored here.
     */
    private void initHelperInBackground() {
        Callable<Void> call = new Callable<Void>() {
            public Void call() throws Exception {
                initHelper();
                return null;
            }
        };
        Task.callInBackground(call);
    }

    private void initHelper() {
        try {
            // If the fragment is already detached, getActivity() is null and the resulting
            // exception lands in the empty catch, leaving cleanHelper unset. Code that reads
            // cleanHelper must expect null.
            cleanHelper = CleanHelperFactory.create(getActivity().getApplicationContext());
            cleanHelper.init();
        } catch (Exception e) {

        }

    }

    /**
     * Message codes for uiHandler. The no-argument Handler is bound to the looper of the thread
     * that constructs the fragment, so all card-list changes made in handleMessage run on that one
     * thread.
     */
    private static final int MSG_ADD_CARD = 201;
    private static final int MSG_REMOVE_CARD = 202;
    private static final int MSG_ADD_CARD_APPEARANCE = 203;
    private static final int MSG_UPDATE_CARD = 204;
    private static final int MSG_SCAN_DONE = 205;
    private static final int MSG_LOADING_FINISHED = 208;
    private static final int MSG_TOP_SCROLL = 214;
    private static final int MSG_UPDATE_HEADER = 215;
    private static final int MSG_REFRESH_PAGER = 216;
    private static final int MSG_CHANGE_PAGER = 217;
    private static final int MSG_ADD_SPLASH = 218;
    private static final int MSG_SEND_ANIM = 221;

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // arg1 carries the card type and obj the scan summary, which may be null;
                // handleCardResult decides whether to update, remove or add.
                case MSG_ADD_CARD: {
                    int cardType = msg.arg1;
                    ScanResult.ScanSummary summary = (ScanResult.ScanSummary) msg.obj;
                    handleCardResult(cardType, summary);
                    break;
                }
                // The card leaves items first and the adapter second. A card that is no longer in
                // items, for example one removed twice, is ignored.
                case MSG_REMOVE_CARD:
                    if (cardAdapter != null) {
                        CleanItemData data = (CleanItemData) msg.obj;
                        if (items == null) {
                            break;
                        }
                        int index = items.indexOf(data);
                        if (index >= 0) {
                            items.remove(index);
                            cardAdapter.removeCard(data);
                        }
                    }
                    break;
                case MSG_ADD_CARD_APPEARANCE: {
                    int pos = msg.arg1;
                    CleanItemData card = (CleanItemData) msg.obj;
                    // 还有卡片空间
                    if (pos <= cardAdapter.getItemCount()) {
                        cardAdapter.addCard(card, pos);
                        if (pos == 0) {
                            // completedTasks counts completed pieces of work. Here it is bumped only
                            // for an insert at the top.
                            completedTasks++;
                        }
                    }
                    break;
                }
                // Only redraws the card in place; the card's fields have already been changed by
                // handleCardResult before this message was sent.
                case MSG_UPDATE_CARD: {
                    CleanItemData updateCard = (CleanItemData) msg.obj;
                    int index = items.indexOf(updateCard);
                    if (index > -1 && cardAdapter != null) {
                        cardAdapter.notifyItemChanged(index);
                    }
                    // The flag is cleared the first time the card at index 0 is updated and is
                    // never set back in this class.
                    if (index == 0 && first_item_visiable) {
                        first_item_visiable = false;
                    }
                    break;
                }
                case MSG_SCAN_DONE:
                    if (animator != null) {
                        animator.cancel();
                    }
                    break;
                case MSG_TOP_SCROLL:
                    if (mRecyclerView != null) {
                        mRecyclerView.smoothScrollToPosition(0);
                    }
                    break;
                case MSG_LOADING_FINISHED:
                    loading = false;
                    break;
                // onFinished sends this as an empty message, so msg.obj is null and setCacheItem
                // receives null; the header card is re-enabled, having been disabled in startScan.
                case MSG_UPDATE_HEADER:
                    if (headerCard != null) {
                        headerCard.enabled = true;
                        headerCard.setCacheItem((CacheItem) msg.obj);
                    }
                    break;
                case MSG_REFRESH_PAGER:
                    refreshPager();
                    break;
                // Skipped while a scroll-state refresh is queued. When visible, it either reloads
                // ads or shows the splash page, then, if the pager is on page 0 and has more than
                // one page, slides to page 1 over 1500 ms using the one-shot scroller duration.
                case MSG_CHANGE_PAGER:
                    if (pagerChanging) {
                        return;
                    }

                    if (!hidden) {
                        if (splashAd == null) {
                            refreshPager();
                        } else if (splashAd != null && pages.contains(splashAd)) {
                            splashAd.show(getActivity(), adInfo);
                        }
                        if (pages != null && pages.size() > 1 && contentPager != null) {
                            if (contentPager.getCurrentItem() != 0) {
                                return;
                            }
                            if (pagerScroller != null) {
                                pagerScroller.setScrollDuration(1500);
                            }
                            contentPager.setCurrentItem(1);
                            Analytics.logShow("Message Security Fragment", "Fragment", "HomePage");
                        }
                    }
                    break;
                case MSG_ADD_SPLASH:
                    // The SplashCard is created once and reused. Its dismiss listener takes every
                    // splash page out of pages again.
                    if (splashAd == null) {
                        splashAd = SplashCard.create();
                        splashAd.setListener(new SplashCard.Listener() {
                            @Override
                            public void onDismiss() {
                                removeSplashAd();
                            }

                            @Override
                            public void onShow() {
                            }
                        });
                    }
                    if (pagerAdapter != null && pages != null && splashAd != null) {
                        // On the first delivery, any stale SplashCard pages are removed before the
                        // card is inserted at index 1, so at most one splash page is in the list.
                        // Later deliveries only show the existing card again with the new adInfo.
                        if (!splashAdAdded) {
                            splashAdAdded = true;
                            Iterator<BaseFragment> it = pages.iterator();
                            while (it.hasNext()) {
                                BaseFragment fragment = it.next();
                                if (fragment instanceof SplashCard) {
                                    it.remove();
                                }
                            }
                            splashAd.adInfo = adInfo;
                            pages.add(1, splashAd);
                            pagerAdapter.notifyDataSetChanged();
                            // 只有大于一个的时候才显示指示器
                            if (pages.size() > 1) {
                                pageIndicator.setVisibility(View.VISIBLE);
                                pageIndicator.setCount(pages.size());
                                pageIndicator.setCurrentIndex(contentPager.getCurrentItem());
                            }
                        } else {
                            splashAd.show(AppContext.getContext(), adInfo);
                        }
                    }
                    break;
                // Shakes the VIP layout by plus or minus 1 dp: 200 ms per leg with 5 reversed
                // repeats, about 1.2 s in all, then reschedules itself 1600 ms later. vipShowTime
                // caps this at 5 shakes per fragment instance, and a new scan does not reset the
                // count.
                case MSG_SEND_ANIM:
                    if(vipAnimLayout != null){
                        Context context = getContext();
                        if(vipShowTime < 5 && context != null){
                            vipShowTime++;
                            vipAnimator = ObjectAnimator.ofFloat(vipAnimLayout,
                                    "translationX",
                                    -DensityUtils.dp2px(context, 1.0f),
                                    DensityUtils.dp2px(context, 1.0f),
                                    -DensityUtils.dp2px(context, 1.0f));
                            vipAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                            vipAnimator.setDuration(200).setRepeatCount(5);
                            vipAnimator.start();
                            uiHandler.sendEmptyMessageDelayed(MSG_SEND_ANIM, 1600);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Finds the existing card for cardType, treating a card of type -1 as a match as well. The
     * loop does not break, so the last match in items wins. An existing card is updated or removed
     * through a handler message according to per-type rules; with no match, addCard builds a new
     * card.
     */
    private void handleCardResult(int cardType, ScanResult.ScanSummary summary) {
        if (uiHandler == null) {
            return;
        }
        if (items == null) {
            return;
        }
        CleanItemData matchingCard = null;
        for (CleanItemData card : items) {
            if (card.getType() == cardType || card.getType() == -1) {
                matchingCard = card;
            }
        }

        if (matchingCard != null) {
            Message msg = Message.obtain();
            msg.obj = matchingCard;
            // App-list card: offline, or online with apps loaded, the card is updated (offline it
            // gets null apps). Online with an empty appList the card is removed. If the matching
            // card is not an AppListItem, msg.what stays 0 and the handler's default branch
            // ignores it.
            if (matchingCard.getType() == 33) {
                if (!hasNetwork() || appList.size() != 0) {
                    if (uiHandler != null && matchingCard instanceof AppListItem) {
                        AppListItem app = (AppListItem) matchingCard;
                        app.meta = cardCallback;
                        if (appList.size() > 0) {
                            app.apps = new ArrayList<>();
                            app.apps.addAll(appList);
                        }
                        if (!hasNetwork()) {
                            app.apps = null;
                        }
                        msg.what = MSG_UPDATE_CARD;
                    }
                } else {
                    // 有网络但没有应用时移除应用卡片
                    if (uiHandler != null) {
                        msg.what = MSG_REMOVE_CARD;
                    }
                }
                uiHandler.sendMessage(msg);
                return;
            } else if (matchingCard.getType() == 37) {
                if (summary != null && summary.size <= 0) {
                    if (uiHandler != null) {
                        msg.what = MSG_REMOVE_CARD;
                    }
                } else {
                    // 更新 size
                    if (uiHandler != null) {
                        ((ApkFileItem) matchingCard).apkFile = summary;
                        msg.what = MSG_UPDATE_CARD;
                    }
                }
                uiHandler.sendMessage(msg);
                return;
            } else if (matchingCard.getType() == 6) {
                if (uiHandler != null) {
                    msg.what = MSG_UPDATE_CARD;
                    uiHandler.sendMessage(msg);
                }
                return;
            }
            // 删除不存在的垃圾卡片
            if (summary != null && summary.size <= 0) {
                if (uiHandler != null) {
                    msg.what = MSG_REMOVE_CARD;
                }
            } else if (uiHandler != null) {
                msg.what = MSG_UPDATE_CARD;
            }
            uiHandler.sendMessage(msg);
        } else {
            addCard(cardType, summary);
        }
    }

    /**
     * Returns false when detached, so callers treat a detached fragment as offline.
     */
    private boolean hasNetwork() {
        if (getActivity() == null) {
            return false;
        }
        return SystemUtils.isNetworkAvailable(getActivity().getApplicationContext());
    }

    /**
     * Shared by all cards. Each click records the card type for resetCardType and builds the
     * handler chain on first use, then reuses it. reset() is called before every handle so state
     * left by the previous click is cleared. onCardChanged then handles types needing extra work
     * here, currently only the widget card.
     */
    MainItemViewHolder.Callback cardCallback = new MainItemViewHolder.Callback() {
        @Override
        public void onCardClick(CleanItemData card) {

            lastCardType = type = card.getType();
            if (cleanChain == null) {
                cleanChain = new CleanChain();
                cleanChain
                        .add(new PhotoHandler())
                        .add(new CacheHandler())
                        .add(new AppCleanHandler())
                        .add(new DuplicateHandler())
                        .add(new ImageHandler())
                        .add(new JunkHandler())
                        .add(new DownloadHandler())
                        .add(new DocCleanerHandler())
                        .add(new LowImageHandler())
                        .add(new LargeFileHandler())
                        .add(new NotificationHandler())
                        .add(new UninstallHandler())
                        .add(new ApkFilesHandler())
                        .add(new AntivirusHandler())
                        .add(new NotifyImageHandler())
                        .add(new MemoryBoostHandler())
                        .add(new AppLockHandler())
                        .add(new SecurityHandler())
                        .add(new AudioHandler());
            }
            cardClicked = true;
            cleanChain.reset();
            if (getActivity() != null) {
                cleanChain.handle(getActivity(), card, type, cleanChain);
            }
            onCardChanged(type);
        }
    };

    /**
     * Builds a card only for types listed in the switch. Summaries with size 0 or less are dropped
     * before any card is made, except for type 6, which uses no summary. Some types also require a
     * given package to be installed; without it nothing is added.
     */
    private void addCard(int cardType, ScanResult.ScanSummary summary) {
        CleanItemData newCard = null;
        // 只有需要安装的取空值
        if (cardType != 6
                && summary != null
                && summary.size <= 0) {
            return;
        }
        switch (cardType) {
            case 31:
                if (getActivity() != null
                        && PackageUtils.isAppAvailable(getActivity().getApplicationContext(),
                        "com.tencent.mobileqq")) {
                    ResultItem resultItem = new ResultItem();
                    resultItem.meta = cardCallback;
                    resultItem.resultFile = summary;
                    newCard = resultItem;
                    Analytics.logCategoryShow(null, "Card", "HomePage", "Card QQ Cleaner");
                } else {
                    return;
                }
                break;
            case 33:
                AppListItem list = new AppListItem();
                list.meta = cardCallback;
                // With a network connection, or with apps already loaded, the card carries a copy
                // of appList (possibly empty). Offline with nothing loaded it carries null apps,
                // so a type-33 card is always produced.
                if (hasNetwork() || appList.size() > 0) {
                    list.apps = new ArrayList<AppEntry>();
                    list.apps.addAll(appList);
                    newCard = list;
                } else if (!hasNetwork()) {
                    list.apps = null;
                    newCard = list;
                }
                Analytics.logShow("Uninstall", null, "HomePage");
                break;
            case 7:
                if (getActivity() != null
                        && PackageUtils.isAppAvailable(getActivity().getApplicationContext(),
                        "com.tencent.mm")) {
                    PhotoItem photo = new PhotoItem();
                    photo.meta = cardCallback;
                    photo.photoFile = summary;
                    newCard = photo;
                    Analytics.logCategoryShow("weChatClean", null, "weChatCleanFoot", "weChatad");
                } else {
                    return;
                }
                break;
            case 10:
                if (getActivity() != null
                        && PackageUtils.isAppAvailable(getActivity().getApplicationContext(),
                        "com.whatsapp")) {
                    AppCleanItem facebookItem = new AppCleanItem();
                    HomeFragment.facebookCard = facebookItem;
                    newCard = facebookItem;
                    facebookItem.meta = cardCallback;
                    facebookItem.appFile = summary;
                    Analytics.logShow("Facebook Cleaner", null, "HomePage");
                } else {
                    return;
                }
                break;
            case 39:
                LargeFileItem largeFileItem = new LargeFileItem();
                largeFileItem.meta = cardCallback;
                largeFileItem.largeFile = summary;
                newCard = largeFileItem;
                Analytics.logShow("Large Files", null, "HomePage");
                break;
            case 40:
                DuplicateItem duplicateItem = new DuplicateItem();
                duplicateItem.meta = cardCallback;
                duplicateItem.duplicateFile = summary;
                newCard = duplicateItem;
                Analytics.logShow("Duplicate Files", null, "HomePage");
                break;
            case 41:
                LowImageItem lowImageItem = new LowImageItem();
                lowImageItem.meta = cardCallback;
                lowImageItem.lowImageFile = summary;
                newCard = lowImageItem;
                Analytics.logShow("Memes Cleaner", null, "HomePage");
                break;

            case 13:
                ImageItem imageItem = new ImageItem();
                imageItem.meta = cardCallback;
                imageItem.imageFile = summary;
                newCard = imageItem;
                Analytics.logShow("Image Cleaner", null, "HomePage");
                break;
            case 34:
                SecurityItem securityItem = new SecurityItem();
                securityItem.meta = cardCallback;
                securityItem.securityFile = summary;
                newCard = securityItem;
                Analytics.logShow("Videos Cleaner", null, "HomePage");
                break;
            case 36:
                DownloadItem downloadItem = new DownloadItem();
                downloadItem.meta = cardCallback;
                downloadItem.downloadFile = summary;
                newCard = downloadItem;
                Analytics.logShow("Downloaded Cleaner", null, "HomePage");
                break;
            case 35:
                AudioItem audioItem = new AudioItem();
                audioItem.meta = cardCallback;
                audioItem.audioFile = summary;
                newCard = audioItem;
                Analytics.logShow("Audio Cleaner", null, "HomePage");
                break;
            case 38:
                DocItem documentItem = new DocItem();
                documentItem.meta = cardCallback;
                documentItem.docFile = summary;
                newCard = documentItem;
                Analytics.logShow("Document Cleaner", null, "HomePage");
                break;
            // The notification card copies notifyEntries at creation time; later changes to that
            // list do not reach the card.
            case 6:
                NotificationItem notificationItem = new NotificationItem();
                notificationItem.children.addAll(notifyEntries);
                notificationItem.meta = cardCallback;
                newCard = notificationItem;
                break;
            case 32:
                if (getActivity() != null
                        && PackageUtils.isAppAvailable(getActivity().getApplicationContext(),
                        "com.whatsapp")) {
                    VideoItem whatsAppItem = new VideoItem();
                    HomeFragment.whatsAppCard = whatsAppItem;
                    newCard = whatsAppItem;
                    whatsAppItem.meta = cardCallback;
                    whatsAppItem.videoFile = summary;
                    Analytics.logShow("WhatsApp Cleaner", null, "HomePage");
                } else {
                    return;
                }
                break;
            case 37:
                ApkFileItem apkFileItem = new ApkFileItem();
                apkFileItem.meta = cardCallback;
                apkFileItem.apkFile = summary;
                newCard = apkFileItem;
                Analytics.logShow("APK Files", null, "HomePage");
                break;
            // Promo card whose texts come from the local ad config. Clicking it opens
            // getLocalAdApk() with ACTION_VIEW, and the toast appears only when the configured
            // value is empty. Removal goes through MSG_REMOVE_CARD like any other card.
            case 24:
                PromoItem promoFileItem = new PromoItem();
                newCard = promoFileItem;
                promoFileItem.subtitle = getLocalAdText();
                promoFileItem.title = getLocalAdTitle();
                promoFileItem.buttonText = getLocalAdUrl();
                promoFileItem.adInfo = new ItemActions.Listener() {
                    @Override
                    public void onItemClick(CleanItemData info, int index, String cardName) {
                        Analytics.logPromoClick("" + ((PromoItem) info).title);
                        if (!TextUtils.isEmpty(getLocalAdApk())) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(getLocalAdApk()));
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "url is null", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onItemRemoved(CleanItemData info) {
                        if (uiHandler != null) {
                            Message msg = Message.obtain();
                            msg.obj = info;
                            msg.what = MSG_REMOVE_CARD;
                            uiHandler.sendMessage(msg);
                        }
                    }
                };
                Analytics.logPromoShow("" + promoFileItem.title);
                break;
            default:
                break;
        }
        if (newCard == null) {
            return;
        }
        // 按卡片类型排序插入
        int index = 0;
        for (CleanItemData card : items) {
            if (card.getType() < newCard.getType()) {
                index++;
            }
        }
        if (index <= items.size()) {
            items.add(index, newCard);
        } else {
            items.add(newCard);
        }
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage();
            msg.arg1 = index;
            msg.obj = newCard;
            msg.what = MSG_ADD_CARD_APPEARANCE;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Runs when the fragment becomes visible again. After the app list card, the app list is
     * reloaded. After the notification card, handleCardResult is called with a null summary, which
     * redraws the card. lastCardType is then cleared so this happens once per click.
     */
    private void resetCardType() {
        switch (lastCardType) {
            case 33:
                loadAppList();
                break;
            case 6:
                handleCardResult(lastCardType, null);
                break;
        }
        lastCardType = -1;
    }

    private void startScan() {
        // startTime and ended are reset before the scanStarted guard, so they change even when
        // this call returns because a scan is already running.
        startTime = System.currentTimeMillis();
        ended = false;
        if (scanStarted) {
            return;
        }
        scanStarted = true;
        if (getActivity() == null) {
            return;
        }
        // The header card is disabled and emptied until onFinished posts MSG_UPDATE_HEADER.
        if (headerCard != null) {
            headerCard.enabled = false;
            headerCard.setCacheItem(null);
        }
        whatsAppCard = null;
        facebookCard = null;
        videoScanResult = null;
        wechatScanResult = null;
        apkScanResult = null;
        notifyScanResult = null;
        totalJunkSize = 0;

        // The request records the video and notification sizes seen during the scan and is passed
        // to ScanResult.saveRequest in onFinished.
        final ScanResult.ScanRequest request = new ScanResult.ScanRequest();
        scanCallback = new ScanResult.ScanCallback() {
            @Override
            public void onScanned(ScanResult.ScanSummary summary) {
                // Translates each scan summary type into a card type and posts it through
                // sendCardMessage, filling the static summaries along the way. Every summary,
                // whether mapped or not, then reaches accumulateSize.
                switch (summary.type) {
                    case 1003:
                        apkScanResult = summary;
                        sendCardMessage(37, summary);
                        break;
                    case 1006:
                        sendCardMessage(39, summary);
                        break;
                    case 1008:
                        if (summary != null) {
                            request.videoSize = summary.size;
                        }
                        videoScanResult = summary;
                        // When hasWeChat is false, no type-34 card is sent; the middle button
                        // covers video cleaning in that case.
                        if (hasWeChat) {
                            sendCardMessage(34, summary);
                        }
                        break;
                    case 1009:
                        sendCardMessage(35, summary);
                        break;
                    case 1010:
                        sendCardMessage(36, summary);
                        try {
                            getActivity().getIntent().getStringExtra("key_notification");
                        } catch (Exception ignored) {
                        }
                        break;
                    case 1011:
                        sendCardMessage(41, summary);
                        break;
                    case 1012:
                        sendCardMessage(32, summary);
                        break;
                    case 1013:
                        sendCardMessage(10, summary);
                        break;
                    case 1014:
                        if (summary != null) {
                            request.notifySize = summary.size;
                        }
                        notifyScanResult = summary;
                        FloatBallManager.getInstance().setImageSummary(summary);
                        String notifyCleaner = null;
                        try {
                            notifyCleaner = getActivity().getIntent().getStringExtra("key_notification");
                        } catch (Exception ignored) {
                        }
                        // When the activity was launched with key_notification set to
                        // key_discovery_camera_image, the image cleaner opens as soon as the image
                        // summary arrives. A negative requestCode means no result is delivered
                        // back.
                        if (notifyCleaner != null && "key_discovery_camera_image".equals(notifyCleaner)) {
                            Intent intent = new Intent(getActivity(), ImageCleanerActivity.class);
                            intent.putExtra("key_notification", notifyCleaner);
                            ScanResult.getInstance().setCurrent(summary);
                            startActivityForResult(intent, -1);
                        }
                        break;
                    case 1015:
                        sendCardMessage(38, summary);
                        break;
                    case 1016:
                        wechatScanResult = summary;
                        FloatBallManager.getInstance().setWeChatSummary(summary);
                        break;
                    case 1017:
                        sendCardMessage(31, summary);
                        break;
                    default:
                        pendingResults.add(summary);
                }
                accumulateSize(summary);
            }

            @Override
            public void onDetail(String path, int type, long size) {

            }

            @Override
            public void onFinished() {
                // Only the first finish of a scan is handled. Clearing scanStarted lets a later
                // startScan run again, for example after the permission event. The pending VIP
                // animation is replaced with an immediate one, and the header card is refreshed.
                if (ended) {
                    return;
                }
                scanStarted = false;
                ended = true;
                ScanResult.saveRequest(request);
                if (uiHandler != null) {
                    uiHandler.removeMessages(MSG_SEND_ANIM);
                    uiHandler.sendEmptyMessageDelayed(MSG_SEND_ANIM, 0);
                    uiHandler.removeMessages(MSG_UPDATE_HEADER);
                    uiHandler.sendEmptyMessage(MSG_UPDATE_HEADER);
                }
            }

            @Override
            public void onStepDone(int index) {
                super.onStepDone(index);
                completedTasks++;
                if (!duplicateScanStarted) {
                    duplicateScanStarted = true;
                    Task.callInBackground(new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            if (getActivity() != null) {
                                ScanResult.getInstance().scanDuplicates();
                                pendingSummary = ScanResult.getInstance().getDuplicateSummary();
                            }
                            return null;
                        }
                    }).onSuccess(new Continuation<String, Object>() {
                        @Override
                        public Object then(Task<String> theTask) throws Exception {
                            sendCardMessage(40, pendingSummary);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
                }
            }
        };

        // The callback is registered before scan() so that no early summary is missed; onDestroy
        // removes it.
        ScanResult scanResult = ScanResult.getInstance();
        scanResult.addCallback(scanCallback);
        scanResult.scan();

        loadAppList();
        // The float ball is attempted when the config value is 1, which is also the default when
        // the key is absent.
        if (ConfigStore.getInt(AppContext.getApplicationContext(), "main_float_ball_config.prop", "main_fragment_float_ball", 1) == 1)  {
            startFloatBall(0);
        }
    }

    /**
     * 各卡片消息添加到uiHandler，即消息队列里
     *
     * @param type   卡片类型
     * @param result 扫描结果
     */
    private void sendCardMessage(int type, ScanResult.ScanSummary result) {
        // Wraps the card type in arg1 and the summary in obj; handleCardResult picks them up on
        // the handler's thread.
        if (uiHandler != null) {
            Message msg = uiHandler.obtainMessage();
            msg.obj = result;
            msg.arg1 = type;
            if (1 == type) {
                msg.what = MSG_ADD_CARD;
            } else {
                msg.what = MSG_ADD_CARD;
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Offline, the app card is posted at once with no apps. A non-empty cached list is used as is,
     * without filterApps. Otherwise a listener is registered, and it fills appList through
     * filterApps and posts the card once AppManager finishes loadApps on a background thread.
     */
    private void loadAppList() {
        if (getActivity() == null) {
            return;
        }
        if (!hasNetwork()) {
            sendCardMessage(33, null);
            completedTasks++;
            return;
        }
        List<AppEntry> list = AppManager.getInstance(getActivity())
                .getCachedApps();
        if (list != null && list.size() > 0) {
            appList = list;
            sendCardMessage(33, null);
            completedTasks++;
        } else{
            AppManager.getInstance(getActivity()).addListener(new AppManager.Listener() {
                @Override
                public void onAppsLoaded(List<AppEntry> list) {
                    appList = filterApps(list);
                    sendCardMessage(33, null);
                }

                @Override
                public void onLoadStart() {
                }

                @Override
                public void onAppLoaded(AppEntry entry) {
                }
            });

            Callable<String> call = new Callable<String>() {
                public String call() throws Exception {
                    AppManager.getInstance(getActivity()).loadApps();
                    completedTasks++;
                    return null;
                }
            };
            Task.callInBackground(call);
        }
    }

    /**
     * Returns the merged list only when the network is up; offline, or when detached, the
     * unfiltered list is returned.
     */
    private List<AppEntry> filterApps(List<AppEntry> list) {
        if (getActivity() == null) {
            return list;
        }
        List<AppEntry> filtered = AppListUtils.filter(getActivity(), list);
        List<AppEntry> merged = AppListUtils.merge(getActivity(), list, filtered);
        if (SystemUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            return merged;
        } else {
            return list;
        }
    }

    /**
     * Re-posts the latest summary as MSG_ADD_CARD for a card type from 1 to 41, so
     * handleCardResult updates or removes that card. With no latest summary nothing happens.
     */
    public void refreshCard(int type) {
        if (getActivity() == null) {
            return;
        }
        ScanResult.ScanSummary summary = ScanResult.getInstance().getLatestSummary();
        if (type > 0
                && type < 42) {
            // UPDATE
            if (summary == null) {
                return;
            }
            if (uiHandler != null) {
                Message msg = uiHandler.obtainMessage();
                msg.arg1 = type;
                msg.obj = summary;
                msg.what = MSG_ADD_CARD;
                msg.sendToTarget();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onstartScanAfterPermission(PermissionEvent event) {
        // Status 1 means the grant came back; startScan's own guard ignores it if a scan is
        // already running.
        if (event != null && event.getStatus() == 1) {
            // 授权回来后立即扫描
            startScan();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the scan callback and EventBus registration taken in onCreateContentView and
        // drops the splash page, so the shared singletons no longer reach this fragment.
        ScanResult.getInstance().removeCallback(scanCallback);
        AppManager.getInstance(AppContext.getContext()).release();
        EventBus.getDefault().unregister(this);

        if(splashAd != null) {
            pages.remove(splashAd);
            splashAd = null;
        }
    }

    /**
     * Returns the first PhotoItem in card order, or null when there is none.
     */
    public PhotoItem getWeChatCard() {
        if (items == null || items.isEmpty()) {
            return null;
        }
        for (int i = 0; i < items.size(); i++) {
            CleanItemData data = items.get(i);
            if (data instanceof PhotoItem) {
                return (PhotoItem) data;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        final FragmentActivity activity = getActivity();
        int id = v.getId();
        // The lock icon is handled before the switch. The first tap records key_main_app_lock, and
        // every tap opens the app-lock password screen.
        if (id == com.cleanapp.av.R.id.iv_right) {
            boolean lock = PrefsStore.getBoolean(getContext(), "key_main_app_lock", false);
            if(!lock){
                PrefsStore.putBoolean(getContext(), "key_main_app_lock", true);
            }
            AppLockPasswordActivity.start(activity);
            return;
        }
        Intent intent;
        switch (id) {
            case com.miletix.filesgo.R.id.middle_anti:
                Intent fastScanIntent = new Intent(activity, AntiVirusFastScanActivity.class);
                fastScanIntent.putExtra("AD_FROM_SOURCE", "HomePage");
                activity.startActivity(fastScanIntent);
                break;
            case com.miletix.filesgo.R.id.middle_booster:
                intent = new Intent(activity, NotificationBoostActivity.class);
                activity.startActivity(intent);
                break;
            case com.miletix.filesgo.R.id.middle_cpu:
                intent = new Intent(activity, CpuScanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key_statistic_constants_from_source", "HomePage");
                intent.putExtra("temp", -1f);
                intent.putExtra("from", 1);
                activity.startActivity(intent);
                break;
            case com.miletix.filesgo.R.id.middle_notify:
                // Without storage access, a StorageGate event is posted instead; the scan result
                // check below would otherwise find nothing.
                if (StorageGate.needsStoragePermission(getActivity())) {
                    EventBus.getDefault().post(new StorageGate(9));
                    return;
                }

                // null means the image scan has not reported yet, and a size of 0 means there is
                // nothing to clean; both show a toast and stop.
                if (notifyScanResult == null) {
                    Toast.makeText(AppContext.getContext(), com.miletix.filesgo.R.string.string_wechat_voice_wait,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (notifyScanResult.size == 0) {
                    Toast.makeText(AppContext.getContext(), com.miletix.filesgo.R.string.string_no_need_clean,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Image records are read off the main thread and placed in the static
                // ImageCleanerActivity.pendingImages before the activity starts. A failed query
                // leaves that field null.
                Task.callInBackground(new Callable<List<ImageRecord>>() {
                    @Override
                    public List<ImageRecord> call()
                            throws Exception {
                        try {
                            return ImageDao.getInstance().query(ScanResult.IMAGE_TYPE, 0L);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }).onSuccess(new Continuation<List<ImageRecord>, Object>() {
                    @Override
                    public Object then(Task<List<ImageRecord>> task)
                            throws Exception {
                        ImageCleanerActivity.pendingImages = task.getResult();
                        Analytics.logClick("HomePage", "Image Cleaner", null);
                        Intent imageIntent = new Intent(activity, ImageCleanerActivity.class);
                        ScanResult.getInstance().setCurrent(notifyScanResult);
                        startActivity(imageIntent);
                        Analytics.logCleanEntry("HomePage", "Image Cleaner", null,
                                "" + notifyScanResult.size);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
                break;
            case com.miletix.filesgo.R.id.middle_full_scan:
                if (StorageGate.needsStoragePermission(getActivity())) {
                    EventBus.getDefault().post(new StorageGate(9));
                    return;
                }
                // When hasWeChat is true, this button opens AppCleanActivity with the wechat
                // summary; otherwise it falls through to the video cleaner, using the same null
                // and zero checks.
                if (hasWeChat) {
                    if (wechatScanResult == null) {
                        Toast.makeText(AppContext.getContext(), com.miletix.filesgo.R.string.string_wechat_voice_wait,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (wechatScanResult.size == 0) {
                        Toast.makeText(AppContext.getContext(), com.miletix.filesgo.R.string.string_no_need_clean, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    intent = new Intent(activity, AppCleanActivity.class);
                    ScanResult.getInstance().setCurrent(wechatScanResult);
                    startActivity(intent);
                    Analytics.logCleanEntry("HomePage", "WeChat Cleaner", null, "" + wechatScanResult.size);
                    Analytics.logCategoryClick("weChatClean", null, "weChatCleanFoot", "weChatad");
                    return;
                }
                if (videoScanResult == null) {
                    Toast.makeText(AppContext.getContext(), com.miletix.filesgo.R.string.string_wechat_voice_wait,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (videoScanResult.size == 0) {
                    Toast.makeText(AppContext.getContext(), com.miletix.filesgo.R.string.string_no_need_clean, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                intent = new Intent(activity, VideoCleanerActivity.class);
                intent.putExtra("from_source", 1);
                intent.putExtra("allow_recovery", true);
                ScanResult.getInstance().setCurrent(videoScanResult);
                startActivity(intent);
                Analytics.logCleanEntry("HomePage", "Videos Clean", null, "" + videoScanResult.size);
                break;
            case com.miletix.filesgo.R.id.middle_battery:
                // The battery saver is switched on before its screen opens, if it was off.
                if (!SavePowerActivity.isEnabled(getActivity())) {
                    SavePowerActivity.setEnabled(getActivity(), true);
                }
                SavePowerActivity.start(getActivity(), "HomePage");
                break;
            case com.miletix.filesgo.R.id.iv_vip:
                Analytics.logClick(null, "crown", null);
                PayActivity.start(getActivity(), 1);
                break;
            case com.miletix.filesgo.R.id.iv_vip_anim:
                // Storing the flag hides the red dot on the next onFragmentVisible. The config
                // value chooses PayActivity mode 0 or 1.
                PrefsStore.putBoolean(getActivity(), "click_home_top_ad_red_dot", true);
                Analytics.logClick(null, "crown", null);
                // 根据配置判断跳转页面
                if (ConfigStore.getInt(AppContext.getApplicationContext(), "wx_pay_icon_show.prop", "home_free_show_ad_wx", 0) == 1) {
                    PayActivity.start(getActivity(), 0);
                } else {
                    PayActivity.start(getActivity(), 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * On API 23 and above, the float ball service starts only when the feature is enabled and
     * overlay drawing is allowed; otherwise a widget card is shown instead. Below API 23, only the
     * enabled flag matters.
     */
    private synchronized void startFloatBall(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (FloatBallSettings.isEnabled(AppContext.getContext())) {
                if (SystemUtils.canDrawOverlays(AppContext.getContext()) && OverlayChecker.isAllowed(AppContext.getContext())) {
                    StartFloatBallService.start(App.app.getApplication());
                } else {
                    addWidgetCard(position);
                }
            } else {
                addWidgetCard(position);
            }
        } else {
            if (!FloatBallSettings.isEnabled(AppContext.getContext())) {
                addWidgetCard(position);
            } else {
                StartFloatBallService.start(App.app.getApplication());
            }
        }
    }

    private void addWidgetCard(int position) {
        // findWidgetCard keeps this to one widget card. With position 0 it lands at the top, and
        // the matching MSG_ADD_CARD_APPEARANCE also bumps completedTasks. The analytics event is
        // logged even when the card already existed.
        if (findWidgetCard() == null) {
            HeaderItem card = new HeaderItem();
            card.meta = cardCallback;
            if (items.size() < position) {
                items.add(card);
            } else {
                items.add(position, card);
            }
            if (uiHandler != null) {
                Message msg = uiHandler.obtainMessage();
                msg.arg1 = position;
                msg.obj = card;
                msg.what = MSG_ADD_CARD_APPEARANCE;
                uiHandler.sendMessage(msg);
            }
        }
        Analytics.logWidgetShow("", "widget", "home_widget", "Homepage");
    }

    /**
     * Once the float ball is enabled, the widget card that offered it is no longer needed.
     */
    public void refreshFloatBall() {
        if (FloatBallSettings.isEnabled(AppContext.getContext())) {
            removeWidgetCard();
        }
    }

    private void removeWidgetCard() {
        CleanItemData card = findWidgetCard();
        Message msg = Message.obtain();
        if (card != null) {
            if (uiHandler != null) {
                msg.obj = card;
                msg.what = MSG_REMOVE_CARD;
                uiHandler.sendMessage(msg);
            }
        }
    }

    /**
     * The widget card has type 30. The loop keeps the last match and returns null when there is
     * none.
     */
    private CleanItemData findWidgetCard() {
        CleanItemData card = null;
        for (CleanItemData data : items) {
            if (data.getType() == 30) {
                card = data;
            }
        }
        return card;
    }

    /**
     * Cancel returns to MainActivity with CLEAR_TOP. Confirm acts only if overlay permission is
     * now granted, and otherwise leaves the dialog open so the user can grant it and confirm
     * again.
     */
    private void showFloatPermissionDialog(final Context context) {
        final PermissionDialog dialog = new PermissionDialog(context);
        dialog.setMessage(DrawableLoader.getString(com.cleanapp.av.R.string.float_window_permission));
        dialog.setListener(new PermissionDialog.Listener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onConfirm() {
                if (SystemUtils.canDrawOverlays(context) && OverlayChecker.isAllowed(context)) {
                    dialog.dismiss();
                    FloatBallSettings.setEnabled(true);
                    refreshFloatBall();
                    PrefsStore.putBoolean(AppContext.getContext(), "float_manual_switch", "float_switch", true);
                    StartFloatBallService.start(AppContext.getContext());
                    Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    /**
     * Only the widget card (type 30) needs follow-up work after its click.
     */
    private void onCardChanged(int type) {

        switch (type) {
            case 30:
                enableFloatBall();
                break;
        }
    }

    private void enableFloatBall() {
        // With overlay permission, the float ball is enabled, the widget card is removed and the
        // service is started. Without it, API 23 and above ask through the dialog, while older
        // versions enable it directly for one manufacturer matched by
        // DeviceUtils.getManufacturer() and ask the others.
        if (SystemUtils.canDrawOverlays(AppContext.getContext()) && OverlayChecker.isAllowed(AppContext.getContext()) && FloatBallSettings
                .isAvailable(AppContext.getContext())) {
            FloatBallSettings.setEnabled(true);
            refreshFloatBall();
            StartFloatBallService.start(AppContext.getContext());
            PrefsStore.putBoolean(AppContext.getContext(), "float_manual_switch", "float_switch", true);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showFloatPermissionDialog(getActivity());
            } else {
                if (DeviceUtils.getManufacturer().toLowerCase().equals("samsung")) {
                    FloatBallSettings.setEnabled(true);
                    refreshFloatBall();
                    StartFloatBallService.start(AppContext.getContext());
                    PrefsStore.putBoolean(AppContext.getContext(), "float_manual_switch", "float_switch", true);
                    return;
                }
                showFloatPermissionDialog(getActivity());
            }
        }
    }

    private String getLocalAdText() {
        // The promo texts come from main_local_ad_config.prop and default to empty strings.
        return ConfigStore.getString(getContext(), "main_local_ad_config.prop", "local_ad_text", "");
    }

    private String getLocalAdTitle() {
        return ConfigStore.getString(getContext(), "main_local_ad_config.prop", "local_ad_title", "");
    }

    private String getLocalAdUrl() {
        return ConfigStore.getString(getContext(), "main_local_ad_config.prop", "local_ad_url", "").trim();
    }

    private String getLocalAdApk() {
        // Unlike the other local ad keys, this one has a non-empty default, so the promo click
        // opens a target unless the config sets the value to blank.
        return ConfigStore.getString(getContext(), "main_local_ad_config.prop", "local_ad_apk", "http://apk-host.example/app/661017.apk").trim();
    }

    /**
     * Does nothing until initViews has found the pager; otherwise it starts an ad load.
     */
    private void refreshPager() {
        if (contentPager == null) {
            return;
        }
        loadAd();
    }

    /**
     * Clears splashAdAdded so a later MSG_ADD_SPLASH can insert a splash page again, removes every
     * SplashCard page, and updates the indicator. pagerAdapter must already exist, which
     * setupPages ensures.
     */
    private void removeSplashAd() {
        splashAdAdded = false;
        Iterator<BaseFragment> it = pages.iterator();
        while (it.hasNext()) {
            BaseFragment fragment = it.next();
            if (fragment instanceof SplashCard) {
                it.remove();
            }
        }
        updateIndicator();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The indicator is hidden when only the header page remains.
     */
    private void updateIndicator() {
        if (pages.size() <= 1) {
            pageIndicator.setVisibility(View.INVISIBLE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setCount(pages.size());
        }
    }

    /**
     * adLoader is created on the first loadAd call. onDestroyView calls b() on adLoader and f() on
     * adInfo, then sets both fields to null.
     */
    private com.apusapps.cnlibs.ads.l adLoader;
    private com.apusapps.cnlibs.ads.i adInfo;
    private SplashCard splashAd = null;
    private SplashCard loadAd() {
        // Nothing is loaded until the splash agreement flag has been stored.
        if (!hasAgreedSplash()) {
            return null;
        }
        if (adLoader == null) {
            adLoader = new com.apusapps.cnlibs.ads.l(getActivity(), adConfig, null);
        }
        adInfo = null;
        if (adInfo != null && adInfo.e()) {
            if (splashAd == null) {
                splashAd = SplashCard.create();
                splashAd.setListener(new SplashCard.Listener() {
                    @Override
                    public void onDismiss() {
                        removeSplashAd();
                    }

                    @Override
                    public void onShow() {
                    }
                });
            }
            if (splashAd != null) {
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(MSG_CHANGE_PAGER);
                }
                return splashAd;
            }

        } else {
            // Results from adLoader.a are dropped for VIP accounts. A non-null result is stored in
            // adInfo, and MSG_ADD_SPLASH is posted so the page is inserted on the handler's
            // thread.
            adLoader.a(0L, 0L, new com.apusapps.cnlibs.ads.h() {
                @Override
                public void a(com.apusapps.cnlibs.ads.i ad, boolean end) {
                    if (WxAccount.getInstance().isVip()) {
                        return;
                    }
                    if (ad != null) {
                        adInfo = ad;

                        if (uiHandler != null) {
                            uiHandler.sendEmptyMessage(MSG_ADD_SPLASH);
                        }
                    }
                }

                @Override
                public void a(String adPos) {

                }
            });
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adInfo != null) {
            adInfo.f();
            adInfo = null;
        }
        if (adLoader != null) {
            adLoader.b();
            adLoader = null;
        }
        // A new view gets a new SplashCard, because MSG_ADD_SPLASH creates one whenever splashAd
        // is null.
        splashAd = null;
    }

    private boolean hasAgreedSplash() {
        return PrefsStore.getBoolean(AppContext.getApplicationContext(), "key_has_agreement_splash", false);
    }

    /**
     * Adds the summary size to totalJunkSize unless its type is 13, 30 or from 16 to 27. For
     * example, a summary of type 1006 with size 5000 adds 5000.
     */
    private void accumulateSize(ScanResult.ScanSummary summary) {
        int summaryType = summary.type;
        if (summaryType == 13 || summaryType == 30) {
            return;
        }
        switch (summaryType) {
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
            case 26:
            case 27:
                break;
            default:
                totalJunkSize += summary.size;
                break;
        }
    }

    /**
     * Receiving a FreeAdEvent has no effect here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showFreeAdDialog(FreeAdEvent event) {

    }
}
