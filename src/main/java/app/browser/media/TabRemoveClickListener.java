/*
 * Closes a confirmed tab. It dismisses the dialog and removes the tab at the captured position
 * from the adapter's list. It then updates MainActivity.selectedIndex and refreshes the rows that
 * shifted.
 */
package app.browser.media;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.allanex.newvideodownloader.Activity.MainActivity;

public class TabRemoveClickListener implements  View.OnClickListener {
    public final TabChooserAdapter adapter;
    public final Dialog dialog;
    public final int position;

    public TabRemoveClickListener(TabChooserAdapter adapter, Dialog dialog, int i){
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        MainActivity.selectedIndex= position;
        adapter.tabs.remove(position);
        // With no tabs left, it sends a tabChoosed broadcast with Key 2 and selectedIndex keeps
        // the removed position. Otherwise the selection moves to the last remaining tab; for
        // example, removing index 1 of 4 tabs selects index 2.
        if(adapter.tabs.size()==0){
            Intent intent = new Intent("tabChoosed");
            intent.putExtra("Key",2);
            adapter.context.sendBroadcast(intent);
        }else {
           MainActivity.selectedIndex=adapter.tabs.size()-1;
        }

        // Rows from position onward move up and are rebound, and onBindViewHolder gives them
        // listeners with their new indexes.
        adapter.notifyItemRangeRemoved(position, 1);
        int size = adapter.tabs.size();
        adapter.notifyItemRangeChanged(position,size);

        Toast.makeText(MainActivity.instance, "Tab Removed", Toast.LENGTH_SHORT).show();
    }
}
