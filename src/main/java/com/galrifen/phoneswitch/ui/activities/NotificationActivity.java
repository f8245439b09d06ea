/*
 * Hosts two tabs, call logs and messages, in a ViewPager filled by NotificationPagerAdapter, with
 * a banner at the bottom and interstitial ads. The tab bar and the pager are linked both ways.
 * Selecting a tab moves the pager, and swiping the pager selects the matching tab through
 * TabLayoutOnPageChangeListener. An intent flag can open the screen on the messages tab. All the
 * ad callbacks used here are no-ops.
 */
package com.galrifen.phoneswitch.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galrifen.phoneswitch.R;

import base.BaseActivity;

import adapter.NotificationPagerAdapter;

import ads.AdBannerLoader;

public class NotificationActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public LinearLayout bannerContainer;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all);
        bannerContainer = findViewById(R.id.banner_container);
        toolbar = findViewById(R.id.social_apps_toolbar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.call_logs_text)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.messages_btn_text)));
        // The adapter is built after both addTab calls so getTabCount is 2; built earlier it would
        // get 0 pages.
        NotificationPagerAdapter adapter = new NotificationPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // With two pages this keeps every page created while off screen, so switching tabs does
        // not rebuild a fragment.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Index 1 is the messages tab. Because the page-change listener is already attached, this
        // also selects tab 1 and so runs onTabSelected, including its interstitial call.
        if (getIntent() != null && getIntent().getBooleanExtra("from_pending_import", false)) {
            viewPager.setCurrentItem(1);
        }
        setSupportActionBar(toolbar);
        AdBannerLoader.loadBanner(this, bannerContainer, new NotificationBannerCallback());
        AdBannerLoader.showInterstitial(this, false, new InterstitialOnCreateCallback());
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        AdBannerLoader.showInterstitial(this, true, new InterstitialOnTabSwitchCallback());
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only logs the trim level; nothing is released here.
        Log.e("WebShareActivity", "Error in onTrimMemory " + level);
    }
}
