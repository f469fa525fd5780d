/*
 * Holds process-wide static values: ad ids, string switches, download state flags and the
 * downloaded-file list. Instance methods read and write string preferences in the default
 * SharedPreferences, loading them lazily if prefs is null. Static helpers build the public
 * Downloads and Pictures sub-folders named after the app, delete a tree, and share a file through
 * the FileProvider. Constructing an instance also sets the static downloadFolder.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import com.allanex.newvideodownloader.Model.DownloadFileData;
import com.allanex.newvideodownloader.R;

import java.io.File;
import java.util.ArrayList;

/**
 * App-wide settings and folders: the ad ids and switches that the ad-key config sets, the stored
 * preferences, and where downloaded videos and images are kept.
 */
public class DownloadConfig {
    public static DownloadConfig instance;

    public static String admobNativeAdId = "";
    public static String admobRewardedAdId = "";
    public static String adManagerInterstitialId = "";
    public static String adManagerBannerId = "";
    public static String adManagerNativeBannerId = "";
    public static String contentRating = "";
    /**
     * Read by UpdateClickListener as the store link to open. The empty default makes it fall back
     * to the app's own store page.
     */
    public static String lastDownloadPath = "";
    public static String rateAppShown = "no";
    public static String firstLaunch = "no";
    public static String adsEnabled = "no";
    public static String rewardShown = "no";
    public static String privacyAccepted = "no";

    public static boolean isDownloadActive = false;
    public static boolean downloadCancelled = false;
    public static boolean downloadPaused = false;

    public static ArrayList<DownloadFileData> downloadedFiles = new ArrayList<>();
    /**
     * Assigned by each constructor call from getDownloadDirectory, and null until one
     * DownloadConfig is created.
     */
    public static File downloadFolder;

    public SharedPreferences prefs;

    public DownloadConfig(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        downloadFolder = new File(getDownloadDirectory(context));
    }

    /**
     * A missing key returns the empty string, never null.
     */
    public String getPref(Context context, String key) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs.getString(key, "");
    }

    public void putPref(Context context, String key, String value) {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // apply updates the in-memory preferences at once and writes to disk later, so a getPref
        // call right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    /** Public Downloads/<app_name>: where the download service writes videos. */
    public static String getDownloadDirectory(Context context) {
        // Example: with app_name "X" this gives <external storage>/Download/X, with no trailing
        // separator.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + context.getString(R.string.app_name);
    }

    public static String getDownloadPath(Context context) {
        return getDownloadDirectory(context);
    }

    /** Public Pictures/<app_name>: where saved images and wallpapers are kept. */
    public static String getImagesDirectory(Context context) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + File.separator + context.getString(R.string.app_name);
    }

    /**
     * The trailing separator lets callers append a bare file name. WhatsappImageAdapter builds its
     * paths this way.
     */
    public static String getImagesDirectoryPath(Context context) {
        return getImagesDirectory(context) + File.separator;
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * non-empty directory. listFiles returns null for a plain file, which ends the recursion.
     * Failed deletes are ignored.
     */
    public static void deleteRecursively(File file, Context context) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child, context);
            }
        }
        file.delete();
    }

    /** Shares a file through the FileProvider; an empty package name opens the chooser. */
    public static void shareFile(String path, String packageName, String appLabel, Context context) {
        // getUriForFile throws IllegalArgumentException for a path outside the roots configured
        // for that provider authority.
        Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(path.endsWith(".mp4") ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI without storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // An empty package name opens the chooser. NEW_TASK is needed because the context may not
        // be an activity.
        if (packageName.isEmpty()) {
            context.startActivity(Intent.createChooser(intent, "Share via").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        intent.setPackage(packageName);
        // Only the targeted start is caught. A missing app shows a toast such as "X is not
        // installed", built from appLabel.
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            android.widget.Toast.makeText(context, appLabel + " is not installed", android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
