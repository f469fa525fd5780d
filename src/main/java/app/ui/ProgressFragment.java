/*
 * Shows active downloads in a list. Building the view creates a DownloadProgressAdapter, publishes
 * it through the static sharedAdapter and registers a DownloadStatusReceiver that refreshes that
 * adapter or toggles the empty view whenever the service broadcasts. Half a second later a
 * ShowProgressRunnable shows the empty view if nothing is downloading.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.allanex.newvideodownloader.R;

import app.browser.media.DownloadProgressAdapter;

public class ProgressFragment extends Fragment {
    /**
     * Static, and each newly built view replaces it with its own adapter, so the receiver
     * refreshes the adapter of the latest view.
     */
    public static DownloadProgressAdapter sharedAdapter;

    public ListView listView;
    public BroadcastReceiver receiver;
    public RelativeLayout emptyView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.progress_fragment_activity, viewGroup, false);
        setHasOptionsMenu(true);
        emptyView = inflate.findViewById(R.id.pr_empty_view_container);
        listView = inflate.findViewById(R.id.progress_ly_listview);
        final DownloadProgressAdapter downloadProgressAdapter = new DownloadProgressAdapter(getActivity());
        sharedAdapter=downloadProgressAdapter;
        listView.setAdapter(downloadProgressAdapter);
        receiver = new DownloadStatusReceiver(this);
        // Registered on the activity and paired with the unregister in onDestroyView. Broadcasts
        // with this action feed DownloadStatusReceiver.
        getActivity().registerReceiver(receiver, new IntentFilter("downloadServcAdapter_"));
        Handler handler = new Handler();
        handler.postDelayed(new ShowProgressRunnable(this), 500);
        return inflate;
    }


    @Override
    public void onDestroyView() {
        // Unregisters before super so that each view's registration is undone and the activity
        // stops delivering broadcasts to a destroyed view.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

}
