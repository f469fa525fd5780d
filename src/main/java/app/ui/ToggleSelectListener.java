/*
 * Toggles one quality item in the browser's vimeoFiles selection. The check image's visibility
 * serves as the selected state, and the ring background switches to match.
 */
package app.ui;

import android.view.View;

import com.allanex.newvideodownloader.R;

public class ToggleSelectListener implements View.OnClickListener {
    public final BrowserFragment.VimeoQualityAdapter adapter;
    public final BrowserFragment.VimeoQualityAdapter.QualityViewHolder holder;
    public final int position;

    public ToggleSelectListener(BrowserFragment.VimeoQualityAdapter adapter, BrowserFragment.VimeoQualityAdapter.QualityViewHolder holder,
                         int position) {

        this.adapter=adapter;
        this.holder=holder;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        // A visible check image marks the item as already chosen, so this click removes it;
        // otherwise the click adds it.
        if (holder.selectedImage.getVisibility() == View.VISIBLE) {
            adapter.browser.vimeoFiles.remove(adapter.items.get(position));

            holder.selectedImage.setVisibility(View.GONE);
            holder.selectLayout.setBackgroundResource(R.drawable.ring_un_select);
        } else {
            adapter.browser.vimeoFiles.add(adapter.items.get(position));
            holder.selectedImage.setVisibility(View.VISIBLE);
            holder.selectLayout.setBackgroundResource(R.drawable.ring_select);
        }
    }
}
