/*
 * Click listener for a completed download's menu button. It inflates the completed-item popup
 * anchored to the clicked view and shows it. The adapter, file data and position then go to
 * CompletedItemMenuItemListener, which handles the chosen entry.
 */
package app.browser.media;

import android.view.View;
import android.widget.PopupMenu;

import com.allanex.newvideodownloader.Model.DownloadFileData;
import com.allanex.newvideodownloader.R;

/**
 * Shows the popup menu of a completed download item
 */
public class CompletedItemMenuListener implements View.OnClickListener {
    public final CompletedDownloadsAdapter adapter;
    public final DownloadFileData fileData;
    public final int position;

    public CompletedItemMenuListener(CompletedDownloadsAdapter adapter, 
                            DownloadFileData fileData, int position) {
        this.adapter = adapter;
        this.fileData = fileData;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(adapter.activity, v);
        popupMenu.getMenuInflater().inflate(R.menu.completed_list_item_menu, popupMenu.getMenu());
        popupMenu.show();
        // The listener is set right after show(), which still comes before the user can pick any
        // item.
        popupMenu.setOnMenuItemClickListener(new CompletedItemMenuItemListener(adapter, fileData, position));
    }
}
