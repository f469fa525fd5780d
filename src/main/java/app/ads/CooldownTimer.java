/*
 * Counts down the interstitial cooldown; when it finishes it clears
 * InterstitialManager.inCooldown, so showInterstitial may show ads again.
 */
package app.ads;

import android.os.CountDownTimer;

public class CooldownTimer extends CountDownTimer {

    public CooldownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }


    @Override
    public void onFinish() {
        InterstitialManager.inCooldown = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long secondsRemaining = millisUntilFinished / 1000;
    }
}
