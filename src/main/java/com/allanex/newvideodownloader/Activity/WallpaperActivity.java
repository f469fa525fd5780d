/*
 * Hosts a tabbed wallpaper screen backed by the wallpaper API client. onCreate checks the
 * connection: when online it shows the loading animation and queues a token request handled by
 * CategoryTokenCallback, otherwise it shows the no-connection layout with its retry button.
 * WallpaperPagerAdapter turns a category list into one WallpaperCategoryFragment per entry and
 * passes each category's index as an argument. Back shows an interstitial and then finishes.
 */
package com.allanex.newvideodownloader.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.allanex.newvideodownloader.Interface.Api;
import com.allanex.newvideodownloader.Interface.ApiClient;
import com.allanex.newvideodownloader.Model.ModelWpCatData;
import com.allanex.newvideodownloader.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

import app.ads.InterstitialManager;
import app.ui.WallpaperCategoryFragment;
import app.ui.listeners.WallpaperBackClickListener;
import app.ui.listeners.WallpaperRetryClickListener;
import app.ui.listeners.CategoryTokenCallback;

public class WallpaperActivity extends AppCompatActivity {


    public Toolbar toolbar;
    public Api apiService;
    public LottieAnimationView loadingView;
    public LinearLayout noInternetLayout;
    public TextView retryButton;
    public SmartTabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Starts empty; nothing in this class adds to it.
     */
    public ArrayList<ModelWpCatData.categoryWpData> categoryList = new ArrayList<>();
    public FirebaseAnalytics analytics;

    @Override
    public void onBackPressed() {
        // The interstitial is requested before finish, with this activity as context, and the
        // default back handling is never called.
        InterstitialManager.showInterstitial(WallpaperActivity.this);

        finish();

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_status_activity);

        this.apiService = ApiClient.WallpapergetClient().create(Api.class);
        this.loadingView = findViewById(R.id.dialog_lottie);
        this.noInternetLayout = findViewById(R.id.nointernet);
        this.retryButton = findViewById(R.id.retry);
        this.tabLayout = findViewById(R.id.tab_status);
        this.toolbar = findViewById(R.id.toolbar_status);
        this.toolbar.setTitle("Wallpaper");
        setSupportActionBar(this.toolbar);
        this.viewPager = findViewById(R.id.dw_viewpager);
        this.toolbar.setNavigationOnClickListener(new WallpaperBackClickListener(this));
        this.retryButton.setOnClickListener(new WallpaperRetryClickListener(this));
        // Checked only once, at creation; a later attempt goes through
        // WallpaperRetryClickListener.
        if (isNetworkAvailable()) {
            this.noInternetLayout.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.VISIBLE);
            this.apiService.getToken().enqueue(new CategoryTokenCallback(this));
        } else {
            this.noInternetLayout.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
        }
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        analytics.logEvent("video_downloader_WallpaperActivity", bundle);
    }

    /**
     * True only when there is an active network and it reports connected; no active network gives
     * false.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public class WallpaperPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<ModelWpCatData.categoryWpData> categories;

        public WallpaperPagerAdapter(FragmentManager fm, Context context, ArrayList<ModelWpCatData.categoryWpData> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return this.categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.categories.get(position).cat_name;
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are keyed by position, but each new fragment gets the category's own cat_index
            // under "param2", and that value can differ from the position.
            int categoryIndex = this.categories.get(position).cat_index;
            WallpaperCategoryFragment fragment = new WallpaperCategoryFragment();
            Bundle args = new Bundle();
            args.putInt("param2", categoryIndex);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
