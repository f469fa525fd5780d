/*
 * Binds a list of DownloadFileData items to grid rows and copies items into the images folder.
 * onCreateViewHolder refreshes folderPath from DownloadConfig. onBindViewHolder then uses
 * folderPath to decide whether a row's download button shows, and attaches the save and open
 * listeners. A save runs through CopyFileTask: onPreExecute shows progressDialog, doInBackground
 * calls copyFile and deletes the source on success, and onPostExecute dismisses the dialog,
 * reports the outcome and rebinds every row.
 */
package app.browser.media;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.allanex.newvideodownloader.Activity.WhatsappActivity;
import com.allanex.newvideodownloader.Model.DownloadFileData;
import com.allanex.newvideodownloader.R;
import com.bumptech.glide.Glide;

import util.ViewUtils;

import app.media.DownloadConfig;
import app.media.MediaStoreSaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

/**
 * Grid of status images. Each row's download button is hidden once a file with the same name
 * exists in the images directory.
 */
public class WhatsappImageAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<DownloadFileData> files;
    /**
     * Created lazily on the first holder creation. Rows themselves are inflated through
     * ViewUtils.inflate, not through this field.
     */
    public LayoutInflater inflater;

    /**
     * The images directory with a trailing separator, because bind appends bare file names to it.
     * It is null until the first onCreateViewHolder.
     */
    public String folderPath;

    /**
     * Replaced in each CopyFileTask.onPreExecute and dismissed in that task's onPostExecute.
     */
    public ProgressDialog progressDialog;



    public MediaStoreSaver fileSaver;

    /**
     * The context is used for Glide loads, the progress dialog, the scan broadcast and the failure
     * toast. playlistTitle is not kept.
     */
    public WhatsappImageAdapter(Context context, ArrayList<DownloadFileData> files, String playlistTitle) {
        this.context = context;
        // Held by reference. OpenImageClickListener hands this same list to the image viewer.
        this.files = files;
        fileSaver = new MediaStoreSaver();

    }


    @Override
    public WhatsappViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }
        View view = ViewUtils.inflate(viewGroup, R.layout.items_whatsapp_view, viewGroup, false);

        // Refreshed on every holder creation, so it is set before any bind builds paths from it.
        folderPath = DownloadConfig.getImagesDirectoryPath(context);

        return new WhatsappViewHolder(view);
    }


    /**
     * Copies file_old to file_new, creating missing parent directories, then asks the media
     * scanner to index the result. Returns true only if every step completes. Any exception,
     * including a missing source, returns false.
     */
    public static boolean copyFile(File file_old,File file_new,Context context) {
        // Declared outside the try so the finally block can close whichever streams were opened,
        // even after an exception part-way through.
        InputStream fileInputStream = null;
        OutputStream fileOutputStream = null;
        try {
            // A target with no parent directory makes this throw, which ends in a false result.
            File parentDir = new File(file_new.getParent());
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            // An existing target is truncated by the stream below and rewritten from the start.
            if (!file_new.exists()) {
                file_new.createNewFile();

            }
            fileInputStream = new FileInputStream(file_old);
            fileOutputStream = new FileOutputStream(file_new);
            // Copies in 1 KB chunks until read returns -1, writing only the bytes read. A
            // 2,500-byte file goes as 1024 + 1024 + 452.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileInputStream.close();

            // The scan broadcast goes out before the flush and close. FileOutputStream keeps no
            // buffer of its own, so every byte is already written by then.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file_new));
            context.sendBroadcast(intent);


            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.getMessage();
            return false;
        } catch (Exception e) {
            e.getMessage();
            return false;
        } finally {
            // closeQuietly ignores null streams and swallows close errors. Closing the already
            // closed streams again here has no effect.
            IOUtils.closeQuietly(fileInputStream);
            IOUtils.closeQuietly(fileOutputStream);
        }
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever returns WhatsappViewHolder.
        WhatsappViewHolder whatsappViewHolder = (WhatsappViewHolder) holder;
        DownloadFileData instagramPostData = files.get(i);


        // Rows show still images, so the play overlay is hidden on every bind.
        whatsappViewHolder.playIcon.setVisibility(View.GONE);

        // The same name-only existence check used by SaveFileClickListener, also joined without a
        // separator.
        File   source = new File(folderPath+instagramPostData.getFilename());


        // Example: an item named a.jpg hides its button once <images dir>/a.jpg exists. The check
        // runs on the main thread at each bind.
        if (source.exists()) {
            whatsappViewHolder.downloadButton.setVisibility(View.GONE);
        } else {
            whatsappViewHolder.downloadButton.setVisibility(View.VISIBLE);
        }
        // Glide loads the item's URL string asynchronously into the thumbnail, tied to the
        // adapter's context.
        Glide.with(context).load(instagramPostData.getUrlString()).into(whatsappViewHolder.thumbnail);

        // Listeners capture this row's data, holder and position at bind time.
        whatsappViewHolder.downloadButton.setOnClickListener(new SaveFileClickListener(this, instagramPostData, whatsappViewHolder));
        whatsappViewHolder.mainLayout.setOnClickListener(new OpenImageClickListener(this, i));

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        if (files == null) {
            return 0;
        }
        return files.size();
    }

    /**
     * Holds the four views of one inflated items_whatsapp_view row, looked up once when the holder
     * is built.
     */
    public class WhatsappViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mainLayout;
        public ImageView thumbnail;
        public ImageView playIcon;
        public ImageView downloadButton;

        public WhatsappViewHolder(View itemView) {
            super(itemView);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            thumbnail = (ImageView) itemView.findViewById(R.id.pcw);
            downloadButton = (ImageView) itemView.findViewById(R.id.tv_download);
        }
    }


    /**
     * Moves a file off the main thread. It copies first and deletes the source only after a
     * successful copy. A missing source copies nothing and is reported as not saved. A blocking
     * progress dialog stays up meanwhile.
     */
    public class CopyFileTask extends AsyncTask {
        /**
         * Set by the constructor and read in doInBackground. The task takes no inputs through
         * execute's arguments.
         */
        public File source, target;
        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns. It stays false when the source was missing.
         */
        public boolean saved;

        public CopyFileTask(File source, File target) {
            this.source = source;
            this.target = target;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            File inputFile = source;
            File outputFile = target;


            if (inputFile.exists()) {

                // Besides copying, copyFile sends the media scan broadcast for the target.
                boolean bool = copyFile(inputFile, outputFile, context);
                saved = bool;

                // The delete happens only after a successful copy, so a failed copy leaves the
                // original in place.
                if (bool) {
                    if (inputFile.exists()) {
                        inputFile.delete();
                    }
                }
            }


            // This null is the value onPostExecute receives.
            return null;

        }

        @Override
        public void onPostExecute(Object o) {
            // doInBackground always returns null, so this cast never fails.
            super.onPostExecute((Bitmap) o);
            // Dismisses the dialog opened in onPreExecute. All rows are then rebound so each
            // download button re-checks its file.
            progressDialog.dismiss();
            if (saved) {
                // onPostExecute already runs on the main thread, so runOnUiThread runs the toast
                // at once rather than queuing it.
                WhatsappActivity.instance.runOnUiThread(new ImageSavedToastRunnable(this));
            } else {
                Toast.makeText(context, "Can not save file", Toast.LENGTH_SHORT).show();
            }
            notifyDataSetChanged();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs before doInBackground. Being non-cancelable, the dialog stays until
            // onPostExecute dismisses it.
            progressDialog= new ProgressDialog(context);
            progressDialog.setMessage("Please wait..");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

}
