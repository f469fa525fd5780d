/*
 * Reacts to an interstitial's full-screen events by updating InterstitialManager's static counters
 * and flags. Showing counts the impression and preloads the next ad, dismissal starts the cooldown
 * timer, and a failed show drops the ad so that showInterstitial reloads it.
 */
package app.ads;

import android.os.CountDownTimer;

import com.allanex.newvideodownloader.AppOpenManagerNew;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialFullScreenCallback  extends FullScreenContentCallback {
    public final InterstitialManager.LoadCallback owner;


    public InterstitialFullScreenCallback(InterstitialManager.LoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {

        AppOpenManagerNew.showingAd = false;

        // Further shows are blocked until the CooldownTimer runs out after cooldownSeconds and
        // clears this flag.
        InterstitialManager.inCooldown = true;
        CountDownTimer cooldownTimer;
        cooldownTimer = new CooldownTimer(InterstitialManager.cooldownSeconds * 1000L, 1000L);
        cooldownTimer.start();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        String message = "ad failed to show." + adError;
        // A null ad together with loadFailed makes the next showInterstitial call reload when the
        // network is up.
        InterstitialManager.interstitialAd = null;
        InterstitialManager.loadFailed = true;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialManager.hasShown = true;
        InterstitialManager.showCount++;
        AppOpenManagerNew.showingAd = true;
        // Preloads the next ad right away, using the activity stored in the owning load callback.
        InterstitialManager.loadInterstitial(owner.activity);
    }
}
