/*
 * Builds a settings screen as a vertical list of setting rows and sends taps on those rows to
 * other screens. onCreate fills the shared items list through initItems before it creates the
 * adapter, so the adapter is built over the full list, and a SettingHolderFactory turns each item
 * into its row. Clickable rows carry itemListener, which switches on the item's numeric id to
 * start an activity or to open a page through openWebPage. The extra row uses extraListener
 * instead, and SimpleSettingItem rows get no listener here.
 */
package com.miletix.filesgo.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import clean.SettingItem;
import clean.SettingItemHolder;
import clean.SettingHolderFactory;
import clean.SimpleSettingItem;
import clean.ExtraSettingItem;
import clean.ExtraSettingHolder;
import clean.CleanItemData;
import clean.ItemListAdapter;

import com.cleanapp.av.ui.activity.AntiVirusSettingsActivity;
import com.miletix.filesgo.R;
import com.miletix.filesgo.floatwindow.ui.FloatWindowSetting;
import com.miletix.filesgo.ui.about.AboutUsActivity;
import com.miletix.filesgo.ui.recycler.BaseRecyclerViewActivity;
import com.miletix.filesgo.ui.web.WebViewAggrementActivity;
import com.miletix.filesgo.utils.AppUtils;
import com.nox.h;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置Activity
 */
public class SettingActivity extends BaseRecyclerViewActivity {
    private ItemListAdapter adapter;
    /**
     * Shared by initItems and the adapter; the order in which items are added is the order in
     * which rows are shown.
     */
    private List<CleanItemData> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(R.color.white));
        setLightStatusBar(true);
        // Must run before the adapter is built, because the adapter receives this list.
        initItems();
        adapter = new ItemListAdapter(this, items, new SettingHolderFactory());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        titleView.setText(R.string.string_setting);
        // The back view closes this screen and returns to the one below it.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The ids given here are what itemListener's switch matches on; for example, the item with id
     * 100 is added last and opens AboutUsActivity when tapped.
     */
    private void initItems() {
        items.add(new SettingItem(101, itemListener));
        items.add(new SettingItem(102, itemListener));
        items.add(new SimpleSettingItem(2));

        // The row with id 3 is added only when AppUtils.isSettingEnabled returns true for the
        // application context; otherwise the list is one row shorter.
        if (AppUtils.isSettingEnabled(getApplicationContext())) {
            items.add(new SimpleSettingItem(3));
        }
        
        items.add(new SimpleSettingItem(107));
        
        items.add(new SettingItem(104, itemListener));
        items.add(new SettingItem(103, itemListener));

        items.add(new ExtraSettingItem(4, extraListener));
        items.add(new SettingItem(100, itemListener));
    }

    // 设置项的点击事件都经过itemListener
    private SettingItemHolder.OnItemClickListener itemListener = new SettingItemHolder.OnItemClickListener() {
        @Override
        public void onItemClick(SettingItem itemData) {
            // Any id without a case falls through to default, so the tap does nothing.
            switch (itemData.id) {
                case 105:
                    Intent intent = new Intent(SettingActivity.this, FloatWindowSetting.class);
                    startActivity(intent);
                    break;
                    
                case 102:
                    NotificationSettingActivity.start(SettingActivity.this);
                    break;
                    
                case 101:
                    Intent settingIntent = new Intent(SettingActivity.this, AntiVirusSettingsActivity.class);
                    startActivity(settingIntent);
                    break;
                    
                case 100:
                    Intent i = new Intent(SettingActivity.this, AboutUsActivity.class);
                    startActivity(i);
                    break;
                    
                // 显示隐私协议
                case 103:
                    // Opens the privacy policy page in the in-app web view.
                    openWebPage(SettingActivity.this, "https://www.policies.example/policy/app_policy/privacy.html");
                    break;
                    
                // 显示用户隐私协议
                case 104:
                    // Opens the user privacy agreement page in the same web view.
                    openWebPage(SettingActivity.this, "https://www.policies.example/policy/app_policy/user_privacy.html");
                    break;
                    
                case 106:
                    openWebPage(SettingActivity.this, "http://act.policies.example/vivid/5f0d5a/index.html#/");
                    break;

                default:
                    break;
            }
        }
    };

    // 附加设置项的点击事件
    private ExtraSettingHolder.OnExtraClickListener extraListener = new ExtraSettingHolder.OnExtraClickListener() {
        @Override
        public void onExtraClick(ExtraSettingItem item) {
            // Passes this activity as the context to h.a; the tapped item itself is not used.
            h.a(SettingActivity.this);

        }
    };

    /**
     * Starts WebViewAggrementActivity with the address in the "url" extra. It is static, so any
     * caller with a Context can use it.
     */
    public static void openWebPage(Context context, String url) {
        Intent intent = new Intent(context, WebViewAggrementActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
