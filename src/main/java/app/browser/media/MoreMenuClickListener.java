/*
 * Shows the per-row popup menu, anchored to the tapped button, and hands its item clicks to a
 * MenuItemClickListener bound to the same adapter, item and position.
 */
package app.browser.media;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.allanex.newvideodownloader.Model.DownloadFileData;
import com.allanex.newvideodownloader.R;

public class MoreMenuClickListener implements View.OnClickListener {
    public final ImageAdapter adapter;
    public final DownloadFileData data;
    public final int position;
    
    public MoreMenuClickListener(ImageAdapter adapter, DownloadFileData data, int position) {
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }
   

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(adapter.context, v);
        MenuInflater inflater = popup.getMenuInflater();

        inflater.inflate(R.menu.completed_list_item_menu, popup.getMenu());
        popup.show();

        // Item clicks arrive later on the UI thread, so setting the listener after show still
        // catches them.
        popup.setOnMenuItemClickListener(new MenuItemClickListener(adapter, data, position));

    }
}
