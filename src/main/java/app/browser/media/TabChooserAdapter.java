/*
 * Binds a list of WebTab views to rows of a tab-chooser RecyclerView. Each row shows a title, a
 * site icon picked from the tab URL and a close button. The row at MainActivity.selectedIndex gets
 * the selected ring. Row clicks go to TabSelectClickListener and close clicks to
 * TabDeleteClickListener, both built with this adapter and the bound index. Those listeners change
 * the tabs list, the dialog field and the static selection directly, and they read the context
 * captured here.
 */
package app.browser.media;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allanex.newvideodownloader.Activity.MainActivity;
import com.allanex.newvideodownloader.R;

import util.ViewUtils;

import app.web.WebTab;

import java.util.ArrayList;

public class TabChooserAdapter extends RecyclerView.Adapter {
    /**
     * Backing list. TabRemoveClickListener removes entries from this same list before notifying
     * the adapter.
     */
    public ArrayList<WebTab> tabs;
    /**
     * Set by TabDeleteClickListener to the confirmation dialog it built on each close click.
     */
    public Dialog dialog;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first row is created.
     * The select and remove listeners use it to send broadcasts.
     */
    public Context context;


    public TabChooserAdapter(ArrayList<WebTab> tabs) {
        this.tabs = tabs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new TabViewHolder(ViewUtils.inflate(parent, R.layout.tabs_chooser_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TabViewHolder tabViewHolder = (TabViewHolder) holder;
        int i = position;
        WebTab tab = tabs.get(i);

        // The highlight follows the static index in MainActivity, so changing that index needs a
        // rebind to show.
        if(i==MainActivity.selectedIndex){
            tabViewHolder.tabBar.setBackgroundResource(R.drawable.ring_select);
        }else {
            tabViewHolder.tabBar.setBackgroundResource(R.drawable.ring_un_select);
        }
        String tabname = tab.getTitle();

        String url = tab.getUrl();

        // The icon comes from the first substring that matches, in the order facebook, instagram,
        // dailymotion, vimeo. A URL containing both "vimeo" and "facebook" gets the Facebook icon.
        // Null, empty or unmatched URLs get the Google icon.
        if(url != null && !TextUtils.isEmpty(url) && !url.equals("")) {

            if (url.contains("facebook")) {
                tabViewHolder.favicon.setImageResource(R.drawable.ic_facebook);
            } else if (url.contains("instagram")) {
                tabViewHolder.favicon.setImageResource(R.drawable.ic_instagram);
            } else if (url.contains("dailymotion")) {
                tabViewHolder.favicon.setImageResource(R.drawable.ic_dailymotion);
            } else if (url.contains("vimeo")) {
                tabViewHolder.favicon.setImageResource(R.drawable.ic_vimeo);
            } else {
                tabViewHolder.favicon.setImageResource(R.drawable.ic_google);
            }
        }else {
            tabViewHolder.favicon.setImageResource(R.drawable.ic_google);
        }



        // A null or empty title is shown as "New Tab".
        if (tabname != null && !TextUtils.isEmpty(tabname) && !tabname.equals("")) {
            tabViewHolder.title.setText(tabname);

        } else {
            tabViewHolder.title.setText("New Tab");
        }

        // New listeners are created on every bind, so after rows shift and are rebound they carry
        // the updated index i.
        tabViewHolder.tabBar.setOnClickListener(new TabSelectClickListener(this, i));

        tabViewHolder.closeButton.setOnClickListener(new TabDeleteClickListener(this, i));

        // detach the tab's WebView from any previous parent
        if (tab.getParent() != null) {
            ((ViewGroup) tab.getParent()).removeView(tab);
        }

    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    /**
     * Caches the title, close button, bar and favicon views that each bind fills in.
     */
    public class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView closeButton;
        public LinearLayout tabBar;

        public ImageView favicon;

        public TabViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.et_tabs_chooser_item_title);
            closeButton = (ImageView) itemView.findViewById(R.id.ib_tabs_chooser_close_tab);
            tabBar = (LinearLayout) itemView.findViewById(R.id.ll_tab_bar);
            favicon = (ImageView) itemView.findViewById(R.id.iv_tabs_chooser_item_favicon);



        }
    }
}
