package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import videolinks.VideoLinksReceiver;

@RunWith(RobolectricTestRunner.class)
public class VideoUrlFetchTaskTest {
    interface Receiver extends VideoUrlFetchTask.ResultListener, VideoLinksReceiver {}

    @Rule public final MockWebServer server = new MockWebServer();
    private final List<Map<String, String>> delivered = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    private void fetch(String json, boolean skipEmpty) {
        server.enqueue(new MockResponse().setBody(json));
        System.setProperty("videourl.base.url", "http://127.0.0.1:" + server.getPort());
        Receiver receiver = (links, title) -> {
            delivered.add(new HashMap<>(links));
            titles.add(title);
        };
        new VideoUrlFetchTask("https://www.dailymotion.com/video/x8abc", skipEmpty, receiver).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearSetting() {
        System.clearProperty("videourl.base.url");
    }

    @Test
    public void handsTheQualitiesInThePageJsonToTheListener() throws Exception {
        fetch("{\"title\":\"Clip\",\"stream_h264_sd_url\":\"http://v/sd\",\"stream_h264_hd_url\":\"http://v/hd\","
                + "\"stream_h264_hq_url\":\"null\"}", false);
        assertTrue(server.takeRequest().getPath().startsWith("/json/video/x8abc?fields=title,"));
        Map<String, String> expected = new HashMap<>();
        expected.put("Download", "http://v/sd");
        expected.put("720p", "http://v/hd");
        assertEquals(List.of(expected), delivered);
        assertEquals(List.of("Clip"), titles);
    }

    @Test
    public void skipsAnEmptyResultOnlyWhenAsked() {
        fetch("{\"title\":\"Clip\"}", true);
        assertTrue(delivered.isEmpty());
        fetch("{\"title\":\"Clip\"}", false);
        assertEquals(List.of(Map.of()), delivered);
    }
}
