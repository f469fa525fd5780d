/*
 * Runs the two actions of a row's popup menu. Share turns the file path into a content URI from
 * the app's FileProvider and sends it through a chooser. Delete builds a non-cancelable Yes/No
 * dialog, stores it on the adapter, and wires No to DismissClickListener and Yes to
 * DeleteClickListener.
 */
package app.browser.media;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.allanex.newvideodownloader.Activity.DownloadActivity;
import com.allanex.newvideodownloader.Model.DownloadFileData;
import com.allanex.newvideodownloader.R;

import java.io.File;

import util.ViewUtils;

public class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ImageAdapter adapter;
    public final DownloadFileData data;
    public final int position;
    public MenuItemClickListener(ImageAdapter adapter, DownloadFileData data, int position) {
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share_file:
                Intent share = new Intent(Intent.ACTION_SEND);
                // The read grant lets the receiving app open the content URI without file access
                // of its own.
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // FileProvider throws when the file lies outside its configured roots; that,
                    // like any failure here, is printed and the share is dropped.
                    Uri photoURI = FileProvider.getUriForFile(adapter.context, adapter.context.getString(R.string.file_provider_authority), new File(data.getUrlString()));
                    // ".mp4" items go out as video, all others as "image/jpeg".
                    share.setType(data.getUrlString().toLowerCase().endsWith(".mp4") ? "video/*" : "image/jpeg");
                    share.putExtra(Intent.EXTRA_SUBJECT, adapter.context.getResources().getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_TEXT, adapter.context.getResources().getString(R.string.share_app_message) + "\n\nhttps://play.google.com/store/apps/details?id=" + adapter.context.getPackageName());
                    share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    // With no app able to take ACTION_SEND, no chooser is shown and nothing
                    // happens.
                    if (share.resolveActivity(adapter.context.getPackageManager()) != null) {
                        adapter.context.startActivity(Intent.createChooser(share, "Choose from the list to continue.."));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // After this break share returns false, while delete returns true.
                break;
            case R.id.delete_file:
                adapter.dialog = new Dialog(DownloadActivity.instance);
                adapter.dialog.setContentView(R.layout.delete_done);
                ViewUtils.setWindowFlags(0, adapter.dialog.getWindow());
                TextView yes = adapter.dialog.findViewById(R.id.delete_);
                TextView no = adapter.dialog.findViewById(R.id.no_);
                no.setOnClickListener(new DismissClickListener(adapter, adapter.dialog));
                yes.setOnClickListener(new DeleteClickListener(adapter, adapter.dialog, data, position));
                // Not cancelable, so only the two buttons close the dialog.
                adapter.dialog.setCancelable(false);
                if (adapter.dialog == null || !adapter.dialog.isShowing()) {
                    adapter.dialog.show();
                }
                return true;

        }
        // Other item ids are left unhandled.
        return false;
    }
}
