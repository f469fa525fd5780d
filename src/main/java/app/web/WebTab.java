/*
 * Turns every WebView callback, and the Dailymotion link results, into an Event passed through
 * raise. raise moves the event to the UI thread and hands it to whichever fragment browserFragment
 * names when it runs. onPageFinished has two extra side effects before its event: it writes the
 * history row and may start a link fetch. Code that gives the tab to another fragment must call
 * setCurruntInstanceOfBrowserFragment, or events keep going to the old one and are dropped once it
 * is detached.
 */
package app.web;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allanex.newvideodownloader.Model.URLVideo;

import java.util.ArrayList;
import java.util.HashMap;

import app.ads.VideoUrlFetchTask;
import app.db.DatabaseHelper;
import app.ui.BrowserFragment;
import videolinks.VideoLinksReceiver;

/**
 * One browser tab. The tab outlives the fragment that created it (MainActivity.tabs keeps it), so
 * every page event goes to the BrowserFragment set last through setCurruntInstanceOfBrowserFragment,
 * always on the UI thread. Each finished page is added to HistoryTable, and a finished Dailymotion
 * page has its video's qualities fetched.
 */
public class WebTab extends WebView {
    /**
     * Serves both as the UI-thread dispatcher in raise and as the context for the history
     * database.
     */
    public Activity activity;
    /**
     * Replaced when another fragment takes over; it is read only when an event runs.
     */
    public BrowserFragment browserFragment;

    public WebTab(Activity activity, BrowserFragment browserFragment) {
        super(activity);
        this.activity = activity;
        this.browserFragment = browserFragment;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport with overview mode makes pages follow their viewport meta tag and open
        // zoomed out to the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // The clients are inner classes, so each one reaches raise and the current browserFragment
        // of this tab.
        setWebViewClient(new TabWebViewClient());
        setWebChromeClient(new TabChromeClient());
        setDownloadListener(new TabDownloadListener());
    }

    public void setCurruntInstanceOfBrowserFragment(BrowserFragment browserFragment) {
        this.browserFragment = browserFragment;
    }

    /**
     * Runs event on the UI thread for the fragment in charge, and only while it is added;
     * a tab whose fragment is gone drops the event.
     */
    public void raise(final Event event) {
        // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
        // otherwise. Events from WebView callbacks and from the link fetch therefore take the same
        // path.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is read when the Runnable runs, not when raise was called, so an event
                // queued before a fragment swap goes to the new fragment.
                BrowserFragment fragment = browserFragment;
                // The rootView check keeps events away from a fragment that is added but has no
                // view yet, or no longer has one.
                if (fragment != null && fragment.isAdded() && fragment.rootView != null) {
                    event.on(fragment);
                }
            }
        });
    }

    /**
     * Stores the page as a HistoryTable row (title, url, time in milliseconds). Blank pages are
     * not history.
     */
    public void addToHistory(String title, String url) {
        if (url == null || url.isEmpty() || url.equals("about:blank")) {
            return;
        }
        // A helper and a database are opened on each call and closed after the insert, so nothing
        // is held between pages.
        SQLiteDatabase db = new DatabaseHelper(activity).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("timeInMilliSeconds", System.currentTimeMillis());
        // insert reports failure by returning -1 rather than throwing.
        db.insert("HistoryTable", null, values);
        db.close();
    }

    public interface Event {
        void on(BrowserFragment fragment);
    }

    public class TabWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            raise(new Event() {
                @Override
                public void on(BrowserFragment fragment) {
                    fragment.pageLoadingStarted(url, favicon);
                }
            });
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            // History is written before the fragment is told, and it is written even when no
            // fragment would receive the event.
            addToHistory(view.getTitle(), url);
            if (url.contains("dailymotion.com")) {
                new VideoUrlFetchTask(url, true, new DailymotionLinks()).execute();
            }
            raise(new Event() {
                @Override
                public void on(BrowserFragment fragment) {
                    fragment.pageLoadingFinished(view, url);
                }
            });
        }

        @Override
        public void onLoadResource(final WebView view, final String url) {
            // onLoadResource fires for every subresource, so a single page raises many of these
            // events.
            super.onLoadResource(view, url);
            raise(new Event() {
                @Override
                public void on(BrowserFragment fragment) {
                    fragment.onLoadResourceCalled(view, url);
                }
            });
        }
    }

    public class TabChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            raise(new Event() {
                @Override
                public void on(BrowserFragment fragment) {
                    fragment.updateProgress(newProgress);
                }
            });
        }
    }

    /** Offers each quality of a Dailymotion video, as a URLVideo, to the fragment in charge. */
    public class DailymotionLinks implements VideoUrlFetchTask.ResultListener, VideoLinksReceiver {
        @Override
        public void onVideoLinks(HashMap<String, String> qualityUrls, String title) {
            // Only the map's values are kept, in HashMap iteration order; the keys and the title
            // do not reach the fragment.
            final ArrayList<URLVideo> videos = new ArrayList<>();
            for (String url : qualityUrls.values()) {
                videos.add(new URLVideo(url));
            }
            raise(new Event() {
                @Override
                public void on(BrowserFragment fragment) {
                    fragment.onDailymotionVideo(videos);
                }
            });
        }
    }

    public class TabDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(final String url, final String userAgent, String contentDisposition, String mimetype, final long contentLength) {
            raise(new Event() {
                @Override
                public void on(BrowserFragment fragment) {
                    fragment.downLoadListenerCalled(url, userAgent, contentLength);
                }
            });
        }
    }
}
