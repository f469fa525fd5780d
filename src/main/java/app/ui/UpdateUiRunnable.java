/*
 * Wraps the video fragment so that its static updateAdapter can be posted to the UI thread through
 * runOnUiThread.
 */
package app.ui;

public class UpdateUiRunnable implements Runnable {

    public final WhatsappVideoFragment owner;

    public UpdateUiRunnable(WhatsappVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WhatsappVideoFragment.updateAdapter(owner);
    }
}
