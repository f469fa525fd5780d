/*
 * Saves a listed image into the app's images folder when its save button is clicked, unless a file
 * with that name is already there. Above SDK 29 it decodes the image from its content Uri and
 * writes it through MediaStoreSaver. It then starts the adapter's CopyFileTask to copy the file
 * from the DCIM path into the images directory. On older levels it copies the source file directly
 * with WhatsappImageAdapter.copyFile and asks the media scanner to index the copy. Each outcome is
 * reported with a toast.
 */
package app.browser.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.allanex.newvideodownloader.Model.DownloadFileData;

import util.ViewUtils;

import app.media.DownloadConfig;
import app.media.MediaStoreSaver;

import java.io.File;

public class SaveFileClickListener implements View.OnClickListener {
    public final WhatsappImageAdapter adapter;
    public final DownloadFileData data;
    public final WhatsappImageAdapter.WhatsappViewHolder holder;

    public SaveFileClickListener(WhatsappImageAdapter adapter, DownloadFileData data, WhatsappImageAdapter.WhatsappViewHolder holder){
        this.adapter = adapter;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        String fileName = data.getFilename();
        Bitmap bitmap = null;
        WhatsappImageAdapter adapter = this.adapter;
        // Refreshes the adapter's shared folderPath, which the older-SDK branch below also reads
        // when it builds its destination path.
        adapter.folderPath = DownloadConfig.getImagesDirectoryPath(adapter.context);
        String join = ViewUtils.joinPath(new StringBuilder(), this.adapter.folderPath, fileName);
        File file = new File(join);
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("onCreate: ........ff ::: ");
        logBuilder.append(file);
        String logMessage = logBuilder.toString();
        boolean exists = file.exists();
        // The check uses the listing's filename joined onto folderPath. If that file exists,
        // nothing is written and only a toast appears.
        if (!file.exists()) {
            if (!DownloadConfig.downloadFolder.exists()) {
                DownloadConfig.downloadFolder.mkdirs();
            }
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt > 29) {
                MediaStoreSaver fileSaver = adapter.fileSaver;
                Context context = adapter.context;
                Uri uriPath = data.getUri_path();
                ContentResolver contentResolver = adapter.context.getContentResolver();
                try {
                    // This branch runs only when sdkInt is above 29, so the sdkInt < 28 test
                    // always picks ImageDecoder here.
                    bitmap = sdkInt < 28 ? MediaStore.Images.Media.getBitmap(contentResolver, uriPath)
                            : ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, uriPath));
                } catch (Exception e) {
                    // A failed decode leaves bitmap null, which saveImageToGallery refuses.
                    e.printStackTrace();
                }
                boolean saveImageToGallery = fileSaver.saveImageToGallery(context, bitmap, data.getFilename());
                if (saveImageToGallery) {

                    // After a successful gallery save, the copy source is the file under the DCIM
                    // path named by the listing's filename. The destination is the same name in
                    // the images directory, handled by the adapter's CopyFileTask.
                    File copyFromOldPath = new File(MediaStoreSaver.getDcimPath(), data.getFilename());
                    File currentPath = new File(DownloadConfig.getImagesDirectory(this.adapter.context), data.getFilename());
                    adapter.new CopyFileTask(copyFromOldPath, currentPath).execute(new String[0]);
                } else {
                    Toast.makeText(context, "Can not save file", Toast.LENGTH_SHORT).show();
                }
            } else {
                String path = data.getUrlString();
                File file3 = new File(path);
                ImageView saved = holder.downloadButton;
                file3.getPath();
                file3.getName();
                // The destination takes the source file's own name, appended directly to
                // folderPath.
                String folder_path = adapter.folderPath + file3.getName();
                boolean copyFile = WhatsappImageAdapter.copyFile(file3, new File(folder_path), adapter.context);
                if (copyFile) {
                    // Scanning the copied path lets the media store index it, and
                    // ImageScanCompletedListener receives the adapter for the completion callback.
                    MediaScannerConnection.scanFile(adapter.context, new String[]{adapter.folderPath + file3.getName()}, null, new ImageScanCompletedListener(adapter));
                    String savedPath = adapter.folderPath + file3.getName();
                    file3 = new File(savedPath);
                    // The row's download button is hidden once the copy exists at the destination
                    // and stays visible otherwise.
                    if (file3.exists()) {
                        saved.setVisibility(View.GONE);
                    } else {
                        saved.setVisibility(View.VISIBLE);
                    }
                    // Only a successful copy produces feedback; when copyFile returns false, no
                    // toast is shown.
                    Context context = adapter.context;
                    Toast.makeText(context, "Saved Successfully.", Toast.LENGTH_SHORT).show();
                }
            }
        } else {

            Toast.makeText(adapter.context, "Already downloaded...", Toast.LENGTH_SHORT).show();
        }
    }
}
