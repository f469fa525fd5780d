/*
 * Runs the in-app browser screen. It attaches one WebView tab from MainActivity's static tab list
 * and switches between a home page of site shortcuts and that web view. The WebViewCallBacks
 * methods watch page loads, loaded resources and site-specific video lists, then turn on the
 * download button. They record what they find in currentVideoUrl or videoList, and videoDetected
 * tells the button's click which of the two to read. The click opens a bottom sheet that previews
 * and sizes the file and hands the URL to Downloader_service through startDownload; for a numeric
 * Vimeo page it first fetches the quality list with VimeoLinkTask. onCreateView reads and resets
 * static flags on MainActivity to decide which tab to attach, and banner and interstitial ads are
 * shown around these steps.
 */
package app.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.InterstitialManager;
import app.media.DownloadConfig;
import crypto.CryptoUtils;
import app.web.WebTab;
import com.allanex.newvideodownloader.R;
import com.allanex.newvideodownloader.Activity.DownloadActivity;
import com.allanex.newvideodownloader.Activity.HelpDownloadActivity;
import com.allanex.newvideodownloader.Activity.HistoryBookmarkActivity;
import com.allanex.newvideodownloader.Activity.MainActivity;
import com.allanex.newvideodownloader.Activity.WallpaperActivity;
import com.allanex.newvideodownloader.Activity.WhatsappActivity;
import com.allanex.newvideodownloader.DownloadService.Downloader_service;
import com.allanex.newvideodownloader.Interface.WebViewCallBacks;
import com.allanex.newvideodownloader.Model.URLVideo;
import com.allanex.newvideodownloader.Model.VimeoLinkFileSubData;
import com.allanex.newvideodownloader.Model.VimeolinkData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BrowserFragment extends Fragment implements WebViewCallBacks, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Read once in onCreateView from the "downloadLimitKey" preference, whose stored default is
     * "9"; the initial 1 holds only until a view is first created. onSharedPreferenceChanged does
     * not refresh it, so a changed limit is picked up on the next onCreateView.
     */
    public static int downloadLimit = 1;
    /**
     * Seeded from "HomePageKey" in onCreateView and kept current by onSharedPreferenceChanged.
     * Being static, the latest value is shared by every instance of the fragment.
     */
    public static String homePageUrl = "https://www.google.com";
    /**
     * The direct video URL the download button uses when videoDetected is false.
     * onLoadResourceCalled, downLoadListenerCalled and numeric Vimeo pages in pageLoadingFinished
     * set it. onDestroy clears it, and pageLoadingStarted clears it when a new page starts while
     * the download arrow is shown.
     */
    public static String currentVideoUrl;

    /**
     * Static copy of the tab last reattached in the final branch of onCreateView. It outlives
     * onDestroy, which nulls currentTab, so loadUrlInCurrentTab and goBack fall back to it when
     * currentTab is null.
     */
    public static WebTab secondWebTab;
    public View actionBarView;
    public Context context;
    public View rootView;
    /**
     * URL of a download that startDownload refused for missing storage or media permissions.
     * onRequestPermissionsResult retries it once request code 1000 reports a grant.
     */
    public String pendingDownloadUrl = null;
    public EditText urlEditText;
    public RelativeLayout addTabLayout;
    public ImageView stopRefreshButton;
    public FrameLayout webViewContainer;
    public ProgressBar pageProgress;
    public ImageView downloadButtonArrow;
    public ImageView downloadDisabledButton;
    public ImageView bottomMenuButton;
    public ImageView homeButton;
    public ImageView backButton;
    public ImageView downloadedButton;
    public ImageView forwardButton;
    /**
     * The WebView tab placed at index 0 of webViewContainer. Every branch of onCreateView either
     * takes it from MainActivity.tabs or creates it and adds it there, and onDestroy sets it to
     * null.
     */
    public WebTab currentTab;
    public BottomSheetDialog menuDialog;
    /**
     * pageLoading and pageFinished track the current load: pageLoadingStarted sets loading and
     * clears finished, and pageLoadingFinished does the reverse. updateProgress reads pageLoading
     * to keep the stop icon while progress events arrive.
     */
    public boolean pageFinished = false;
    public boolean pageLoading = false;
    /**
     * Candidate videos from onFacebookVideo or onDailymotionVideo. The download click reads only
     * the first entry and falls back to the tips dialog when the list is empty.
     */
    public ArrayList<URLVideo> videoList = new ArrayList<>();
    /**
     * Rebuilt on each showTipsDialog call; because it is static, only the most recently built
     * dialog is referenced.
     */
    public static Dialog tipsDialog;
    /**
     * Set to "homepage" when the tab counter is tapped while the home page is visible, and to
     * "load" otherwise.
     */
    public String navigationSource = "";
    public LinearLayout adContainer;
    public TextView bannerText;
    /**
     * Set to true on the first banner failure; nothing in this class resets it.
     */
    public boolean adFailed = false;
    public Dialog clearDataDialog;
    public Handler interstitialHandler;
    public Runnable interstitialRunnable;
    public ProgressDialog loadingDialog;
    /**
     * Static and reassigned on every onCreateView. Its visibility is the test onResume,
     * onDailymotionVideo and the menu dialog use to tell whether the home page or the web view is
     * in front.
     */
    public static RelativeLayout homePageLayout;
    public LinearLayout howToDownloadLayout;
    /**
     * Chooses the download button's path. When true, the click uses videoList; when false, it uses
     * currentVideoUrl. Only onFacebookVideo and onDailymotionVideo set it, and direct resource
     * matches, direct download links and the home page shortcuts clear it.
     */
    public static boolean videoDetected;
    /**
     * Each new VimeoQualityAdapter replaces this with an empty list, so entries from an earlier
     * quality dialog are not kept in it.
     */
    public ArrayList<VimeoLinkFileSubData> vimeoFiles = new ArrayList<>();
    /**
     * A static URL that onResume loads into the current tab once and then resets to empty. While
     * currentTab is null it is left in place for a later resume.
     */
    public static String pendingUrl = "";

    /**
     * Maps the active network to "Wifi", "Mobile" or "No internet is available". A connected
     * network of any other type, such as ethernet, falls through and returns null. The callers
     * here compare with "Wifi".equals(...), so both null and the no-internet text pick the mobile
     * icon.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null) { // connected to the internet
            if (cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                // connected to wifi
                return "Wifi";
            } else if (cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
                // connected to the mobile provider's data plan
                return "Mobile";
            }
        } else {
            return "No internet is available";
        }
        return null;
    }


    /**
     * Sizes an inline adaptive banner to the screen width in dp, with its height capped at 110 dp.
     * For example, 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392. The
     * ad view is added to adContainer before it loads. On success the placeholder bannerText is
     * hidden; on failure only adFailed is set and the placeholder stays.
     */
    public void loadBannerAd(String id) {
        AdSize adSize = null;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        BaseAdView mAdView = new AdView(getContext());
        mAdView.setAdUnitId(id);
        adContainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, 110);
        mAdView.setAdSize(adSize);
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                if (!adFailed) {
                    adFailed = true;
                }

            }

            @Override
            public void onAdLoaded() {
                bannerText.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Outside the InterstitialManager cooldown, it shows a non-cancelable progress dialog and
     * posts a runnable. One second later the runnable dismisses the dialog and shows the
     * interstitial on MainActivity.instance. During the cooldown nothing is shown and only
     * requestCount is incremented.
     */
    public void showInterstitialAd() {

        if (InterstitialManager.inCooldown == false) {
            loadingDialog = new ProgressDialog(MainActivity.instance);
            loadingDialog.setTitle("Ads is Loading");
            loadingDialog.setMessage("Please wait..");
            loadingDialog.setCancelable(false);
            interstitialHandler = new Handler();
            // The handler and runnable are kept in fields so onPause can remove the pending runnable
            // and no dialog or ad fires after the fragment is paused.
            interstitialHandler.postDelayed(interstitialRunnable = new Runnable() {
                public void run() {
                    loadingDialog.dismiss();
                    InterstitialManager.showInterstitial(MainActivity.instance);
                }
            }, 1000);
            loadingDialog.show();
        } else {
            InterstitialManager.requestCount++;
        }

    }

    /**
     * Builds the non-cancelable download bottom sheet for one URL. Once it is showing,
     * ThumbnailTask fills the preview, a background task asks CryptoUtils.getContentLength for the
     * size, and the name field gets a default of "video_" followed by the current milliseconds.
     * Only the download and cancel buttons close the sheet.
     */
    public void showDownloadDialog(String url) {
        final BottomSheetDialog dialog = new BottomSheetDialog(MainActivity.instance, R.style.BottomSheetDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.download_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();
        TextView nameEdit = dialog.findViewById(R.id.down_edit);
        TextView sizeText = dialog.findViewById(R.id.txt_size);
        ImageView thumb = dialog.findViewById(R.id.url_thumb);
        // No thumbnail is attempted for a null or empty URL. An exception from starting the task
        // is logged, so the rest of the dialog is still set up.
        if (url != null && !url.equals("")) {
            try {
                new ThumbnailTask(url, thumb).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        nameEdit.setText("video_" + System.currentTimeMillis());
        String netType = getNetworkType(MainActivity.instance);
        ImageView networkimage = dialog.findViewById(R.id.networkimage);
        if ("Wifi".equals(netType)) {

            networkimage.setImageResource(R.drawable.ic_network);

        } else {

            networkimage.setImageResource(R.drawable.ic_mobile);
        }
        // The size lookup runs off the main thread. An IOException is logged and leaves the result
        // null, which onPostExecute treats like an unknown size.
        new AsyncTask<String, String, Long>() {
            @Override
            protected Long doInBackground(String... params) {
                Long length = null;
                try {
                    length = CryptoUtils.getContentLength(params[0]);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return length;
            }


            @Override
            protected void onPostExecute(Long length) {

                // Null and zero both leave the size text as the layout has it. Example: 5,242,880
                // bytes divided by 1,048,576 is 5.0, the "00.00" pattern prints "05.00", and the
                // label becomes "05.00MB".
                if (length != null && length != 0) {

                    DecimalFormat decimalFormat = new DecimalFormat("00.00");

                    String size = decimalFormat.format(length.longValue() / (1024 * 1024d));
                    sizeText.setText(size + "MB");

                    super.onPostExecute(length);
                }

            }
        }.execute(url);

        LinearLayout download = dialog.findViewById(R.id.pop_download_btn);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is requested first, but the download does not wait for it; both
                // go ahead on the same click.
                showInterstitialAd();
                String name = nameEdit.getText().toString().trim();
                // A blank name shows a toast but still downloads, under a fresh "video_" name.
                // Dots are replaced because startDownload appends ".mp4": "clip.v2" becomes
                // "clip-v2" and then "clip-v2.mp4".
                if (name == null || TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "Empty name cannot be Applied", Toast.LENGTH_SHORT).show();
                    startDownload(url, "video_" + System.currentTimeMillis());
                } else {
                    startDownload(url, name.replace(".", "-"));
                }
                dialog.dismiss();
            }
        });

        ImageView cancel = dialog.findViewById(R.id.pop_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Reads the preferences, inflates the layout, loads the banner and installs the custom action
     * bar, then chooses which tab to attach from MainActivity's static state. The branch order
     * decides the winner. An external link comes first, then a missing tab list, then an empty
     * list without a new-tab request, then an explicit new-tab request, then a pending web back,
     * and last the selected existing tab. Click handlers are wired afterwards, and the attached
     * tab is given this fragment as its callback target.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.instance);
        // Expects a decimal string such as the default "9". A null result keeps the current
        // downloadLimit.
        String value = prefs.getString("downloadLimitKey", "9");
        if (value != null) {
            downloadLimit = Integer.parseInt(value);
        }
        homePageUrl = prefs.getString("HomePageKey", "https://www.google.com");
        // Paired with the unregister call in onDestroy, so the listener lives as long as this
        // fragment.
        prefs.registerOnSharedPreferenceChangeListener(BrowserFragment.this);
        rootView = inflater.inflate(R.layout.fragment_browse, container, false);
        adContainer = rootView.findViewById(R.id.ll_banner);
        bannerText = rootView.findViewById(R.id.banner_txt);
        loadBannerAd(DownloadConfig.adManagerNativeBannerId);
        Bundle b = null;
        // Arguments are honoured only when tabsSwitched is set (a new tab from the tab chooser, or
        // MainActivity started with a link). The flag is reset first, so a later recreation does
        // not reuse the old bundle.
        if (MainActivity.tabsSwitched) {
            MainActivity.tabsSwitched = false;
            b = getArguments();
        }
        setHasOptionsMenu(true);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.search_layout_in_action_bar, null);
        actionBar.setCustomView(actionBarView);
        actionBar.setDisplayShowCustomEnabled(true);
        context = getActivity();
        urlEditText = actionBarView.findViewById(R.id.et_url_to_load);
        addTabLayout = actionBarView.findViewById(R.id.inner_add_tab);
        webViewContainer = rootView.findViewById(R.id.web_view_container);
        pageProgress = rootView.findViewById(R.id.pb_page_loading);
        stopRefreshButton = actionBarView.findViewById(R.id.ib_browse_search_stop_refresh_clear);
        downloadButtonArrow = rootView
                .findViewById(R.id.download_btn_arrow);
        downloadDisabledButton = rootView
                .findViewById(R.id.download_disable);
        bottomMenuButton = rootView.findViewById(R.id.bottommenu);
        homeButton = rootView.
                findViewById(R.id.mhome);
        backButton = rootView.
                findViewById(R.id.backward);
        downloadedButton = rootView.
                findViewById(R.id.downloaded);
        forwardButton = rootView.
                findViewById(R.id.forward);
        homePageLayout = rootView.findViewById(R.id.layout_browser_home_page);
        stopRefreshButton.setOnClickListener(new ReloadClickListener(this));
        addTabLayout.setOnClickListener(new HomeTabClickListener(this));
        urlEditText.setOnEditorActionListener(new UrlEditorActionListener(this));
        if (MainActivity.externalLinkFlag.equals("yes")) {
            webViewContainer.removeView(currentTab);
            currentTab = createWebTab();
            MainActivity.tabs.add(currentTab);
            MainActivity.selectedIndex = MainActivity.tabs.indexOf(currentTab);
            webViewContainer.addView(currentTab, 0);
            boolean isAddress = MainActivity.pendingUrl.contains(".") || MainActivity.pendingUrl.equals("about:blank") || MainActivity.pendingUrl.equals("about:start");
            if (isAddress) {
                loadUrlInCurrentTab(MainActivity.pendingUrl);
            } else {
                loadUrlInCurrentTab("https://www.google.com/search?q=" + Uri.encode(MainActivity.pendingUrl));
            }
            MainActivity.pendingUrl = "";
            MainActivity.externalLinkFlag = "no";
        } else {
            // First creation with no tab list: the list is built with one tab, which is attached
            // but stays hidden behind the home page.
            if (MainActivity.tabs == null) {
                MainActivity.tabs = new ArrayList<>();
                MainActivity.tabs.add(createWebTab());
                currentTab = MainActivity.tabs.get(0);
                webViewContainer.addView(currentTab, 0);
                webViewContainer.setVisibility(View.GONE);
                homePageLayout.setVisibility(View.VISIBLE);
                showHomePage();

            } else if (MainActivity.tabs.size() == 0 && !(b != null && b.getBoolean("addNewTab", false))) {
                webViewContainer.removeView(currentTab);
                currentTab = createWebTab();
                MainActivity.tabs.add(currentTab);
                MainActivity.selectedIndex = MainActivity.tabs.indexOf(currentTab);
                webViewContainer.addView(currentTab, 0);
                webViewContainer.setVisibility(View.GONE);
                homePageLayout.setVisibility(View.VISIBLE);
                showHomePage();
            } else if ((b != null && b.containsKey("addNewTab")) && b.getBoolean("addNewTab", false)) {
                webViewContainer.removeView(currentTab);
                currentTab = createWebTab();
                MainActivity.tabs.add(currentTab);
                MainActivity.selectedIndex = MainActivity.tabs.indexOf(currentTab);
                webViewContainer.addView(currentTab, 0);
                currentTab.requestFocus();
                if (b.containsKey("url")) {
                    loadUrlInCurrentTab(b.getString("url"));
                } else {
                    webViewContainer.setVisibility(View.GONE);
                    homePageLayout.setVisibility(View.VISIBLE);
                    showHomePage();
                }
            } else if (MainActivity.webBackPending) {
                MainActivity.webBackPending = false;
                WebView webView = currentTab;
                if (webView != null) {
                    webView.onPause();
                }
                downloadButtonArrow.setVisibility(View.GONE);
                downloadButtonArrow.setEnabled(false);
                MainActivity.instance.getSupportActionBar().hide();
                webViewContainer.setVisibility(View.GONE);
                homePageLayout.setVisibility(View.VISIBLE);
                showHomePage();
            } else {
                // Reattaches the selected tab. A View can have only one parent, so it is first
                // removed from its old container; otherwise addView would throw. A tab whose
                // original URL is null, empty or about:blank shows the home page instead of a
                // blank web view.
                currentTab = MainActivity.tabs.get(MainActivity.selectedIndex);
                if (currentTab.getParent() != null) {
                    ((ViewGroup) currentTab.getParent()).removeView(currentTab);
                }
                stopRefreshButton.setImageResource(R.drawable.ic_refresh_black_24dp);
                pageLoading = false;
                pageFinished = true;
                webViewContainer.addView(currentTab, 0);
                secondWebTab = currentTab;
                if (currentTab.getOriginalUrl() == null || currentTab.getOriginalUrl().equals("about:blank") || currentTab.getOriginalUrl().equals("")) {
                    webViewContainer.setVisibility(View.GONE);
                    homePageLayout.setVisibility(View.VISIBLE);
                    showHomePage();
                } else {
                    urlEditText.setText(currentTab.getUrl());
                    currentTab.onResume();
                }
            }
        }
        // Builds a fresh menu sheet on each tap. The bookmark, copy-link and share icons are
        // enabled only when the tab has a URL and the home page is hidden. Each item listener
        // receives both the fragment and this dialog, so it can act on the tab and close the
        // sheet.
        bottomMenuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                menuDialog = new BottomSheetDialog(MainActivity.instance, R.style.BottomSheetDialogTheme);
                menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                menuDialog.setContentView(R.layout.menu_dialog);
                menuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ImageView image = menuDialog.findViewById(R.id.close_dialog);
                LinearLayout history_activity = menuDialog.findViewById(R.id.history_activity);
                LinearLayout bookmark = menuDialog.findViewById(R.id.bookmark_lin);
                LinearLayout download = menuDialog.findViewById(R.id.my_download);
                LinearLayout settings = menuDialog.findViewById(R.id.setting_lin);
                LinearLayout findinpage = menuDialog.findViewById(R.id.find_in_page);
                LinearLayout share = menuDialog.findViewById(R.id.share_lin);
                LinearLayout copylink = menuDialog.findViewById(R.id.copy_link);
                LinearLayout clear = menuDialog.findViewById(R.id.clear_data);
                ImageView bookmarkimage = menuDialog.findViewById(R.id.bookmarkimage);
                ImageView imagecopylink = menuDialog.findViewById(R.id.imagecopylink);
                ImageView findinpagebookmark = menuDialog.findViewById(R.id.findpageimage);
                ImageView sharelinkimage = menuDialog.findViewById(R.id.sharelinkimage);

                if(currentTab!=null) {
                    if (currentTab.getUrl() != null && homePageLayout.getVisibility() == View.GONE) {

                        bookmarkimage.setImageResource(R.drawable.ic_bookmark);
                        imagecopylink.setImageResource(R.drawable.ic_copy_link1);
                        sharelinkimage.setImageResource(R.drawable.ic_share1);
                        bookmarkimage.setEnabled(true);
                        imagecopylink.setEnabled(true);
                        sharelinkimage.setEnabled(true);
                    } else {
                        bookmarkimage.setImageResource(R.drawable.ic_bookmark_unse);
                        imagecopylink.setImageResource(R.drawable.ic_copy_link);
                        sharelinkimage.setImageResource(R.drawable.ic_share);
                        bookmarkimage.setEnabled(false);
                        imagecopylink.setEnabled(false);
                        sharelinkimage.setEnabled(false);
                    }
                }
                settings.setOnClickListener(new SettingsClickListener(BrowserFragment.this,menuDialog));

                clear.setOnClickListener(new ClearDataClickListener(BrowserFragment.this,menuDialog));
                share.setOnClickListener(new ShareClickListener(BrowserFragment.this,menuDialog));
                copylink.setOnClickListener(new CopyLinkClickListener(BrowserFragment.this,menuDialog));

                bookmark.setOnClickListener(new BookmarkClickListener(BrowserFragment.this,menuDialog));
                findinpage.setOnClickListener(new FindInPageClickListener(BrowserFragment.this,menuDialog));
                history_activity.setOnClickListener(new HistoryClickListener(BrowserFragment.this,menuDialog));
                download.setOnClickListener(new DownloadClickListener(BrowserFragment.this,menuDialog));
                image.setOnClickListener(new DismissClickListener2(BrowserFragment.this,menuDialog));
                // menuDialog was assigned just above, so the sheet is shown unless it is already
                // showing or the activity is finishing.
                if ((menuDialog == null || !menuDialog.isShowing()) && !MainActivity.instance.isFinishing()) {
                    menuDialog.show();
                }
            }
        });

        // Same steps as the webBackPending branch of onCreateView: the tab is paused so its media
        // stops, the arrow is disabled, and the home page replaces the web view.
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WebView webView = currentTab;
                if (webView != null) {
                    webView.onPause();
                }
                downloadButtonArrow.setVisibility(View.GONE);
                downloadButtonArrow.setEnabled(false);
                MainActivity.instance.getSupportActionBar().hide();
                webViewContainer.setVisibility(View.GONE);
                homePageLayout.setVisibility(View.VISIBLE);
                showHomePage();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BrowserFragment.this.goBack();
            }
        });
        downloadedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.instance, DownloadActivity.class));
            }
        });
        // Moves forward only when the tab has forward history; a null tab is ignored.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WebView webView = currentTab;
                if (webView != null) {
                    if (currentTab.canGoForward()) {
                        currentTab.goForward();
                    }
                }
            }
        });
        downloadDisabledButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BrowserFragment.this.showTipsDialog();
            }
        });
        downloadButtonArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (BrowserFragment.videoDetected) {
                    if (!videoList.isEmpty() && videoList.size() > 0) {
                        BrowserFragment.this.showDownloadDialog(videoList.get(0).getUrl());
                    } else {

                        showTipsDialog();
                    }
                } else {
                    NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                    if (!isConnected) {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    } else if (currentVideoUrl != null) {
                        String substring = currentVideoUrl.substring(currentVideoUrl.lastIndexOf("/") + 1);
                        if (!currentVideoUrl.contains("vimeo.com")) {
                            showDownloadDialog(currentVideoUrl);
                        } else if (substring.matches("\\d+")) {
                            new VimeoLinkTask().execute(currentVideoUrl);
                        }
                    } else {
                        Toast.makeText(context, "Something went Wrong Try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tabs persist in MainActivity.tabs across fragment recreation, so the attached tab is
        // pointed at this instance for its callbacks.
        if (currentTab != null) {
            currentTab.setCurruntInstanceOfBrowserFragment(this);
        }
        return rootView;
    }

    public final WebTab createWebTab() {
        return new WebTab(getActivity(), this);
    }

    /**
     * Skips the call when the field has no window token, which is the case when it is not attached
     * to a window.
     */
    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }



    public final String toSearchUrl(String str) {
        String url = str;
        if (!str.startsWith("http://") && !str.startsWith("https://")) {
            url = "http://" + str;
        }
        return Patterns.WEB_URL.matcher(url).matches() ? url : "https://www.google.com/search?q=" + Uri.encode(str);
    }

    /**
     * Hides the progress bar and the action bar, refreshes the tab counter, and sets the home page
     * listeners again on each call. setOnClickListener replaces any earlier listener, so repeated
     * calls do not stack handlers. The search field and the address bar are both cleared.
     */
    public final void showHomePage() {
        pageProgress.setVisibility(View.GONE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        TextView homePageTabs = homePageLayout
                .findViewById(R.id.ib_home_page_tabs);
        RelativeLayout homepagetab = homePageLayout
                .findViewById(R.id.add_tab);

        // Counts of one to nine are shown as digits, zero shows nothing, and any larger count,
        // such as 12, shows "9+".
        if (MainActivity.tabs != null) {
            switch (MainActivity.tabs.size()) {
                case 0:
                    homePageTabs.setText("");
                    break;
                case 1:
                    homePageTabs.setText("1");
                    break;
                case 2:
                    homePageTabs.setText("2");
                    break;
                case 3:
                    homePageTabs.setText("3");
                    break;
                case 4:
                    homePageTabs.setText("4");
                    break;
                case 5:
                    homePageTabs.setText("5");
                    break;
                case 6:
                    homePageTabs.setText("6");
                    break;
                case 7:
                    homePageTabs.setText("7");
                    break;
                case 8:
                    homePageTabs.setText("8");
                    break;
                case 9:
                    homePageTabs.setText("9");
                    break;
                default:
                    homePageTabs.setText("9+");
                    break;
            }
        }
        // Replaces fragment_container with TabChooserFragment and adds the transaction to the back
        // stack, so pressing back returns to this fragment.
        homepagetab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (homePageLayout.getVisibility() == View.VISIBLE) {
                    navigationSource = "homepage";
                } else {
                    navigationSource = "load";
                }
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                fragmentTransaction.replace(R.id.fragment_container, new TabChooserFragment(), "TAB_FRAGMENT");
                // add the transaction to the back stack without a name
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        ImageView settings = homePageLayout
                .findViewById(R.id.ib_home_page_settings);
        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.instance, HistoryBookmarkActivity.class));

            }
        });
        final EditText searchEditText = homePageLayout
                .findViewById(R.id.et_home_page_seach);
        searchEditText.setText("");
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action is handled. Without a network it shows a Snackbar; a blank
                // entry shows a toast; otherwise the text passes through toSearchUrl and the web
                // view replaces the home page. The keyboard is hidden for every Go, and other
                // actions return false so the default handling applies.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info == null || !info.isConnected()) {
                        Snackbar.make(v, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                            Toast.makeText(context, "please put the  URL first", Toast.LENGTH_SHORT).show();
                        } else {
                            String urlString = searchEditText.getText().toString().trim();
                            loadUrlInCurrentTab(BrowserFragment.this.toSearchUrl(urlString));
                            if (!BrowserFragment.this.webViewContainer.isShown()) {
                                BrowserFragment.this.webViewContainer.setVisibility(View.VISIBLE);
                            }
                            if (BrowserFragment.this.homePageLayout.isShown()) {
                                BrowserFragment.this.homePageLayout.setVisibility(View.GONE);
                                ((AppCompatActivity) BrowserFragment.this.getActivity()).getSupportActionBar().show();
                                currentTab.requestFocus();
                            }
                        }
                    }
                    BrowserFragment.this.hideKeyboard(searchEditText);
                    searchEditText.clearFocus();
                    return true;
                }
                return false;
            }
        });
        urlEditText.setText("");
        howToDownloadLayout = homePageLayout
                .findViewById(R.id.how_to_download);
        howToDownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.instance, HelpDownloadActivity.class));
            }
        });

        // Each of these shortcuts clears videoDetected, so the download button reads
        // currentVideoUrl until a site callback sets the flag again.
        homePageLayout.findViewById(R.id.search_google).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BrowserFragment.videoDetected = false;
                loadUrlInCurrentTab("https://www.google.com/");
            }
        });
        homePageLayout.findViewById(R.id.ll_home_page_fb)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BrowserFragment.videoDetected = false;
                        loadUrlInCurrentTab("https://www.facebook.com/");
                    }
                });
        homePageLayout.findViewById(R.id.ll_home_page_insta)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BrowserFragment.videoDetected = false;
                        loadUrlInCurrentTab("https://www.instagram.com/");
                    }
                });
        homePageLayout.findViewById(R.id.ll_home_page_vimeo)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        BrowserFragment.videoDetected = false;
                        loadUrlInCurrentTab("https://vimeo.com/");
                    }
                });
        // These two shortcuts open separate activities and leave the tab and the home page as they
        // are.
        homePageLayout.findViewById(R.id.ll_home_whatsapp)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        startActivity(new Intent(MainActivity.instance, WhatsappActivity.class));
                    }
                });
        homePageLayout.findViewById(R.id.wallpaper)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        startActivity(new Intent(MainActivity.instance, WallpaperActivity.class));
                    }
                });
        // Unlike the other site shortcuts, this one leaves videoDetected as it was.
        homePageLayout.findViewById(R.id.dailymotion_video).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                loadUrlInCurrentTab("https://www.dailymotion.com");
            }
        });
    }

    /**
     * Loads into currentTab, or, when that is null, adopts secondWebTab as currentTab first; one
     * of the two must be set. onResume is called before loading because the home button, goBack or
     * a lifecycle pause may have paused the tab. Afterwards the address bar shows the URL, the
     * progress bar starts at 10, and the web view and action bar replace the home page.
     */
    public final void loadUrlInCurrentTab(String url) {
        WebTab webTab = currentTab;
        if (webTab != null) {
            webTab.onResume();
            currentTab.loadUrl(url);
            currentTab.requestFocus();
        } else {
            webTab = secondWebTab;
            currentTab = webTab;
            webTab.onResume();
            currentTab.loadUrl(url);
            currentTab.requestFocus();
        }
        urlEditText.setText(url);
        pageProgress.setVisibility(View.VISIBLE);
        pageProgress.setProgress(10);
        homePageLayout.setVisibility(View.GONE);
        webViewContainer.setVisibility(View.VISIBLE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    /**
     * On SDK 33 and above, all three READ_MEDIA permissions must be granted; below that, both the
     * external storage read and write ones must. Without them the URL is kept in
     * pendingDownloadUrl and nothing starts.
     */
    public final void startDownload(String url, String name) {
        boolean hasPermissions = true;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            int videoPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_VIDEO);
            int imagesPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_IMAGES);
            int audioPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_AUDIO);
            if (!(videoPermission == PackageManager.PERMISSION_GRANTED && imagesPermission == PackageManager.PERMISSION_GRANTED && audioPermission == PackageManager.PERMISSION_GRANTED)) {
                hasPermissions = false;
            }
        } else {
            int readPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (!(readPermission == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                hasPermissions = false;
            }
        }
        if (hasPermissions) {
            // A URL already in Downloader_service.downloadKeys is not started again. The
            // comparison is exact string equality through TextUtils.equals, so the same file under
            // a different query string counts as new.
            ArrayList<String> downloadKeys = Downloader_service.downloadKeys;
            boolean notQueued = true;
            if (downloadKeys != null) {
                Iterator<String> it = downloadKeys.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (TextUtils.equals(it.next(), url)) {
                            notQueued = false;
                            Toast.makeText(context, "this file is Already downlaoding", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            if (notQueued) {
                Intent intent = new Intent(getActivity(), Downloader_service.class);
                // An empty name, as sent by onRequestPermissionsResult, leaves out "videoName", so
                // no name reaches the service in that case.
                if (!name.isEmpty()) {
                    intent.putExtra("videoName", name + ".mp4");
                }
                intent.putExtra("key", url);
                MainActivity.instance.startService(intent);
                Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Only the URL is kept for the retry; the chosen name is dropped.
            pendingDownloadUrl = url;

            Toast.makeText(context, getResources().getString(R.string.perRequire), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * secondWebTab is used only to decide whether history exists. Without history, currentTab is
     * paused and the home page shown. Otherwise the view navigates back, and the buttons go to the
     * disabled state until the page reports a video again.
     */
    public void goBack() {
        WebView webView = currentTab;
        if (webView == null) {
            if (secondWebTab != null) {
                webView = secondWebTab;
            }
        }
        if (webView == null || !webView.canGoBack()) {
            WebTab webTab = currentTab;
            if (webTab != null) {
                webTab.onPause();
            }
            downloadDisabledButton.setVisibility(View.INVISIBLE);
            downloadButtonArrow.setVisibility(View.GONE);
            MainActivity.instance.getSupportActionBar().hide();
            webViewContainer.setVisibility(View.GONE);
            homePageLayout.setVisibility(View.VISIBLE);
            showHomePage();
        } else {
            downloadDisabledButton.setVisibility(View.VISIBLE);
            downloadButtonArrow.setVisibility(View.GONE);
            webView.goBack();
        }
    }

    /**
     * Switches the refresh icon to the stop icon, resets the progress bar to 0 and shows the new
     * URL. currentVideoUrl is cleared only while the download arrow is shown, and the arrow then
     * gives way to the disabled button.
     */
    public void pageLoadingStarted(String url, Bitmap favIcon) {
        pageLoading = true;
        stopRefreshButton.setImageResource(R.drawable.ic_cross_loading_clear_text);

        pageFinished = false;
        pageProgress.setVisibility(View.VISIBLE);
        pageProgress.setProgress(0);
        urlEditText.setText(url);
        if (downloadButtonArrow.isShown()) {
            currentVideoUrl = null;
        }
        downloadDisabledButton.setVisibility(View.VISIBLE);
        downloadButtonArrow.setVisibility(View.GONE);
    }

    /**
     * For the current tab on a Vimeo page whose last path part is all digits, it records url as
     * currentVideoUrl and shakes the download arrow into view when the URL changed. So
     * "vimeo.com/12345" qualifies and "vimeo.com/channels" does not. Both paths end the same way:
     * refresh icon restored, finished state set, address bar updated and progress bar hidden.
     */
    public void pageLoadingFinished(WebView webView, String url) {
        WebTab webTab = currentTab;
        if (!(webTab == null || webTab.getUrl() == null)) {
            // Comparing webView with the current tab keeps loads in background tabs from enabling
            // the download button.
            if (webView.equals(webTab) && webView.getUrl().contains("vimeo.com/")) {
                String substring = webView.getUrl().substring(webView.getUrl().lastIndexOf("/") + 1);
                if (substring.matches("\\d+")) {
                    if (currentVideoUrl == null) {
                        currentVideoUrl = url;
                        downloadButtonArrow.setVisibility(View.VISIBLE);
                        downloadDisabledButton.setVisibility(View.GONE);
                        downloadButtonArrow.setClickable(true);
                        downloadButtonArrow.setEnabled(true);
                        Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        downloadButtonArrow.setBackgroundResource(R.drawable.browser_download_btn_bg_yel);
                        downloadButtonArrow.startAnimation(myAnim);
                    } else if (currentVideoUrl != url) {
                        currentVideoUrl = url;
                        downloadButtonArrow.setVisibility(View.VISIBLE);
                        downloadDisabledButton.setVisibility(View.GONE);
                        downloadButtonArrow.setClickable(true);
                        downloadButtonArrow.setEnabled(true);
                        Animation myAnim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        downloadButtonArrow.setBackgroundResource(R.drawable.browser_download_btn_bg_yel);
                        downloadButtonArrow.startAnimation(myAnim2);
                    }
                    pageLoading = false;

                    stopRefreshButton.setImageResource(R.drawable.ic_refresh_black_24dp);
                    pageFinished = true;
                    urlEditText.setText(url);
                    if (pageProgress.isShown()) {
                        pageProgress.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
            }
        }
        pageLoading = false;

        stopRefreshButton.setImageResource(R.drawable.ic_refresh_black_24dp);
        pageFinished = true;
        urlEditText.setText(url);
        if (pageProgress.isShown()) {
            pageProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a non-cancelable dialog with a two-coloured hint, and its done button uses the shared
     * DismissClickListener.instance. It is shown only while the activity is not finishing.
     */
    public void showTipsDialog() {
        tipsDialog = new Dialog(MainActivity.instance);
        tipsDialog.setContentView(R.layout.download_tips_dialog);
        tipsDialog.getWindow().setGravity(Gravity.CENTER);
        tipsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipsDialog.setCancelable(false);
        TextView textView = tipsDialog.findViewById(R.id.txt_desc);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString firstPart = new SpannableString("Please first play the video,");
        // 28 is the length of "Please first play the video,", so the accent colour covers the
        // whole first part; 47 likewise covers the whole second part in black.
        firstPart.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 0, 28, 0);
        spannableStringBuilder.append(firstPart);
        SpannableString secondPart = new SpannableString(" Download button enable after detect the video.");
        secondPart.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 47, 0);
        spannableStringBuilder.append(secondPart);
        textView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        tipsDialog.findViewById(R.id.done).setOnClickListener(DismissClickListener.instance);
        if (!MainActivity.instance.isFinishing() && !tipsDialog.isShowing()) {
            tipsDialog.show();
        }
    }

    /**
     * Progress callbacks re-apply the stop icon while a load is in progress, since
     * pageLoadingFinished swaps it for the refresh icon.
     */
    @Override
    public void updateProgress(int progress) {
        if (pageLoading) {
            stopRefreshButton.setImageResource(R.drawable.ic_cross_loading_clear_text);
        }
        pageProgress.setProgress(progress);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The tab is resumed only when the web view is in front, so a tab behind the home page stays
     * paused. A pending static URL is then loaded once and cleared.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (homePageLayout.getVisibility() == View.GONE
                && currentTab != null)
            currentTab.onResume();

        if (pendingUrl != null && !pendingUrl.equals("") && currentTab != null) {
            loadUrlInCurrentTab(pendingUrl);
            pendingUrl = "";
        }
    }

    /**
     * Pauses the tab and cancels the delayed interstitial. If the loading dialog is still up it is
     * dismissed here, because its runnable will no longer run.
     */
    @Override
    public void onPause() {
        super.onPause();

       if(currentTab!=null)
        currentTab.onPause();

        if (interstitialHandler != null)
            if (interstitialRunnable != null)
                interstitialHandler.removeCallbacks(interstitialRunnable);

        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Pauses the tab again on stop, whether or not onPause already did so.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (currentTab != null)
            currentTab.onPause();
    }

    /**
     * Clears currentTab and the static currentVideoUrl; the tab itself stays in MainActivity.tabs
     * and in secondWebTab. The preference listener added in onCreateView is removed before the
     * superclass call.
     */
    @Override
    public void onDestroy() {
        currentTab = null;
        downloadButtonArrow.setVisibility(View.GONE);
        downloadDisabledButton.setVisibility(View.GONE);
        currentVideoUrl = null;
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(BrowserFragment.this);

        super.onDestroy();
    }

    public void downLoadListenerCalled(String url, String userAgent, long contentLength) {
        String mimeType;
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            mimeType = mime.getMimeTypeFromExtension(extension);
        } else {
            mimeType = null;
        }
        if (mimeType != null && mimeType.contains("video")) {
            videoDetected = false;
            currentVideoUrl = url;
            downloadDisabledButton.setVisibility(View.GONE);
            downloadButtonArrow.setVisibility(View.VISIBLE);
            downloadButtonArrow.setClickable(true);
            downloadButtonArrow.setEnabled(true);
            Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            downloadButtonArrow.setBackgroundResource(R.drawable.browser_download_btn_bg_yel);
            downloadButtonArrow.startAnimation(myAnim);
        }

    }

    /**
     * Handles every resource the page loads, using the same extension test as
     * downLoadListenerCalled. Pages or resources involving vimeo.com are skipped because
     * pageLoadingFinished handles Vimeo, and a page with a null URL is skipped too. Each matching
     * resource overwrites currentVideoUrl, so the last video resource loaded wins.
     */
    @Override
    public void onLoadResourceCalled(WebView view,String url) {
        if(view.getUrl()!=null && !view.getUrl().contains("vimeo.com") && !url.contains("vimeo.com"))
        {
            String mimeType = null;
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension != null) {
                mimeType = mime.getMimeTypeFromExtension(extension);
            }
            System.out.println("MIME TYPe = " + mimeType);
            if (mimeType != null && mimeType.contains("video")) {
                videoDetected = false;
                currentVideoUrl = url;
                downloadDisabledButton.setVisibility(View.GONE);
                downloadButtonArrow.setVisibility(View.VISIBLE);
                downloadButtonArrow.setClickable(true);
                downloadButtonArrow.setEnabled(true);
                Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                downloadButtonArrow.setBackgroundResource(R.drawable.browser_download_btn_bg_yel);
                downloadButtonArrow.startAnimation(myAnim);
            }
        }


    }

    /**
     * A grant with no pending URL shows a denial toast; results for other codes or for a refusal
     * do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on request code 1000 when the first result is granted. It retries with an
        // empty name, so the service gets no "videoName" extra.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingDownloadUrl != null) {
                startDownload(pendingDownloadUrl, "");
            } else {
                Toast.makeText(context, "Permition Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Unlike onDailymotionVideo, this accepts the list without an emptiness check and shows the
     * arrow even while the home page is in front. An empty list makes the next click fall back to
     * the tips dialog.
     */
    @Override
    public void onFacebookVideo(ArrayList<URLVideo> videos) {
        downloadButtonArrow.setVisibility(View.VISIBLE);
        downloadDisabledButton.setVisibility(View.GONE);
        Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        downloadButtonArrow.setBackgroundResource(R.drawable.browser_download_btn_bg_yel);
        downloadButtonArrow.setClickable(true);
        downloadButtonArrow.setEnabled(true);
        downloadButtonArrow.startAnimation(myAnim);
        videoList = videos;
        videoDetected = true;
    }

    /**
     * Ignores an empty list. The list and flag are stored even while the home page is in front,
     * but the arrow is revealed only when the web view is showing.
     */
    @Override
    public void onDailymotionVideo(ArrayList<URLVideo> videos) {
        if (!videos.isEmpty()) {
            videoList = videos;
            videoDetected = true;
            if (homePageLayout.getVisibility() == View.GONE) {
                downloadButtonArrow.setVisibility(View.VISIBLE);
                downloadButtonArrow.setClickable(true);
                downloadButtonArrow.setEnabled(true);
                downloadDisabledButton.setVisibility(View.GONE);
                Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                downloadButtonArrow.setBackgroundResource(R.drawable.browser_download_btn_bg_yel);
                downloadButtonArrow.startAnimation(myAnim);
            }
        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the "HomePageKey" key updates homePageUrl here.
        if (key.equals("HomePageKey")) {
            homePageUrl = sharedPreferences.getString("HomePageKey", homePageUrl);
        }
    }

    /**
     * Grabs a preview frame from a video URL off the main thread. getFrameAtTime takes
     * microseconds, so 50 asks for the sync frame closest to the very start. Any exception leaves
     * thumbnail null, and onPostExecute then sets a null bitmap, which clears the image view.
     */
    public class ThumbnailTask extends AsyncTask<String, String, Bitmap> {

        public String videoUrl;
        public ImageView thumbView;
        public Bitmap thumbnail;

        public ThumbnailTask(String videoUrl, ImageView thumbView) {
            this.videoUrl = videoUrl;
            this.thumbView = thumbView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(String... lines) {
            try {

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // The map form of setDataSource reads a network URL, here with no extra request
                // headers.
                retriever.setDataSource(videoUrl, new HashMap<String, String>());
                thumbnail = retriever.getFrameAtTime(50, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // The retriever is released only after a successful grab; an exception jumps to
                // the catch block first.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return thumbnail;

        }

        @Override
        protected void onPostExecute(Bitmap thumbnail) {
            super.onPostExecute(thumbnail);
            if (thumbView != null) {
                thumbView.setImageBitmap(thumbnail);
            }
        }

    }

    public class VimeoLinkTask extends AsyncTask<String, String, VimeolinkData> {
        public ProgressDialog progressDialog;
        public final BrowserFragment browser = BrowserFragment.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Processing...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

        }

        @Override
        protected VimeolinkData doInBackground(String... lines) {
            VimeolinkData vimeoDownloadFileData = null;
            try {
                String videoId = lines[0].substring(lines[0].lastIndexOf("/") + 1);
                String configUrl = System.getProperty("vimeo.config.url", "https://player.vimeo.com/video/") + videoId + "/config";
                vimeoDownloadFileData = CryptoUtils.getVimeoLinkData(configUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return vimeoDownloadFileData;
        }

        @Override
        protected void onPostExecute(VimeolinkData vimeoDownloadFileData) {
            // The progress dialog is dismissed before either outcome is handled, so it never stays
            // over the result.
            progressDialog.dismiss();
            if (vimeoDownloadFileData != null) {
                final BottomSheetDialog dialog = new BottomSheetDialog(MainActivity.instance, R.style.BottomSheetDialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                String netType = getNetworkType(MainActivity.instance);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                String videoTitle = vimeoDownloadFileData.getFileName();
                dialog.setTitle(videoTitle);
                ViewGroup selectFileQuality = (ViewGroup) LayoutInflater.from(getActivity()).
                        inflate(R.layout.vimeo_alert_dialogue_layout, null);
                dialog.setContentView(selectFileQuality);
                RecyclerView recyclerView = dialog.findViewById(R.id.url_recyclerview);
                // Qualities are laid out three per row.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                VimeoQualityAdapter vimeoQualityAdapter = new VimeoQualityAdapter(vimeoDownloadFileData.getVimeoDownloadFileSubDataList());
                recyclerView.setAdapter(vimeoQualityAdapter);
                ImageView thumb = dialog.findViewById(R.id.list_item_completed_iv_thumbnail);
                ImageView networkimage = dialog.findViewById(R.id.networkimage);
                TextView txttitle = dialog.findViewById(R.id.txttitle);
                LinearLayout download = dialog.findViewById(R.id.download_);
                if ("Wifi".equals(netType)) {
                    networkimage.setImageResource(R.drawable.ic_network);
                } else {
                    networkimage.setImageResource(R.drawable.ic_mobile);
                }
                txttitle.setText(videoTitle);
                // The first quality entry supplies the preview URL, so the sub-data list is
                // expected to hold at least one entry.
                String videourl = vimeoDownloadFileData.getVimeoDownloadFileSubDataList().get(0).getUrl();
                if (videourl != null && !videourl.equals("")) {
                    try {
                        new ThumbnailTask(videourl, thumb).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ImageView cancel = dialog.findViewById(R.id.close_dialog);
                cancel.setOnClickListener(new DialogDismissListener(this, dialog));
                if (dialog.isShowing()) {
                    return;
                }
                else{
                    if (!MainActivity.instance.isFinishing()){
                        dialog.show();
                    }
                }

                download.setOnClickListener(new DownloadSelectedListener(this, dialog));
                dialog.show();
            } else {
                Toast.makeText(context, "Something went wrong please Try again.", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(vimeoDownloadFileData);
        }
    }


    /**
     * Shows one row per quality with its resolution. Each bind starts a QualitySizeTask for that
     * row's URL and attaches a ToggleSelectListener carrying the row position.
     */
    public class VimeoQualityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<VimeoLinkFileSubData> items;
        public final BrowserFragment browser = BrowserFragment.this;

        public VimeoQualityAdapter(ArrayList<VimeoLinkFileSubData> items) {
            // Building an adapter also resets the fragment's vimeoFiles, so each quality dialog
            // starts with an empty list there.
            vimeoFiles = new ArrayList<VimeoLinkFileSubData>();
            this.items = items;
        }

        public class QualityViewHolder extends RecyclerView.ViewHolder {

            public TextView resolutionText;
            public TextView sizeText;
            public LinearLayout selectLayout;
            public ImageView selectedImage;

            public QualityViewHolder(View view) {
                super(view);
                resolutionText = view.findViewById(R.id.txt_resolution);
                sizeText = view.findViewById(R.id.textsize);
                selectLayout = view.findViewById(R.id.lin_sel_un);
                selectedImage = view.findViewById(R.id.selected_image);

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_download_list, parent, false);

            return new VimeoQualityAdapter.QualityViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final VimeoQualityAdapter.QualityViewHolder holder = (VimeoQualityAdapter.QualityViewHolder) viewHolder;
            holder.resolutionText.setText(items.get(position).getResolution());
            // A size task starts on every bind, including rebinds after scrolling, and writes into
            // the holder it was given.
            new QualitySizeTask(this, holder).execute(new String[]{items.get(position).getUrl()});
            holder.selectLayout.setOnClickListener(new ToggleSelectListener(this,holder,position));
        }

        @Override
        public int getItemCount() {
            // The row count follows the list passed to the constructor; the adapter keeps that
            // same list object and does not copy it.
            return items.size();
        }
    }
}
