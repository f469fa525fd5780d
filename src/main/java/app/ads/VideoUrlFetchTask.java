/*
 * Fetches a video's stream URLs on a background thread and hands them to a VideoLinksReceiver on
 * the main thread. onPreExecute cancels the task unless the url contains "video". doInBackground
 * builds a JSON request from the url, downloads it and maps each available stream field to a
 * quality label. onPostExecute passes the map and the title to the listener.
 */
package app.ads;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Objects;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import videolinks.VideoLinksReceiver;

public class VideoUrlFetchTask extends AsyncTask<Void, Void, Void> {
    public HashMap<String, String> qualityUrls;
    public ResultListener listener;
    public String url = "";
    public String title = "";
    /**
     * When true, the listener is called only if at least one stream URL was found.
     */
    public boolean skipEmptyResults;

    public VideoUrlFetchTask(String url, boolean skipEmptyResults, final ResultListener listener) {
        this.url = url;
        this.skipEmptyResults = skipEmptyResults;
        this.listener = listener;
        this.qualityUrls = new HashMap<>();
    }

    public Void doInBackground(Void... voidArr) {
        String imageMainUrl = getVideoUrl();
        // An empty body, which getVideoUrl returns on any request failure, leaves qualityUrls
        // empty and title blank.
        if (imageMainUrl != null && !imageMainUrl.isEmpty()) {
            try {
                JSONObject jSONObject = new JSONObject(imageMainUrl);
                String erererere = "dddd.....jSONObject :::  " + jSONObject;
                // Each stream field is added only when present and not the literal string null in
                // any case. The sd stream is labeled Download and the others by resolution.
                if (jSONObject.has("stream_h264_sd_url") && !jSONObject.getString("stream_h264_sd_url").equalsIgnoreCase("null")) {
                    qualityUrls.put("Download", jSONObject.getString("stream_h264_sd_url"));
                    String erererere2 = "dddd.....mVideosList :::  " + qualityUrls;
                }
                if (jSONObject.has("stream_h264_ld_url") && !jSONObject.getString("stream_h264_ld_url").equalsIgnoreCase("null")) {
                    qualityUrls.put("240p", jSONObject.getString("stream_h264_ld_url"));
                }
                if (jSONObject.has("stream_h264_url") && !jSONObject.getString("stream_h264_url").equalsIgnoreCase("null")) {
                    qualityUrls.put("380p", jSONObject.getString("stream_h264_url"));
                }
                if (jSONObject.has("stream_h264_hq_url") && !jSONObject.getString("stream_h264_hq_url").equalsIgnoreCase("null")) {
                    qualityUrls.put("480p", jSONObject.getString("stream_h264_hq_url"));
                }
                if (jSONObject.has("stream_h264_hd_url") && !jSONObject.getString("stream_h264_hd_url").equalsIgnoreCase("null")) {
                    qualityUrls.put("720p", jSONObject.getString("stream_h264_hd_url"));
                }
                if (jSONObject.has("stream_h264_hd1080_url") && !jSONObject.getString("stream_h264_hd1080_url").equalsIgnoreCase("null")) {
                    qualityUrls.put("1080p", jSONObject.getString("stream_h264_hd1080_url"));
                }
                // title is read last, and getString throws when it is missing, so stream entries
                // already added are kept while title stays empty.
                this.title = jSONObject.getString("title");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The listener must be a VideoLinksReceiver or the cast fails. With skipEmptyResults set and
     * no links, it is only null-checked and never called.
     */
    public void onPostExecute(Void voidR) {
        super.onPostExecute(voidR);
        if (!skipEmptyResults) {
            ((VideoLinksReceiver) listener).onVideoLinks(qualityUrls, this.title);
        } else if (qualityUrls != null && qualityUrls.size() > 0) {
            ((VideoLinksReceiver) listener).onVideoLinks(qualityUrls, this.title);
        } else {
            VideoLinksReceiver receiver = (VideoLinksReceiver) listener;
            Objects.requireNonNull(receiver);
        }
    }

    @Override
    public void onPreExecute() {
        // Cancelling here means onCancelled runs instead of doInBackground and onPostExecute, so
        // the listener hears nothing for such urls.
        if (!url.contains("video")) {
            cancel(true);
        } else {
            qualityUrls.clear();
            super.onPreExecute();
        }
    }




    /**
     * Returns the raw response body, or an empty string when the request throws.
     */
    private String getVideoUrl() {
        if (this.url.contains("playlist")) {
            String str = this.url;
            // Playlist urls are cut at the first '?' and so must contain one.
            this.url = str.substring(0, str.indexOf("?"));
        }
        StringBuilder sb = new StringBuilder(this.url);
        // Inserts /json/ after the first 27 characters, so the url must be at least that long.
        sb.insert(27, "/json/");
        // The system property videourl.base.url, when set, replaces those first 27 characters.
        sb.replace(0, 27, System.getProperty("videourl.base.url", sb.substring(0, 27)));
        sb.append("?fields=title,stream_h264_sd_url,stream_h264_ld_url,stream_h264_hq_url,stream_h264_url,stream_h264_hd_url,stream_h264_hd1080_url");
        String sb2 = sb.toString();
        String str2 = "";
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        try {
            HttpGet httpGet = new HttpGet(sb2);
            HttpEntity entity = defaultHttpClient.execute(httpGet).getEntity();
            str2 = EntityUtils.toString(entity, "UTF-8");
        } catch (Exception e) {
            String message = "videourl" + e;
        }
        // The connection manager is shut down after both success and failure, since exceptions are
        // caught above.
        defaultHttpClient.getConnectionManager().shutdown();
        return str2;
    }
    public interface ResultListener  {
    }
}
