/*
 * Lists status videos in a RecyclerView, loading the file list off the main thread with an
 * AsyncTask started from onCreateView. onPreExecute empties fileList, and doInBackground fills it
 * from a MediaSource above Android Q or from the .Statuses folder otherwise. onPostExecute then
 * calls the static updateAdapter, which toggles the no-result text and sets a new WhatsappAdapter.
 * The static mediaStore is shared with the image fragment, which overwrites it when it builds its
 * own list.
 */
package app.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.media.WhatsappAdapter;
import com.allanex.newvideodownloader.Activity.WhatsappActivity;
import com.allanex.newvideodownloader.Model.DownloadFileData;
import com.allanex.newvideodownloader.R;
import storage.MediaSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class WhatsappVideoFragment extends Fragment {
    // When set, the list is redrawn on the next resume
    public static boolean needsRefresh = false;
    public List<MediaSource> mediaItems;
    /**
     * Because it is static, it outlives any one fragment and holds whichever MediaSource either
     * fragment created last.
     */
    public static MediaSource mediaStore;
    public File[] files;
    public ArrayList<DownloadFileData> fileList;
    public WhatsappAdapter adapter;
    public TextView emptyText;
    public View rootView;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_whatsapp, container, false);
        recyclerView = rootView.findViewById(R.id.rv_fileList);
        emptyText = rootView.findViewById(R.id.tv_NoResult);
        fileList = new ArrayList<>();
        // The view is returned before loading finishes; the list appears once the task reaches
        // updateAdapter.
        new LoadFilesTask().execute();
        return rootView;
    }

    /**
     * Static and given the fragment as an argument so that UpdateUiRunnable can call it. Each call
     * creates a new adapter instead of notifying the old one, and an empty list shows emptyText.
     * It touches views, so it must run on the UI thread.
     */
    public static void updateAdapter(WhatsappVideoFragment fragment) {
        if (fragment.fileList.size() != 0) {
            fragment.emptyText.setVisibility(View.GONE);
        } else {
            // display No Result Text
            fragment.emptyText.setVisibility(View.VISIBLE);
        }
        fragment.adapter = new WhatsappAdapter(fragment.getActivity(), fragment.fileList, "WhatsappVideo");
        fragment.recyclerView.setAdapter(fragment.adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An inner class, so it reads and writes the enclosing fragment's fields directly.
     */
    public class LoadFilesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so each load starts from an empty
            // list.
            fileList.clear();
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // The same split the image fragment uses.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                mediaStore = MediaSource.create(WhatsappActivity.instance, WhatsappActivity.selectedUri);
                mediaItems = mediaStore.getItems();
                for (int i = 0; i < mediaItems.size(); i++) {
                    try {
                        // This filter is the reverse of the image fragment's: paths containing
                        // ".mp4" are kept.
                        if (mediaItems.get(i).path.contains(".mp4") && !mediaItems.get(i).path.contains(".nomedia")) {
                            String filePath = mediaItems.get(i).getFile().getPath();
                            File f = new File(filePath);
                            String fileName = f.getName();
                            fileList.add(new DownloadFileData(fileName, 0, mediaItems.get(i).getFile().toString(), mediaItems.get(i).getFile()));
                        }
                    } catch (Exception unused) {
                    }
                }
            } else {
                // This branch puts a new list in fileList instead of filling the one cleared in
                // onPreExecute.
                fileList = new ArrayList<>();
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses");
                File[] listFiles = file.listFiles();
                files = listFiles;
                if (listFiles != null) {
                    // listFiles and files point to the same array, so sorting one also orders the
                    // loop below, newest first.
                    Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                    for (File file2 : files) {
                        if (file2.getName().endsWith(".mp4")) {
                            fileList.add(new DownloadFileData(file2.getName(), (int) file2.length(), file2.getAbsolutePath()));
                        }
                    }
                }
                // In this branch updateAdapter is posted to the UI thread here and also called
                // from onPostExecute, so on older versions the adapter is set twice.
                WhatsappActivity.instance.runOnUiThread(new UpdateUiRunnable(WhatsappVideoFragment.this));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // Runs on the UI thread after doInBackground returns, in both branches.
            WhatsappVideoFragment.updateAdapter(WhatsappVideoFragment.this);
        }
    }
}
