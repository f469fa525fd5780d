/*
 * Tracks an app-open ad's full-screen lifecycle for AppOpenManagerNew. Showing sets the shared
 * showingAd flag. Dismissal clears the used ad and the flag, then asks the owner to load the next
 * ad.
 */
package app.ads;

import com.allanex.newvideodownloader.AppOpenManagerNew;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenFullScreenCallback extends FullScreenContentCallback {

    public final AppOpenManagerNew owner;

    public AppOpenFullScreenCallback(AppOpenManagerNew owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {

        AppOpenManagerNew.appOpenAd = null;
        AppOpenManagerNew.showingAd = false;
        owner.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManagerNew.showingAd = true;
    }
}
