/*
 * Runs VideoUrlFetchTask against a MockWebServer that the system property "videourl.base.url"
 * points to, with a listener created from the browser's current tab. The task body runs on the
 * test thread through an inline executor. Idling the main looper then delivers the results posted
 * there. After that the tests read the fragment's videoList and the static videoDetected flag.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allanex.newvideodownloader.Activity.MainActivity;
import com.allanex.newvideodownloader.Model.URLVideo;
import com.allanex.newvideodownloader.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.BrowserFragment;

/** A Dailymotion video's metadata reaches the browser through the tab's own listener. */
@RunWith(RobolectricTestRunner.class)
public class VideoUrlFetchTaskTest {
    /**
     * As a JUnit rule, the server starts before each test and shuts down after it, so each test
     * gets a fresh port and request count.
     */
    @Rule public final MockWebServer server = new MockWebServer();
    private BrowserFragment browser;

    @Before
    public void setUp() {
        // Static fields are reset so that values left by an earlier test do not carry over.
        MainActivity.tabs = new ArrayList<>();
        MainActivity.selectedIndex = 0;
        BrowserFragment.videoDetected = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        browser = (BrowserFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Set after the activity is built and before any fetch, so every request the task makes
        // goes to the mock server.
        System.setProperty("videourl.base.url", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void clearSetting() {
        System.clearProperty("videourl.base.url");
    }

    private void fetch(String url, String json) {
        server.enqueue(new MockResponse().setBody(json));
        // executeOnExecutor with Runnable::run makes the background step run at once on this
        // thread. The listener is an inner class of the current tab, so its results land in that
        // tab's browser.
        new VideoUrlFetchTask(url, true, browser.currentTab.new DailymotionLinks()).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offersTheQualitiesInThePageJsonToTheBrowser() throws Exception {
        fetch("https://www.dailymotion.com/video/x8abc", "{\"title\":\"Clip\",\"stream_h264_sd_url\":\"http://v/sd\","
                + "\"stream_h264_hd_url\":\"http://v/hd\",\"stream_h264_hq_url\":\"null\"}");
        // The page path is appended after "/json/", hence the double slash before "video".
        assertTrue(server.takeRequest().getPath().startsWith("/json//video/x8abc?fields=title,"));
        Set<String> offered = new HashSet<>();
        for (URLVideo video : browser.videoList) offered.add(video.getUrl());
        // The hq entry holds the string "null" and is not offered, which leaves two URLs.
        assertEquals(Set.of("http://v/sd", "http://v/hd"), offered);
        assertTrue(BrowserFragment.videoDetected);
    }

    @Test
    public void offersNothingForAnEmptyResultAndMakesNoRequestForAnAddressWithoutVideo() {
        fetch("https://www.dailymotion.com/video/x8abc", "{\"title\":\"Clip\"}");
        // A video address is fetched even though the answer has no quality URLs.
        assertEquals(1, server.getRequestCount());
        fetch("https://www.dailymotion.com/channel/news", "{\"title\":\"Clip\"}");
        // An address without a video path sends no request, so the count stays at 1.
        assertEquals(1, server.getRequestCount());
        assertTrue(browser.videoList.isEmpty());
        assertFalse(BrowserFragment.videoDetected);
    }
}
