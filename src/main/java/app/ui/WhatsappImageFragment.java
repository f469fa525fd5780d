/*
 * Lists status images in a RecyclerView. Above Android Q, it reads items from a MediaSource built
 * from the activity's selected URI and keeps paths that contain neither ".mp4" nor ".nomedia". On
 * older versions, it lists the .Statuses folder under external storage, newest first, and keeps
 * .jpg, .png and .jpeg files. The list is built synchronously in onCreateView; needsRefresh only
 * makes onResume redraw the existing adapter.
 */
package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.media.WhatsappImageAdapter;
import com.allanex.newvideodownloader.Activity.WhatsappActivity;
import com.allanex.newvideodownloader.Model.DownloadFileData;
import com.allanex.newvideodownloader.R;
import storage.MediaSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class WhatsappImageFragment extends Fragment {

    // When set, the list is redrawn on the next resume
    public static boolean needsRefresh = false;
    public View rootView;
    public RecyclerView recyclerView;
    public WhatsappImageAdapter adapter;
    public ArrayList<DownloadFileData> fileList;
    public File[] mediaFiles;
    public List<MediaSource> mediaItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_whatsapp, container, false);
        recyclerView = rootView.findViewById(R.id.rv_fileList);
        TextView noResult = rootView.findViewById(R.id.tv_NoResult);
        fileList = new ArrayList<>();
        String fileName;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // The MediaSource is stored in WhatsappVideoFragment's static mediaStore, the same
            // field the video fragment writes when it loads.
            WhatsappVideoFragment.mediaStore = MediaSource.create(WhatsappActivity.instance, WhatsappActivity.selectedUri);
            mediaItems = WhatsappVideoFragment.mediaStore.getItems();
            for (int i = 0; i < mediaItems.size(); i++) {
                try {
                    // The test is a substring match, so a path with ".mp4" anywhere in it is left
                    // out, not only paths that end with it.
                    if (!mediaItems.get(i).path.contains(".mp4") && !mediaItems.get(i).path.contains(".nomedia")) {
                        String filePath = mediaItems.get(i).getFile().getPath();
                        File f = new File(filePath);
                        fileName = f.getName();
                        // In this branch the size is passed as 0, and the file object is passed
                        // along with its string form.
                        fileList.add(new DownloadFileData(fileName, 0, mediaItems.get(i).getFile().toString(), mediaItems.get(i).getFile()));
                    }
                } catch (NullPointerException e) {
                    Toast.makeText(WhatsappActivity.instance, R.string.error_contact_dev, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // listFiles returns null when the folder is missing or cannot be read; in that case
            // the list stays empty.
            mediaFiles = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses").listFiles();
            if (mediaFiles != null) { //checking path exists or not

                // LASTMODIFIED_REVERSE orders by modification time, latest first.
                Arrays.sort(mediaFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE); //sorting files, newest first

                //Looping files
                for (File mediaFile : mediaFiles) {
                    // The extension check is case-sensitive, so a name ending in ".JPG" is not
                    // listed.
                    if ((mediaFile.getName().endsWith(".jpg") || mediaFile.getName().endsWith(".png") || mediaFile.getName().endsWith(".jpeg")) && !fileList.contains(mediaFile)) {
                        fileList.add(new DownloadFileData(mediaFile.getName(), (int) mediaFile.length(), mediaFile.getAbsolutePath()));
                    }
                }
            }
        }
        adapter = new WhatsappImageAdapter(getActivity(), fileList, "WhatsappImage");
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is static, so it can be set from outside any instance. It is reset before the
        // redraw, so each setting triggers one redraw.
        if (needsRefresh) {
            needsRefresh = false;
            adapter.notifyDataSetChanged();
        }
    }
}
