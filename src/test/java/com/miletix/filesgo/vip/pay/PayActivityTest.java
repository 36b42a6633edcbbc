/*
 * Exercises the VIP purchase screen: opened with an offer index, it shows a looping ViewPager of
 * offers whose pay labels follow WxAccount's per-offer unlock flags. The test checks the start
 * page, that a pay click ends with an unpaid toast and no VIP, that the copy pages at both ends
 * jump to real pages, and that setting one offer's flag changes only that offer's label.
 */
package com.miletix.filesgo.vip.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import clean.PrefsStore;

import com.filemagic.wxapi.WxAccount;
import com.miletix.filesgo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Before
    public void setUp() {
        PrefsStore.putBoolean(RuntimeEnvironment.getApplication(), "key_has_agreement_splash", true);
        // WxAccount.getInstance() is one shared object that keeps its flags between tests, so both
        // offers start locked here.
        WxAccount.getInstance().setUnlocked(0, false);
        WxAccount.getInstance().setUnlocked(1, false);
    }

    /** Title -> pay label of each page on screen, and title -> page view. */
    private static Map<String, String> pages(ViewPager pager, Map<String, View> views) {
        // A TreeMap keeps titles sorted, so the map's toString is the same whatever order the
        // pager holds its children in; only pages currently attached to the pager are read.
        Map<String, String> out = new TreeMap<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            String title = ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
            out.put(title, ((TextView) page.findViewById(R.id.tv_go_to_pay)).getText().toString());
            views.put(title, page);
        }
        return out;
    }

    @Test
    public void crownOpensLoopingBannerAndPaymentStaysUnpaid() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayActivity.start(host, 1);
        PayActivity a = Robolectric.buildActivity(PayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = a.findViewById(R.id.vp_vip);
        // Four items for two offers: real pages at 1 and 2, copies at 0 and 3. Offer index 1 lands
        // on position 2.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        Map<String, View> views = new TreeMap<>();
        assertEquals("{免广告=立即开通, 微信语音导出=立即开通}", pages(pager, views).toString());

        // No payment can complete under Robolectric; idling the main looper lets the result arrive
        // and show the "payment not finished" toast, leaving VIP off and both labels unchanged.
        views.get("免广告").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(WxAccount.getInstance().isVip());
        assertEquals("{免广告=立即开通, 微信语音导出=立即开通}", pages(pager, views).toString());

        // the copy pages at both ends jump to the real page they show
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 is redirected to 1 and position 0 to 2, so each copy stands for the real page
        // at the other end.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());

        // a page shows its offer's own unlock state
        WxAccount.getInstance().setUnlocked(1, true);
        // After this click and idle the labels are read again; only the ad-free page turns to
        // "renew", so offer index 1 belongs to that page.
        views.get("免广告").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{免广告=立即续费, 微信语音导出=立即开通}", pages(pager, views).toString());
    }
}
