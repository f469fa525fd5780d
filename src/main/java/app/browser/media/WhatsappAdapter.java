/*
 * Lists WhatsApp media files as thumbnails and lets the user save each one into the app's download
 * folder. Binding compares each item's file name with savePath to show or hide the download
 * button, and attaches a SaveClickListener and a WhatsappOpenClickListener. CopyFileTask moves a
 * file off the UI thread behind a progress dialog, then toasts the outcome and rebinds every row,
 * so the buttons track the new file. The static copyFile does the byte copy for both the task and
 * SaveClickListener's direct copy.
 */
package app.browser.media;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

import app.media.DownloadConfig;
import app.media.MediaStoreSaver;
import util.ViewUtils;

public class WhatsappAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    public LayoutInflater inflater;
    public Context context;
    public ArrayList<DownloadFileData> items;
    public MediaStoreSaver fileHelper;
    /**
     * One dialog field serves whichever CopyFileTask ran onPreExecute last.
     */
    public ProgressDialog progressDialog;

    public WhatsappAdapter(Context context, ArrayList<DownloadFileData> items, String mediaDirectory) {
        this.context = context;
        this.items = items;
        fileHelper = new MediaStoreSaver();

    }

    
    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WhatsappViewHolder viewHolder = (WhatsappViewHolder) holder;

        final DownloadFileData data = items.get(position);
        // The play icon is shown on every row, video or not.
        viewHolder.playIcon.setVisibility(View.VISIBLE);

        // savePath is set in onCreateViewHolder, which RecyclerView calls before a new holder is
        // first bound, so it is not null here.
        File targetFile = new File(savePath + data.getFilename());

        boolean exists = targetFile.exists();
        if (exists) {
            viewHolder.downloadButton.setVisibility(View.GONE);
        } else {
            viewHolder.downloadButton.setVisibility(View.VISIBLE);
        }

        Glide.with(context).load(data.getUrlString()).into(viewHolder.thumbnail);
        viewHolder.downloadButton.setOnClickListener(new SaveClickListener(this, data, viewHolder));
        viewHolder.itemLayout.setOnClickListener(new WhatsappOpenClickListener(this, data, position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());

        }

        final View view = ViewUtils.inflateLayout(parent, R.layout.items_whatsapp_view, parent, false);
        // Recomputed for each new holder; SaveClickListener also refreshes it before saving.
        savePath= DownloadConfig.getDownloadDirectory(context)+"/";

        return new WhatsappViewHolder(view);
    }
    
    public String savePath;
    public class WhatsappViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, playIcon, downloadButton;
        public RelativeLayout itemLayout;

        public WhatsappViewHolder(final View itemView) {
            super(itemView);
            playIcon = itemView.findViewById(R.id.iv_play);
            itemLayout = itemView.findViewById(R.id.rl_main);
            thumbnail = itemView.findViewById(R.id.pcw);
            downloadButton = itemView.findViewById(R.id.tv_download);
        }
    }

    public class CopyFileTask extends AsyncTask<String, Void, Void> {
        public File source, destination;
        public boolean saved;


        public CopyFileTask(File sourceFile, File desFile) {
            this.source = sourceFile;
            this.destination = desFile;

        }

        @Override
        protected Void doInBackground(String... strings) {
            // If the source is gone nothing is copied, and onPostExecute reports the failure.
            if (source.exists()) {
                File from = source;
                saved = copyFile(from, destination, context);
                if (saved) {
                    // After a successful copy the source is deleted, so the task moves the file
                    // rather than copying it.
                    if(from.exists()){
                        from.delete();
                    }
                }
            }
            return null;
        }




        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the dialog is shown before the background
            // copy begins.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait..");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (saved) {
                WhatsappActivity.instance.runOnUiThread(new SavedToastRunnable(this));
            } else {
                Toast.makeText(context, "Can not save file", Toast.LENGTH_SHORT).show();
            }

            // Rebinding every row re-runs the exists check, which hides the download button of the
            // saved file.
            notifyDataSetChanged();


        }
    }

    /**
     * Copies inputPath to outputPath, creating the parent folders and the file if needed, and
     * returns true only when the whole copy and close succeed. An existing output is overwritten,
     * since FileOutputStream truncates it. Any exception, such as a missing source, returns false,
     * and the finally block closes whatever is still open.
     */
    public static boolean copyFile(File inputPath, File outputPath, Context context) {

        InputStream in = null;
        OutputStream out = null;
        try {

            //create output directory if it doesn't exist
            outputPath.getParent();
            // A path with no parent gives null here, so the File constructor throws and the method
            // returns false.
            File dirFile = new File(outputPath.getParent());

            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            if (!outputPath.exists()) {
                outputPath.createNewFile();
            }

            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath);

            byte[] buffer = new byte[1024];
            int read;
            // Reads up to 1024 bytes at a time until read returns -1; a 2500-byte file goes as
            // 1024, 1024 and 452 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;

            // The scan broadcast asks the media scanner to index the new file so gallery apps can
            // list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(outputPath));
            context.sendBroadcast(intent);

            // write the output file
            out.flush();
            out.close();
            // Nulling the streams after closing leaves closeQuietly in the finally block nothing
            // left to close.
            out = null;
            return true;
        }  catch (FileNotFoundException fnfe1) {
            // copy failed, reported through the return value
        } catch (Exception e) {
            // copy failed, reported through the return value
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
        return false;
    }
}
