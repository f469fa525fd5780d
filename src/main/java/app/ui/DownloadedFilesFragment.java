/*
 * Lists downloaded images from the media store. loadFiles queries image rows whose path contains
 * the app's images directory, newest first, wraps each row as a DownloadFileData and sets a fresh
 * ImageAdapter on the list, showing the empty label when nothing matches. Building the view also
 * installs a static handler on DownloadActivity, so a message with what 1 reloads the list.
 * loadFiles uses the views found in onCreateView, so it must run after them.
 */
package app.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allanex.newvideodownloader.Activity.DownloadActivity;
import com.allanex.newvideodownloader.Model.DownloadFileData;
import com.allanex.newvideodownloader.R;

import java.io.File;
import java.util.ArrayList;

import app.browser.media.ImageAdapter;
import app.media.DownloadConfig;
import util.ViewUtils;

public class DownloadedFilesFragment extends Fragment {
    public static final int refreshMessage = 0;
    public View rootView;

    public RecyclerView recyclerView;
    public ImageAdapter adapter;
    public TextView emptyView;

    public ArrayList<DownloadFileData> files;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_whatsapp, viewGroup, false);
        recyclerView = rootView.findViewById(R.id.rv_fileList);
        emptyView = rootView.findViewById(R.id.tv_NoResult);
        loadFiles();
        // Replaces any handler set earlier; returning false lets the Handler's own handleMessage
        // run after this callback.
        DownloadActivity.progressHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1) {
                    message.what = 0;
                    DownloadedFilesFragment.this.loadFiles();
                }
                return false;
            }
        });
        return rootView;
    }

    public final void loadFiles() {
        files = new ArrayList<>();
        ContentResolver contentResolver = DownloadActivity.instance.getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {"_data", "_id", "bucket_display_name", "title", "date_modified",
                "_display_name"};
        // Builds a LIKE filter of the form _data like '%<images dir>%', so any path that contains
        // the directory matches, subfolders included.
        StringBuilder builder = ViewUtils.buildPrefix("_data like '%");
        builder.append(DownloadConfig.getImagesDirectory(DownloadActivity.instance));
        builder.append("%'");
        Cursor query =
                contentResolver.query(uri, projection, builder.toString(),
                null, "date_modified DESC");
        // moveToFirst is false on an empty result, which leaves files empty and shows the empty
        // label.
        if (query.moveToFirst()) {
            int column_Path = query.getColumnIndex("_data");
            int column_Title = query.getColumnIndex("title");
            int date_modified = query.getColumnIndex("date_modified");
            int column_id = query.getColumnIndex("_id");
            do {
                // Size comes from File.length, which is 0 for a file that no longer exists; the id
                // and date_modified are kept as strings.
                files.add(new DownloadFileData(query.getString(column_Title), (int) new File(query.getString(column_Path)).length(), new File(query.getString(column_Path)).getPath(),query.getString(column_id) , query.getString(date_modified)));
            } while (query.moveToNext());
        }
        query.close();
        if (files.size() != 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every load instead of the old one being updated.
        adapter = new ImageAdapter(getActivity(), files, "Download");
        recyclerView.setAdapter(adapter);
    }
}
