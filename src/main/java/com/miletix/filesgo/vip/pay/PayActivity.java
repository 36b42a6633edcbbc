/*
 * Shows the two offers in a ViewPager through VipBannerAdapter, which puts a copy page at each end
 * so that swiping can loop. The start page comes from the type extra. A page tap tries a WxAccount
 * payment for that page's offer, shows a toast when pay returns false, and refreshes the unlock
 * state either way. leaveCopyPage moves the pager from a copy to its real page once scrolling has
 * stopped.
 */
package com.miletix.filesgo.vip.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import clean.VipBannerAdapter;

import com.baselib.ui.activity.BaseActivity;
import com.filemagic.wxapi.WxAccount;
import com.miletix.filesgo.R;

import java.util.Arrays;

/**
 * VIP screen: a looping banner of the offers (0 WeChat voice export, 1 ad-free), opened on the
 * page of the "type" extra. A page tap asks for the payment of its offer.
 */
public class PayActivity extends BaseActivity {
    private ViewPager pager;
    private VipBannerAdapter adapter;
    /**
     * Last scroll state seen by the listener; onPageSelected uses it to tell a finished jump from
     * a swipe that is still settling.
     */
    private int scrollState;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.vip_title);
        pager = findViewById(R.id.vp_vip);
        adapter = new VipBannerAdapter(Arrays.asList(0, 1));
        adapter.setOnPageClickListener(new VipBannerAdapter.OnPageClickListener() {
            @Override
            public void onPageClick(VipBannerAdapter bannerAdapter, int position) {
                int offer = bannerAdapter.getItem(position);
                if (!WxAccount.getInstance().pay(PayActivity.this, offer)) {
                    Toast.makeText(PayActivity.this, R.string.vip_unpaid, Toast.LENGTH_SHORT).show();
                }
                showUnlockState();
            }
        });
        // Set before the adapter is attached, so the pages show the unlock state from their first
        // bind.
        showUnlockState();
        pager.setAdapter(adapter);
        // page 0 is the copy of the last offer, so offer i sits on page i + 1
        pager.setCurrentItem(adapter.getItems().indexOf(getIntent().getIntExtra("type", 0)) + 1, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When the pager is idle, the selection came without a drag, so the jump is posted
                // to run after the pager finishes this change; during a swipe the idle callback
                // below makes the jump instead.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    pager.post(new Runnable() {
                        @Override
                        public void run() {
                            leaveCopyPage();
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    leaveCopyPage();
                }
            }
        });
    }

    private void showUnlockState() {
        WxAccount account = WxAccount.getInstance();
        adapter.setUnlockState(account.isUnlocked(1), account.isUnlocked(0));
    }

    /** The first and last pages are copies: jump to the real page they show. */
    private void leaveCopyPage() {
        int current = pager.getCurrentItem();
        int count = adapter.getCount();
        // With two offers and their two copies, count is 4: page 0 jumps to page 2 and page 3
        // jumps to page 1, both without animation.
        if (current == 0) {
            pager.setCurrentItem(count - 2, false);
        } else if (current == count - 1) {
            pager.setCurrentItem(1, false);
        }
    }
}
