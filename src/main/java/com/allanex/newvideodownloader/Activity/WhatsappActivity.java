/*
 * Shows a two-page pager of video and image fragments under a toolbar, after first making sure, on
 * Android 11 and later, that a storage folder Uri has been chosen. onCreate either restores that
 * Uri from shared preferences and calls setupViews at once, or shows a dialog whose listeners and
 * the registered result launcher take over from there. On older versions setupViews runs directly,
 * and onRequestPermissionsResult can run it again after a grant. instance and selectedUri are
 * public statics, so other classes can reach the live activity and the chosen folder.
 */
package com.allanex.newvideodownloader.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.allanex.newvideodownloader.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import app.ads.InterstitialManager;
import app.ui.WhatsappImageFragment;
import app.ui.WhatsappVideoFragment;
import app.ui.listeners.PermissionDeniedListener;
import app.ui.listeners.StorageAccessResultListener;
import app.ui.listeners.StoragePermissionDialogListener;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class WhatsappActivity extends AppCompatActivity {

    public static WhatsappActivity instance = null;
    public static Uri selectedUri;
    public Toolbar toolbar;
    public WhatsappActivity currentActivity;
    public String statusesPath="primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";

    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    public FirebaseAnalytics analytics;
    public ActivityResultLauncher<Intent> intentLauncher;


    @Override
    public void onBackPressed() {
        // Back shows an interstitial and then finishes this activity, and the toolbar's navigation
        // button calls this method, so both behave the same way.
        InterstitialManager.showInterstitial(WhatsappActivity.this);

        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        InterstitialManager.showInterstitial(WhatsappActivity.this);


        currentActivity = this;
        instance = this;


        // Above Q, the stored "path" string holds the folder Uri; an empty string means none was
        // saved yet, so the dialog branch runs instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

            SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

            if (preferences.getString("path", "").length() != 0) {

                selectedUri = Uri.parse(preferences.getString("path", ""));
                setupViews();

            }
            else
            {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.storage_access_required).setMessage(R.string.alert_long)
                        .setCancelable(true)
                        .setPositiveButton(R.string.allow, new StoragePermissionDialogListener(this))
                        .setNegativeButton(R.string.cancel, new PermissionDeniedListener(this));
                AlertDialog alertDialog = builder.create();
                // This call on the built dialog overrides the builder's setCancelable(true), so
                // back or an outside tap cannot dismiss it and one of the two buttons must be
                // chosen.
                alertDialog.setCancelable(false);
                alertDialog.show();
                // Registration happens in onCreate, before the activity is started, as the
                // activity result API requires; the field is public so code holding this activity
                // can launch it.
                intentLauncher = registerForActivityResult(new StartActivityForResult(), new StorageAccessResultListener(this));
            }
        }
        else {

            setupViews();


        }


        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        // One event with an empty bundle is logged each time onCreate runs, recreations included.
        analytics.logEvent("video_downloader_WhatsappActivity", bundle);


    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Views are built only for request code 45 with a non-empty result whose first entry is
        // granted; a denial or empty result leaves the screen without its pager.
        if (requestCode == 45 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setupViews();

        }
    }

    public final void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);


        //Toolbar
        setSupportActionBar(toolbar);
        setupViewPager(viewPager);
        tabLayout.setViewPager(viewPager);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }
    /**
     * fragments and titles are parallel lists: addFragment appends to both, so index i in each
     * belongs to page i, and getCount follows the fragment list.
     */
    public class PageAdapter extends FragmentPagerAdapter {

        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public PageAdapter(@NonNull FragmentManager fm,int state) {
            super(fm,state);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        currentActivity = this;

    }
    private void setupViewPager(ViewPager viewPager) {

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed. Pages keep
        // the addFragment order: 0 is videos, 1 is images.
        PageAdapter adapter = new PageAdapter(currentActivity.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.addFragment(new WhatsappVideoFragment(), "Videos");
        adapter.addFragment(new WhatsappImageFragment(), "Images");

        viewPager.setAdapter(adapter);
        // A limit of 1 keeps the neighbouring page alive, so with two pages both fragments stay
        // created while swiping.
        viewPager.setOffscreenPageLimit(1);

    }

}
