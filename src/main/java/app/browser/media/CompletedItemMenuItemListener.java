/*
 * Handles the delete and share entries of a completed download's popup menu. Delete builds a
 * confirmation dialog and keeps it in the adapter's deleteDialog field. Its no button gets
 * DismissDialogListener, and its delete button gets DeleteVideoListener with the same file data
 * and list position. Share turns the file's path into a FileProvider content URI and offers it
 * through the system chooser, and any exception on the way ends in a toast.
 */
package app.browser.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.allanex.newvideodownloader.Activity.DownloadActivity;
import com.allanex.newvideodownloader.Model.DownloadFileData;
import com.allanex.newvideodownloader.R;

import java.io.File;

import util.ViewUtils;

/**
 * Listener for menu item clicks (delete, share)
 */
public class CompletedItemMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Supplies the activity used for sharing and holds the deleteDialog field that the delete
     * branch fills.
     */
    public final CompletedDownloadsAdapter adapter;
    public final DownloadFileData fileData;
    /**
     * Row index captured when the row was bound; it is passed on unchanged to DeleteVideoListener.
     */
    public final int position;

    public CompletedItemMenuItemListener(
            CompletedDownloadsAdapter adapter, 
            DownloadFileData fileData, 
            int position) {
        this.adapter = adapter;
        this.fileData = fileData;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_file: {
                // The dialog takes the static DownloadActivity instance as its context, not the
                // adapter's activity.
                Dialog dialog = new Dialog(DownloadActivity.instance);
                adapter.deleteDialog = dialog;
                dialog.setContentView(R.layout.delete_done);
                ViewUtils.setWindowBackground(0, adapter.deleteDialog.getWindow());
                TextView deleteView = (TextView) adapter.deleteDialog.findViewById(R.id.delete_);
                ((TextView) adapter.deleteDialog.findViewById(R.id.no_)).setOnClickListener(new DismissDialogListener(adapter, dialog));
                deleteView.setOnClickListener(new DeleteVideoListener(adapter, dialog, fileData, position));
                // Not cancelable, so back or an outside tap cannot close it; only its two buttons
                // end it.
                adapter.deleteDialog.setCancelable(false);
                Dialog deleteDialog = adapter.deleteDialog;
                if (deleteDialog == null || !deleteDialog.isShowing()) {
                    adapter.deleteDialog.show();
                }
                // Returning true reports the delete click as consumed by this listener.
                return true;
            }
            case R.id.share_file: {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setFlags(1);
                try {
                    Activity activity = adapter.activity;
                    // FileProvider throws if the file is outside its configured paths. The catch
                    // below then tells the user that nothing was shared.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), new File(fileData.getUrlString()));
                    intent.setDataAndType(uri, "video/*");
                    intent.putExtra("android.intent.extra.SUBJECT", adapter.activity.getResources().getString(R.string.app_name));
                    intent.putExtra("android.intent.extra.TEXT",
                            adapter.activity.getResources().getString(R.string.share_app_message)
                            + "\n\nhttps://play.google.com/store/apps/details?id=" + adapter.activity.getPackageName());
                    // The same URI is also attached as the stream extra, the standard place for an
                    // ACTION_SEND attachment.
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    // The chooser starts only when at least one installed activity can handle the
                    // intent, so startActivity is never called without a handler.
                    if (intent.resolveActivity(adapter.activity.getPackageManager()) != null) {
                        adapter.activity.startActivity(Intent.createChooser(intent, "Choose from the list to continue.."));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(adapter.activity, "Can not share video", Toast.LENGTH_SHORT).show();
                }
                // Unlike delete, share returns false, so the click is reported as not consumed.
                return false;
            }
            default:
                // Any other menu item id is ignored and reported as not consumed.
                return false;
        }
    }
}
