/*
 * Hosts the browser screen in one fragment container and decides, at launch and on each new
 * intent, whether to open a BrowserFragment that loads a link in a new tab. Links arrive three
 * ways: the "isOpenWith" extras sent by OpenwithActivity, an "addNewTab" extra, or a VIEW intent's
 * data. Each path hands the link to the fragment as "addNewTab" and "url" arguments. Tab state and
 * the pending link live in static fields, so they outlive any one instance of the activity. Back
 * presses work down in stages from the tab screen to the browser, and finally close the activity.
 */
package com.allanex.newvideodownloader.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.InterstitialManager;
import app.ui.BrowserFragment;
import com.allanex.newvideodownloader.AppOpenManagerNew;
import com.allanex.newvideodownloader.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import app.web.WebTab;

public class MainActivity extends AppCompatActivity {

    public BottomNavigationView bottomNav;
    /**
     * Open tabs, held statically. onBackPressed empties the list and sets selectedIndex to -1 when
     * the activity exits from the browser's home state.
     */
    public static ArrayList<WebTab> tabs =new ArrayList<>();
    public static  int selectedIndex;
    /**
     * Link waiting to be opened in a new tab. It is set from launch extras in onCreate or from
     * SEND/VIEW intents in onNewIntent, and it is not cleared after the tab is opened.
     */
    public static String pendingUrl=null;
    public static boolean tabsSwitched=false;
    /**
     * Set to "yes" whenever a link is recorded from outside the app. Only the open-with path in
     * onCreate can set it back to "no", and it does so when no link came with the intent.
     */
    public static String externalLinkFlag="no";
    /**
     * Set when Back closes the tab screen while the browser home page is showing.
     */
    public static boolean webBackPending=false;
    /**
     * True when the activity was launched by OpenwithActivity. The final Back then calls
     * finishAffinity instead of showing an interstitial and finishing.
     */
    public boolean openedWithExternal=false;
    /**
     * Most recently created instance, stored for static access and replaced on every onCreate.
     */
    public static  MainActivity instance;
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * Handles Back in stages. It closes the tab screen if that is visible, returns to the browser
     * from any other fragment, and lets the browser fragment go back while its home page is
     * hidden. Only after that does it clear the tabs and leave.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        BrowserFragment fragment = new BrowserFragment();
        Fragment tabFragment = getSupportFragmentManager().findFragmentByTag("TAB_FRAGMENT");

        // The tab screen is found by its "TAB_FRAGMENT" tag and closed by popping the back stack,
        // so it only closes this way if it was added to the back stack.
        if(tabFragment!=null && tabFragment.isVisible()){
            if(BrowserFragment.homePageLayout.getVisibility()==View.VISIBLE)
            {
                webBackPending=true;
            }
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStack();

        }
        else if (!(currentFragment instanceof BrowserFragment)) {

            // Any fragment other than the browser is replaced by a new BrowserFragment with the
            // enter/exit animations. The bottom bar is then moved to the browser item to match.
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.enter, R.anim.exit);
            ft.replace(R.id.fragment_container, new BrowserFragment(), null);
            ft.commit();

            bottomNav.setSelectedItemId(R.id.nav_browser);
        }
        else if (fragment.currentTab!=null && fragment.currentTab.canGoBack())
        {
            fragment.currentTab.goBack();
        }
        else if(fragment.currentTab!=null && fragment.currentTab.canGoBack())
        {
            BrowserFragment back=(BrowserFragment) currentFragment;
            WebView webView =back.currentTab;
            if(webView!=null)
            {
                webView.canGoBack();
                if (back.currentTab.canGoBack()) {
                    back.currentTab.goBack();
                }
                else{
                    if(back.currentTab.getOriginalUrl().equals("about:blank"))
                    {
                        back.currentTab.goBack();
                        BrowserFragment.homePageLayout.setVisibility(View.GONE);
                        back.webViewContainer.setVisibility(View.VISIBLE);
                        ((AppCompatActivity) back.getActivity()).getSupportActionBar().hide();
                    }else{
                        back.currentTab.goBack();
                        if(back.currentTab.getOriginalUrl().equals("about:blank")){
                            BrowserFragment.homePageLayout.setVisibility(View.VISIBLE);
                            back.webViewContainer.setVisibility(View.GONE);
                            back.showHomePage();
                        }
                    }
                }

            }

        }
        else if(BrowserFragment.homePageLayout!=null && BrowserFragment.homePageLayout.getVisibility()==View.GONE)
        {
            ((BrowserFragment) currentFragment).goBack();
        }
        else
        {
            // Final stage, reached when the home page is showing or has no layout yet. The tab
            // list is emptied and selectedIndex is set to -1 so that no tab is selected.
            if(tabs!=null)
            {
                tabs.clear();
                selectedIndex=-1;
            }
            // A session started from a shared link closes every activity in the task through
            // finishAffinity. A normal session shows an interstitial first, then finishes only
            // this activity.
            if(openedWithExternal)
            {
                finishAffinity();
            }else
            {
                InterstitialManager.showInterstitial(this);
                finish();
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        instance = this;

        bottomNav = findViewById(R.id.bottom_navigation);

        Intent intent =getIntent();
        // OpenwithActivity sets this extra to true and sends the shared link along as "url".
        openedWithExternal=   intent.getBooleanExtra("isOpenWith",false);
        if(!openedWithExternal)
            InterstitialManager.showInterstitial(this);
        // If opened with external intent, load BrowserFragment directly

        if(openedWithExternal){
            // May be null when OpenwithActivity received no link; then no external link is flagged.
            // pendingUrl and externalLinkFlag are static and stay set after this activity goes away.
            pendingUrl=intent.getStringExtra("url");
            externalLinkFlag=pendingUrl!=null ? "yes" : "no";
            Fragment fragment = new BrowserFragment();
            Bundle args = new Bundle();
            args.putBoolean("addNewTab", true);
            args.putString("url", pendingUrl);
            fragment.setArguments(args);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_container, fragment, null);
            ft.commit();

            bottomNav.setSelectedItemId(0);

        }
        else{
            // The "addNewTab" extra counts by presence alone: its value is ignored, and the
            // fragment always receives true.
            if (intent.hasExtra("addNewTab")) {
                // open BrowserFragment and add a new tab
                Fragment fragment = new BrowserFragment();
                String url =intent.getStringExtra("url");
                Bundle args = new Bundle();
                args.putBoolean("addNewTab", true);
                args.putString("url", url);
                fragment.setArguments(args);
                // tabsSwitched is set on this path and on the VIEW-with-link path, but not on the
                // open-with path.
                tabsSwitched=true;

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_container, fragment, null);
                ft.commit();

                bottomNav.setSelectedItemId(0);
            }
            else
            {
                if(Intent.ACTION_VIEW.equals(intent.getAction())){

                    String stringExtra =null;
                    if(intent.getData()!=null){
                        Uri uri = getIntent().getData();
                        String scheme = uri.getScheme();
                        // The link is rebuilt from the scheme and the encoded scheme-specific
                        // part, and that part leaves out any "#" fragment of the Uri.
                        String rest = uri.getEncodedSchemeSpecificPart();
                        stringExtra = scheme + "://" + rest;
                    }
                    System.out.println("stringExtra = " + stringExtra);

                    if(stringExtra!=null)
                    {
                        Fragment fragment = new BrowserFragment();
                        Bundle args = new Bundle();
                        args.putBoolean("addNewTab", true);
                        args.putString("url", stringExtra);
                        fragment.setArguments(args);
                        tabsSwitched=true;

                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.fragment_container, fragment, null);
                        ft.commit();

                        bottomNav.setSelectedItemId(R.id.nav_browser);
                    }
                    else{
                        // A VIEW intent without data opens a plain browser with no new tab.
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.replace(R.id.fragment_container, new BrowserFragment(), null);
                        ft.commit();

                        bottomNav.setSelectedItemId(R.id.nav_browser);
                    }
                }
                else{
                    // A launch with any other action, or with no action, also opens a plain
                    // browser.
                    BrowserFragment fragment = new BrowserFragment();
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.fragment_container, fragment, null);
                    ft.commit();

                    bottomNav.setSelectedItemId(R.id.nav_browser);
                }

            }
        }


        // Handle nav clicks
        bottomNav.setOnNavigationItemSelectedListener(item -> {
            // Returning false tells BottomNavigationView not to mark the tapped item as selected.
            // Nothing switches fragments here, so taps do not change the screen.
            return false;
        });

        // Logs one event per onCreate, with an empty parameter bundle.
        firebaseAnalytics =FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent("new_video_downloader_MainActivity", bundle);


    }

    /**
     * Records a link from an intent delivered to this running activity into the static pendingUrl.
     * If pendingUrl is then set, it replaces the container with a BrowserFragment that opens the
     * link in a new tab.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();


        // An intent with no action clears showingAd. SEND with a text extra or VIEW with data sets
        // it and records the link.
        if (intent.getAction() != null) {
            if(extras!=null){
                // SEND counts only when it has an EXTRA_TEXT value. That value is used whole
                // through toString(), so any text around a link is passed on as the url.
                if (intent.getAction().equals(Intent.ACTION_SEND) && extras.get(Intent.EXTRA_TEXT) != null) {
                    AppOpenManagerNew.showingAd = true;
                    externalLinkFlag="yes";
                    pendingUrl=extras.get(Intent.EXTRA_TEXT).toString();

                }
            }else{
                // This is reached only when the intent carries no extras, so a VIEW intent that
                // has extras is not read here. The link is the data Uri as a string.
                if(intent.getData()!=null && intent.getAction().equals(Intent.ACTION_VIEW)){

                    AppOpenManagerNew.showingAd = true;
                    externalLinkFlag="yes";
                    pendingUrl=String.valueOf(intent.getData());

                }
            }
        }else{

            AppOpenManagerNew.showingAd = false;
            // A link passed in the "url" extra (OpenwithActivity) opens in a new tab like a shared one.
            if(intent.getStringExtra("url")!=null && !intent.getStringExtra("url").isEmpty()){
                externalLinkFlag="yes";
                pendingUrl=intent.getStringExtra("url");
            }
        }
        // This tests the static pendingUrl, which may still hold a link from onCreate or an
        // earlier intent. An intent that brings no link can therefore reopen that earlier one.
        if(pendingUrl!=null){
            Fragment fragment =new BrowserFragment();
            Bundle args = new Bundle();
            args.putBoolean("addNewTab", true);
            args.putString("url", pendingUrl);
            fragment.setArguments(args);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragment_container, fragment, null);
            ft.commit();
            bottomNav.setSelectedItemId(R.id.nav_browser);
        }


    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
