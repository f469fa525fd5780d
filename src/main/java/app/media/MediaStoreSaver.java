/*
 * Writes a bitmap, or the bytes behind a content Uri, into getDcimPath(), creating that folder
 * when needed. It then queues a media scan for the new file. Both save methods share prepareFolder
 * and scan, and return true only after the file has been written. When an I/O error occurs they
 * delete the partial file.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a status image (a decoded bitmap) or a status video (read from its content Uri) as a file
 * in the shared DCIM folder, at getDcimPath()/name, and hands it to the media scanner so that
 * MediaStore lists it. The callers then move that file on into the app's own folder.
 */
public class MediaStoreSaver {
    /**
     * The folder name under DCIM. Changing it moves where new saves land, but files already saved
     * stay where they are.
     */
    public static final String DCIM_FOLDER = "Statuses";

    public MediaStoreSaver() {
    }

    /** The absolute path of the DCIM sub-folder that the saves write into. */
    public static String getDcimPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + DCIM_FOLDER;
    }

    /** Encodes the bitmap (PNG for a .png name, JPEG otherwise); false if there is nothing to save or the write fails. */
    public boolean saveImageToGallery(Context context, Bitmap bitmap, String name) {
        if (bitmap == null || name == null) {
            return false;
        }
        // An existing file with the same name in the folder is overwritten.
        File file = new File(prepareFolder(), name);
        // The check ignores case: photo.PNG is encoded as PNG, while photo.jpg, photo.webp or a
        // name with no extension is encoded as JPEG.
        boolean png = name.toLowerCase().endsWith(".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 gives the least JPEG compression. PNG is lossless and ignores the
            // quality value.
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            file.delete();
            return false;
        }
        scan(context, file, png ? "image/png" : "image/jpeg");
        return true;
    }

    /** Copies the video behind source into the DCIM folder; false if it cannot be read or written. */
    public boolean saveVideoToGallery(Context context, Uri source, String name) {
        if (source == null || name == null) {
            return false;
        }
        File file = new File(prepareFolder(), name);
        // try-with-resources closes both streams before scan runs, so the scanner sees the
        // complete file.
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null. Turning that into an IOException sends it through
            // the same delete-and-false path.
            if (in == null) {
                throw new IOException("no stream for " + source);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
            return false;
        }
        scan(context, file, "video/mp4");
        return true;
    }

    private static File prepareFolder() {
        File folder = new File(getDcimPath());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    private static void scan(Context context, File file, String mimeType) {
        // scanFile works asynchronously and has no callback here, so the save methods return
        // before indexing finishes.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
    }
}
