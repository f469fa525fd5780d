package app.browser.media;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allanex.newvideodownloader.Model.DownloadFileData;
import com.allanex.newvideodownloader.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Adapter that displays completely downloaded files in a RecyclerView
 */
public class CompletedDownloadsAdapter extends RecyclerView.Adapter {

    /**
     * ArrayList that stores the downloads metadata.
     */
    public ArrayList<DownloadFileData> downloads;

    /**
     * Storing a reference to parent activity.
     */
    public Activity activity;

    /**
     * Dialog for delete confirmation
     */
    public Dialog deleteDialog;

    /**
     * Constructor.
     *
     * @param downloads ArrayList that stores the downloads metadata.
     * @param activity  Reference to parent activity.
     */
    public CompletedDownloadsAdapter(ArrayList<DownloadFileData> downloads, Activity activity) {
        // The list is held by reference, not copied, so removals by the listeners change this
        // adapter's data.
        this.downloads = downloads;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates CompletedViewHolder.
        final CompletedViewHolder completedViewHolder = (CompletedViewHolder) holder;

        final DownloadFileData currentDownload = downloads.get(position);

        // setting download file name in title text view
        completedViewHolder.fileNameView.setText(currentDownload.getFilename());

        // retrieving thumbnail of video from its path and displaying it
        // in thumbnail image view
        Glide.with(activity).load(currentDownload.getUrlString()).into(completedViewHolder.thumbnailView);

        // setting video file size
        completedViewHolder.sizeView.setText(currentDownload.getFileSize());

        // setting click listener on 3 dots image view.
        completedViewHolder.menuButton.setOnClickListener(new CompletedItemMenuListener(this, currentDownload, position));

        // starting VideoPlayActivity for respective position of download item when the user clicks on file
        completedViewHolder.container.setOnClickListener(new CompletedItemPlayListener(this, position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches it
        // itself.
        return new CompletedViewHolder(LayoutInflater.from(activity).inflate(R.layout.download_list_item, parent, false));
    }

    /**
     * Looks up the row's views once per holder so binding does no view searches.
     */
    public class CompletedViewHolder extends RecyclerView.ViewHolder {

        public TextView fileNameView;
        public TextView sizeView;
        public ImageView thumbnailView;
        public ImageView menuButton;
        public LinearLayout container;

        public CompletedViewHolder(View view) {
            super(view);
            fileNameView = view.findViewById(R.id.list_item_completed_tv_download_file_name);
            sizeView = view.findViewById(R.id.list_item_completed_tv_total_size);
            thumbnailView = view.findViewById(R.id.list_item_completed_iv_thumbnail);
            TextView lengthView = view.findViewById(R.id.list_item_completed_tv_video_length);
            menuButton = view.findViewById(R.id.list_item_completed_item_menu);
            container = view.findViewById(R.id.complete_downloads_list_item_ll_comtainer);
        }
    }
}
