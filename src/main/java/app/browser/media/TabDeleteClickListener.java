/*
 * Asks for confirmation before closing a tab. On click it builds a dialog from the delete_done
 * layout and stores it on the adapter. Its no_ view gets a DialogDismissClickListener and its
 * delete_ view a TabRemoveClickListener for the captured position, and then the dialog is shown.
 */
package app.browser.media;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.allanex.newvideodownloader.Activity.MainActivity;
import com.allanex.newvideodownloader.R;

import util.ViewUtils;

public class TabDeleteClickListener implements View.OnClickListener {

    public final TabChooserAdapter adapter;
    public final int position;

    public TabDeleteClickListener(TabChooserAdapter adapter, int i){
        this.adapter = adapter;
        this.position = i;
    }
    @Override
    public void onClick(View view) {

        // The dialog is built on the static MainActivity.instance rather than on the clicked
        // view's context.
        Dialog dialog = new Dialog(MainActivity.instance);
        adapter.dialog = dialog;
        dialog.setContentView(R.layout.delete_done);
        ViewUtils.setWindowColor(0, dialog.getWindow());
        TextView textView = dialog.findViewById(R.id.delete_);

        TextView view_ = dialog.findViewById(R.id.no_);

        view_.setOnClickListener(new DialogDismissClickListener(adapter, dialog));
        textView.setOnClickListener(new TabRemoveClickListener(adapter, dialog, position));
        // A non-cancelable dialog cannot be closed by back press or outside taps, so one of the
        // two views has to be clicked.
        dialog.setCancelable(false);
        // adapter.dialog was just assigned a dialog that is not yet showing, so this test passes
        // and the new dialog is shown.
        if (adapter.dialog == null || !adapter.dialog.isShowing()) {
            adapter.dialog.show();
        }
    }
}
