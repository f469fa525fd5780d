/*
 * Lists downloaded .mp4 files from the app's download directory in a RecyclerView, newest first,
 * and shows a "no result" text when there are none. loadFiles rebuilds downloadItems and a new
 * CompletedDownloadsAdapter each time it runs. onCreateView binds the views, runs loadFiles once
 * and installs a Handler in DownloadActivity.finishedHandler, so other code can trigger a reload
 * with a message. Becoming visible re-attaches the fragment, which rebuilds the view and rescans
 * the folder.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.allanex.newvideodownloader.Activity.DownloadActivity;
import com.allanex.newvideodownloader.Model.DownloadFileData;
import com.allanex.newvideodownloader.R;

import app.browser.media.CompletedDownloadsAdapter;
import app.media.DownloadConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class DownloadVideoFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public File[] files;
    public CompletedDownloadsAdapter downloadAdapter;
    public ArrayList<DownloadFileData> downloadItems;
    public RecyclerView fileListView;
    public TextView noResultText;
    public View rootView;

    /**
     * Needs fileListView and noResultText to be bound, so it can only run after onCreateView has
     * set them.
     */
    public final void loadFiles() {
        this.downloadItems = new ArrayList<>();
        // listFiles returns null when the path is not a directory or can't be read; in that case
        // the list stays empty and the no-result text is shown.
        File[] listFiles = new File(DownloadConfig.getDownloadDirectory(DownloadActivity.instance)).listFiles();
        this.files = listFiles;
        if (listFiles != null) {
            // Sorting by last-modified time in descending order puts the newest download at
            // position 0.
            Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : this.files) {
                // The suffix test is case-sensitive, so a file named "clip.MP4" is skipped.
                if (file.getName().endsWith(".mp4")) {
                    // The length is cast to int, so a size above 2147483647 bytes wraps around;
                    // the timestamp is passed as milliseconds inside a string.
                    this.downloadItems.add(new DownloadFileData(file.getName(), (int) file.length(), file.getPath(), "0", String.valueOf(file.lastModified())));
                }
            }
        }
        if (this.downloadItems.size() != 0) {
            this.noResultText.setVisibility(View.GONE);
        } else {
            this.noResultText.setVisibility(View.VISIBLE);
        }
        CompletedDownloadsAdapter completedDownloadsAdapter = new CompletedDownloadsAdapter(this.downloadItems, getActivity());
        this.downloadAdapter = completedDownloadsAdapter;
        this.fileListView.setAdapter(completedDownloadsAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_download_video, container, false);
        this.fileListView = this.rootView.findViewById(R.id.rv_fileList);
        this.noResultText = this.rootView.findViewById(R.id.tv_NoResult);
        // Replaces any handler set before. A message whose what equals 2 has what reset to 0 and
        // triggers a reload; returning false lets the Handler's own handleMessage run as well.
        DownloadActivity.finishedHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 2) {
                    message.what = 0;
                    loadFiles();
                }
                return false;
            }
        });
        loadFiles();
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            FragmentManager supportFragmentManager = getFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // Detaching and attaching in one transaction destroys and recreates the view, so
            // onCreateView runs again and the list picks up new files.
            transaction.detach(this);
            transaction.attach(this);
            transaction.commit();
        }
    }
}
