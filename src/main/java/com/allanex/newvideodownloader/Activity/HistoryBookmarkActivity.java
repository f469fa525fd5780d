/*
 * Shows browsing history and bookmarks as two tabs in a ViewPager under a SmartTabLayout. It
 * reuses the activity_download layout and sets the toolbar title and back icon in code. An
 * interstitial is requested on creation and on back. The toolbar's navigation calls finish
 * directly, so that path shows no interstitial. The static instance field points to the most
 * recently created activity.
 */
package com.allanex.newvideodownloader.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.ads.InterstitialManager;
import app.ui.BookmarkFragment;
import app.ui.BrowsingHistoryFragment;

import com.allanex.newvideodownloader.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

public class HistoryBookmarkActivity extends AppCompatActivity {
    /**
     * Overwritten on each onCreate and never cleared by this class.
     */
    public static HistoryBookmarkActivity instance;
    public FirebaseAnalytics analytics;
    public SmartTabLayout tabLayout;
    public Toolbar toolbar;
    public ViewPager viewPager;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reuses DownloadActivity's layout, so the toolbar_, viewpager and tab_status ids must
        // exist in it.
        setContentView(R.layout.activity_download);
        instance = this;
        this.toolbar = findViewById(R.id.toolbar_);
        this.viewPager = findViewById(R.id.viewpager);
        this.tabLayout = findViewById(R.id.tab_status);
        this.toolbar.setTitle("History");
        this.toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // finish() bypasses onBackPressed, so leaving through the toolbar requests no
                // interstitial.
                HistoryBookmarkActivity.this.finish();
            }
        });
        InterstitialManager.showInterstitial(this);
        // BrowsingHistoryFragment backs the History tab and BookmarkFragment backs the Bookmark tab.
        // Titles must stay index-aligned with fragments because getPageTitle(i) reads titleList by the same
        // position.
        HistoryTabAdapter historyTabAdapter = new HistoryTabAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        historyTabAdapter.fragmentList.add(new BrowsingHistoryFragment());
        historyTabAdapter.titleList.add("History");
        historyTabAdapter.fragmentList.add(new BookmarkFragment());
        historyTabAdapter.titleList.add("Bookmark");
        this.viewPager.setAdapter(historyTabAdapter);
        // With two tabs, a limit of 1 keeps the other tab's page built.
        this.viewPager.setOffscreenPageLimit(1);
        this.tabLayout.setViewPager(this.viewPager);
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle1 = new Bundle();
        analytics.logEvent("video_downloader_HistoryBookmarkActivity",bundle1);

    }

    /**
     * getItem, getCount and getPageTitle read the two lists by position, so fragmentList and titleList must be filled in
     * matching pairs.
     */
    public class HistoryTabAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragmentList = new ArrayList<>();
        public final List<String> titleList = new ArrayList<>();

        public HistoryTabAdapter(FragmentManager fragmentManager, int behavior) {
            // With this behavior only the visible tab's fragment is resumed.
            super(fragmentManager, behavior);
        }

        public Fragment getItem(int i) {
            // An index outside fragmentList throws IndexOutOfBoundsException.
            return this.fragmentList.get(i);
        }

        public int getCount() {
            return this.fragmentList.size();
        }

        public CharSequence getPageTitle(int i) {
            return this.titleList.get(i);
        }
    }

    public void onBackPressed() {
        // The interstitial is requested before the default back handling, which is the reverse of
        // DownloadActivity's order.
        InterstitialManager.showInterstitial(this);
        super.onBackPressed();
    }
}
