/*
 * Selects a tab by setting MainActivity.selectedIndex to the row's position and sending a
 * tabChoosed broadcast with Key 1 and that position.
 */
package app.browser.media;

import android.content.Intent;
import android.view.View;

import com.allanex.newvideodownloader.Activity.MainActivity;

public class TabSelectClickListener  implements  View.OnClickListener {
    public final TabChooserAdapter adapter;
    public final int position;

    public TabSelectClickListener(TabChooserAdapter adapter, int i){
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("tabChoosed");
        intent.putExtra("Key",1);
        intent.putExtra("position", position);
        MainActivity.selectedIndex= position;
        // adapter.context is always set here, because onCreateViewHolder assigns it before any
        // row, and so this listener, exists.
        adapter.context.sendBroadcast(intent);
    }
}
