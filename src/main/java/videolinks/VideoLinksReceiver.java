/*
 * Callback contract: one call delivers every quality URL found, keyed by quality, with the title.
 */
package videolinks;

import java.util.HashMap;

/**
 * Receives the quality-to-URL map and the title that app.ads.VideoUrlFetchTask read from a
 * video's JSON metadata. The task's listener is cast to this type, so a listener implements both.
 */
public interface VideoLinksReceiver {
    void onVideoLinks(HashMap<String, String> qualityUrls, String title);
}
