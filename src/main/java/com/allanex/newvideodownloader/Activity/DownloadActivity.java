/*
 * Shows a two-tab screen, with an in-progress list and a finished list, in a ViewPager under a
 * SmartTabLayout, and requests an interstitial both when it opens and on back. When an activity
 * started with request code 2 or 3 returns RESULT_OK, onActivityResult sends a bare Message to one
 * of two static handlers. This class only reads those handlers and never assigns them. In both
 * cases showDeleteToast then shows a toast and, 500 ms later, sends a local broadcast that carries
 * only an action string.
 */
package com.allanex.newvideodownloader.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.ads.InterstitialManager;
import app.ui.DownloadTabsFragment;
import app.ui.ProgressFragment;

import com.allanex.newvideodownloader.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

public class DownloadActivity extends AppCompatActivity {
    /**
     * Set to the most recently created activity in onCreate and never cleared by this class.
     */
    public static DownloadActivity instance;
    public FirebaseAnalytics analytics;
    /**
     * This class never assigns this field. While it is null, request code 2 still shows the toast
     * and broadcasts, but no message is sent.
     */
    public static Handler progressHandler;
    public static Handler finishedHandler;
    public SmartTabLayout tabLayout;
    public Toolbar toolbar;
    public ViewPager viewPager;

    /**
     * Request code 2 maps to the Progress handler with what 1, and request code 3 to the Finished
     * handler with what 2. Any other code or result sends nothing and shows no toast.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success, notify the matching tab's handler for request code 2 or 3
        if (resultCode == RESULT_OK && requestCode == 2) {
            Handler handler = progressHandler;
            if (handler != null) {
                // The what value is the only payload; obj and the int arguments stay unset.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
            // Runs even when the handler was null, so the toast does not prove that a tab was
            // notified.
            showDeleteToast();
        }
        if (resultCode == RESULT_OK && requestCode == 3) {
            Handler handler2 = finishedHandler;
            if (handler2 != null) {
                Message message2 = new Message();
                message2.what = 2;
                handler2.sendMessage(message2);
            }
            showDeleteToast();
        }
    }

    /**
     * An inner class so it can reach the outer activity, whose onBackPressed also requests an
     * interstitial.
     */
    class NavigationClickListener implements View.OnClickListener {
        NavigationClickListener() {
        }

        public void onClick(View view) {
            DownloadActivity.this.onBackPressed();
        }
    }

    public void onBackPressed() {
        // Default back handling, which pops the fragment back stack or finishes, runs before the
        // interstitial is requested.
        super.onBackPressed();
        InterstitialManager.showInterstitial(this);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_download);
        instance = this;
        // onCreate also runs when the activity is recreated, for example after rotation, so the
        // interstitial is requested again then.
        InterstitialManager.showInterstitial(this);
        this.toolbar = findViewById(R.id.toolbar_);
        this.viewPager = findViewById(R.id.viewpager);
        this.tabLayout = findViewById(R.id.tab_status);
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationOnClickListener(new NavigationClickListener());
        // Fragments and titles are added in pairs. getPageTitle(i) reads titleList at the same index
        // that getItem(i) reads fragmentList, so both lists must keep the same length and order.
        DownloadTabAdapter downloadTabAdapter = new DownloadTabAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        downloadTabAdapter.fragmentList.add(new ProgressFragment());
        downloadTabAdapter.titleList.add("Progress");
        downloadTabAdapter.fragmentList.add(new DownloadTabsFragment());
        downloadTabAdapter.titleList.add("Finished");
        this.viewPager.setAdapter(downloadTabAdapter);
        // With only two pages, a limit of 1 keeps the other tab's page built while either one is
        // shown.
        this.viewPager.setOffscreenPageLimit(1);
        // Must come after setAdapter, because SmartTabLayout builds its tabs from the pager's
        // adapter and page titles.
        this.tabLayout.setViewPager(this.viewPager);
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle1 = new Bundle();
        // Logged with an empty Bundle, so the event carries no parameters.
        analytics.logEvent("video_downloader_DownloadActivity", bundle1);
    }

    public void showDeleteToast() {
        Toast.makeText(this, "Delete successfully", Toast.LENGTH_SHORT).show();
        // new Handler() binds to the current thread's Looper, which is the main thread here
        // because activity callbacks run there.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Broadcast the change to local receivers
                LocalBroadcastManager.getInstance(DownloadActivity.this).sendBroadcast(new Intent("TAG_hhhhh"));
            }
        }, 500);
    }

    /**
     * getItem, getCount and getPageTitle read the two lists purely by position, so the caller has to fill fragmentList and
     * titleList together.
     */
    public class DownloadTabAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragmentList = new ArrayList<>();
        public final List<String> titleList = new ArrayList<>();

        public DownloadTabAdapter(FragmentManager fragmentManager, int behavior) {
            // With this behavior only the visible tab's fragment is resumed, and the other is held
            // at STARTED.
            super(fragmentManager, behavior);
        }

        @Override
        public Fragment getItem(int i) {
            // An index outside fragmentList throws IndexOutOfBoundsException.
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            // The count comes from fragmentList alone, so a titleList shorter than fragmentList
            // makes getPageTitle throw for the trailing pages.
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titleList.get(i);
        }
    }
}
