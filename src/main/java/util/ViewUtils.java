/*
 * Static helpers. setWindowBackground puts a ColorDrawable behind a dialog window, inflate builds
 * a view from a layout id using the parent's context, newStringBuilder and joinPath build strings,
 * and logEvent sends a Firebase Analytics event. Every other method forwards its arguments
 * unchanged to one of these, so it gives the same result.
 */
package util;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Small static helpers shared by the screens: dialog window backgrounds, row inflation, string
 * building and analytics events.
 */
public final class ViewUtils {

    /**
     * No instances are made; every member is static.
     */
    private ViewUtils() {
    }

    /**
     * Gives a dialog window a plain colour background; 0 makes it transparent, so only the
     * layout's own shape shows.
     */
    public static void setWindowBackground(int color, Window window) {
        // A new drawable is made on each call, so windows never share one.
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static void applyWindowStyle(int color, Window window) {
        setWindowBackground(color, window);
    }

    /**
     * Sets only the background, through setWindowBackground; no window flags change.
     */
    public static void setWindowFlags(int color, Window window) {
        setWindowBackground(color, window);
    }

    public static void setWindowColor(int color, Window window) {
        setWindowBackground(color, window);
    }

    public static void setBackgroundColor(int color, Window window) {
        setWindowBackground(color, window);
    }

    /**
     * Inflates layout with the parent's context; attach decides whether it is added to root.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // The parent supplies the context, and with it the theme. When root is non-null and attach
        // is false, the returned view gets root's layout params but is not added. When attach is
        // true, the inflater returns root itself.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static View inflateView(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return inflate(parent, layout, root, attach);
    }

    public static View inflateLayout(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return inflate(parent, layout, root, attach);
    }

    /**
     * A StringBuilder that starts with text, for callers that append to it.
     */
    public static StringBuilder newStringBuilder(String text) {
        // A fresh builder is made on each call, so callers never share appended text.
        return new StringBuilder(text);
    }

    public static StringBuilder buildPrefix(String text) {
        return newStringBuilder(text);
    }

    public static StringBuilder stringBuilder(String text) {
        return newStringBuilder(text);
    }

    public static StringBuilder createStringBuilder(String text) {
        return newStringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return newStringBuilder(text);
    }

    /**
     * Appends both parts to builder with no separator and returns the whole text.
     */
    public static String joinPath(StringBuilder builder, String first, String second) {
        // This changes builder. A builder holding "dir/" with "a" and ".mp4" yields "dir/a.mp4",
        // and a second call on the same builder appends after that.
        return builder.append(first).append(second).toString();
    }

    /**
     * Same as joinPath: name and suffix are appended exactly as given, with no separator between
     * them.
     */
    public static String buildFilePath(StringBuilder builder, String name, String suffix) {
        return joinPath(builder, name, suffix);
    }

    /**
     * Logs event with its name under the "name" parameter.
     */
    public static void logEvent(FirebaseAnalytics analytics, String event, String name) {
        Bundle bundle = new Bundle();
        // The bundle's only entry is "name"; event itself becomes the analytics event name.
        bundle.putString("name", name);
        analytics.logEvent(event, bundle);
    }
}
