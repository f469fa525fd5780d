/*
 * Lists downloaded files in a RecyclerView as thumbnails, loading each from its stored path with
 * Glide. Binding shows a play icon for paths ending in ".mp4" and gives every row two fresh
 * listeners: a tap opens the item, and the menu button offers share and delete. Those listeners
 * reach back into the public fields here, so the list, the context, the shared delete dialog and
 * the media directory form the adapter's shared state.
 */
package app.browser.media;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.allanex.newvideodownloader.Model.DownloadFileData;
import com.allanex.newvideodownloader.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.media.DownloadConfig;
import util.ViewUtils;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Set by the delete menu action each time it builds a confirmation dialog.
     */
    public Dialog dialog;
    public ArrayList<DownloadFileData> items;
    public LayoutInflater inflater;
    public String mediaDir;

    public ImageAdapter(Context c, ArrayList<DownloadFileData> d, String mediaDirectory) {
        this.context = c;
        this.items = d;
        this.mediaDir = mediaDirectory;
    }

    
    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows nothing rather than failing.
        return null == items ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        DownloadFileData data = items.get(position);

        // The check is case-sensitive here, so a ".MP4" name shows no play icon.
        if (data.getUrlString().endsWith(".mp4")) {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playIcon.setVisibility(View.GONE);
        }

        Glide.with(context).load(data.getUrlString()).into(viewHolder.thumbnail);
        // Listeners keep the position from this bind; a later rebind replaces them.
        viewHolder.itemLayout.setOnClickListener(new MediaOpenClickListener(this, data, position));
        viewHolder.moreMenu.setOnClickListener(new MoreMenuClickListener(this, data, position));
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView playIcon;
        public RelativeLayout itemLayout;
        public ImageView moreMenu;

        public ImageViewHolder(View itemView) {
            super(itemView);
            playIcon = itemView.findViewById(R.id.iv_play);
            itemLayout = itemView.findViewById(R.id.rl_main);
            thumbnail = itemView.findViewById(R.id.pcw);
            moreMenu = itemView.findViewById(R.id.more_menu);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = ViewUtils.inflateLayout(parent, R.layout.items_download_image, parent, false);

        DownloadConfig.getDownloadDirectory(context);
        return new ImageViewHolder(view);
    }
}
